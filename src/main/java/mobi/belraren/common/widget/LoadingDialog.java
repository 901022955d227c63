/*
 * Provides a modal loading dialog whose icon spins for as long as the dialog is shown. Instances
 * come only from create(). onCreate inflates the layout and builds the animator, show starts it,
 * and dismiss ends it.
 */
package mobi.belraren.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;

import mobi.belraren.common.R;

public class LoadingDialog extends Dialog {

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    private ObjectAnimator rotationAnimator;

    private LoadingDialog(Context context) {
        super(context, R.style.loadingDialog);
        // Touching outside the dialog does not cancel it, so the spinner stays until code
        // dismisses it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_loadingdialog);
        setupAnimator();
    }

    private void setupAnimator() {
        rotationAnimator = ObjectAnimator.ofFloat(findViewById(R.id.loading_icon_bg), "rotation", 0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // The icon makes one full turn every 400 ms. Combined with the linear interpolator and
        // infinite repeat, it spins at a constant speed until end() is called.
        rotationAnimator.setDuration(400);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on the first show, so the animator already exists when it is
        // started here.
        rotationAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss can be called on a dialog that was never shown, when onCreate has not yet built
        // the animator.
        if (rotationAnimator != null) {
            rotationAnimator.end();
        }
    }
}

/*
 * Gives dialog fragments no title, a shared theme and a full-width window. onCreate sets the
 * style, and onCreateView applies outside-touch cancelling, inflates getLayoutId and hands the
 * view to initView. Each time the fragment starts, onStart sizes and places the window from
 * getHeight, getDimAmount and getGravity. Subscriptions added with addDisposable are cleared when
 * the view is destroyed.
 */
package mobi.belraren.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mobi.belraren.common.R;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * This is cleared rather than disposed in onDestroyView, so it still accepts subscriptions if
     * the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private int dialogTheme = R.style.BaseDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * theme: dialog style
         * STYLE_NO_TITLE: no title bar
         * STYLE_NO_FRAME: transparent background
         * STYLE_NO_INPUT: transparent background and no focus
         */
        setStyle(STYLE_NO_TITLE, getDialogTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the returned view becomes the dialog content, which Window.requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The default getHeight of MATCH_PARENT (-1) is not positive, so by default the window
        // wraps its content; a positive pixel height is applied as given.
        if (getHeight() > 0) {
            lp.height = getHeight();
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // getGravity is abstract, so each subclass chooses where the window sits, such as bottom
        // or center.
        lp.gravity = getGravity();
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * show the dialog
     */
    public void showIn(FragmentManager fragmentManager) {
        // Shows with an empty tag, so instances cannot be told apart by tag in the
        // FragmentManager.
        show(fragmentManager, "");
    }

    public void dismissDialog() {
        dismiss();
    }

    public int getDialogTheme() {
        return dialogTheme;
    }

    public abstract void initView(View view);

    public abstract int getLayoutId();

    public abstract int getGravity();

    /**
     * Zero or below, including this default, falls back to WRAP_CONTENT in onStart.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * float between 0.0 and 1.0 represent the background opacity
     */
    public float getDimAmount() {
        return 0.5f;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }
}

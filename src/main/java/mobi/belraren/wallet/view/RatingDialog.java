/*
 * Shows a star-rating dialog whose go button reports the chosen rating to a RatingListener and
 * then closes. The rating-change listener enables the button only for ratings above zero. A click
 * splits ratings at 3, sending values above 3 to onHighRating and the rest to onLowRating. Setters
 * store the manager, listener and gravity, and show() passes the stored manager to showIn.
 */
package mobi.belraren.wallet.view;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class RatingDialog extends BaseDialogFragment {

    RatingBar ratingBar;

    TextView goButton;
    /**
     * Fixed at construction from the base class's value and returned by getDimAmount.
     */
    private float dimAmount = super.getDimAmount();
    private RatingListener listener;
    private android.support.v4.app.FragmentManager fragmentManager;
    private int theme;

    public static RatingDialog newInstance(android.support.v4.app.FragmentManager manager) {
        RatingDialog dialogFragment = new RatingDialog();
        dialogFragment.setFragmentManager(manager);
        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rate_us;
    }

    @Override
    public int getGravity() {
        // setGravity's value; 0 when unset.
        return theme;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    @Override
    public void initView(View view) {

        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar_dialog);
        goButton = (TextView) view.findViewById(R.id.tv_go_dilaog);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 disables the button and turns it grey, while any positive rating
                // enables it with the blue background. Before the first change, the button's state
                // comes from the layout.
                if (rating > 0) {
                    goButton.setEnabled(true);
                    goButton.setBackgroundResource(R.drawable.shape_blue_bg);
                } else {
                    goButton.setEnabled(false);
                    goButton.setBackgroundResource(R.drawable.shape_gray_bg);
                }
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                float currentRating = ratingBar.getRating();
                // The split is strict: 3.5 goes to onHighRating, while exactly 3.0 goes to
                // onLowRating.
                if (currentRating > 3) {
                    listener.onHighRating(currentRating);
                } else {
                    listener.onLowRating(currentRating);
                }
                // Dismissed only after the listener has been called.
                dismissDialog();
            }
        });
    }

    public RatingDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public RatingDialog setListener(RatingListener listener) {
        this.listener = listener;
        return this;
    }

    public RatingDialog setGravity(int theme) {
        this.theme = theme;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseDialogFragment show() {
        showIn(fragmentManager);
        return this;
    }

    public interface RatingListener {
        void onLowRating(float rating);

        void onHighRating(float rating);
    }
}

/*
 * Swaps a target view with loading, empty and error placeholders. Each state change records the
 * old state and calls applyState, which does nothing when the state is unchanged. Otherwise
 * ensureViews inflates the three placeholder layouts on first use, refreshes their texts, images,
 * colors and button visibility from the stored fields, and on first use wraps them in a
 * FrameLayout added to the target's parent. applyState then fades between the children, hides the
 * target while a placeholder shows, and starts or ends the spinner rotation. The state begins as
 * STATE_CONTENT, so an initial showContent changes and inflates nothing.
 */
package mobi.belraren.wallet.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.belraren.telegram.R;

public class PlaceholderManager {

    public static final int STATE_LOADING = 0x00000001;
    public static final int STATE_EMPTY = 0x00000002;
    public static final int STATE_ERROR = 0x00000003;
    public static final int STATE_CONTENT = 0x00000004;

    private Context context;
    private LayoutInflater inflater;
    private FrameLayout rootLayout;
    private boolean inflated = false;
    /**
     * state and previousState start equal, so applyState skips work until a different state is
     * requested.
     */
    private int state = STATE_CONTENT;
    private int previousState = state;
    private View target;
    /**
     * Read only when rootLayout is first built in ensureViews.
     */
    private int backgroundColor = Color.TRANSPARENT;

    private View loadingView;
    private ViewGroup emptyView;
    private ViewGroup errorView;

    private View.OnClickListener emptyButtonListener;
    private View.OnClickListener errorButtonListener;

    private ImageView emptyImage;
    private ImageView errorImage;

    private TextView emptyButtonLabel;
    private TextView errorButtonLabel;

    private TextView emptyDescLabel;
    private TextView errorDescLabel;

    private View emptyButton;
    private View errorButton;

    private String errorDescText;
    private String emptyDescText;

    /**
     * Color.TRANSPARENT marks these colors as unset: ensureViews calls setTextColor only for other
     * values, so a fully transparent color is never applied and the layout's color stays.
     */
    private int errorDescColor = Color.TRANSPARENT;
    private int emptyDescColor = Color.TRANSPARENT;

    private String emptyButtonText;
    private String errorButtonText;

    private int emptyButtonColor = Color.TRANSPARENT;
    private int errorButtonColor = Color.TRANSPARENT;

    /**
     * Passed to setImageResource on every ensureViews call.
     */
    private int emptyImageRes = 0;
    private int errorImageRes = 0;

    private int emptyButtonIconRes = Color.TRANSPARENT;
    private int errorButtonIconRes = Color.TRANSPARENT;

    private int emptyButtonBgRes = 0;
    private int errorButtonBgRes = 0;

    /**
     * Becomes the top margin of rootLayout's layout params when the container is built.
     */
    private int topMargin = 0;

    /**
     * Both default to false, so both buttons are GONE unless these are set.
     */
    private boolean showEmptyButton;
    private boolean showErrorButton;

    /**
     * Extra spacing in pixels added between lines of the empty description, with multiplier 1;
     * resetDefaults sets it to 6.
     */
    private float lineSpacing = 0f;
    private ObjectAnimator rotateAnimator;

    public PlaceholderManager(Context context, View target) {
        this.context = context;
        this.target = target;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        resetDefaults();
    }

    public static PlaceholderManager create(Context context, View target) {
        return new PlaceholderManager(context, target);
    }

    /**
     * Moving to loading from another state inflates the placeholders on first use; calling it
     * again while already loading returns early in applyState.
     */
    public void showLoading() {
        previousState = state;
        state = STATE_LOADING;
        applyState();
    }


    public void showContent() {
        previousState = state;
        state = STATE_CONTENT;
        applyState();
    }

    /**
     * Called from the constructor, so lineSpacing ends up 6 rather than the field initializer's 0.
     */
    private void resetDefaults() {
        backgroundColor = Color.TRANSPARENT;
        lineSpacing = 6f;
    }

    /**
     * Builds an endless, linear 360-degree spin of ptr_icon_bg inside the given loading view, one
     * turn per 400 ms.
     */
    private void setupAnimation(View v) {
        View view = v.findViewById(R.id.ptr_icon_bg);

        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(400);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // The rotation runs only while the loading view is attached to a window.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                // The spin restarts on reattachment only while still loading and not already
                // running; detaching always cancels it.
                if (state == STATE_LOADING && !rotateAnimator.isStarted()) {
                    rotateAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
                rotateAnimator.cancel();
            }
        });
    }

    /**
     * Inflates each placeholder only while its field is null, with no parent container. It then
     * reapplies every stored text, image, background, icon, color and button visibility on each
     * call, so field values reach the views at the next state change.
     */
    private void ensureViews() {
        if (loadingView == null) {
            //lazy loading loading view if not supplied
            loadingView = inflater.inflate(R.layout.def_loading_layout, null);
            setupAnimation(loadingView);
        }
        if (emptyView == null) {
            //lazy loading empty layout
            emptyView = (ViewGroup) inflater.inflate(R.layout.def_empty_layout, null);
            emptyImage = (ImageView) emptyView.findViewById(R.id.iv_data_null);
            emptyDescLabel = (TextView) emptyView.findViewById(R.id.tv_null_desc);
            emptyButton = emptyView.findViewById(R.id.btn_null_view);
            emptyButtonLabel = (TextView) emptyView.findViewById(R.id.btn_null_text);
            if (emptyButtonListener != null) {
                emptyButton.setOnClickListener(emptyButtonListener);
            }
        }
        if (errorView == null) {
            //lazy loading error layout
            errorView = (ViewGroup) inflater.inflate(R.layout.def_error_layout, null);
            errorImage = (ImageView) errorView.findViewById(R.id.iv_error);
            errorDescLabel = (TextView) errorView.findViewById(R.id.tv_error_desc);
            errorButton = errorView.findViewById(R.id.btn_error_view);
            errorButtonLabel = (TextView) errorView.findViewById(R.id.btn_error_text);
            if (errorButtonListener != null) {
                errorButton.setOnClickListener(errorButtonListener);
            }
        }

        //empty
        emptyImage.setImageResource(emptyImageRes);

        //Desc
        emptyDescLabel.setText(emptyDescText);
        // Line spacing goes only to the empty description; the error description keeps its layout
        // spacing.
        emptyDescLabel.setLineSpacing(lineSpacing, 1);

        //Button
        emptyButton.setBackgroundResource(emptyButtonBgRes);
        emptyButtonLabel.setText(emptyButtonText);
        // The icon goes on the left of the label; the other three sides get no drawable.
        emptyButtonLabel.setCompoundDrawablesWithIntrinsicBounds(emptyButtonIconRes, 0, 0, 0);

        //error
        errorImage.setImageResource(errorImageRes);

        //Desc
        errorDescLabel.setText(errorDescText);

        //Button
        errorButton.setBackgroundResource(errorButtonBgRes);
        errorButtonLabel.setText(errorButtonText);
        errorButtonLabel.setCompoundDrawablesWithIntrinsicBounds(errorButtonIconRes, 0, 0, 0);

        if (emptyButtonColor != Color.TRANSPARENT) {
            emptyButtonLabel.setTextColor(emptyButtonColor);
        }
        if (emptyDescColor != Color.TRANSPARENT) {
            emptyDescLabel.setTextColor(emptyDescColor);
        }
        if (errorButtonColor != Color.TRANSPARENT) {
            errorButtonLabel.setTextColor(errorButtonColor);
        }
        if (errorDescColor != Color.TRANSPARENT) {
            errorDescLabel.setTextColor(errorDescColor);
        }

        if (showEmptyButton) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }

        if (showErrorButton) {
            errorButton.setVisibility(View.VISIBLE);
        } else {
            errorButton.setVisibility(View.GONE);
        }

        // Runs once. It builds a match-parent rootLayout, stacks the loading, empty and error
        // views in that order, and appends it as the last child of the target's parent. With a
        // null target the container is built but never attached.
        if (!inflated) {
            rootLayout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = topMargin;
            params.gravity = Gravity.CENTER;
            rootLayout.setBackgroundColor(backgroundColor);
            rootLayout.setLayoutParams(params);
            if (loadingView != null) {
                rootLayout.addView(loadingView);
            }
            if (emptyView != null) {
                rootLayout.addView(emptyView);
            }
            if (errorView != null) {
                rootLayout.addView(errorView);
            }
            inflated = true;
            if (target != null) {
                ((ViewGroup) target.getParent()).addView(rootLayout);
            }
        }
    }

    private void applyState() {

        // Repeated requests stop here. For example, a second showLoading sets both previousState
        // and state to STATE_LOADING, so nothing is refreshed or restarted.
        if (previousState == state) {
            return;
        }

        ensureViews();

        // A null target gets no visibility changes, though ensureViews above has already inflated
        // the placeholders.
        if (target == null) {
            return;
        }

        // Visibility changes made below inside rootLayout animate as a fade.
        TransitionManager.beginDelayedTransition(rootLayout, new Fade());

        switch (state) {
            case STATE_LOADING:
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                target.setVisibility(View.GONE);
                // Starting here covers a loading view that is already attached; the attach
                // listener covers later attachment.
                if (rotateAnimator != null) {
                    rotateAnimator.start();
                }
                break;
            case STATE_EMPTY:
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                target.setVisibility(View.GONE);
                if (rotateAnimator != null) {
                    // end() jumps the rotation to its final 360 degrees rather than leaving it
                    // mid-turn.
                    rotateAnimator.end();
                }
                break;
            case STATE_ERROR:
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                target.setVisibility(View.GONE);
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
                break;
            case STATE_CONTENT:
                // Content hides the whole container, so each child keeps the visibility set by the
                // last placeholder state.
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.GONE);
                }

                target.setVisibility(View.VISIBLE);
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
                break;
        }
    }
}

/*
 * Shows a loading bar whose progress is kept in units of a millionth of a percent, so animated
 * steps between whole percents stay smooth. animateProgress starts an ObjectAnimator on the
 * "progress" property, which calls setProgress frame by frame. setProgress fades the bar as it
 * nears the end, and once past 99 percent clears the stored progress and animator so the next call
 * starts a fresh run from zero.
 */
package mobi.belraren.wallet.view;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import mobi.belraren.telegram.R;

public class SmoothProgressBar extends ProgressBar {
    /**
     * Eighty-five percent in internal units, 85,000,000; it sets how far the first run travels and
     * which later targets are accepted.
     */
    private static final int fastThreshold = scaleProgress(85);

    private int progress;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator alphaAnimator;

    /**
     * Converts a whole percent to internal units; 100 gives 100,000,000, which still fits an int.
     */
    private static int scaleProgress(int i) {
        return i * 1000000;
    }

    public SmoothProgressBar(Context context) {
        super(context);
        init();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMax(scaleProgress(100));
        setBackgroundColor(Color.TRANSPARENT);
        setProgressDrawable(getResources().getDrawable(R.drawable.progress_web));
        setInterpolator(new DecelerateInterpolator());
    }

    public void animateProgress(int targetProgress) {
        targetProgress = scaleProgress(targetProgress);
        int max;
        // With no animator yet, a new run starts from 0: a target of 40 animates to 85 over 4000
        // ms, while a target of 90 goes straight to 90 in 200 ms. Once a run exists, targets at or
        // below 85 are ignored, and higher ones cancel it and continue from the last value set.
        if (this.progressAnimator == null) {
            if (targetProgress <= fastThreshold) {
                max = 4000;
            } else {
                max = 200;
            }
            animateProgressTo(max, new android.support.v4.view.animation.LinearOutSlowInInterpolator(), 0, targetProgress > fastThreshold ? targetProgress : fastThreshold);
        } else if (targetProgress > fastThreshold) {
            if (this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            animateProgressTo(200, new android.support.v4.view.animation.FastOutSlowInInterpolator(), this.progress, targetProgress);
        }
    }

    private void animateProgressTo(int duration, TimeInterpolator interpolator, int start, int end) {
        this.progressAnimator = ObjectAnimator.ofInt(this, "progress", new int[]{start, end});
        this.progressAnimator.setDuration((long) duration);
        this.progressAnimator.setInterpolator(interpolator);
        this.progressAnimator.start();
    }

    public synchronized void setProgress(int i) {
        super.setProgress(i);
        this.progress = i;
        // Up to 97 percent the bar stays fully opaque; each later band fades it further.
        if (i <= scaleProgress(97)) {
            animateAlpha(1.0f, 1.0f);
        } else if (i <= scaleProgress(98)) {
            animateAlpha(1.0f, 0.9f);
        } else if (i <= scaleProgress(99)) {
            animateAlpha(0.9f, 0.5f);
        } else {
            animateAlpha(0.5f, 0.0f);
            // Clearing these sends the next animateProgress down the fresh-start branch from 0.
            this.progress = 0;
            this.progressAnimator = null;
        }
    }

    private void animateAlpha(float alpha1, float alpha2) {
        // Equal endpoints are applied at once without starting an animator.
        if (alpha1 == alpha2) {
            setAlpha(alpha1);
            return;
        }
        // A running fade is cancelled and the new one starts from the current alpha, so moving
        // between bands does not jump.
        if (this.alphaAnimator != null && this.alphaAnimator.isRunning()) {
            this.alphaAnimator.cancel();
            alpha1 = getAlpha();
        }
        this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{alpha1, alpha2});
        this.alphaAnimator.setDuration(400);
        this.alphaAnimator.start();
    }
}

/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: a chart part that can be
 * switched off, with its text colour and offset.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = 0xFF000000;
    protected float mYOffset;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** The offset in dp, as the library takes it. */
    public void setYOffset(float offset) {
        mYOffset = offset;
    }
}

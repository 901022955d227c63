/*
 * Shows a refresh header that inflates its layout into itself and spins one icon with an endless
 * linear rotation. The refresh layout calls onStartAnimator when a refresh begins, which starts
 * the spin, and onFinish when the refresh ends, which stops it.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import mobi.belraren.telegram.R;

/**
 * The wallet's pull-to-refresh header: the same turning icon as the loading placeholder, turning
 * while a refresh runs.
 */
public class WalletDefaultPtrHeader extends SimpleComponent implements RefreshHeader {

    private final ObjectAnimator rotateAnimator;

    public WalletDefaultPtrHeader(Context context) {
        this(context, null);
    }

    public WalletDefaultPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_wallet_ptr_header, this);
        View icon = findViewById(R.id.ptr_icon_bg);
        // One full turn from 0 to 360 degrees every 400 ms, repeated without end until onFinish;
        // the linear interpolator keeps the speed even through each turn.
        rotateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(400);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        rotateAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        rotateAnimator.end();
        // Zero asks the layout to wait no extra milliseconds before it closes the header.
        return 0;
    }
}

// Stand-in for SmartRefreshLayout 1.x: the SpinnerStyle constant the screens name, which is the
// served 2.x kernel's.
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {
    /**
     * Only Scale is offered here; the 1.x SpinnerStyle enum also has Translate, FixedBehind,
     * FixedFront and MatchLayout.
     */
    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Scale =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale;
}

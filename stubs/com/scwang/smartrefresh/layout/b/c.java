// Stand-in for SmartRefreshLayout 1.x: b.c is the shrunk name of its SpinnerStyle.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class c extends SpinnerStyle {
}

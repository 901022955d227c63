// Stand-in for SmartRefreshLayout 1.x: its RefreshLayout interface, which the 1.x listeners hand
// to the screens; the layout itself is the served 2.x kernel's.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

// Stand-in for SmartRefreshLayout 1.x: a.j is the shrunk name under which the screens also name
// its RefreshLayout interface.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}

// Stand-in for SmartRefreshLayout 1.x: c.d is the shrunk name of its OnRefreshListener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d extends OnRefreshListener {
}

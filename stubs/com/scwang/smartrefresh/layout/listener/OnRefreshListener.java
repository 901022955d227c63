// Stand-in for SmartRefreshLayout 1.x: OnRefreshListener, handed to the served 2.x kernel as its
// own listener type.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The kernel passes the layout itself, which is the 1.x SmartRefreshLayout stand-in.
        onRefresh((RefreshLayout) refreshLayout);
    }
}

// Stand-in for SmartRefreshLayout 1.x: OnLoadMoreListener, handed to the served 2.x kernel as its
// own listener type.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The kernel passes the layout itself, which is the 1.x SmartRefreshLayout stand-in.
        onLoadMore((RefreshLayout) refreshLayout);
    }
}

// Stand-in for SmartRefreshLayout 1.x: c.b_2 is the shrunk name of its OnLoadMoreListener, handed
// to the served 2.x kernel as its own listener type.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface b_2 extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(j refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The kernel passes the layout itself, which is the 1.x SmartRefreshLayout stand-in.
        onLoadMore((j) refreshLayout);
    }
}

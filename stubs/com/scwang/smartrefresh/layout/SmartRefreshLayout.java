// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the
// 1.x class under the names the screens call (full and shrunk) handing on to the served 2.x kernel.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements j {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout a(RefreshHeader header) {
        return setRefreshHeader(header);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout a(RefreshFooter footer) {
        return setRefreshFooter(footer);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout a(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return super.setOnRefreshListener(listener);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout a(b_2 listener) {
        return setOnLoadMoreListener(listener);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout b(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout c(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout c(float heightDp) {
        return setHeaderHeight(heightDp);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout e(boolean enabled) {
        return setEnableAutoLoadMore(enabled);
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout g() {
        return finishRefresh();
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout h() {
        return finishLoadMore();
    }

    public com.scwang.smart.refresh.layout.api.RefreshLayout i() {
        return finishLoadMoreWithNoMoreData();
    }

    public boolean j() {
        return autoRefresh();
    }
}

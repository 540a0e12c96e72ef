// Stand-in for the OnRefreshLoadMoreListener of SmartRefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    /** Load more was pulled. */
    void onLoadMore(RefreshLayout refreshLayout);
}

// Stand-in for the OnRefreshListener of SmartRefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Refresh was pulled or started. */
    void onRefresh(RefreshLayout refreshLayout);
}

// Stand-in for the RefreshLayout interface of SmartRefreshLayout: the layout as handed to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Finishes loading more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}

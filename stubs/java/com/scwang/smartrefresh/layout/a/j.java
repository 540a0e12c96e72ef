// Stand-in for the obfuscated RefreshLayout interface (com.scwang.smartrefresh.layout.a.j) of
// SmartRefreshLayout: the layout as handed to its listeners.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** Finishes loading more after delayMs. */
    j d(int delayMs);
}

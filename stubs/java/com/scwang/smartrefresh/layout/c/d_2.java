// Stand-in for the obfuscated refresh listener (com.scwang.smartrefresh.layout.c.d) of SmartRefreshLayout.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface d_2 {
    /** Refresh was pulled or started. */
    void b(j layout);
}

// Stand-in for the obfuscated refresh and load-more listener (com.scwang.smartrefresh.layout.c.e)
// of SmartRefreshLayout.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface e_2 extends d_2 {
    /** Load more was pulled. */
    void a(j layout);
}

// Stand-in for the obfuscated request params (com.d.a.a.p) of android-async-http 1.4.9: its RequestParams.
package com.d.a.a;

import com.loopj.android.http.RequestParams;

public class p extends RequestParams {
}

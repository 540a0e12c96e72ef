// Stand-in for the obfuscated text response handler (com.d.a.a.t) of android-async-http 1.4.9:
// hands TextHttpResponseHandler's events on under the names the app overrides.
package com.d.a.a;

import c.a.a.a.e_2;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

public abstract class t extends TextHttpResponseHandler {

    /** Request started. */
    public void a() {
    }

    /** Request finished, after success or failure. */
    public void b() {
    }

    public abstract void a(int statusCode, e_2[] headers, String body);

    public abstract void a(int statusCode, e_2[] headers, String body, Throwable error);

    @Override
    public void onStart() {
        a();
    }

    @Override
    public void onFinish() {
        b();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        a(statusCode, e_2.a(headers), body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        a(statusCode, e_2.a(headers), body, error);
    }
}

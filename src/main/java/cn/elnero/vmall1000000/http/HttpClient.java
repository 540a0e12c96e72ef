package cn.elnero.vmall1000000.http;

import android.content.Context;
import android.text.TextUtils;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.common.PrefsUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Posts every request with the stored login token. The system property "shop.server" (e.g.
 * http://127.0.0.1:8080), when set, replaces the scheme and host of every URL.
 */
public class HttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
                                            String contentType, ResponseHandlerInterface handler, Context context) {
            // A context of its own for each request: parallel requests sharing one took each other's connection.
            return super.sendRequest(httpClient, new BasicHttpContext(), request, contentType, handler, context);
        }
    };

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    /** The flag is accepted from the login call and changes nothing. */
    public static void postWithFlag(boolean flag, String url, RequestParams params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        String server = System.getProperty("shop.server");
        if (!TextUtils.isEmpty(server)) {
            url = server + url.replaceFirst("^https?://[^/]+", "");
        }
        String token = PrefsUtil.getString(CaiNiaoApplication.getInstance(), "token", "");
        if (!TextUtils.isEmpty(token) && !params.has("token")) {
            params.put("token", token);
        }
        client.post(url, params, handler);
    }
}

/*
 * Parses a text HTTP reply into Response<T> with Gson, using the TypeToken given at construction
 * so the generic type survives erasure. A parsed reply goes to onResponse, whose default passes it
 * to the typed onSuccess that subclasses override. A JsonParseException sends the raw body to
 * onFailure instead. Both typed hooks and onFailure do nothing unless overridden.
 */
package cn.elnero.vmall1000000.http;

import cn.elnero.vmall1000000.bean.Response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Parses the reply into Response<T>. onResponse, whose default calls onSuccess, gets the parsed reply;
 * a failed request or an unreadable body goes to onFailure.
 */
public class JsonCallback<T> extends TextHttpResponseHandler {
    private final TypeToken<Response<T>> type;

    public JsonCallback(TypeToken<Response<T>> type) {
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Response<T> response;
        try {
            response = new Gson().fromJson(responseString, type.getType());
        } catch (JsonParseException e) {
            onFailure(statusCode, headers, responseString, e);
            // Returning here keeps onResponse from running without a parsed value.
            return;
        }
        onResponse(statusCode, response);
    }

    public void onResponse(int statusCode, Response<T> response) {
        onSuccess(statusCode, response);
    }

    public void onSuccess(int statusCode, Response<T> response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}

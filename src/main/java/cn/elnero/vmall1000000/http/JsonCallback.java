package cn.elnero.vmall1000000.http;

import c.a.a.a.e_2;

import cn.elnero.vmall1000000.bean.Response;

import com.d.a.a.t;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Parses the reply into Response<T>. onResponse, whose default calls onSuccess, gets the parsed reply;
 * a failed request or an unreadable body goes to onFailure.
 */
public class JsonCallback<T> extends t {
    private final TypeToken<Response<T>> type;

    public JsonCallback(TypeToken<Response<T>> type) {
        this.type = type;
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString) {
        Response<T> response;
        try {
            response = new Gson().fromJson(responseString, type.getType());
        } catch (JsonParseException e) {
            a(statusCode, headers, responseString, e);
            return;
        }
        onResponse(statusCode, response);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, responseString, throwable);
    }

    public void onResponse(int statusCode, Response<T> response) {
        onSuccess(statusCode, response);
    }

    public void onSuccess(int statusCode, Response<T> response) {
    }

    public void onFailure(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
    }
}

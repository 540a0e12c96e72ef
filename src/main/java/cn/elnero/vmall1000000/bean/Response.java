/*
 * Envelope of the server replies. Code 0 means success and any other code means failure, with msg
 * explaining it; data carries the typed payload.
 */
package cn.elnero.vmall1000000.bean;

public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}

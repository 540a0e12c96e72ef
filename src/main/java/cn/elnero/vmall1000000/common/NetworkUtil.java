/*
 * Reports whether an active network is connected, using the application instance so callers need
 * no context. It requires the application to have been created, and having no active network
 * counts as offline.
 */
package cn.elnero.vmall1000000.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.elnero.vmall1000000.CaiNiaoApplication;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) CaiNiaoApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

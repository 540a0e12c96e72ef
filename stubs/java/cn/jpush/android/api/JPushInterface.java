// Stand-in for JPush's JPushInterface (push service, not rebuilt): keeps the alias on this device
// and reports success (0); nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The last alias set. */
    public static volatile String alias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}

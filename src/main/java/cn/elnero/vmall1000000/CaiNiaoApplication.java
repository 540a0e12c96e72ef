/*
 * Keeps process-wide static state. onCreate records the running application, so code without a
 * Context, such as the network check, can reach one. The base screen's resume handler stores the
 * fetched user info and the user built from it here after each successful load.
 */
package cn.elnero.vmall1000000;

import android.app.Application;

import cn.elnero.vmall1000000.bean.UserBean;
import cn.elnero.vmall1000000.bean.UserInfoBean;

/**
 * Holds the signed-in user and the user info that the screens read on opening.
 */
public class CaiNiaoApplication extends Application {
    /**
     * Set only in onCreate, so it is null until the application has been created.
     */
    private static CaiNiaoApplication instance;
    private static UserInfoBean userInfo;
    private static UserBean user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CaiNiaoApplication getInstance() {
        return instance;
    }

    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean info) {
        userInfo = info;
    }

    public static void setUser(UserBean userBean) {
        user = userBean;
    }
}

package cn.elnero.vmall1000000.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.elnero.vmall1000000.MainActivity;
import cn.elnero.vmall1000000.common.PrefsUtil;

/**
 * The launcher: opens the home, and the login screen on top of it when no token is stored. Logging in
 * finishes this screen through instance.
 */
public class WelActivity extends Activity {
    public static WelActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        startActivity(new Intent(this, MainActivity.class));
        if (TextUtils.isEmpty(PrefsUtil.getString(this, "token", ""))) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            finish();
        }
    }
}

/*
 * Common base of the app's screens. Subclasses must supply initView and initData, and may override
 * initContentView and initListener; because onCreate calls them in a fixed order, views made in
 * initView already exist when initData and initListener run. onResume reloads the user info
 * whenever a token is stored. The class also provides navigation with an optional login gate,
 * toasts, one reusable loading dialog and a two-button confirm dialog.
 */
package cn.elnero.vmall1000000.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.UserBean;
import cn.elnero.vmall1000000.bean.UserInfoBean;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.login.RegisterActivity;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

/**
 * Base of the screens: onCreate runs initContentView, initView, initData and initListener in turn; each
 * screen loads the user info whenever it shows with a token stored.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use and then reused, so repeated show calls update one dialog instead of
     * stacking several.
     */
    private ProgressDialog loadingDialog;

    /**
     * Callback for one confirm-dialog button. It takes no arguments because each button gets a
     * callback of its own.
     */
    public interface ConfirmCallback {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Declared final so the callback can put the same token into the UserBean it builds.
        final String token = PrefsUtil.getString(this, "token", "");
        if (TextUtils.isEmpty(token)) {
            // Without a token there is no user to load, so the stored info is left as it is.
            return;
        }
        HttpClient.request("http://shop.example/app.php?c=User&a=getUserMsg", new RequestParams(), new JsonCallback<UserInfoBean>(new TypeToken<Response<UserInfoBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<UserInfoBean> response) {
                if (response.isSuccess()) {
                    UserInfoBean info = response.getData();
                    CaiNiaoApplication.setUserInfo(info);
                    // The user is assembled from both parts of the info. The id, avatar and
                    // nickname come from user_detail, the group and is_forever come from user_msg,
                    // and the token is the one read above.
                    CaiNiaoApplication.setUser(new UserBean(info.user_detail.user_id, info.user_msg.group_id, token,
                            info.user_detail.avatar, info.user_detail.nickname, info.user_msg.is_forever));
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    protected void initContentView() {
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initListener() {
    }

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Opens the screen, or the login screen instead while no token is stored. */
    public void openActivityLoggedIn(Class<?> cls, Bundle bundle) {
        openActivity(TextUtils.isEmpty(PrefsUtil.getString(this, "token", "")) ? RegisterActivity.class : cls, bundle);
    }

    /** A failed request has no body: the network message stands in for it. */
    public void showToast(String msg) {
        Toast.makeText(this, msg == null ? getString(R.string.error_network) : msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        // The message is updated either way, but the dialog is not shown once the screen is
        // finishing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void closeLoadingDialog() {
        hideLoading();
    }

    /**
     * Both callbacks are invoked without a null check, so each button needs a non-null callback.
     */
    public void showConfirmDialog(String title, String msg, final ConfirmCallback ok, final ConfirmCallback cancel,
                                  String okText, String cancelText) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ok.onClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.onClick();
                    }
                }).show();
    }
}

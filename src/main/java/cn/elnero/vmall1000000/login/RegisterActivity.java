/*
 * Screen that signs a user up or in with a phone number and an SMS code. The code button checks
 * the number and calls sendSmsCode, which sends a signed SMS request and, at the same time, asks
 * whether the number is registered so the invite entry can be shown and prefilled. A successful
 * SMS request starts a 60-second countdown that locks the code button. The register button checks
 * the form, turns the invite entry into either a referrer phone or an invite code, and calls
 * registerAccount. On success, registerAccount stores the returned session in LoginCache and
 * preferences, then closes this screen and WelActivity.
 */
package cn.elnero.vmall1000000.login;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.NewsActivity;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.PddClient;
import cn.elnero.vmall1000000.bean.UserBean;
import cn.elnero.vmall1000000.common.AppLog;
import cn.elnero.vmall1000000.common.LoginCache;
import cn.elnero.vmall1000000.common.NetworkUtil;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.common.ToastUtil;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.utils.PhoneUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cz.msebera.android.httpclient.Header;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_one)
    TextInputEditText et_one;
    @BindView(R.id.et_two)
    TextInputEditText et_two;
    @BindView(R.id.et_three)
    TextInputEditText et_three;
    @BindView(R.id.et_four)
    TextInputEditText et_four;
    @BindView(R.id.et_five)
    TextInputEditText et_five;
    /**
     * Layout whose hint and visibility control the invite entry. The register check demands
     * et_five only while this layout is visible.
     */
    @BindView(R.id.dff)
    TextInputLayout dff;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.bg_head)
    LinearLayout bg_head;

    @Override
    protected void initView() {
        setContentView(R.layout.ac_register);
        ButterKnife.bind(this);

        // Created here because registerAccount writes the session into it after a successful
        // login.
        loginCache = LoginCache.getInstance(this);
    }


    @Override
    protected void initData() {
        tvTitle.setText("登录/注册");
        // Runs 60 s in total and ticks once per second. It is started only after the server
        // accepts an SMS request.
        codeTimer = new CodeCountDownTimer(60000, 1000);

        // Prefills the invite entry from the value saved under "yaoqin". The is_register reply in
        // sendSmsCode only overwrites it while it is still blank.
        et_five.setText(PrefsUtil.getString(this,"yaoqin",""));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.start(RegisterActivity.this,"1","用户协议与隐私条款");
            }
        });

        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When is_auth is "N" the invite entry is labelled optional. The default "Y" keeps it
        // required in the register check.
        if ("N".equals(PrefsUtil.getString(getContext(), "is_auth", "Y"))) {
            dff.setHint("邀请码或手机号(选填)");
        }

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) findViewById(R.id.tv_left)).setCompoundDrawables(drawable, null, null, null);

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = getInputText(et_one);

                // An empty number and a malformed one get separate messages, and neither case
                // sends a request.
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入您的手机号码");
                    return;
                } else if (!PhoneUtil.isPhoneNumber(username)) {
                    ToastUtil.showToast(RegisterActivity.this, "请输入正确的手机号");
                    return;
                }
                sendSmsCode(username);
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = getInputText(et_one);
                String phoneCode = getInputText(et_two);
                getInputText(et_three);
                getInputText(et_four);
                String authCode = getInputText(et_five);
                boolean isChecked = cb_agree.isChecked();

                // Checks run in the order phone, SMS code, invite, agreement. The first failure
                // shows a toast and stops, so each tap shows at most one message.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号");
                    return;
                }

                if (TextUtils.isEmpty(phoneCode)) {
                    showToast("请输入验证码");
                    return;
                }

                // The invite is required only when all three hold: is_auth is not "N", the entry
                // is empty, and dff is showing. dff is made visible by the is_register reply
                // handled in sendSmsCode.
                if (!"N".equals(PrefsUtil.getString(getContext(), "is_auth", "Y")) && TextUtils.isEmpty(authCode) && dff.getVisibility() == View.VISIBLE) {
                    showToast("请输入邀请码或手机号");
                    return;
                }

                if (!isChecked) {
                    showToast("请勾选同意服务协议");
                    return;
                }

                RequestParams params = new RequestParams();

                // 7位及以上按推荐人手机号处理,否则按邀请码处理
                if (authCode.trim().length() > 0) {
                    // Lengths are measured on the trimmed text, but the untrimmed text is what
                    // gets sent. For example, an 11-character entry goes to referrer_phone if
                    // PhoneUtil accepts it, "A1B2C3" (6) goes to auth_code, and "ABC" (3) is
                    // rejected. An empty entry adds neither key.
                    if (authCode.trim().length() >= 7) {
                        if (PhoneUtil.isPhoneNumber(authCode)) {
                            params.put("referrer_phone", authCode);
                        } else {
                            showToast("手机号格式不正确");
                            return;
                        }
                    } else if (authCode.trim().length() > 5) {
                        params.put("auth_code", authCode);
                    } else {
                        showToast("邀请码格式不正确");
                        return;
                    }
                }

                // phone and code are always sent, with at most one of referrer_phone or auth_code
                // alongside them.
                params.put("phone", phone);
                params.put("code", phoneCode);
                registerAccount(params);
            }
        });

        cb_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    private CodeCountDownTimer codeTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update btn_code once the screen is destroyed.
        codeTimer.cancel();
    }

    /**
     * 时间计数类
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, so the button cannot fire a second SMS
            // request while counting down. Integer division truncates the remaining time: 42999 ms
            // left shows 42, followed by the seconds_after text.
            btn_code.setClickable(false);
            btn_code.setText("倒计时" + millisUntilFinished / 1000
                    + getResources().getString(R.string.seconds_after));
        }

        /**
         * 倒计时结束时恢复获取验证码按钮
         */
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            btn_code.setText(getResources().getString(
                    R.string.get_verification_code));
            btn_code.setClickable(true);
        }
    }

    /**
     * 注册或登录
     */
    public void registerAccount(RequestParams params) {
        // Returns before any request is made when offline, so the loading dialog never opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        // The loading dialog opened in onStart is closed in onFinish, which runs after either
        // success or failure.
        HttpClient.postWithFlag(true, "https://app-server.example/app.php?c=UserAccount&a=registerLogin", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在登录...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                AppLog.debug("RegisterActivity", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String uid = jsonObject.optString("uid");
                    String group_id = jsonObject.optString("group_id");
                    String token = jsonObject.optString("token");

                    if (code == 0) {
                        // On code 0 the phone is read again from et_one rather than from the
                        // request. The session is saved to both LoginCache and preferences, with
                        // the password stored as an empty string.
                        PrefsUtil.putString(RegisterActivity.this, "phone", et_one.getText().toString());

                        loginCache.put("token", token);
                        loginCache.put("group_id", group_id);
                        loginCache.put("accout", et_one.getText().toString());
                        loginCache.put("password", "");
                        PrefsUtil.putString(RegisterActivity.this, "token", token);
                        // Hands uid, group_id and token to CaiNiaoApplication as a UserBean.
                        CaiNiaoApplication.setUser(new UserBean(uid, group_id, token));
                        PrefsUtil.putString(RegisterActivity.this, "token", token);
                        PrefsUtil.putString(RegisterActivity.this, "uid", uid);


                        // Registers uid as the JPush alias. The callback only logs success; other
                        // result codes are ignored.
                        JPushInterface.setAlias(RegisterActivity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                if (responseCode == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });

                        PrefsUtil.putString(RegisterActivity.this, "is","1");

                        // Closes the welcome screen held in WelActivity.instance and clears that
                        // reference, then finishes this screen.
                        WelActivity.instance.finish();
                        WelActivity.instance = null;
                        finish();
                    } else {
                        // Any non-zero code leaves the form as it is and shows the server's msg.
                        ToastUtils.showShortToast(RegisterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as a generic server-error toast.
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppLog.error("RegisterActivity", error.getMessage());
                // The exception's own message is shown to the user as it is.
                showToast(error.getMessage());
            }
        });
    }


    private LoginCache loginCache;

    /**
     * 获取验证码
     */
    private void sendSmsCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }

        // Time in Unix seconds. The same value goes into both the request and the signed map, so
        // the signature covers the fields that are actually sent.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        RequestParams params = new RequestParams();
        params.put("data_type", PddClient.data_type);
        params.put("version", PddClient.version);
        params.put("timestamp", timestamp);
        params.put("type", "hkx.sms");
        params.put("phone", phone);

        // Copy of the five request fields, used only to compute sign. Any field added to params
        // must also be added here, or the signature will not cover it.
        Map<String, String> param = new HashMap<>();

        param.put("data_type", PddClient.data_type);
        param.put("version", PddClient.version);
        param.put("timestamp", timestamp);
        param.put("type", "hkx.sms");
        param.put("phone", phone);

        // sign itself is not in the map, so it is left out of the signed data.
        params.put("sign", PddClient.getSign1(param));

        HttpClient.post("https://app-server.example/app.php?c=Sms&a=sendRegisterLogin", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                AppLog.debug("RegisterActivity", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    // code is read as a string here, so only "0" (any case) counts as success.
                    if ("0".equalsIgnoreCase(code)) {
                        //启动倒计时
                        codeTimer.start();
                        showToast(getResources().getString(R.string.get_verification_code_success));
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    AppLog.warn("RegisterActivity", e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are logged and toasted. The timer never started, so the user can retry
                // at once.
                AppLog.debug("RegisterActivity", "onFailure()--" + error.toString());
                showToast(getResources().getString(R.string.error_network));
            }
        });

        // Sent right after the SMS request with the same signed params, without waiting for it.
        // Its result only affects the invite entry, and a failure is just logged.
        HttpClient.post("https://app-server.example/app.php?c=UserAccount&a=is_register", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                AppLog.debug("RegisterActivity", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");

                    if ("0".equalsIgnoreCase(code)) {
                        // getJSONObject and getString throw when data or a key is missing. That
                        // lands in the catch below and leaves the invite entry unchanged.
                        String is_register = jsonObject.getJSONObject("data").getString("is_register_ios");
                        // The invite entry is shown only for an unregistered number while is_auth
                        // is "Y", which is also the default.
                        if ("N".equals(is_register) && "Y".equals(PrefsUtil.getString(getContext(), "is_auth", "Y"))) {
                            dff.setVisibility(View.VISIBLE);
                            // defaultcode is filled in only if neither the user nor the "yaoqin"
                            // preference has already put text in the entry.
                            if (TextUtils.isEmpty(et_five.getText().toString().trim())) {
                                et_five.setText(jsonObject.getJSONObject("data").getString("defaultcode"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppLog.warn("RegisterActivity", e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppLog.debug("RegisterActivity", "onFailure()--" + error.toString());
            }
        });
    }
}

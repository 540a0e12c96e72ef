package cn.elnero.vmall1000000;

import android.text.TextUtils;

import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.UserBean;
import cn.elnero.vmall1000000.bean.UserInfoBean;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.scoremall.ScoreShopMallFragmentFirst;

import com.d.a.a.p;
import com.google.gson.reflect.TypeToken;

/**
 * The home: hosts the score mall and loads the user info whenever it shows with a token stored.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ScoreShopMallFragmentFirst()).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String token = PrefsUtil.getString(this, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HttpClient.request("http://shop.example/app.php?c=User&a=getUserMsg", new p(), new JsonCallback<UserInfoBean>(new TypeToken<Response<UserInfoBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<UserInfoBean> response) {
                if (response.isSuccess()) {
                    UserInfoBean info = response.getData();
                    CaiNiaoApplication.setUserInfo(info);
                    CaiNiaoApplication.setUser(new UserBean(info.user_detail.user_id, info.user_msg.group_id, token,
                            info.user_detail.avatar, info.user_detail.nickname, info.user_msg.is_forever));
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }
}

/*
 * Shows the invite screen and dispatches its clicks by view id in onClick. The invite button shows
 * the share panel and its shade, and tapping the shade or the finish text hides them. Every copy
 * or share button first puts the invite link, built from the stored phone, on the clipboard. The
 * QQ and WeChat buttons then try to launch that app.
 */
package cn.elnero.vmall1000000.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.common.PrefsUtil;

/**
 * The user's invite link, built from the phone the user logged in with (RegisterActivity takes it as
 * a referrer): copied, or shared through QQ or WeChat.
 */
public class MyShareUrlActivity extends BaseActivity {
    TextView tvTitle;
    TextView tv_left;
    RecyclerView recyclerView;
    View zz;
    LinearLayout llShare;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        tvTitle.setText("邀请好友");
        tv_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_invite:
                showShare(true);
                break;
            case R.id.view_zz:
            case R.id.txt_finish:
                showShare(false);
                break;
            case R.id.btn_copy:
                copyLink();
                break;
            case R.id.copy_friends_qq:
            // The link is copied before the launch attempt, so it is on the clipboard ready to
            // paste, and it stays there even when the app is missing.
            case R.id.copy_friends_cicle_zone:
                copyLink();
                openApp("com.tencent.mobileqq", "未安装QQ");
                break;
            case R.id.copy_friends_btn:
            case R.id.copy_friends_cicle_btn:
                copyLink();
                openApp("com.tencent.mm", "未安装微信");
                break;
        }
    }

    private void showShare(boolean show) {
        llShare.setVisibility(show ? View.VISIBLE : View.GONE);
        zz.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void copyLink() {
        // With no stored phone, the link ends in an empty referrer_phone value.
        String link = "http://shop.example/app.php?c=UserAccount&a=invite&referrer_phone=" + PrefsUtil.getString(this, "phone", "");
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("invite", link));
        showToast("邀请链接已复制");
    }

    private void openApp(String packageName, String notInstalled) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher screen; that case shows the given toast.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            showToast(notInstalled);
        } else {
            startActivity(intent);
        }
    }
}

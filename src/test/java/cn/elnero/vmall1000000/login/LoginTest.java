/*
 * Drives the launcher and the SMS-code login screen under Robolectric against the test server. reg
 * builds the launcher and opens the login screen it starts. sendCode and logIn fill that screen's
 * public fields and click its buttons, reading the sent code back from the server. Each test
 * checks what is left behind: toasts, the saved token and uid, the push alias, and whether the
 * launcher and the login screen finished. WelActivity.instance is static, so reset clears it after
 * each test, and the wel field keeps the launcher reg built for later checks.
 */
package cn.elnero.vmall1000000.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.MainActivity;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.NewsActivity;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.scoremall.ScoreShopMallFragmentFirst;
import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    private WelActivity wel;

    @After
    public void reset() {
        // Otherwise a launcher registered by one test would still be there in the next, for
        // example for assertSame in wrongSmsCodeRefused.
        WelActivity.instance = null;
    }

    private RegisterActivity reg() {
        wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // nextStarted yields the login intent first (see startApp), so this opens the login screen
        // the launcher started.
        return open(RegisterActivity.class, nextStarted(wel));
    }

    private static void sendCode(final RegisterActivity a, String phone) throws Exception {
        a.et_one.setText(phone);
        a.btn_code.performClick();
        // Waits for both the dff row to show and the sent toast, so the code request has completed
        // before callers go on.
        waitFor(() -> a.dff.getVisibility() == View.VISIBLE && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in on the login screen with the SMS code that the server sent, as a user would. */
    public static void logIn(final RegisterActivity a, String phone) throws Exception {
        sendCode(a, phone);
        // The code the server actually sent to this phone.
        a.et_two.setText(server.smsCode(phone));
        a.cb_agree.performClick();
        a.tv_register.performClick();
        waitFor(a::isFinishing);
    }

    private static void toast(String text) {
        // For checks made right after a click; toasts that follow a server reply use waitForToast
        // instead.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // No token -> home, then login on top (latest started first); with a token only the home, and the launcher closes
    @Test
    public void startApp() {
        WelActivity w = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Without a token the login intent comes out first, then the home one.
        assertEquals(RegisterActivity.class.getName(), nextStarted(w).getComponent().getClassName());
        Intent home = nextStarted(w);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertSame(w, WelActivity.instance);
        // The launcher stays open while the login screen is up.
        assertFalse(w.isFinishing());
        MainActivity main = open(MainActivity.class, home);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScoreShopMallFragmentFirst);
        // login saves a token, so a fresh launcher starts only the home screen.
        login("13911110001");
        w = Robolectric.buildActivity(WelActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(w).getComponent().getClassName());
        assertNull(nextStarted(w));
        assertTrue(w.isFinishing());
    }

    // Btn_code sends the SMS, starts the countdown, shows dff with the default code for a new phone
    @Test
    public void requestSmsCode() throws Exception {
        final RegisterActivity a = reg();
        sendCode(a, "13911110002");
        // The button label changes to the countdown once the send succeeds.
        waitFor(() -> a.btn_code.getText().toString().startsWith("倒计时"));
        assertNotNull(server.smsCode("13911110002"));
        // A new phone gets this referrer code filled in.
        assertEquals("888888", a.et_five.getText().toString());
    }

    // Phone + server code + agreement logs in: token, alias, launcher and screen closed
    @Test
    public void loginWithSmsCode() throws Exception {
        // alias is a static field; clearing it first proves that this login set it.
        JPushInterface.alias = null;
        final RegisterActivity a = reg();
        logIn(a, "13911110003");
        assertEquals(server.tokenFor("13911110003"), PrefsUtil.getString(a, "token", ""));
        assertTrue(wel.isFinishing());
        // A successful login finishes the launcher and clears the static reference to it.
        assertNull(WelActivity.instance);
        String uid = PrefsUtil.getString(a, "uid", "");
        assertFalse(uid.isEmpty());
        assertEquals(uid, JPushInterface.alias);
    }

    // Txt_agreement opens NewsActivity with article 1 shown in its WebView
    @Test
    public void readAgreement() throws Exception {
        RegisterActivity a = reg();
        a.findViewById(R.id.txt_agreement).performClick();
        Intent i = nextStarted(a);
        assertEquals(NewsActivity.class.getName(), i.getComponent().getClassName());
        // The agreement is article "1", passed as the id extra.
        assertEquals("1", i.getStringExtra("id"));
        final WebView web = open(NewsActivity.class, i).findViewById(R.id.info);
        // getLastLoadData stays null until the page content has been loaded into the WebView.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("注册即表示您同意本协议"));
    }

    // tv_register checks in order: phone, code, referrer only while dff shows, agreement
    @Test
    public void registerChecksInOrder() throws Exception {
        RegisterActivity a = reg();
        a.tv_register.performClick();
        toast("请输入您的手机号");
        a.et_one.setText("13911110005");
        a.tv_register.performClick();
        toast("请输入验证码");
        a.et_two.setText("123456");
        a.tv_register.performClick();
        toast("请勾选同意服务协议");
        // Each earlier click filled one more field and got the next check's toast. Before a code
        // is sent dff is hidden, so with phone and code set the third click stops at the
        // agreement. After sendCode dff shows, and an empty referrer is refused even though the
        // agreement is still unticked, so the referrer check runs before the agreement check.
        sendCode(a, "13911110005");
        a.et_five.setText("");
        a.tv_register.performClick();
        toast("请输入邀请码或手机号");
        assertFalse(a.isFinishing());
    }

    // referrer: >=7 chars must be a phone (sent as referrer_phone), 6 chars go to the server, <=5 refused
    @Test
    public void referrerRules() throws Exception {
        final RegisterActivity a = reg();
        sendCode(a, "13911110006");
        a.et_two.setText(server.smsCode("13911110006"));
        a.cb_agree.performClick();
        // 7 characters, so it must be a phone, and this one is not valid.
        a.et_five.setText("1391111");
        a.tv_register.performClick();
        toast("手机号格式不正确");
        // 5 characters, too short for an invitation code.
        a.et_five.setText("12345");
        a.tv_register.performClick();
        toast("邀请码格式不正确");
        // 6 characters pass the local checks and are judged by the server.
        a.et_five.setText("000000");
        a.tv_register.performClick();
        waitForToast("推荐人不存在");
        assertFalse(a.isFinishing());
        // A valid phone of an existing user is accepted, and the login completes.
        a.et_five.setText("13800000000");
        a.tv_register.performClick();
        waitFor(a::isFinishing);
        assertNotNull(server.tokenFor("13911110006"));
    }

    // a wrong SMS code: the server's msg is shown, nothing saved, the screen stays open
    @Test
    public void wrongSmsCodeRefused() throws Exception {
        RegisterActivity a = reg();
        sendCode(a, "13911110007");
        // Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        a.et_two.setText("000000".equals(server.smsCode("13911110007")) ? "111111" : "000000");
        a.cb_agree.performClick();
        a.tv_register.performClick();
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());
        // Nothing is saved after the refusal.
        assertEquals("", PrefsUtil.getString(a, "token", ""));
        // The launcher is neither finished nor unregistered.
        assertSame(wel, WelActivity.instance);
    }

    // btn_code: empty / malformed phone toasts; no countdown when the send fails
    @Test
    public void smsCodeRules() throws Exception {
        final RegisterActivity a = reg();
        a.btn_code.performClick();
        toast("请输入您的手机号码");
        // 10 digits, one fewer than an 11-digit phone.
        a.et_one.setText("1391111000");
        a.btn_code.performClick();
        toast("请输入正确的手机号");
        // No code is stored for it, so no request reached the server.
        assertNull(server.smsCode("1391111000"));
        // Points the client at a host under the reserved .invalid domain, which never resolves, so
        // the send fails.
        System.setProperty("shop.server", "http://nohost.invalid");
        try {
            a.et_one.setText("13911110008");
            a.btn_code.performClick();
            // Waits until the latest dialog has been shown and then dismissed, which is when the
            // failed request has ended.
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && !d.isShowing();
            });
        } finally {
            // Restored in finally, so later tests reach the test server even if the wait fails.
            System.setProperty("shop.server", server.url());
        }
        idleFor(300);
        // After the failure no countdown runs: the button keeps its first label and stays
        // clickable.
        assertEquals("获取验证码", a.btn_code.getText().toString());
        assertTrue(a.btn_code.isClickable());
    }
}

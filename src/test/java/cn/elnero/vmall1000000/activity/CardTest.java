/*
 * Exercises the fuel-money and voucher card screens against the shared test server. Setup the
 * screens cannot do themselves goes straight to the server through post: spending a card as
 * another user, redeeming a batch of cards, or placing and paying an order. The activity under
 * test is then opened and driven through its input fields and buttons. Results are read from
 * toasts, the rule text and the RecyclerView rows via row, after waitCount has polled until the
 * adapter holds the expected number of records.
 */
package cn.elnero.vmall1000000.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.common.PrefsUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CardTest extends AppTestBase {
    /**
     * Posts a form body to server.url() + "/app.php/" + route and returns the whole response text.
     * kv must alternate key and value. Values are URL-encoded in UTF-8, keys go in unchanged, and
     * substring(1) drops the leading '&'. For example kv = ("a", "1", "b", "x y") gives the body
     * a=1&b=x+y.
     */
    public static String post(String route, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app.php/" + route).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(b.substring(1).getBytes("UTF-8")); }
        // The \A delimiter matches only at the start of input, so next() returns the entire
        // response as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static RecyclerView list(Activity a) { return a.findViewById(R.id.recyclerView); }

    static String row(Activity a, int i) throws Exception {
        RecyclerView rv = list(a);
        // findViewByPosition only finds rows that have been laid out, so the list is first
        // measured and laid out at a fixed 480 by 4000 pixels.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        View v = rv.getLayoutManager().findViewByPosition(i);
        // Title and amount joined by one space, e.g. "加油金兑换 JY1001 50.00".
        return ((TextView) v.findViewById(R.id.txt_title)).getText() + " " + ((TextView) v.findViewById(R.id.txt_money)).getText();
    }

    static void waitCount(final Activity a, final int n) throws Exception {
        // Polls until the adapter reports exactly n records, so callers read rows only after the
        // load finished.
        waitFor(() -> list(a).getAdapter().getItemCount() == n);
    }

    static void redeem(Activity a, String card, String pwd) {
        ((EditText) a.findViewById(R.id.et_newpsd_sure)).setText(card);
        ((EditText) a.findViewById(R.id.et_newpsd_sure1)).setText(pwd);
        click(a, R.id.tv_setpsd);
    }

    static void touch(View v, int action, float y) {
        // Down time 0, current event time and x fixed at 100; only y changes between calls, so
        // successive calls make a vertical drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    // Card + password redeems fuel money, record listed, rule 34 and account phone shown
    @Test
    public void redeemFuelCard() throws Exception {
        Activity a = openFrom(loginAndOpenHome("13900000005"), R.id.txt_fuel, ChongZhiActivity.class);
        // Both fields empty, which gives the toast below instead of a redemption.
        redeem(a, "", "");
        waitForToast("请输入完整信息");
        // Lets the main looper run before the second attempt.
        idleFor(100);
        redeem(a, "JY1001", "888801");
        waitForToast("充值成功");
        waitCount(a, 1);
        assertEquals("加油金兑换 JY1001 50.00", row(a, 0));
        assertEquals("兑换到账号: 13900000005", ((TextView) a.findViewById(R.id.txt_money)).getText().toString());
        waitFor(() -> ((TextView) a.findViewById(R.id.txt_rule)).getText().toString().contains("每张卡仅可兑换一次"));
    }

    // a used card and a wrong card are refused with the server's message
    @Test
    public void usedOrWrongCardRefused() throws Exception {
        // Spends JY1014 as a different user first, so the redemption below meets an already used
        // card.
        post("CouponsCard/exchangeCoupons", "token", server.login("13900000099"), "card_num", "JY1014", "password", "888814");
        loginAndOpenHome("13900000006");
        Activity a = open(ChongZhiActivity.class, null);
        redeem(a, "JY1014", "888814");
        waitForToast("该卡已被兑换");
        // JY1015 with a password that does not match it.
        redeem(a, "JY1015", "888800");
        waitForToast("卡号或密码错误");
        // Neither refused card adds a record.
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    // Paging: page 1 shows 10, dragging up appends page 2, refresh replaces with page 1
    @Test
    public void recordsPageByDragAndRefresh() throws Exception {
        loginAndOpenHome("13900000007");
        // Redeems 11 cards, JY1002 to JY1012, zero-padding i below 10: i = 2 gives card JY1002
        // with password 888802, i = 12 gives JY1012 with 888812.
        for (int i = 2; i <= 12; i++)
            post("CouponsCard/exchangeCoupons", "token", server.tokenFor("13900000007"), "card_num", "JY10" + (i < 10 ? "0" : "") + i, "password", "8888" + (i < 10 ? "0" : "") + i);
        Activity a = open(ChongZhiActivity.class, null);
        // The first page holds 10 of the 11 records, newest first, so row 0 is JY1012.
        waitCount(a, 10);
        idleFor(200);
        assertEquals("加油金兑换 JY1012 150.00", row(a, 0));
        SmartRefreshLayout layout = a.findViewById(R.id.refresh_layout);
        // The finger moves from y 400 to 200, an upward drag of 200 pixels that asks the layout
        // for the next page.
        touch(layout, MotionEvent.ACTION_DOWN, 400);
        touch(layout, MotionEvent.ACTION_MOVE, 380);
        touch(layout, MotionEvent.ACTION_MOVE, 200);
        touch(layout, MotionEvent.ACTION_UP, 200);
        // Page 2 adds only the oldest record, JY1002, as row 10.
        waitCount(a, 11);
        assertEquals("加油金兑换 JY1002 100.00", row(a, 10));
        idleFor(200);
        // A refresh reloads page 1, so the count drops back from 11 to 10.
        layout.autoRefresh();
        waitCount(a, 10);
    }

    // Tv_right opens the deduction details, listing the fuel paid for an order's cash part
    @Test
    public void deductionDetails() throws Exception {
        loginAndOpenHome("13800000000");
        String token = server.tokenFor("13800000000");
        post("CouponsCard/exchangeCoupons", "token", token, "card_num", "JY1013", "password", "888813");
        String order = post("DhOrder/order", "token", token, "goods_id", "3", "num", "1", "address_id", "2");
        // Keeps only the digits of order_id; the pattern spans the whole response, so nothing else
        // is left.
        String id = order.replaceAll(".*\"order_id\":\"(\\d+)\".*", "$1");
        // The order is paid with the fuel money redeemed just above.
        assertTrue(post("Order/getPayForm", "token", token, "order_id", id).contains("支付成功"));
        Activity a = open(ChongZhiActivity.class, null);
        click(a, R.id.tv_right);
        Activity d = open(AttendRecordActivity2.class, nextStarted(a));
        waitCount(d, 1);
        assertTrue(row(d, 0).matches("订单抵扣 DH\\d+ 20.00"));
    }

    // "用户不存在" closes the fuel record screen and the deduction details
    @Test
    public void unknownUserClosesRecordScreens() throws Exception {
        loginAndOpenHome("13900000008");
        // Replaces the saved token with one the server does not know, so both record requests meet
        // an unknown user.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", "bad");
        Activity a = open(ChongZhiActivity.class, null);
        click(a, R.id.tv_right);
        Activity d = open(AttendRecordActivity2.class, nextStarted(a));
        waitFor(() -> a.isFinishing() && d.isFinishing());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    // A voucher card raises the voucher balance, is listed, rule 35 shown
    @Test
    public void activateVoucherCard() throws Exception {
        loginAndOpenHome("13900000009");
        Activity a = open(ChongZhiActivity2.class, null);
        redeem(a, "DH2002", "666602");
        waitForToast("兑换成功");
        waitCount(a, 1);
        assertEquals("兑换券激活 DH2002 200.00", row(a, 0));
        // Checks the balance on the server side, not only on screen.
        assertTrue(post("User/getUserMsg", "token", server.tokenFor("13900000009")).contains("\"voucher\":\"200.00\""));
        waitFor(() -> ((TextView) a.findViewById(R.id.txt_rule)).getText().toString().contains("金额计入兑换券余额"));
    }
}

/*
 * Covers the point and fuel recharge screens: choosing a fee and a pay type, placing orders, the
 * pay results from Alipay and WeChat, and the recharge records. Fees and pay types are chosen with
 * item, which builds an adapter cell and fires the item click directly, without laying out the
 * list. Payment outcomes are forced from outside: PayTask.setPaidForTest for Alipay, a hand-built
 * result intent for WXPayEntryActivity, and a local HTTP server that returns a pay form without
 * pay parameters. The WeChat result reaches the recharge screen through the saved "pay"
 * preference, which that screen reads and resets when it opens.
 */
package cn.elnero.vmall1000000.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.AttendRecordActivity3;
import cn.elnero.vmall1000000.activity.CardTest;
import cn.elnero.vmall1000000.activity.ChongZhiActivity;
import cn.elnero.vmall1000000.activity.ChongZhiActivity2;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends AppTestBase {
    static Activity signIn(String phone) throws Exception {
        // Logs in, then opens the point recharge screen from the home screen's txt_recharge entry.
        return openFrom(loginAndOpenHome(phone), R.id.txt_recharge, PointRechargeActivity.class);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static View item(Activity a, int id, int i) {
        AdapterView<?> v = a.findViewById(id);
        // getView with no convertView builds a fresh cell, so no layout is needed;
        // performItemClick then calls the item listener with position i and id i.
        View cell = v.getAdapter().getView(i, null, v);
        v.performItemClick(cell, i, i);
        return cell;
    }

    static void waitFees(final Activity a) throws Exception {
        // The fee grid has loaded once it holds three entries.
        waitFor(() -> ((AdapterView<?>) a.findViewById(R.id.gv_fee)).getAdapter().getCount() == 3);
    }

    /** WeChat's pay result as it reaches WXPayEntryActivity: the response's bundle, token and checksummed sender. */
    static Activity wxPayResult(int errCode) {
        // errCode is the only field set; the tests pass 0 for a paid result and -2 for a cancelled
        // one.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // Copies the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent i = new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm").putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup takes the activity through create, start and resume, so it handles the intent
        // before this returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
    }

    // Txt_duihuan on the fuel screen opens the fuel recharge with the server's fee grid
    @Test
    public void fuelRechargeOpens() throws Exception {
        loginAndOpenHome("13700000008");
        Activity c = open(ChongZhiActivity.class, null);
        click(c, R.id.txt_duihuan);
        Activity a = open(JiayouRechargeActivity.class, nextStarted(c));
        assertEquals("加油金充值", text(a, R.id.tv_title));
        waitFees(a);
        AdapterView<?> gv = a.findViewById(R.id.gv_fee);
        // Renders cell 1 through getView with a null convertView to read its title without laying
        // out the grid.
        assertEquals("500兑换券", ((TextView) gv.getAdapter().getView(1, null, gv).findViewById(R.id.txt_title)).getText().toString());
    }

    // No fee -> toast; fee + Alipay -> order, pay form, unpaid memo; WeChat places its order without crash,
    // and a pay form without pay_parameters toasts instead of crashing
    @Test
    public void rechargeUnpaid() throws Exception {
        Activity a = signIn("13700000010");
        waitFees(a);
        // With no fee chosen the toast appears at once, so no wait is needed.
        click(a, R.id.tv_confirm);
        assertEquals("请选择一个充值项目", ShadowToast.getTextOfLatestToast());
        // Fee 0, paid with the pay type already selected, which is Alipay.
        item(a, R.id.gv_fee, 0);
        click(a, R.id.tv_confirm);
        waitForToast("支付未完成");
        // Pay type 1 is WeChat; with no result coming back the screen stays open and the latest
        // toast is still the unpaid one.
        item(a, R.id.lv_type, 1);
        click(a, R.id.tv_confirm);
        idleFor(1500);
        assertTrue(!a.isFinishing() && "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Port 0 takes any free port; every path answers code 0 with data holding only an id, so
        // the pay form has no pay_parameters.
        HttpServer noForm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noForm.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"data\":{\"id\":\"1\"}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noForm.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + noForm.getAddress().getPort());
        try {
            click(a, R.id.tv_confirm);
            waitForToast("支付参数错误");
        } finally {
            // Stopped in finally, so the port is released even if the wait fails.
            noForm.stop(0);
        }
    }

    // Alipay answering paid toasts success and reloads the user info
    @Test
    public void rechargePaidRefreshesUser() throws Exception {
        // Makes the Alipay task report a paid result; the finally turns it back off so later tests
        // see unpaid again.
        PayTask.setPaidForTest(true);
        try {
            Activity a = signIn("13700000011");
            waitFees(a);
            item(a, R.id.gv_fee, 2);
            // Cleared so the wait below can only pass once the screen has reloaded the user info.
            CaiNiaoApplication.setUserInfo(null);
            click(a, R.id.tv_confirm);
            waitForToast("支付成功");
            waitFor(() -> CaiNiaoApplication.getUserInfo() != null && "13700000011".equals(CaiNiaoApplication.getUserInfo().user_msg.phone));
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    // WeChat: a paid result sets pay=1, the recharge screen then toasts success and reloads the user; cancelled/foreign intents don't
    @Test
    public void wxPayResultRefreshesUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        loginAndOpenHome("13700000014");
        CaiNiaoApplication.setUserInfo(null);
        // errCode 0: the entry activity finishes at once and sets pay to 1.
        assertTrue(wxPayResult(0).isFinishing());
        assertEquals("1", PrefsUtil.get(app, "pay", "0"));
        // Opening the recharge screen consumes the flag: it shows the success toast, reloads the
        // user and sets pay back to 0.
        open(PointRechargeActivity.class, null);
        waitForToast("支付成功");
        waitFor(() -> CaiNiaoApplication.getUserInfo() != null && "13700000014".equals(CaiNiaoApplication.getUserInfo().user_msg.phone));
        assertEquals("0", PrefsUtil.get(app, "pay", "0"));
        // A cancelled result and an intent with no extras both finish without touching the flag.
        assertTrue(wxPayResult(-2).isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals("0", PrefsUtil.get(app, "pay", "0"));
    }

    // Tv_right opens the recharge records listing the user's orders
    @Test
    public void rechargeRecords() throws Exception {
        Activity a = signIn("13700000012");
        // Places an order for fee id 2 straight on the server, with no payment.
        CardTest.post("DhCouponsOrder/order", "token", server.tokenFor("13700000012"), "id", "2");
        click(a, R.id.tv_right);
        Activity r = open(AttendRecordActivity3.class, nextStarted(a));
        assertEquals("充值记录", text(r, R.id.tv_title));
        RecyclerView rv = r.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Builds and binds holder 0 by hand with view type 0, so the row is read without laying
        // out the list.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 0);
        assertEquals("500兑换券(待支付)", ((TextView) h.itemView.findViewById(R.id.txt_title)).getText().toString());
    }

    // Txt_duihuan opens the card activation and closes the recharge screen
    @Test
    public void rechargeToCardActivation() throws Exception {
        Activity a = signIn("13700000013");
        click(a, R.id.txt_duihuan);
        assertEquals(ChongZhiActivity2.class.getName(), nextStarted(a).getComponent().getClassName());
        // Opening the card activation also finishes the recharge screen.
        assertTrue(a.isFinishing());
    }
}

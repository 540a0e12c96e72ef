/*
 * Drives the score-mall order screens under Robolectric against the in-process ShopServer: each
 * test logs a user in, walks goods detail screens into ScoreBuyGoodsActivity, and checks totals,
 * guards, payment, address choice, parcel tracking and return numbers through shown text, toasts
 * and started intents. The helpers chain: user() funds and logs in a phone, buyIntent() turns
 * goods ids into one cart intent, buy() opens the order screen once its address has loaded, and
 * pay() presses pay and returns the intent it starts. CaiNiaoApplication's user and the PayTask
 * stub's paid flag are static, so reset() clears both after each test.
 */
package cn.elnero.vmall1000000.scoremall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.CardTest;
import cn.elnero.vmall1000000.activity.ChongZhiActivity2;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.mall.AddressActivity;
import cn.elnero.vmall1000000.mallbean.AddressBean;
import cn.elnero.vmall1000000.mallbean.BuyCarBean;
import com.alipay.sdk.app.PayTask;

import java.net.URL;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static cn.elnero.vmall1000000.scoremall.MallTest.drag;
import static cn.elnero.vmall1000000.scoremall.MallTest.pick;
import static cn.elnero.vmall1000000.scoremall.MallTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {
    /**
     * Runs after every test so a logged-in user or setPaidForTest(true) left by one test cannot
     * change what the next one sees.
     */
    @After
    public void reset() {
        CaiNiaoApplication.setUserInfo(null);
        PayTask.setPaidForTest(false);
    }

    /**
     * Redeems the card on the server for this phone, then logs in; the password is 6666 plus the
     * card number from index 4, so DH2003 gives 666603. Opening and closing the stream sends the
     * GET; the body is not read.
     */
    private static void user(String phone, String card) throws Exception {
        new URL(server.url() + "/app.php/DhCouponsOrder/JhVoucher?card_num=" + card + "&password=6666"
                + card.substring(4) + "&token=" + server.login(phone)).openStream().close();
        loginAndOpenHome(phone);
    }

    /**
     * Goes through one goods detail screen per id, waiting until it shows info and the user is
     * loaded, then presses buy and collects the cart it passes on. The last screen's intent is
     * returned with every cart merged, so ids 5, 3, 6 give one order of three goods; at least one
     * id is needed, since buy stays null otherwise and the return line throws
     * NullPointerException.
     */
    private static Intent buyIntent(String... ids) throws Exception {
        ArrayList<BuyCarBean> cart = new ArrayList<>();
        Intent buy = null;
        for (String id : ids) {
            Activity d = open(ScoreMallGoodsDetailsActivity.class, new Intent().putExtra("goods_id", id));
            final TextView info = d.findViewById(R.id.txt_info);
            waitFor(() -> info.length() > 0 && CaiNiaoApplication.getUserInfo() != null);
            click(d, R.id.btn_ok);
            buy = nextStarted(d);
            cart.addAll((ArrayList<BuyCarBean>) buy.getSerializableExtra("buyCarBean"));
        }
        return buy.putExtra("buyCarBean", cart);
    }

    private static ScoreBuyGoodsActivity buy(String... ids) throws Exception {
        final ScoreBuyGoodsActivity b = open(ScoreBuyGoodsActivity.class, buyIntent(ids));
        // The address counts as loaded once its text contains 路, which both default addresses
        // checked in these tests contain.
        waitFor(() -> b.txtAddress.getText().toString().contains("路"));
        return b;
    }

    private static String totals(ScoreBuyGoodsActivity b) {
        return b.txtPrice.getText() + "|" + b.txtDelivery.getText() + "|" + b.txtReactMoney.getText();
    }

    private static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent pay(final Activity a) throws Exception {
        click(a, R.id.btn_pay);
        // Peeks so the wait does not consume the started intent; nextStarted then takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return nextStarted(a);
    }

    @Test // Default address, totals with postage, quantity +/-, DhOrder/order, back asks to confirm
    public void buyOneGoods() throws Exception {
        user("13900000001", "DH2003");
        ScoreBuyGoodsActivity b = buy("2");
        assertEquals("广东省深圳市南山区科技园路1号\n用户0001 13900000001", b.txtAddress.getText().toString().replace('\u00a0', ' '));
        assertEquals("共1件∨", t(b, R.id.txt_open));
        assertEquals("129.00兑换券|10.0|129.00兑换券+10.00元运费", totals(b));
        // Lets the list lay out its first row before getChildAt(0) is used.
        idleFor(100);
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_add).performClick();
        assertTrue(texts(b.orderRecy).contains("不粘锅 28cm|129.00兑换券|－|2|＋|"));
        // Postage scales with quantity: 2 × 129.00 vouchers and 2 × 10.0 postage.
        assertEquals("258.00兑换券|20.0|258.00兑换券+20.00元运费", totals(b));
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_minus).performClick();
        // Two minus presses from 2 end at 1, not 0, so the quantity stops at one.
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_minus).performClick();
        assertEquals("129.00兑换券+10.00元运费", b.txtReactMoney.getText().toString());
        Intent p = pay(b);
        assertEquals(ScorePayOrderMoneyActivity.class.getName(), p.getComponent().getClassName());
        assertEquals("129.00兑换券+10.00元运费|N|10.00|不粘锅 28cm", p.getStringExtra("money") + "|" + p.getStringExtra("is_by")
                + "|" + p.getStringExtra("allkdfee") + "|" + p.getStringExtra("name"));
        assertTrue(p.getStringExtra("order_num").startsWith("DH") && !p.getStringExtra("order_id").isEmpty());
        // Back on an unpaid order shows a confirmation dialog, read here through its message view.
        b.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的订单当前还没有支付,稍后支付吗", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test // Totals: cash + vouchers + postage over several goods, 包邮, txt_open with 3 goods, orderByShopcart
    public void buySeveralGoods() throws Exception {
        user("13900000002", "DH2006");
        ScoreBuyGoodsActivity one = buy("1");
        // Goods 1 alone has no postage, so delivery reads 包邮 and the total has no postage part.
        assertEquals("59.00兑换券|包邮|59.00兑换券", totals(one));
        ScoreBuyGoodsActivity b = buy("5", "3", "6");
        // Cash and voucher parts are summed separately over the three goods; postage across them
        // is 8.0.
        assertEquals("20.00现金+287.00兑换券|8.0|20.00现金+287.00兑换券+8.00元运费", totals(b));
        // The collapsed list shows two of the three goods; txt_open toggles between all three (∧)
        // and two (∨).
        assertEquals(2, b.orderRecy.getAdapter().getItemCount());
        click(b, R.id.txt_open);
        assertEquals("共3件∧", t(b, R.id.txt_open));
        assertEquals(3, b.orderRecy.getAdapter().getItemCount());
        click(b, R.id.txt_open);
        assertEquals("共3件∨", t(b, R.id.txt_open));
        assertEquals(2, b.orderRecy.getAdapter().getItemCount());
        Intent p = pay(b);
        assertEquals(ScorePayOrderMoneyActivity.class.getName(), p.getComponent().getClassName());
        assertEquals("20.00现金+287.00兑换券+8.00元运费|大米 10kg", p.getStringExtra("money") + "|" + p.getStringExtra("name"));
        // Unlike the single-goods case, the order screen is expected to be closing once this order
        // is sent.
        assertTrue(p.getStringExtra("order_num").startsWith("DH") && b.isFinishing());
    }

    @Test // Balance and address: balance short (at start or after +) -> ChongZhiActivity2; no default address -> toast; 用户不存在 closes
    public void orderGuards() throws Exception {
        user("13900000003", "DH2001");
        ScoreBuyGoodsActivity b = buy("1");
        idleFor(100);
        // The second piece makes the order exceed this user's balance, so pay toasts and opens the
        // recharge screen while the order screen closes.
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_add).performClick();
        click(b, R.id.btn_pay);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(ChongZhiActivity2.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
        // Goods 14 is already short at its starting quantity, with no + press.
        ScoreBuyGoodsActivity big = buy("14");
        click(big, R.id.btn_pay);
        assertEquals(ChongZhiActivity2.class.getName(), nextStarted(big).getComponent().getClassName());
        // Reads ShopServer's private users list by reflection and sets is_default to N on every
        // address of its last entry, so the next order screen has no default address.
        Field f = ShopServer.class.getDeclaredField("users");
        f.setAccessible(true);
        List<?> users = (List<?>) f.get(server);
        f = users.get(0).getClass().getDeclaredField("addrs");
        f.setAccessible(true);
        for (Object a : (List<?>) f.get(users.get(users.size() - 1))) ((Map<String, Object>) a).put("is_default", "N");
        ScoreBuyGoodsActivity none = open(ScoreBuyGoodsActivity.class, buyIntent("1"));
        // buy() is not used here, since no address text with 路 would appear; a fixed idle lets
        // loading finish.
        idleFor(1000);
        click(none, R.id.btn_pay);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
        // A token the server does not know makes the order screen close with 用户不存在; the express
        // screen opened after it closes too.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", "bad");
        final ScoreBuyGoodsActivity gone = open(ScoreBuyGoodsActivity.class, buyIntent("1"));
        waitFor(gone::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        final ScoreExpressActivity e = open(ScoreExpressActivity.class, new Intent().putExtra("number", "SF1234567890"));
        waitFor(e::isFinishing);
    }

    @Test // Txt_address -> AddressActivity type "2"; a tap returns the address; the order screen shows it
    public void chooseAddress() throws Exception {
        loginAndOpenHome("13800000000");
        ScoreBuyGoodsActivity b = buy("1");
        assertTrue(b.txtAddress.getText().toString().startsWith("北京市北京市朝阳区建国路88号\n李四"));
        click(b, R.id.txt_address);
        ShadowActivity.IntentForResult req = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), req.intent.getComponent().getClassName());
        // Type 2 is what the order screen sends; in this mode a tap on an address returns it with
        // RESULT_OK and closes the list.
        assertEquals("2", req.intent.getStringExtra("type"));
        final AddressActivity a = open(AddressActivity.class, req.intent);
        final ListView lv = a.findViewById(R.id.lv_address);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        idleFor(100);
        assertTrue(texts(lv).contains("张三 13800000000"));
        shadowOf(lv).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("张三", ((AddressBean) result.getSerializableExtra("address")).consignee);
        assertTrue(a.isFinishing());
        // The list's result is handed back to the order screen by hand through receiveResult, with
        // the request intent the order screen started.
        shadowOf(b).receiveResult(req.intent, Activity.RESULT_OK, result);
        assertTrue(b.txtAddress.getText().toString().contains("张三"));
        click(b, R.id.tv_left);
        assertTrue(b.isFinishing());
    }

    private static String balances(String phone) throws Exception {
        // Pulls voucher and fuel from the getUserMsg JSON as voucher|fuel; the regex needs both
        // fields adjacent and in that order, and when it does not match, replaceAll returns the
        // whole response unchanged.
        return CardTest.post("User/getUserMsg", "token", server.tokenFor(phone)).replaceAll(".*\"voucher\":\"([\\d.]+)\",\"fuel\":\"([\\d.]+)\".*", "$1|$2");
    }

    @Test // Cash part and postage from fuel money, else Alipay (unpaid / paid) taking nothing; then a larger order is refused
    public void payOrders() throws Exception {
        user("13900000004", "DH2009");
        ScoreBuyGoodsActivity b = buy("3");
        // Goods 3 costs 20.00 cash plus 199.00 vouchers with free postage; + doubles both parts.
        assertEquals("20.00现金+199.00兑换券|包邮|20.00现金+199.00兑换券", totals(b));
        idleFor(100);
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_add).performClick();
        assertEquals("40.00现金+398.00兑换券|包邮|40.00现金+398.00兑换券", totals(b));
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_minus).performClick();
        final ScorePayOrderMoneyActivity c = open(ScorePayOrderMoneyActivity.class, pay(b));
        click(c, R.id.btn_ok);
        // With the PayTask stub unpaid, paying ends in 支付未完成 and starts no screen.
        waitForToast("支付未完成");
        assertNull(nextStarted(c));
        PayTask.setPaidForTest(true);
        click(c, R.id.btn_ok);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(ScorePayResultActivity.class.getName(), nextStarted(c).getComponent().getClassName());
        PayTask.setPaidForTest(false);
        // Second order: goods 2 twice, 258.00 vouchers plus 20.00 postage.
        b = buy("2");
        idleFor(100);
        b.orderRecy.getChildAt(0).findViewById(R.id.btn_add).performClick();
        Intent p = pay(b);
        final ScorePayOrderMoneyActivity m = open(ScorePayOrderMoneyActivity.class, p);
        assertTrue(t(m, R.id.txt_info).contains(p.getStringExtra("order_num")));
        // Clears toasts so the earlier 支付未完成 cannot satisfy the next wait.
        ShadowToast.reset();
        click(m, R.id.btn_ok);
        waitForToast("支付未完成");
        // With 0.00 fuel the postage goes to Alipay and stays unpaid, so neither balance has
        // moved.
        assertEquals("300.00|0.00", balances("13900000004"));
        // Exchanges a fuel card for this user, so the next pay can take postage from fuel.
        CardTest.post("CouponsCard/exchangeCoupons", "token", server.tokenFor("13900000004"), "card_num", "JY1003", "password", "888803");
        click(m, R.id.btn_ok);
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent r = nextStarted(m);
        assertEquals(ScorePayResultActivity.class.getName(), r.getComponent().getClassName());
        assertEquals("258.00兑换券+20.00元运费|" + p.getStringExtra("order_num"), r.getStringExtra("money") + "|" + r.getStringExtra("order_num"));
        assertTrue(t(open(ScorePayResultActivity.class, r), R.id.txt_info).startsWith("兑换成功\n订单号：DH"));
        // Vouchers 300.00 − 258.00 = 42.00, and the 20.00 postage came out of fuel.
        assertEquals("42.00|130.00", balances("13900000004"));
        click(m, R.id.btn_ok);
        waitForToast("订单已支付");
        // Clears the cached user so buyIntent waits for it to be set again before the next order.
        CaiNiaoApplication.setUserInfo(null);
        b = buy("1");
        // 42.00 vouchers is below goods 1's 59.00, so pay opens the recharge screen.
        click(b, R.id.btn_pay);
        assertEquals(ChongZhiActivity2.class.getName(), nextStarted(b).getComponent().getClassName());
    }

    @Test // Parcel steps listed; a pull-down refresh reloads them; a failing one leaves no stale rows
    public void expressSteps() throws Exception {
        login("13900000005");
        final ScoreExpressActivity e = open(ScoreExpressActivity.class, new Intent().putExtra("name", "顺丰速运")
                .putExtra("number", "SF1234567890").putExtra("logistics_num", "1"));
        assertEquals("快递名称：顺丰速运|快递单号：SF1234567890", t(e, R.id.txt_one) + "|" + t(e, R.id.txt_two));
        waitFor(() -> e.recyWuliu.getChildCount() == 3);
        assertTrue(texts(e.recyWuliu).startsWith("【深圳市】已签收，签收人：本人|2024-05-03 14:20:00|"));
        drag(e.refreshLayout, 300);
        // A pull-down refresh empties the list at once and refills it when the reload answers.
        assertEquals(0, e.recyWuliu.getAdapter().getItemCount());
        waitFor(() -> e.recyWuliu.getAdapter().getItemCount() == 3);
        idleFor(300);
        // With the server down the refresh fails and the list stays empty instead of keeping the
        // old rows.
        serverDown();
        drag(e.refreshLayout, 300);
        idleFor(500);
        assertEquals(0, e.recyWuliu.getChildCount());
    }

    @Test // Courier spinner and article 36 load; empty number toasts; submit closes and registers the parcel;
    // with no courier list loaded, submit toasts instead of crashing
    public void fillReturnNumber() throws Exception {
        login("13800000000");
        final ScoreFillNumActivity f = open(ScoreFillNumActivity.class, new Intent().putExtra("id", "1"));
        // Loaded means the spinner shows its first courier and the web view has received the
        // article content.
        waitFor(() -> "顺丰速运".equals(f.niceSp.getText().toString()) && shadowOf(f.readContent).getLastLoadData() != null);
        assertTrue(shadowOf(f.readContent).getLastLoadData().data.contains("7天内寄回"));
        click(f, R.id.btn_ok);
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        // Index 1 is the courier that the express lookup below reports as 中通快递.
        pick(f.niceSp, 1);
        f.etNum.setText("ZT555");
        click(f, R.id.btn_ok);
        waitFor(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        final ScoreExpressActivity e = open(ScoreExpressActivity.class, new Intent().putExtra("number", "ZT555"));
        waitFor(() -> e.recyWuliu.getChildCount() == 1);
        assertTrue(texts(e.recyWuliu).startsWith("【中通快递】退货包裹已登记"));
        // Opening the screen while the server is down leaves the courier list empty; the server is
        // back before submit, so only the missing courier stops it.
        serverDown();
        ScoreFillNumActivity none = open(ScoreFillNumActivity.class, new Intent().putExtra("id", "1"));
        idleFor(500);
        reachServer();
        none.etNum.setText("ZT556");
        click(none, R.id.btn_ok);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
    }
}

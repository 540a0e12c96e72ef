/*
 * Tests the points mall: the home fragment's banners, header strip and goods grid, the hot,
 * category and search lists, and the goods details through to the order screen. Results are read
 * from the screens' goodsList fields via ids and from rendered text via texts. Paging and refresh
 * are driven by drag on the refresh layout and filters by pick and radio clicks. failThenRetry
 * runs a load once with the server down and once with it up, showing that a failed page does not
 * block the next. opened reports which activity the home screen started and with which extra.
 */
package cn.elnero.vmall1000000.scoremall;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.MainActivity;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.login.LoginTest;
import cn.elnero.vmall1000000.login.RegisterActivity;
import cn.elnero.vmall1000000.login.WelActivity;
import cn.elnero.vmall1000000.mallbean.BuyCarBean;
import cn.elnero.vmall1000000.mallbean.ShopMallGoodsBean;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTestBase {
    private MainActivity home;

    private ScoreShopMallFragmentFirst openHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ScoreShopMallFragmentFirst f = (ScoreShopMallFragmentFirst) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Waiting on both the first page, goods 1 to 10, and the six strip items ensures every
        // home load has finished.
        waitFor(() -> ids(f.goodsList).equals("1,2,3,4,5,6,7,8,9,10") && f.headerGoodsList.size() == 6);
        return f;
    }

    static String ids(List<ShopMallGoodsBean> list) {
        StringBuilder b = new StringBuilder();
        // Joins goods_id values with commas, e.g. "1,2,3"; an empty list gives "".
        for (ShopMallGoodsBean g : list) b.append(b.length() > 0 ? "," : "").append(g.goods_id);
        return b.toString();
    }

    static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        // Depth-first: a TextView's text followed by "|", then each child of a ViewGroup in order,
        // so neighbouring labels read like "保温杯 500ml|59.00兑换券|".
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) s += texts(((ViewGroup) v).getChildAt(k));
        return s;
    }

    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre; every event uses time t as both down time and event time.
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five MOVE steps, each a fifth of dy further; for dy = -300 the finger rises 60, 120,
        // 180, 240 and 300 pixels. A negative dy drags up for the next page, a positive one pulls
        // down to refresh.
        for (int k = 1; k <= 5; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * k / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static void pick(View spinner, int which) {
        spinner.performClick();
        // The spinner shows its choices in an AlertDialog; clickOnItem picks one by index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    static void clickItem(RecyclerView rv, int position) {
        // Scrolling and idling let the row be bound; for a row off screen
        // findViewHolderForAdapterPosition can otherwise return null.
        rv.scrollToPosition(position);
        idleFor(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Does the action with the server down, then once more with it up. */
    private void failThenRetry(Runnable action) throws Exception {
        serverDown();
        action.run();
        // Gives the failed request time to finish before the server is reachable again.
        idleFor(500);
        reachServer();
        action.run();
    }

    private String opened(String extra) {
        Intent i = nextStarted(home);
        // Keeps the class name after its last dot; with extra null the whole extras bundle is
        // appended, which prints "null" when the intent has none, e.g.
        // "ScoreVipGoodsActivity:null".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + (extra == null ? i.getExtras() : i.getStringExtra(extra));
    }

    @Test // Banners, strip and grid load; goods, banner, txt_status and right_icon clicks
    public void homeShowsMallAndOpensGoods() throws Exception {
        ScoreShopMallFragmentFirst f = openHome();
        assertEquals(6, f.headerRecyclerView.getAdapter().getItemCount());
        // 12 rows for 10 goods: two rows come before the goods.
        assertEquals(12, f.recyclerView.getAdapter().getItemCount());
        idleFor(100);
        assertTrue(texts(f.recyclerView).contains("保温杯 500ml|59.00兑换券|不粘锅 28cm|129.00兑换券|"));
        final Banner banner = home.findViewById(R.id.banner_image);
        waitFor(() -> banner.getChildCount() == 3);
        banner.getChildAt(0).performClick();
        assertEquals("ScoreMallGoodsDetailsActivity:1", opened("goods_id"));
        banner.getChildAt(1).performClick();
        assertEquals("ScoreVipGoodsActivity:2", opened("cat_id"));
        banner.getChildAt(2).performClick();
        // The third banner starts nothing.
        assertNull(nextStarted(home));
        f.headerRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("ScoreMallGoodsDetailsActivity:2", opened("goods_id"));
        home.findViewById(R.id.txt_status).performClick();
        assertEquals("ScoreVipGoodsActivity:null", opened(null));
        // Position 4 minus the two leading rows is list index 2, which is goods_id 3.
        clickItem(f.recyclerView, 4);
        assertEquals("ScoreMallGoodsDetailsActivity:3", opened("goods_id"));
        assertTrue(texts(f.recyclerView).contains("蓝牙耳机|199.00兑换券+20.00现金|"));
        f.recyclerView.scrollToPosition(11);
        idleFor(100);
        LinearLayoutManager lm = (LinearLayoutManager) f.recyclerView.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 2);
        f.rightIcon.performClick();
        // Advances the main looper three seconds so the scroll back to the top completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }

    @Test // Filters and paging: spinner is_by and radio dh_id filters, paging appends (again after a failed page), refresh replaces
    public void homeFiltersPagingAndRefresh() throws Exception {
        final ScoreShopMallFragmentFirst f = openHome();
        f.recyclerView.scrollToPosition(11);
        idleFor(100);
        // At the end of the list an upward drag asks for page 2; the first try fails, the retry
        // loads it.
        failThenRetry(() -> drag(f.refreshLayout, -300));
        waitFor(() -> ids(f.goodsList).equals("1,2,3,4,5,6,7,8,9,10,11,12"));
        // 14 rows: 12 goods plus the two leading rows.
        assertEquals(14, f.recyclerView.getAdapter().getItemCount());
        drag(f.refreshLayout, -300);
        idleFor(500);
        // There is no page 3, so another drag adds nothing.
        assertEquals(12, f.goodsList.size());
        f.recyclerView.scrollToPosition(0);
        idleFor(100);
        // At the top a downward drag refreshes, replacing the list with page 1.
        drag(f.refreshLayout, 300);
        waitFor(() -> f.goodsList.size() == 10);
        pick(f.spinner, 1);
        waitFor(() -> ids(f.goodsList).equals("1,3,4,6,7,9,11,12"));
        assertEquals("包邮", f.spinner.getText().toString());
        f.radioGroup.findViewById(R.id.rb_three).performClick();
        // Filters combine: rb_three narrows the list for spinner choice 1, 1,3,4,6,7,9,11,12, down
        // to 3,7,12.
        waitFor(() -> ids(f.goodsList).equals("3,7,12"));
        f.radioGroup.findViewById(R.id.rb_two).performClick();
        waitFor(() -> ids(f.goodsList).equals("1,4,6,9,11"));
        pick(f.spinner, 2);
        waitFor(() -> ids(f.goodsList).equals("2,5,8,10"));
        pick(f.spinner, 0);
        waitFor(() -> ids(f.goodsList).equals("1,2,4,5,6,8,9,10,11"));
        f.radioGroup.findViewById(R.id.rb_one).performClick();
        waitFor(() -> f.goodsList.size() == 10);
        // rb_one with spinner choice 0 brings back an unfiltered first page of 10 goods in 12
        // rows.
        assertEquals(12, f.recyclerView.getAdapter().getItemCount());
    }

    @Test // Hot list (is_sale) and category list (cat_id), paging again after a failed page; item click counts one header
    public void hotAndCategoryLists() throws Exception {
        // An intent without cat_id opens the hot list.
        final ScoreVipGoodsActivity hot = open(ScoreVipGoodsActivity.class, new Intent());
        assertEquals("热门兑换", hot.tvTitle.getText().toString());
        waitFor(() -> ids(hot.goodsList).equals("1,2,3,4,5,6,7,8,9,10"));
        hot.recyclerView.scrollToPosition(10);
        idleFor(100);
        failThenRetry(() -> drag(hot.refreshLayout, -300));
        waitFor(() -> hot.goodsList.size() == 11);
        final ScoreVipGoodsActivity cat = open(ScoreVipGoodsActivity.class, new Intent().putExtra("cat_id", "2"));
        assertEquals("商品列表", cat.tvTitle.getText().toString());
        waitFor(() -> ids(cat.goodsList).equals("3,7,9,10,12,14"));
        clickItem(cat.recyclerView, 2);
        // Position 2 minus one header row is index 1 of 3,7,9,10,12,14, which is goods 7.
        assertEquals("7", nextStarted(cat).getStringExtra("goods_id"));
    }

    @Test // Empty search toasts and sends nothing; text searches goods_name under the filters, again after a failed search
    public void searchByName() throws Exception {
        final ScoreVipGoodsActivity2 s = openFrom(loginAndOpenHome("13900000031"), R.id.txt_search, ScoreVipGoodsActivity2.class);
        click(s, R.id.tv_right);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        idleFor(300);
        // 300 ms after the empty search still nothing is loaded.
        assertEquals(0, s.goodsList.size());
        // The query is typed into tvTitle, which serves as the search field.
        s.tvTitle.setText("电动");
        failThenRetry(() -> click(s, R.id.tv_right));
        waitFor(() -> ids(s.goodsList).equals("7,14"));
        idleFor(100);
        assertTrue(texts(s.recyclerView).contains("电动牙刷|159.00兑换券+30.00现金|"));
        s.radioGroup.findViewById(R.id.rb_three).performClick();
        waitFor(() -> ids(s.goodsList).equals("7"));
    }

    @Test // Details show the goods; with no token buy (like the fuel and recharge entries) opens the login,
    // after logging in the order screen with one BuyCarBean of num 1
    public void detailsAndBuy() throws Exception {
        CaiNiaoApplication.setUserInfo(null);
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Discards the login intent, which comes out first, so the next one opens the home screen.
        nextStarted(wel);
        home = open(MainActivity.class, nextStarted(wel));
        home.findViewById(R.id.txt_fuel).performClick();
        assertEquals("RegisterActivity:null", opened(null));
        home.findViewById(R.id.txt_recharge).performClick();
        assertEquals("RegisterActivity:null", opened(null));
        ActivityController<ScoreMallGoodsDetailsActivity> dc = Robolectric.buildActivity(ScoreMallGoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "2")).setup();
        final TextView info = dc.get().findViewById(R.id.txt_info);
        waitFor(() -> info.length() > 0);
        assertEquals("不粘锅 28cm\n129.00兑换券\n运费10.00元", info.getText().toString());
        LoginTest.logIn(openFrom(dc.get(), R.id.btn_ok, RegisterActivity.class), "13900000032");
        // Pausing and resuming lets the details screen notice the new login and reload the user
        // info.
        dc.pause().resume();
        waitFor(() -> CaiNiaoApplication.getUserInfo() != null);
        click(dc.get(), R.id.btn_ok);
        Intent i = nextStarted(dc.get());
        assertEquals(ScoreBuyGoodsActivity.class.getName(), i.getComponent().getClassName());
        // The cart travels as a serializable list of BuyCarBean.
        List<BuyCarBean> cart = (List<BuyCarBean>) i.getSerializableExtra("buyCarBean");
        assertEquals(1, cart.size());
        assertEquals("2", cart.get(0).getGoods_id());
        assertEquals(1, cart.get(0).getNum());
        // The order screen shows the price of the one item in the cart.
        assertEquals("129.00兑换券", open(ScoreBuyGoodsActivity.class, i).txtPrice.getText().toString());
    }
}

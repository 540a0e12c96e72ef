/*
 * Shows the goods passed in the launching Intent under "buyCarBean", totals their cost and
 * postage, shows the user's default shipping address, and submits a purchase order. initView sets
 * the layout and starts the address request, and initData loads the goods, fills the list with at
 * most two items and computes the totals and balanceEnough. The adapter's change listener repeats
 * that computation. Pressing pay checks the address and balance, then submits either a
 * single-goods order or a cart order, and hands off to ScorePayOrderMoneyActivity. payOrder,
 * startAlipay and payHandler form a further payment path that ends in ScorePayResultActivity. The
 * fields address, orderId, orderNum, totalMoney and balanceEnough carry state between these
 * asynchronous callbacks.
 */
package cn.elnero.vmall1000000.scoremall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.ChongZhiActivity2;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.mall.AddressActivity;
import cn.elnero.vmall1000000.malladapter.BuyGoodsAdapter;
import cn.elnero.vmall1000000.mallbean.AddressBean;
import cn.elnero.vmall1000000.mallbean.BuyCarBean;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买商品
 * 从购物车立即购买
 */
public class ScoreBuyGoodsActivity extends BaseActivity {
    /**
     * The views below are injected by ButterKnife.bind in initView, so they are null until that
     * call has run.
     */
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.order_recy)
    RecyclerView orderRecy;
    @BindView(R.id.txt_open)
    TextView txtOpen;
    @BindView(R.id.txt_remark)
    EditText txtRemark;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_react_money)
    TextView txtReactMoney;
    @BindView(R.id.txt_delivery)
    TextView txtDelivery;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    /**
     * Holds displayedGoods by reference, so the txt_open click can refill that list and then call
     * notifyDataSetChanged.
     */
    BuyGoodsAdapter adapter;


    /**
     * Totals, the balance check and both order submissions always read this full list, never
     * displayedGoods.
     */
    private List<BuyCarBean> cartGoods;//购物车商品
    /**
     * Either the first two entries of cartGoods or all of them, depending on the txt_open tag.
     */
    private List<BuyCarBean> displayedGoods;//需要显示的货物

    /**
     * Stays null until a default address is found or one is picked, and the pay button refuses to
     * proceed while it is null.
     */
    private AddressBean address;
    /**
     * confirmExit finishes at once when this is true.
     */
    private boolean paid = false;
    /**
     * An empty string means no order exists yet; the submit callbacks set it, a completed payment
     * clears it, and both btn_pay and confirmExit branch on it.
     */
    private String orderId = "";
    private String orderNum = "";
    /**
     * Captured in payOrder from txtReactMoney and passed to the result screen.
     */
    private String totalMoney = "";
    /**
     * Recomputed in initData and in the adapter listener by comparing gouwuquan with the user's
     * voucher.
     */
    private boolean balanceEnough = true;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks up the inflated
        // views.
        setContentView(R.layout.activity_buy_goods);
        ButterKnife.bind(this);
        this.tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("兑换商品");

        getAddressList();
    }

    /**
     * Posts empty params; on code 0 it picks the first list entry whose is_default is "Y". If no
     * entry is the default, address stays null and pay asks the user to choose one.
     */
    private void getAddressList() {
        HttpClient.post("http://shop.example/app.php?c=ConsigneeAddress&a=getAddressList", new RequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
                try {
                    JSONObject res = new JSONObject(responseString);
                    if (res.getInt("code") == 0) {
                        //成功
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();

                        JSONArray addressArray = res.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < addressArray.length(); i++) {
                            // Each entry is parsed once to test is_default, and the matching entry
                            // is parsed a second time into address.
                            AddressBean addressBean = gson.fromJson(addressArray.getJSONObject(i)
                                    .toString(), AddressBean.class);
                            if ("Y".equals(addressBean.is_default)) {
                                address = gson.fromJson(addressArray.getJSONObject(i)
                                        .toString(), AddressBean.class);

                                // Builds two HTML lines: province, city, county and detail
                                // address, then consignee and contact number separated by a
                                // non-breaking space.
                                String str = "<font color='#333333'size='14px'><big>" + address.province
                                        + address.city + address.county + address.detail_address + "</big></font><br/>" +
                                        "<font size='14px'color='#A9A9A9'>" + address.consignee + "&nbsp;" + address.contact_number + "</font>";
                                txtAddress.setText(Html.fromHtml(str));
                                // Returns at the first default, so later entries are never
                                // examined.
                                return;
                            }
                        }
                    } else {
                        showToast(res.getString("msg"));
                        // Only an exact match with this message text closes the screen; other
                        // error messages just show the toast.
                        if ("用户不存在".equals(res.getString("msg"))) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected void initData() {
        displayedGoods = new ArrayList<>();

        // Requires the launching Intent to carry extras holding a list of BuyCarBean under
        // "buyCarBean"; an empty list yields zero totals.
        cartGoods = (List<BuyCarBean>) getIntent().getExtras().get("buyCarBean");
        // Tag "0" marks the collapsed two-item view and "1" the expanded one; the txt_open click
        // toggles between them.
        txtOpen.setTag("0");
        txtOpen.setText("共" + cartGoods.size() + "件∨");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecy.setLayoutManager(manager);
        // Copies at most two items, e.g. five goods show the first two and one good shows one;
        // addAll copies the elements, so clearing displayedGoods later leaves cartGoods intact.
        displayedGoods.addAll(cartGoods.subList(0, cartGoods.size() <= 2 ? cartGoods.size() : 2));
        adapter = new BuyGoodsAdapter(this, R.layout.item_order_detail, displayedGoods);
        // Runs the same total and balance computation as the tail of initData, so the two copies
        // must be changed together.
        adapter.setOnGoodsChangeListener(new BuyGoodsAdapter.OnGoodsChangeListener() {
            @Override
            public void onGoodsChange() {
                Float gouwuquan = 0.00f;
                Float yuanjia = 0.00f;
                Float youfei = 0.00f;
                Float xianjin = 0.00f;
                for (int i = 0; i < cartGoods.size(); i++) {
                    // Every field is parsed with Float.valueOf, so a non-numeric string throws
                    // NumberFormatException; e.g. price "10" with num 3 adds 30 to gouwuquan.
                    xianjin = xianjin + Float.valueOf(cartGoods.get(i).xianjin) * Float.valueOf(cartGoods.get(i).getNum());
                    gouwuquan = gouwuquan + Float.valueOf(cartGoods.get(i).getPrice()) * Float.valueOf(cartGoods.get(i).getNum());
                    yuanjia = yuanjia + Float.valueOf(cartGoods.get(i).getOld_price()) * Float.valueOf(cartGoods.get(i).getNum());

                    // A null or empty postage is skipped, and the literal text "null" counts as 0;
                    // e.g. postage "5" with num 2 adds 10 to youfei.
                    if (cartGoods.get(i).getPostage() != null
                            && !"".equals(cartGoods.get(i).getPostage())) {
                        youfei = youfei + Float.valueOf("null".equals(cartGoods.get(i).getPostage())
                                ? "0" : cartGoods.get(i).getPostage()) * Float.valueOf(cartGoods.get(i).getNum());
                    }
                }

                DecimalFormat df = new DecimalFormat("0.00");
                // The cash part is added only when xianjin is positive; e.g. xianjin 2, gouwuquan
                // 30 and youfei 10 give "2.00现金+30.00兑换券" plus "+10.00元运费" in txtReactMoney.
                if (xianjin > 0) {
                    txtPrice.setText(df.format(xianjin) + "现金+" + df.format(gouwuquan) + "兑换券");
                    txtReactMoney.setText(df.format(xianjin) + "现金+" + df.format(gouwuquan) + "兑换券+" + df.format(youfei) + "元运费");
                } else {
                    txtPrice.setText(df.format(gouwuquan) + "兑换券");
                    txtReactMoney.setText(df.format(gouwuquan) + "兑换券+" + df.format(youfei) + "元运费");
                }
                // Uses Float's own toString rather than df, so a postage of 10 shows as "10.0".
                txtDelivery.setText(youfei <= 0 ? "包邮" : "" + youfei);

                // With no postage the payable text is replaced by txtPrice's text, which drops the
                // freight term.
                if (youfei <= 0) {
                    txtReactMoney.setText(txtPrice.getText());
                }

                //余额判断
                if (gouwuquan > Double.valueOf(CaiNiaoApplication.getUserInfo().user_msg.voucher)) {
                    balanceEnough = false;
                } else {
                    balanceEnough = true;
                }

            }
        });
        orderRecy.setAdapter(adapter);

        // Initial totals for the first render, computed the same way as in the adapter listener.
        Float gouwuquan = 0.00f;//商品应付价格（不含运费）
        Float yuanjia = 0.00f;//商品原价
        Float youfei = 0.00f;
        Float xianjin = 0.00f;
        for (int i = 0; i < cartGoods.size(); i++) {
            xianjin = xianjin + Float.valueOf(cartGoods.get(i).xianjin) * Float.valueOf(cartGoods.get(i).getNum());
            gouwuquan = gouwuquan + Float.valueOf(cartGoods.get(i).getPrice()) * Float.valueOf(cartGoods.get(i).getNum());

            yuanjia = yuanjia + Float.valueOf(cartGoods.get(i).getOld_price()) * Float.valueOf(cartGoods.get(i).getNum());

            if (cartGoods.get(i).getPostage() != null
                    && !"".equals(cartGoods.get(i).getPostage())) {
                youfei = youfei + Float.valueOf("null".equals(cartGoods.get(i).getPostage())
                        ? "0" : cartGoods.get(i).getPostage()) * Float.valueOf(cartGoods.get(i).getNum());
            }
        }


        DecimalFormat df = new DecimalFormat("0.00");
        if (xianjin > 0) {
            txtPrice.setText(df.format(xianjin) + "现金+" + df.format(gouwuquan) + "兑换券");
            txtReactMoney.setText(df.format(xianjin) + "现金+" + df.format(gouwuquan) + "兑换券+" + df.format(youfei) + "元运费");
        } else {
            txtPrice.setText(df.format(gouwuquan) + "兑换券");
            txtReactMoney.setText(df.format(gouwuquan) + "兑换券+" + df.format(youfei) + "元运费");
        }

        txtDelivery.setText(youfei <= 0 ? "包邮" : "" + youfei);
        if (youfei <= 0) {
            txtReactMoney.setText(txtPrice.getText());
        }

        //余额判断
        if (gouwuquan > Double.valueOf(CaiNiaoApplication.getUserInfo().user_msg.voucher)) {
            balanceEnough = false;
        } else {
            balanceEnough = true;
        }
    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_left, R.id.txt_address, R.id.txt_open, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // The back arrow and the system back key both go through confirmExit.
                confirmExit();
                break;
            case R.id.txt_address:
                //选择地址
                Intent addressIntent = new Intent(this, AddressActivity.class);
                // Request code 1 is the value onActivityResult matches to accept the chosen
                // address.
                addressIntent.putExtra("type", "2");
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.txt_open:
                //显示更多商品
                displayedGoods.clear();
                if ("0".equals(txtOpen.getTag().toString())) {
                    txtOpen.setTag("1");
                    txtOpen.setText("共" + cartGoods.size() + "件∧");
                    //加载所有商品
                    displayedGoods.addAll(cartGoods);
                } else {
                    txtOpen.setTag("0");
                    txtOpen.setText("共" + cartGoods.size() + "件∨");
                    //恢复显示两件商品
                    displayedGoods.addAll(cartGoods.subList(0, cartGoods.size() <= 2 ? cartGoods.size() : 2));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_pay:
                if (address == null) {
                    showToast("请选择收货地址");
                    return;
                }

                // When balanceEnough is false, opens ChongZhiActivity2 and finishes this screen,
                // so the selected goods and remark are not kept.
                if (false == balanceEnough) {
                    //余额不足
                    ToastUtils.showLongToast(this, "余额不足，请充值");
                    openActivity(ChongZhiActivity2.class);
                    finish();
                    return;
                }
                //如果多件商品，生成订单到购物车即可
                if (cartGoods.size() == 1) {
                    if (!"".equals(orderId)) {

                        payOrder(orderId);

                    } else {
                        submitSingleOrder();
                    }

                } else {
                    submitCartOrder();
                }
                break;
        }
    }

    //从购物车多件商品提交订单
    private void submitCartOrder() {
        RequestParams params = new RequestParams();
        params.put("address_id", address.id);
        params.put("remark", txtRemark.getText().toString().trim());
        JSONArray jsonarr = new JSONArray();
        for (int i = 0; i < cartGoods.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("shopcart_id", cartGoods.get(i).getGoods_id());//购物车id
                json.put("goods_num", cartGoods.get(i).getNum());
                jsonarr.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("goodslist", jsonarr.toString());

        HttpClient.post("https://shop.example/app.php?c=Order&a=orderByShopcart", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                // Shows the raw response body, which may be null when no body arrived.
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog stays up from onStart until onFinish closes it.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
                try {
                    JSONObject result = new JSONObject(responseString);
                    int code = result.optInt("code");
                    String msg = result.optString("msg");


                    if (code == 0) {
                        // getString throws if data, order_id or order_num is missing; the catch
                        // only logs it, so no navigation happens.
                        orderId = result.getJSONObject("data").getString("order_id");
                        orderNum = result.getJSONObject("data").getString("order_num");
                        Intent intent = new Intent(ScoreBuyGoodsActivity.this, ScorePayOrderMoneyActivity.class);
                        // Passes the displayed payable text, with any "￥" removed, as the amount
                        // for the next screen.
                        intent.putExtra("money", txtReactMoney.getText().toString().replace("￥", ""));
                        intent.putExtra("order_num", orderNum);
                        intent.putExtra("order_id", orderId);
                        // Only the first item's name is forwarded, even for a multi-item order.
                        intent.putExtra("name", cartGoods.get(0).getGoods_name());
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //提交单件商品
    private void submitSingleOrder() {
        // Uses only cartGoods.get(0); the goods_sku entries are built from its selected attributes
        // as {attribute_id, value}, with attribute_id taken from getString().
        RequestParams params = new RequestParams();
        params.put("goods_id", cartGoods.get(0).getGoods_id());
        params.put("address_id", address.id);
        params.put("num", cartGoods.get(0).getNum());
        params.put("remark", txtRemark.getText().toString().trim());
        JSONArray jsonarr = new JSONArray();
        for (int i = 0; i < cartGoods.get(0).getSelectbeans().size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("attribute_id", cartGoods.get(0).getSelectbeans().get(i).getString());
                json.put("value", cartGoods.get(0).getSelectbeans().get(i).getValue());

                jsonarr.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("goods_sku", jsonarr.toString());
        Log.d("ScoreBuyGoodsActivity", params.toString());
        HttpClient.post("https://shop.example/app.php/DhOrder/order", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                Log.d("ScoreBuyGoodsActivity", "onFailure()--" + responseString);
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
                Log.d("ScoreBuyGoodsActivity", responseString);
                try {
                    JSONObject result = new JSONObject(responseString);
                    int code = result.optInt("code");
                    String msg = result.optString("msg");

                    if (code == 0) {

                        orderId = result.getJSONObject("data").getString("order_id");
                        orderNum = result.getJSONObject("data").getString("order_num");

                        Intent intent = new Intent(ScoreBuyGoodsActivity.this, ScorePayOrderMoneyActivity.class);
                        intent.putExtra("money", txtReactMoney.getText().toString().replace("￥", ""));
                        intent.putExtra("order_num", orderNum);
                        intent.putExtra("order_id", orderId);
                        // Beyond what the cart path sends, this forwards is_by and allkdfee from
                        // data; a missing field throws and aborts the navigation.
                        intent.putExtra("is_by", result.getJSONObject("data").getString("is_by"));
                        intent.putExtra("allkdfee", result.getJSONObject("data").getString("allkdfee"));

                        // Only the presence of a non-null isVip extra is checked; "1" is always
                        // forwarded, whatever that extra's value was.
                        if (getIntent().getExtras().getString("isVip") != null) {
                            intent.putExtra("isVip", "1");
                        }
                        intent.putExtra("name", cartGoods.get(0).getGoods_name());
                        startActivity(intent);
                        finish();
                    } else if (code == 208) {
                        showToast(msg);
                    } else {
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Snapshots the payable text into totalMoney and requests a payment form for the order, with
     * pay_method "wxpay".
     */
    private void payOrder(final String orderId) {
        totalMoney = txtReactMoney.getText().toString().replace("￥", "");
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("pay_method", "wxpay");


        HttpClient.post("https://shop.example/app.php?c=Order&a=getPayForm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
                try {
                    JSONObject result = new JSONObject(responseString);
                    int code = result.optInt("code");
                    String msg = result.optString("msg");
                    if (code == 0) {
                        // Any occurrence of "alipay_sdk" in the raw response text selects the
                        // Alipay path with data.pay_parameters; otherwise the purchase is treated
                        // as done.
                        if (responseString.contains("alipay_sdk")) {
                            startAlipay(result.getJSONObject("data").getString
                                    ("pay_parameters"));
                        } else {
                            showToast("购买成功");
                            // Qualified with the outer class because the parameter orderId shadows
                            // the field.
                            ScoreBuyGoodsActivity.this.orderId = "";
                            Bundle bundle = new Bundle();
                            bundle.putString("money", totalMoney);
                            bundle.putString("order_num", orderNum);
                            openActivity(ScorePayResultActivity.class, bundle);
                            finish();
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PayTask.payV2 blocks, so it runs on a new thread, and its result map is posted to payHandler
     * with what 1 to return to the thread that owns the handler.
     */
    private void startAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(ScoreBuyGoodsActivity.this).payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * handles messages on that thread's Looper; handleMessage does not check msg.what.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //处理支付结果
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                // The result map is turned into JSON through Gson so it can be read as a
                // JSONObject; a missing memo or a non-integer resultStatus throws and shows the
                // error toast.
                JSONObject result = new JSONObject(gsonBuilder.create().toJson(msg.obj));
                showToast(result.getString("memo"));
                // Only status 9000 opens the result screen and clears orderId; any other status
                // leaves the screen open with orderId kept, so pressing pay again goes to
                // payOrder.
                if (result.getInt("resultStatus") == 9000) {

                    Bundle bundle = new Bundle();
                    bundle.putString("money", totalMoney);
                    bundle.putString("order_id", orderId);
                    bundle.putString("order_num", orderNum);
                    openActivity(ScorePayResultActivity.class, bundle);

                    orderId = "";
                    finish();
                }
            } catch (JSONException e) {
                showToast("支付发生错误");
            }

        }
    };

    private void confirmExit() {
        // Exits at once when paid is true or no order exists; otherwise it asks for confirmation.
        if (true == paid || "".equals(orderId)) {
            finish();
        } else {
            showConfirmDialog("退出提示", "您的订单当前还没有支付,稍后支付吗",
                    new BaseActivity.ConfirmCallback() {

                        @Override
                        public void onClick() {
                            // The first button leaves the unpaid order and closes the screen,
                            // while the second button's callback does nothing, so the user stays.
                            finish();
                        }
                    }, new BaseActivity.ConfirmCallback() {

                        @Override
                        public void onClick() {

                        }
                    }, "稍后支付", "留下支付");
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 is handled; the returned "address" extra
        // replaces address and is drawn with the same HTML as in getAddressList.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //选择地址
                address = (AddressBean) data.getExtras().get("address");

                String str = "<font color='#333333'size='14px'><big>" + address.province
                        + address.city + address.county + address.detail_address + "</big></font><br/>" +
                        "<font size='14px'color='#A9A9A9'>" + address.consignee + "&nbsp;" + address.contact_number + "</font>";
                txtAddress.setText(Html.fromHtml(str));
            }
        }
    }

}

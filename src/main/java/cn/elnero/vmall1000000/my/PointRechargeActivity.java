/*
 * Shows coupon recharge packages and two payment methods, then runs a purchase in chained network
 * steps. A tap on a grid item stores its id in selectedFeeId, and the list's checked flags decide
 * the method. Confirm calls submitOrder, which posts the fee id and token. On a code of "0" it
 * passes the returned order id to requestPayForm, which fetches payment parameters for the checked
 * method. Those go either to the Alipay SDK on a worker thread, whose result comes back through
 * the handler, or to the WeChat SDK, whose success shows up in onResume as a "pay" preference of
 * "1". Both success paths end in refreshUserInfo.
 */
package cn.elnero.vmall1000000.my;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.activity.AttendRecordActivity3;
import cn.elnero.vmall1000000.activity.ChongZhiActivity2;
import cn.elnero.vmall1000000.adapter.CouponAdapter;
import cn.elnero.vmall1000000.adapter.PayTypeAdapter;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.FeeBean;
import cn.elnero.vmall1000000.bean.PayBean;
import cn.elnero.vmall1000000.bean.PayResult;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.ShopActicleBean;
import cn.elnero.vmall1000000.bean.UserBean;
import cn.elnero.vmall1000000.bean.UserInfoBean;
import cn.elnero.vmall1000000.bean.WxPayBean;
import cn.elnero.vmall1000000.common.AppLog;
import cn.elnero.vmall1000000.common.LoginCache;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointRechargeActivity extends BaseActivity {
    @BindView(R.id.bg_head)
    LinearLayout bg_head;
    /**
     * Filled by parseWxPayParams and read by startWxPay; it is left null when parsing fails, and
     * the WeChat call is then skipped.
     */
    WxPayBean wxPayBean;
    @BindView(R.id.gv_fee)
    GridView gv_fee;
    private LoginCache loginCache;
    @BindView(R.id.lv_type)
    ListView lv_type;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.txt_rule)
    TextView txtRule;
    /**
     * The same list object is given to feeAdapter, so loadFeeList changes its contents in place
     * and notifies the adapter rather than replacing it.
     */
    private List<FeeBean.FeesBean> fees = new ArrayList<>();
    CouponAdapter feeAdapter = null;
    /**
     * The order of entries matters: initData adds Alipay first, and requestPayForm treats "entry 0
     * checked" as Alipay and anything else as WeChat.
     */
    private List<PayBean> payTypes = new ArrayList<>();
    PayTypeAdapter payTypeAdapter = null;
    /**
     * An empty string means no package has been picked yet; the confirm button checks for it
     * before submitting.
     */
    String selectedFeeId = "";
    /**
     * Read once from LoginCache in initData and sent with both order requests.
     */
    String token;

    /**
     * The handler is built while the activity is being created on the main thread, so
     * handleMessage runs there and may touch views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the Alipay worker thread sends messages, and it always uses what == 1.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    refreshUserInfo();
                } else {
                    // Any other status shows the SDK's memo text in place of a success message.
                    showToast(payResult.getMemo());
                }
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.ac_new_point);
        // This binding must run before initData, which uses the bound views at once.
        ButterKnife.bind(this);
        tv_right.setText("充值记录");
        tv_right.setVisibility(View.VISIBLE);
        // The header's right-hand text becomes a link to the records screen.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AttendRecordActivity3.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Fetches one article and renders its HTML content as the recharge rules text.
        RequestParams params = new RequestParams();
        params.put("article_id", 35);
        HttpClient.request("http://shop-api.example/app.php?c=Article&a=getArticleMsg", params, new JsonCallback<ShopActicleBean>
                (new TypeToken<Response<ShopActicleBean>>() {
                }) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                showToast(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopActicleBean> response) {
                // A response that is not a success leaves the rules text unchanged, and no message
                // is shown.
                if (response.isSuccess()) {
                    ShopActicleBean.ArticleAsg article_msg = response.getData().getArticle_msg();
                    if (article_msg != null) {
                        // Null content is turned into "" so Html.fromHtml always gets a string.
                        txtRule.setText(Html.fromHtml(article_msg.getContent() == null ? "" : article_msg.getContent()));
                    }
                }
            }
        });
        // This link opens the other recharge screen and closes this one, so Back does not return
        // here.
        findViewById(R.id.txt_duihuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ChongZhiActivity2.class);
                finish();
            }
        });
        loginCache = LoginCache.getInstance(PointRechargeActivity.this);
        token = loginCache.get("token");
        bg_head.setBackgroundColor(getResources().getColor(R.color.white));
        tv_left.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        // setCompoundDrawables uses the drawable's bounds as given, so without setBounds the back
        // icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_left.setCompoundDrawables(drawable, null, null, null);

        tv_left.setVisibility(View.VISIBLE);
        tv_title.setText("兑换券充值");
        tv_title.setTextColor(getResources().getColor(R.color.col_333));

        // Both adapters are built over the field lists before those lists are filled, and later
        // changes reach the screen through notifyDataSetChanged.
        feeAdapter = new CouponAdapter(this, R.layout.item_recharge, fees);
        gv_fee.setAdapter(feeAdapter);

        payTypeAdapter = new PayTypeAdapter(this, R.layout.item_paytype, payTypes);
        lv_type.setAdapter(payTypeAdapter);

        // Alipay starts checked, so one method is always selected even if the user never taps the
        // list.
        PayBean payBean = new PayBean();
        payBean.title = "支付宝支付";
        payBean.type = 1;
        payBean.setChecked(true);
        payTypes.add(payBean);

        payBean = new PayBean();
        payBean.title = "微信支付";
        payBean.type = 2;
        payTypes.add(payBean);
        payTypeAdapter.notifyDataSetChanged();

        // The fee grid stays empty until this request returns.
        loadFeeList();
    }

    @Override
    protected void initListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every entry is unchecked, then only the tapped one is checked. A
                // tap on the already checked row leaves the same state.
                for (PayBean payBean : payTypes) {
                    payBean.setChecked(false);
                }
                payTypes.get(position).setChecked(true);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        gv_fee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pattern as the payment list, and it also records the package
                // id that submitOrder will send.
                for (FeeBean.FeesBean feesBean : fees) {
                    feesBean.setChecked(false);
                }
                selectedFeeId = fees.get(position).id;
                fees.get(position).setChecked(true);
                feeAdapter.notifyDataSetChanged();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedFeeId.equals("")) {
                    submitOrder();
                } else {
                    Toast.makeText(PointRechargeActivity.this, "请选择一个充值项目", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the purchasable packages; a success replaces the whole list, so a reload never leaves
     * duplicates.
     */
    private void loadFeeList() {
        HttpClient.request("http://shop-api.example/app.php/DhCouponsOrder/getDhCouponsList", new RequestParams(), new JsonCallback<FeeBean>(new
                TypeToken<Response<FeeBean>>() {
                }) {
            @Override
            public void onSuccess(int statusCode, Response<FeeBean> response) {
                if (response.isSuccess()) {
                    fees.clear();
                    fees.addAll(response.getData().list);
                }
                // The adapter is notified even when the response is not a success, and the list
                // then keeps its old contents.
                feeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                showToast(getString(R.string.error_network));
            }
        });
    }

    /**
     * Step one of a purchase: creates the order and passes the server's order id on to
     * requestPayForm.
     */
    private void submitOrder() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("id", selectedFeeId);

        HttpClient.request("https://shop-api.example/app.php/DhCouponsOrder/order", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AppLog.log("RE", "onFailure()--" + response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is hidden here, so it closes on both success and failure;
                // requestPayForm then shows its own.
                dismissLoading();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AppLog.log("RE", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // JSONObject.getString turns a numeric code into text, so both 0 and "0" from
                    // the server match here.
                    if ("0".equals(jsonObject.getString("code"))) {
                        requestPayForm(jsonObject.getJSONObject("data").getString("id"));
                    } else {
                        ToastUtils.showLongToast(PointRechargeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * Step two: asks for payment parameters for the given order, with pay_method chosen from the
     * current check state of the payment list.
     */
    private void requestPayForm(String id) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("id", id);
        params.put("pay_method", payTypes.get(0).isChecked() ? "alipay" : "wxpay");

        HttpClient.request("https://shop-api.example/app.php/DhCouponsOrder/getPayForm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AppLog.log("RE", "onFailure()--" + response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AppLog.log("RE", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("code"))) {
                        // The shape of the parameters depends on the method: for Alipay,
                        // pay_parameters is a single order string, and for WeChat, a JSON string
                        // that parseWxPayParams splits into fields.
                        JSONObject format = jsonObject.optJSONObject("data");

                        if (payTypes.get(0).isChecked()) {
                            final String payParameters = format.optString("pay_parameters");
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread rather than the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> result = new PayTask(PointRechargeActivity.this).payV2(payParameters, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The result map is handed back to the main thread through the
                                    // handler, with what = 1 so that handleMessage treats it as an
                                    // Alipay result.
                                    handler.sendMessage(msg);
                                }
                            };
                            new Thread(payRunnable).start();
                        } else {
                            parseWxPayParams(format.optString("pay_parameters"));
                            // parseWxPayParams sets wxPayBean to null on bad input, and that skips
                            // the WeChat call after its error toast has already been shown.
                            if (wxPayBean != null) {
                                startWxPay();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(PointRechargeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat result does not come back to this screen. A "pay" preference of "1" means
        // success, and it is reset to "0" first so the toast and refresh happen only once per
        // success.
        if (PrefsUtil.get(this, "pay", "0").equals("1")) {
            PrefsUtil.put(this, "pay", "0");
            showToast("支付成功");
            refreshUserInfo();
        }
    }

    /**
     * Copies the seven WeChat fields out of the JSON string. A missing key makes getString throw,
     * and the bean is then nulled and an error toast shown, so a part-filled bean is never used.
     */
    private void parseWxPayParams(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            wxPayBean = new WxPayBean();
            wxPayBean.setAppId(jsonObject.getString("appid"));
            wxPayBean.setNonceStr(jsonObject.getString("noncestr"));
            wxPayBean.setPackage1(jsonObject.getString("package"));
            wxPayBean.setPartnerid(jsonObject.getString("partnerid"));
            wxPayBean.setPrepayid(jsonObject.getString("prepayid"));
            wxPayBean.setTimeStamp(jsonObject.getString("timestamp"));
            wxPayBean.setSign(jsonObject.getString("sign"));
        } catch (JSONException e) {
            e.printStackTrace();
            wxPayBean = null;
            showToast("支付参数错误");
        }
    }

    /**
     * Needs a non-null wxPayBean. The same app id is used to register with the WeChat API and to
     * fill the PayReq, and the other fields come from the parsed bean.
     */
    private void startWxPay() {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPackage1();
        request.nonceStr = wxPayBean.getNonceStr();
        request.timeStamp = wxPayBean.getTimeStamp();
        request.sign = wxPayBean.getSign();
        api.sendReq(request);
    }

    /**
     * Reloads the user profile after a payment and stores it in the application-wide user info and
     * user objects.
     */
    private void refreshUserInfo() {
        HttpClient.request("http://shop-api.example/app.php?c=User&a=getUserMsg", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "code" is missing or not a number, so such a response
                    // takes the success branch.
                    int code = jsonObject.optInt("code");
                    jsonObject.optString("msg");
                    String data = jsonObject.optString("data");
                    UserInfoBean userInfoBean = null;
                    if (code == 0) {
                        // An empty "data" leaves userInfoBean null, so setUser below is skipped
                        // and the stored user stays as it was.
                        if (!TextUtils.isEmpty(data)) {
                            userInfoBean = new Gson().fromJson(data.trim(), UserInfoBean.class);
                            CaiNiaoApplication.setUserInfo(userInfoBean);
                        }
                        if (userInfoBean != null) {
                            // The new UserBean joins fields from user_detail and user_msg with the
                            // token stored in preferences.
                            CaiNiaoApplication.setUser(new UserBean(userInfoBean.user_detail.user_id,
                                    userInfoBean.user_msg.group_id,
                                    PrefsUtil.get(PointRechargeActivity.this, "token", ""),
                                    userInfoBean.user_detail.avatar,
                                    userInfoBean.user_detail.nickname,
                                    userInfoBean.user_msg.is_forever));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });
    }
}

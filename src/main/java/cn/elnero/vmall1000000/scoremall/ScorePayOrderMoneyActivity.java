/*
 * Pays an order in two steps. payOrder posts the order_id with pay_method alipay and reads the
 * JSON reply. From that reply it either shows the server's message, hands pay_parameters to Alipay
 * on a worker thread, or opens the result screen directly. The Alipay outcome returns through
 * payHandler on the main thread, and only status 9000 reaches showResult, which forwards money and
 * order_num.
 */
package cn.elnero.vmall1000000.scoremall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.PayResult;
import cn.elnero.vmall1000000.http.HttpClient;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an exchange order (extras name, order_num, money, order_id); a cash part goes through Alipay.
 * Once paid, ScorePayResultActivity opens.
 */
public class ScorePayOrderMoneyActivity extends BaseActivity {

    /**
     * Built during construction on the main thread, so its messages run there. startAlipay's
     * worker posts the payV2 result map as msg.obj.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Any other status shows the memo and keeps this screen open, so the pay button can be
            // pressed again.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                showResult();
            } else {
                showToast(payResult.getMemo());
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.tv_title)).setText("支付订单");
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_info)).setText(getIntent().getStringExtra("name") + "\n订单号："
                + getIntent().getStringExtra("order_num") + "\n应付：" + getIntent().getStringExtra("money"));
        ((TextView) findViewById(R.id.btn_ok)).setText("立即支付");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void payOrder() {
        RequestParams params = new RequestParams();
        params.put("order_id", getIntent().getStringExtra("order_id"));
        params.put("pay_method", "alipay");
        // The loading dialog spans onStart to onFinish, which the library calls around both
        // success and failure.
        HttpClient.post("https://shop.example/app.php?c=Order&a=getPayForm", params, new TextHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject result = new JSONObject(responseString);
                    // optInt reads a missing code as 0, so a reply with no code counts as success.
                    if (result.optInt("code") != 0) {
                        showToast(result.optString("msg"));
                    } else if (responseString.contains("alipay_sdk")) {
                        // getJSONObject and getString throw JSONException when data or
                        // pay_parameters is absent, which lands in the catch below.
                        startAlipay(result.getJSONObject("data").getString("pay_parameters"));
                    } else {
                        showResult();
                    }
                } catch (JSONException e) {
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }
        });
    }

    private void startAlipay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, so it runs on its own thread and hands its
                // result map back through payHandler.
                Map<String, String> result = new PayTask(ScorePayOrderMoneyActivity.this).payV2(payInfo, true);
                payHandler.sendMessage(payHandler.obtainMessage(1, result));
            }
        }).start();
    }

    private void showResult() {
        Bundle bundle = new Bundle();
        bundle.putString("money", getIntent().getStringExtra("money"));
        bundle.putString("order_num", getIntent().getStringExtra("order_num"));
        openActivity(ScorePayResultActivity.class, bundle);
        // Finishing removes this screen, so going back from the result does not return to it.
        finish();
    }
}

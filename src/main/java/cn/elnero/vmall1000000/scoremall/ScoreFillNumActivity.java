/*
 * Lets the user give the courier and tracking number for returning an order. On startup it fetches
 * the courier list into a NiceSpinner, keeping names and codes together in expressCompanies, and
 * loads a fixed article into a WebView as instructions. The confirm button checks that a number
 * was entered and that couriers were loaded. It then posts the selected courier's name and code,
 * the number and the order id from the intent extras, and a zero result code closes the screen.
 * The spinner index is used directly as an index into expressCompanies, so both lists must stay in
 * the same order.
 */
package cn.elnero.vmall1000000.scoremall;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.ShopActicleBean;
import cn.elnero.vmall1000000.common.ToastUtil;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;

import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreFillNumActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.info)
    WebView readContent; // 提示信息
    @BindView(R.id.nice_sp)
    NiceSpinner niceSp;
    @BindView(R.id.et_num)
    EditText etNum;

    /**
     * Parallel to the spinner's entries: item i here is the courier shown at spinner position i,
     * holding both the name and the code, while the spinner holds only names.
     */
    private List<ExpressCompany> expressCompanies = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fill_num);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("填写退货信息");
        // The two requests are independent and may finish in either order.
        loadExpressList();
        loadArticle();
    }

    private void loadExpressList() {
        // The raw body is parsed by hand and is expected to hold data.list, an array of objects
        // with exp_name and exp_num.
        HttpClient.request("http://backend.example/app.php/Exp/getExpList", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    List<String> data = new ArrayList<>();
                    // Each entry goes into both lists in the same step; e.g. entries A then B put
                    // A at index 0 in both, so spinner position 0 maps to A's code.
                    for (int i=0; i<jsonArray.length();i++){
                        expressCompanies.add(new ExpressCompany(jsonArray.getJSONObject(i).getString("exp_name"),
                                jsonArray.getJSONObject(i).getString("exp_num")));
                        data.add(jsonArray.getJSONObject(i).getString("exp_name"));
                    }
                    niceSp.attachDataSource(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                showMessage(getString(R.string.error_network));
            }
        });
    }

    private void loadArticle() {
        RequestParams params = new RequestParams();
        params.put("article_id", "36");
        HttpClient.request("http://backend.example/app.php?c=Article&a=getArticleMsg", params, new
                JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {
                }) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator appears on start and is hidden in onFinish, which
                        // runs after both success and failure.
                        ScoreFillNumActivity.this.showLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                        ScoreFillNumActivity.this.showMessage(res);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ScoreFillNumActivity.this.hideLoading();
                    }

                    @Override
                    public void onResponse(int statusCode, Response<ShopActicleBean> response) {
                        if (response.isSuccess()) {
                            ShopActicleBean.ArticleAsg articleAsg = response.getData().getArticle_msg();
                            if (articleAsg != null) {
                                // Inline images get max-width 100% and automatic height so they
                                // scale to the WebView width; null content renders as an empty
                                // page.
                                String body = articleAsg.getContent() == null ? "" : articleAsg.getContent().replaceAll
                                        ("<img", "<img style='max-width:100%;height:auto'");
                                readContent.loadData(body, "text/html", "utf-8");
                            }
                        } else {
                            ScoreFillNumActivity.this.showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_left, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_ok:
                // The tracking number must be non-empty; TextUtils.isEmpty lets text made only of
                // spaces through.
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showShortToast(this, "请填写快递单号");
                    return;
                }
                // An empty expressCompanies means no courier was loaded, so there is nothing to
                // choose.
                if (expressCompanies.isEmpty()) {
                    ToastUtils.showShortToast(this, "请选择快递公司");
                    return;
                }
                submitRefund();
                break;
        }
    }

    /**
     * 提交退货快递单号
     */
    private void submitRefund() {
        RequestParams params = new RequestParams();
        // The courier name is sent both as logistics and as exp_name, with the courier code as
        // exp_num, all taken from the entry aligned with the spinner's current position.
        params.put("logistics", expressCompanies.get(niceSp.getSelectedIndex()).name);
        params.put("express_number", etNum.getText().toString());
        params.put("exp_name", expressCompanies.get(niceSp.getSelectedIndex()).name);
        params.put("exp_num", expressCompanies.get(niceSp.getSelectedIndex()).number);
        // getExtras() needs the launching intent to carry extras, with the order id under "id".
        params.put("order_id", getIntent().getExtras().getString("id"));
        HttpClient.request("http://backend.example/app.php/DhOrder/fillInRefundExpressNum", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                ScoreFillNumActivity.this.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ScoreFillNumActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.optString("msg");
                    // A code of 0 closes the screen; the server's msg is shown as a toast in
                    // either case. A missing code makes getInt throw, and that is only logged.
                    if (jsonObject.getInt("code") == 0) {
                        finish();
                    }
                    ToastUtil.show(ScoreFillNumActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // A network failure shows a generic message and leaves the screen open so the user
                // can submit again.
                ToastUtil.show(ScoreFillNumActivity.this, getString(R.string.error_network));
            }
        });
    }

    /**
     * Pairs a courier's display name with its code so the spinner position can recover both.
     */
    class ExpressCompany{
        public String name;
        public String number;

        public ExpressCompany(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }
}

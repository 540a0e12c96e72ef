/*
 * Lets the signed-in user activate a voucher by card number and password, lists past activations
 * page by page, and shows a rules article as HTML. It reuses the layout that ChongZhiActivity
 * uses, relabels the submit button and hides the exchange link. initView wires the list and
 * paging. loadRecords fetches the page held in the page field and replaces or extends the records
 * list shared with the adapter. A successful activation in onViewClicked resets that page to 1 and
 * reloads, so refresh, load-more, failure rollback and post-activation reload all act on the same
 * page field.
 */
package cn.elnero.vmall1000000.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.CaiNiaoApplication;
import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.adapter.AttendRecordAdapter;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.AttendRecordBean;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.ShopActicleBean;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;

import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiActivity2 extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Held as a field here so initView can relabel the submit button; clicks on it still go to
     * onViewClicked.
     */
    @BindView(R.id.tv_setpsd)
    TextView tv_setpsd;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.et_newpsd_sure)
    TextInputEditText etNewpsdSure;
    @BindView(R.id.et_newpsd_sure1)
    TextInputEditText etNewpsdSure1;
    @BindView(R.id.txt_rule)
    TextView txtRule;
    @BindView(R.id.txt_money)
    TextView txt_money;
    private AttendRecordAdapter recordAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        // Must precede ButterKnife.bind, which resolves every bound id in this content view.
        setContentView(R.layout.activity_chongzhi);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("兑换券兑换");
        tv_setpsd.setText("兑换卡密激活");
        // The exchange link in the shared layout has no role on this screen, so it is removed from
        // the layout rather than made invisible.
        findViewById(R.id.txt_duihuan).setVisibility(View.GONE);
        // Dereferences user_msg, so a logged-in user with that data must be present before this
        // screen opens.
        txt_money.setText("兑换到账号: " + CaiNiaoApplication.getUserInfo().user_msg.phone);
        // Shares the records list with loadRecords; changes become visible only after
        // notifyDataSetChanged.
        recordAdapter = new AttendRecordAdapter(this, R.layout.item_balance_record, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(recordAdapter);
        loadRecords();
        // first callback loads the next page, second reloads from page 1
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadRecords();
            }
        });
        page = 1;
        loadRecords();
    }

    /**
     * Owned by this activity and mutated only on the main-thread response callbacks: cleared for
     * page 1, appended for later pages.
     */
    private List<AttendRecordBean.Items> records = new ArrayList<>();
    /**
     * One-based page number sent as "p"; for example, two load-mores from a fresh list request
     * pages 2 and 3, and a refresh goes back to 1.
     */
    int page = 1;

    /**
     * Requests ten activation records for the current page; each callback also ends the matching
     * refresh or load-more indicator.
     */
    private void loadRecords() {
        RequestParams params = new RequestParams();
        params.put("p", page);
        params.put("per", 10);
        // The anonymous TypeToken subclass lets JsonCallback know the generic target type
        // Response<AttendRecordBean>.
        HttpClient.request("http://shop.example/app.php/DhCouponsOrder/getJhVoucherRecord", params, new JsonCallback<AttendRecordBean>(new TypeToken<Response<AttendRecordBean>>() {
        }) {

            @Override
            public void onFinish() {
                super.onFinish();
                // stop the refresh or load-more indicator
                if (page == 1)
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(getString(R.string.error_network));
                // onFinish() then sees page 1, so the load-more indicator is stopped here; the next load-more asks for this page again
                if (page > 1) {
                    refreshLayout.finishLoadMore();
                    page--;
                }
            }

            @Override
            public void onResponse(int statusCode, Response<AttendRecordBean> datas) {
                // A successful first page drops old rows first, so a refresh after an activation
                // never shows duplicates.
                if (datas.isSuccess()) {
                    if (page == 1)
                        records.clear();
                    records.addAll(datas.getData().getList());
                } else {
                    showToast(datas.getMsg());
                    // When the server reports the user as not found the activity finishes and
                    // skips the adapter update.
                    if ("用户不存在".equals(datas.getMsg())) {
                        finish();
                        return;
                    }
                }
                // Runs for success and for non-fatal errors alike, keeping the view in step with
                // records.
                recordAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Loads the article whose content fills txtRule; a null article or null content leaves the
     * rules text unset or empty.
     */
    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("article_id", 35);
        HttpClient.request("http://shop.example/app.php?c=Article&a=getArticleMsg", params, new JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {
        }) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows whatever text the server or network layer returned with the failure.
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResponse(int statusCode, Response<ShopActicleBean> response) {
                if (response.isSuccess()) {
                    ShopActicleBean.ArticleAsg articleAsg = response.getData().getArticle_msg();
                    if (articleAsg != null) {
                        txtRule.setText(Html.fromHtml(articleAsg.getContent() == null ? "" : articleAsg.getContent()));
                    }
                }
            }
        });
    }

    /**
     * Back closes the screen; the submit button validates both fields and posts them.
     */
    @OnClick({R.id.tv_left, R.id.tv_setpsd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_setpsd:
                // Blank or whitespace-only input stops here with a toast, before any request is
                // made.
                if (TextUtils.isEmpty(etNewpsdSure.getText().toString().trim()) || TextUtils.isEmpty(etNewpsdSure1.getText().toString().trim())) {
                    ToastUtils.showLongToast(this, "请输入完整信息");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("card_num", etNewpsdSure.getText().toString());
                params.put("password", etNewpsdSure1.getText().toString());
                // Handled as raw text so the body can be parsed with JSONObject; the loading
                // dialog spans the whole request.
                HttpClient.request("https://shop.example/app.php/DhCouponsOrder/JhVoucher", params, new TextHttpResponseHandler() {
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
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("ChongZhiActivity2", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 0 counts as success; any other code shows the server's
                            // msg.
                            if (jsonObject.getInt("code") == 0) {
                                showToast("兑换成功");
                                // Reloading from page 1 replaces the list, so the new activation
                                // appears without a manual refresh.
                                page = 1;
                                loadRecords();
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Transport failures show the generic network error string.
                        showToast(getString(R.string.error_network));
                    }
                });
                break;
        }
    }
}

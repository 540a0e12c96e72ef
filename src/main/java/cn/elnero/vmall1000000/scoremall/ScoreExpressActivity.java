/*
 * Shows courier tracking for one shipment: the courier name and tracking number come from the
 * launching intent's extras, and the tracking steps are fetched from the server into a
 * RecyclerView. initView inflates and binds the views, initData builds the list and adapter, and
 * initListener hooks pull-to-refresh and starts the first refresh. initData must therefore run
 * before initListener, or loadExpressDetail would reach a null adapter. expressList is shared by
 * the adapter and the request callback, which refills it and asks the adapter to redraw.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.malladapter.ExpressDetailAdapter2;
import cn.elnero.vmall1000000.mallbean.ExpressDetailBean2;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ScoreExpressActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_one)
    TextView txt_one;
    @BindView(R.id.txt_two)
    TextView txt_two;
    @BindView(R.id.recy_wuliu)
    RecyclerView recyWuliu;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ExpressDetailAdapter2 adapter;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and never
     * replaced.
     */
    private List<ExpressDetailBean2> expressList = new ArrayList<>();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_wuliu);
        ButterKnife.bind(this);

        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("物流详情");
        findViewById(R.id.llf).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyWuliu.setLayoutManager(manager);
        adapter = new ExpressDetailAdapter2(R.layout.item_express_detail, expressList);
        recyWuliu.setAdapter(adapter);

        // getStringExtra returns null for a missing extra, and string concatenation then shows the
        // text "null" after the label.
        txt_one.setText("快递名称："+getIntent().getStringExtra("name"));
        txt_two.setText("快递单号："+getIntent().getStringExtra("number"));
    }

    @Override
    protected void initListener() {
        // pull to refresh reloads the tracking details; refresh once right away
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadExpressDetail();
            }
        });
        refreshLayout.autoRefresh();
        // Load-more is turned off; loadExpressDetail sends no paging parameter and always replaces
        // the whole list.
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadExpressDetail() {
        // Clearing and notifying first empties the list on screen while the request runs, so steps
        // from an earlier refresh are not left showing.
        expressList.clear();
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        // The tracking number extra and the logistics_num extra are both sent exactly as they
        // arrived in the intent.
        params.put("express_number", getIntent().getStringExtra("number"));
        params.put("logistics_num", getIntent().getStringExtra("logistics_num"));
        HttpClient.request("http://backend.example/app.php/DhOrder/getLogisticsMsg", params, new JsonCallback<ExpressDetailBean2>
                (new TypeToken<Response<ExpressDetailBean2>>() {
                }) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // On a transport failure the raw response text is shown and the refresh spinner
                // stopped; the list stays empty from the clear above.
                showMessage(res);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(int statusCode, Response<ExpressDetailBean2> response) {
                if (response.isSuccess()) {
                    expressList.clear();
                    // The list is cleared again before adding, so the new steps replace rather
                    // than append to anything already there.
                    expressList.addAll(response.getData().logisticsMsg.list);
                } else {
                    showMessage(response.getMsg());
                    // When the server's message is exactly 用户不存在, the screen closes and returns
                    // early, skipping the UI update below; any other failure message still falls
                    // through to it.
                    if ("用户不存在".equals(response.getMsg())) {
                        finish();
                        return;
                    }
                }

                // finishRefresh and the redraw are posted to the main thread so they touch the
                // views on the UI thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}

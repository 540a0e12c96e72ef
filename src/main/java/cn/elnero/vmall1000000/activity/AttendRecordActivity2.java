/*
 * Shows a paged list of records fetched from the server. initView builds the list and the
 * pull-to-refresh layout, and initData triggers an automatic refresh. Each refresh or load-more
 * sets the page and calls loadRecords, whose callback fills the shared list and stops the matching
 * indicator. title and url can be overridden, so a subclass can show another record list with the
 * same paging.
 */
package cn.elnero.vmall1000000.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.adapter.AttendRecordAdapter;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.AttendRecordBean;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's fuel-money deductions, paged: refresh loads page 1, load more the next page.
 */
public class AttendRecordActivity2 extends BaseActivity {
    /**
     * This is the same list instance the adapter reads. It is cleared and appended in place rather
     * than replaced, so the adapter keeps seeing the current rows.
     */
    private List<AttendRecordBean.Items> records = new ArrayList<>();
    private AttendRecordAdapter recordAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Current page, starting at 1. Page 1 means a refresh that replaces the rows; any higher page
     * means a load-more that appends them.
     */
    int page = 1;

    protected String title() {
        return "抵扣明细";
    }

    protected String url() {
        return "http://shop.example/app.php?c=CouponsCard&a=getDeductionRecord";
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_record);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recordAdapter = new AttendRecordAdapter(this, R.layout.item_balance_record, records);
        recyclerView.setAdapter(recordAdapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Incremented before the request is sent, so the callbacks see the page that was
                // asked for.
                page++;
                loadRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                loadRecords();
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh shows the refresh indicator and fires onRefresh, which resets page to 1 and
        // performs the first load.
        refreshLayout.autoRefresh();
    }

    private void loadRecords() {
        RequestParams params = new RequestParams();
        // p is the page number and per is the page size of 10 requested from the server.
        params.put("p", page);
        params.put("per", 10);
        HttpClient.request(url(), params, new JsonCallback<AttendRecordBean>(new TypeToken<Response<AttendRecordBean>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator started this load: page 1 came from a refresh, and
                // higher pages came from load-more.
                if (page == 1)
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Response<AttendRecordBean> response) {
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                    // For this exact server message the screen also closes, in addition to showing
                    // the toast.
                    if ("用户不存在".equals(response.getMsg())) {
                        finish();
                    }
                    return;
                }
                // A refresh replaces the list and a load-more appends to it. For example, page 2
                // adds its up to 10 rows after page 1's rows.
                if (page == 1)
                    records.clear();
                records.addAll(response.getData().getList());
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                // onFinish() then sees page 1, so the load-more indicator is stopped here; the next load-more asks for this page again
                if (page > 1) {
                    refreshLayout.finishLoadMore();
                    page--;
                }
            }
        });
    }
}

/*
 * Shows a two-column grid of goods fetched page by page from the getGoodsList endpoint, with a
 * header row holding a shipping spinner and a radio group whose choices become request filters.
 * setupList builds the adapter stack and the header, then starts the first load. setupListeners
 * wires pull-to-refresh, load-more and item taps. Every load goes through loadGoods, which reads
 * the shared page counter and the filter widgets. Its reply either replaces (page 1) or appends to
 * goodsList, then closes the refresh or load-more animation. When opened with extras the screen
 * lists one category, otherwise goods marked on sale.
 */
package cn.elnero.vmall1000000.scoremall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import cn.elnero.vmall1000000.malladapter.ShopMallGoodsRecyclerAdapter;
import cn.elnero.vmall1000000.mallbean.ShopMallGoodsBean;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * initView and initData override BaseActivity hooks; setupListeners in initData uses the adapter
 * that setupList creates in initView, so initView must run first.
 */
public class ScoreVipGoodsActivity extends BaseActivity {

    /**
     * Handed to the adapter in setupList and read by index in item clicks; loadGoods clears and
     * appends to this same list rather than replacing it.
     */
    List<ShopMallGoodsBean> goodsList = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    private ShopMallGoodsRecyclerAdapter adapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * 1-based page sent as p: advanced by load-more, reset to 1 by refresh and filter changes, and
     * stepped back when a later page fails.
     */
    private int page = 1;
    private int refreshMode = 0;
    /**
     * Cleared only when a successful reply brings an empty page; while false, load-more sends no
     * request.
     */
    private boolean hasMore = true;

    private String searchText = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shop_new);
        ButterKnife.bind(this);
        // The scroll-to-top icon starts hidden on this screen.
        findViewById(R.id.right_icon).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("热门兑换");
        // With extras, loadGoods filters by category instead of sale status, so the title is
        // swapped for the second text.
        if (getIntent().getExtras() != null) {
            tvTitle.setText("商品列表");
        }
        setupList();
    }

    @Override
    protected void initData() {
        setupListeners();
    }

    private void setupList() {
        adapter = new ShopMallGoodsRecyclerAdapter(this, R.layout.shop_mall_goods_item, goodsList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        //设置Header
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ggd, null);
        // spinner and radioGroup live in the header layout, not the content view, so they are
        // looked up here instead of bound by annotation; loadGoods reads both and must not run
        // before this point.
        spinner = headerView.findViewById(R.id.nice_sp);
        // Order matters: loadGoods maps index 0 to an empty is_by, 1 to Y and 2 to N.
        List<String> dataset = new ArrayList<>(Arrays.asList("全部", "包邮", "不包邮"));
        spinner.attachDataSource(dataset);
        radioGroup = headerView.findViewById(R.id.rg);
        // The wrapper puts the header in row 0 of the RecyclerView, which is why item clicks
        // subtract one from the position.
        wrapperAdapter = new HeaderAndFooterWrapper(adapter);
        wrapperAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(wrapperAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A filter change restarts from page 1, so the list is cleared on success, and
                // pages again.
                hasMore = true;
                page = 1;
                loadGoods("");
            }
        });

        // Same reset as the radio group: a new shipping choice restarts from page 1.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hasMore = true;
                page = 1;
                loadGoods("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // First load: page is still 1, so a successful reply fills the list from empty.
        loadGoods("");
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 加载更多
             *
             * @param refreshlayout
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshMode = 0;
                // After an empty page no request is made; the footer is closed with a 2000 ms
                // delay.
                if (hasMore) {
                    // page is advanced before the call so loadGoods asks for the next page; a
                    // failed reply steps it back.
                    page++;
                    loadGoods(keyword);
                } else {
                    showToast( "没有更多数据了");
                    refreshlayout.finishLoadMore(2000);
                }

            }

            /**
             * 刷新
             *
             * @param refreshlayout
             */
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshMode = 1;
                // Resetting paging makes the reply clear and refill the list from page 1.
                hasMore = true;
                page = 1;
                loadGoods(keyword);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position counts the header row, so the first goods card arrives as 1 and reads
                // goodsList index 0.
                ShopMallGoodsBean goods = goodsList.get(position-1);
                if (goods != null) {
                    Bundle bundle = new Bundle();
                    // The details screen receives the id under the key goods_id.
                    bundle.putString("goods_id", goods.goods_id);
                    openActivity(ScoreMallGoodsDetailsActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void loadGoods(String key) {
        RequestParams params = new RequestParams();
        params.put("p", page);
        // Extras select a category by cat_id; without extras the request sends is_sale=Y instead,
        // never both.
        if(getIntent().getExtras()!=null) {
            params.put("cat_id", getIntent().getExtras().getString("cat_id"));
        }else{
            params.put("is_sale", "Y");
        }
        // Spinner index 0 sends an empty is_by, 1 sends Y, any other index sends N.
        params.put("is_by", spinner.getSelectedIndex() == 0 ? "" : spinner.getSelectedIndex() == 1 ? "Y" : "N");
        // rb_one sends an empty dh_id, rb_two 1, rb_three 2; any other checked id, including -1
        // when none is checked, sends 3.
        params.put("dh_id", radioGroup.getCheckedRadioButtonId() == R.id.rb_one ? "" :
                radioGroup.getCheckedRadioButtonId() == R.id.rb_two ? "1" : radioGroup.getCheckedRadioButtonId() == R.id.rb_three ? "2" : "3");
        // Page size is fixed at 10 goods per request.
        params.put("per", 10);
        HttpClient.request("http://shop.example/app.php/DhGoods/getGoodsList", params, new JsonCallback<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast( responseString);
                if (refreshLayout != null) {
                    // On a failed page 1 the list keeps its old rows. A later failed page rolls
                    // back: a failed page 4 leaves page at 3, so the next load-more asks for 4
                    // again.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                        page--;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopMallGoodsBean> response) {
                // The list is touched only when the body reports success; otherwise the server
                // message is shown.
                if (response.isSuccess()) {
                    List<ShopMallGoodsBean> pageGoods = response.getData().list;
                    // 如果是页首刷新，先清空列表再添加
                    if (page == 1) {
                        goodsList.clear();
                    }
                    goodsList.addAll(pageGoods);

                    // Only an empty page ends paging. A short page, say 3 of 10 items, leaves
                    // hasMore true, so one more request follows before the empty reply stops it.
                    if (pageGoods.size() <= 0) {
                        hasMore = false;
                    }
                } else {
                    showToast( response.getMsg());
                }
                // Runs on every reply, including unsuccessful ones, through the wrapper that the
                // RecyclerView holds.
                wrapperAdapter.notifyDataSetChanged();

                if (refreshLayout != null) {
                    // page 1 means a refresh or filter reload, so the refresh header is the one to
                    // close.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                        // an error page is asked for again by the next load-more
                        if (!response.isSuccess()) {
                            page--;
                        }
                    }
                }
            }
        });
    }


    @OnClick(R.id.right_icon)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_icon:
                // Posting queues the scroll behind the view's pending work, such as layout,
                // instead of running it inside the click.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Position 0 is the header row, so this scrolls to the very top.
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                break;
        }
    }

    /**
     * Assigned in setupList from the header view, not by the binding.
     */
    NiceSpinner spinner;
    RadioGroup radioGroup;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields against the activity's window once the base class's onCreate
        // has returned.
        ButterKnife.bind(this);
    }
}

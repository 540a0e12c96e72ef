/*
 * Shows a points-mall goods screen: a two-column grid under two header views, one holding a banner
 * and a horizontal goods strip, the other a filter bar made of a spinner and a radio group.
 * onCreateView binds the views, builds the headers (which also start the banner and header-goods
 * requests) and then installs the refresh and click listeners. lazyLoad starts an automatic
 * refresh, and onRefresh calls loadGoods for page 1. The refresh listener, the filter listeners
 * and the network callbacks all share page, hasMore and refreshType: page 1 replaces the grid, a
 * higher page appends to it, and a failed higher page is rolled back. Taps on banners, header
 * goods and grid goods open detail or listing activities with a Bundle.
 */
package cn.elnero.vmall1000000.scoremall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.msebera.android.httpclient.Header;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseLazyFragment;
import cn.elnero.vmall1000000.bean.BannerBean;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.malladapter.ShopMallGoodsRecyclerAdapter;
import cn.elnero.vmall1000000.mallbean.ShopMallGoodsBean;
import cn.elnero.vmall1000000.utils.RoundTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ScoreShopMallFragmentFirst extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the binding from ButterKnife.bind; onDestroyView releases it, which sets the bound
     * view fields to null.
     */
    Unbinder unbinder;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    /**
     * The same list object is handed to goodsAdapter, so the callbacks change it in place and then
     * notify wrapperAdapter.
     */
    List<ShopMallGoodsBean> goodsList = new ArrayList<>();
    RecyclerView headerRecyclerView;
    /**
     * Both fields come from the "pid" and "name" arguments and stay null when the fragment has no
     * arguments.
     */
    private String parentId;
    private String name;
    private ShopMallGoodsRecyclerAdapter goodsAdapter;
    private ShopMallGoodsRecyclerAdapter headerGoodsAdapter;
    List<ShopMallGoodsBean> headerGoodsList = new ArrayList<>();
    private Banner banner;
    /**
     * Wraps goodsAdapter with two header views, so a grid item's adapter position is its goodsList
     * index plus 2.
     */
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * The page number sent as "p"; onLoadMore increments it before the request, and failure paths
     * decrement it again.
     */
    private int page = 1;
    /**
     * 1 after a pull-to-refresh and 0 after a load-more; only loadHeaderGoods reads it, to decide
     * whether to clear the strip first.
     */
    private int refreshType = 0;
    /**
     * Becomes false when a page comes back with an empty list; refresh and filter changes set it
     * back to true.
     */
    private boolean hasMore = true;
    private String category = "";
    /**
     * Kept in the same order as the URLs given to banner, so a click position indexes straight
     * into this list.
     */
    private List<BannerBean> banners = new ArrayList<>();
    NiceSpinner spinner;
    RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binding must come first because initHeader uses rightIcon and recyclerView; initRefresh
        // must follow initHeader because it sets listeners on the two adapters that initHeader
        // creates.
        unbinder = ButterKnife.bind(this, view);
        initHeader();
        initRefresh();
        return view;
    }

    /***
     * 获取轮播图
     */
    private void loadBanners() {
        RequestParams params = new RequestParams();
        // Requests the banner list for the fixed category 7.
        params.put("cat_id", 7);
        HttpClient.request("http://shop.example/app.php?c=Banner&a=getBannerList", params, new JsonCallback<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<BannerBean> response) {
                if (response.isSuccess()) {
                    // Clearing before adding keeps the list aligned with the banner's image
                    // positions when this is called again.
                    banners.clear();
                    banners.addAll(response.getData().getList());
                    List<String> imageUrls = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        // Image paths from the server are relative, so each one is prefixed with
                        // the host used for the request.
                        imageUrls.add("http://shop.example" + banners.get(i).getImg());
                    }
                    banner.update(imageUrls);
                } else {
                    showToast(response.getMsg());
                }
            }

            // A failed request is ignored, and the banner keeps whatever images it already had.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void initHeader() {
        rightIcon.setVisibility(View.GONE);
        // Without arguments, parentId and name stay null, and refresh and load-more then pass null
        // to loadGoods.
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentId = bundle.getString("pid");
            name = bundle.getString("name");
        }
        LinearLayout headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head_score, null);
        banner = headView.findViewById(R.id.banner_image);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide rejects an activity that is already destroyed, so loads are skipped then;
                // the cast assumes the banner's context is an Activity.
                if (context != null && !((Activity) context).isDestroyed()) {
                    Glide.with(context)
                            .load(path)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .error(R.drawable.no_banner)
                            .transform(new BitmapTransformation[]{new RoundTransformation(context, 0.0f)})
                            .into(imageView);
                }
            }
        });
        headerRecyclerView = headView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(layoutManager);
        // Shares headerGoodsList by reference, so loadHeaderGoods only has to modify the list and
        // call notifyDataSetChanged.
        headerGoodsAdapter = new ShopMallGoodsRecyclerAdapter(getActivity(), R.layout.gf, headerGoodsList);
        headerRecyclerView.setAdapter(headerGoodsAdapter);
        headView.findViewById(R.id.txt_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ScoreVipGoodsActivity.class);
            }
        });

        // Both header requests start here once, and pull-to-refresh does not repeat them.
        loadHeaderGoods();
        loadBanners();
        goodsAdapter = new ShopMallGoodsRecyclerAdapter(getActivity(), R.layout.shop_mall_goods_item, goodsList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        wrapperAdapter = new HeaderAndFooterWrapper(goodsAdapter);
        // Header order fixes the positions: this layout is adapter position 0, the filter bar is
        // 1, and goods start at 2.
        wrapperAdapter.addHeaderView(headView);
        LinearLayout spView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ggd, null);
        spinner = spView.findViewById(R.id.nice_sp);
        // The order matters because loadGoods maps selected index 0, 1 and 2 to is_by "", "Y" and
        // "N".
        List<String> dataset = new ArrayList<>(Arrays.asList("全部", "包邮", "不包邮"));
        spinner.attachDataSource(dataset);
        radioGroup = spView.findViewById(R.id.rg);
        wrapperAdapter.addHeaderView(spView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resetting to page 1 makes loadGoods replace the grid instead of appending to it;
                // the new filter pages again.
                hasMore = true;
                page = 1;
                loadGoods("");
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new spinner choice restarts paging the same way as a radio change.
                hasMore = true;
                page = 1;
                loadGoods("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        recyclerView.setAdapter(wrapperAdapter);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type "16" opens goods details with type_value as goods_id, and type "17" opens
                // the VIP goods list with type_value as cat_id. Other types, and an empty
                // type_value, do nothing. Calling equals on the literal avoids a crash when the
                // type is null.
                if ("16".equals(banners.get(position).getType())) {
                    if (!"".equals(banners.get(position).getType_value())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goods_id", banners.get(position).getType_value());
                        openActivity(ScoreMallGoodsDetailsActivity.class, bundle);
                    }
                } else if ("17".equals(banners.get(position).getType())) {
                    if (!"".equals(banners.get(position).getType_value())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("cat_id", banners.get(position).getType_value());
                        openActivity(ScoreVipGoodsActivity.class, bundle);
                    }
                }

            }
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                refreshType = 0;
                // The page is advanced before the request; loadGoods rolls it back if that page
                // fails, so the same page is requested again next time.
                if (hasMore) {
                    page += 1;
                    loadGoods(name);

                } else {
                    showToast("没有更多数据了");
                    // No request is made here, so the footer is closed after a 2000 ms delay.
                    layout.finishLoadMore(2000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Page 1 makes loadGoods replace the grid rather than append to it; the banner and
                // header goods are not reloaded.
                refreshType = 1;
                hasMore = true;
                page = 1;
                loadGoods(name);
            }

        });
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // two header views precede the goods items
                ShopMallGoodsBean bean = goodsList.get(position - 2);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", bean.goods_id);
                    openActivity(ScoreMallGoodsDetailsActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        headerGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The strip adapter is not wrapped, so position indexes headerGoodsList directly.
                ShopMallGoodsBean bean = headerGoodsList.get(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", bean.goods_id);
                    openActivity(ScoreMallGoodsDetailsActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refreshLayout is null, which is why the loadGoods callbacks check it before
        // use.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh invokes onRefresh, which loads page 1 of the grid.
        refreshLayout.autoRefresh();
    }

    private void loadHeaderGoods() {
        RequestParams params = new RequestParams();
        // Asks for the first page of six sale goods, with no category.
        params.put("p", 1);
        params.put("cat_id", "");
        params.put("is_sale", "Y");
        params.put("per", 6);

        HttpClient.request("http://shop.example/app.php/DhGoods/getGoodsList", params, new JsonCallback<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopMallGoodsBean> response) {
                if (response.isSuccess()) {
                    List<ShopMallGoodsBean> list = response.getData().list;
                    // refreshType is still 0 here unless a pull-to-refresh happened earlier, so
                    // the first response just fills the empty list.
                    if (refreshType == 1) {
                        headerGoodsList.clear();
                    }
                    headerGoodsList.addAll(list);
                } else {
                    showToast(response.getMsg());
                }
                // Notifies even when the server reports an error, and hides the strip when it
                // holds no goods.
                headerGoodsAdapter.notifyDataSetChanged();
                if (headerGoodsList.size() <= 0) {
                    headerRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadGoods(String name) {
        RequestParams params = new RequestParams();
        params.put("p", page);
        params.put("cat_id", "");
        params.put("is_top", "Y");
        String isBy;
        // For example, selected index 1 sends is_by "Y", while index 0 sends an empty value.
        if (spinner.getSelectedIndex() == 0) {
            isBy = "";
        } else if (spinner.getSelectedIndex() == 1) {
            isBy = "Y";
        } else {
            isBy = "N";
        }
        params.put("is_by", isBy);
        String dhId;
        // getCheckedRadioButtonId returns -1 when nothing is checked, so that case falls through
        // to dh_id "3" along with any other button.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_one) {
            dhId = "";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_two) {
            dhId = "1";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_three) {
            dhId = "2";
        } else {
            dhId = "3";
        }
        params.put("dh_id", dhId);
        params.put("is_vip", "N");
        // Ten goods per page.
        params.put("per", 10);

        HttpClient.request("http://shop.example/app.php/DhGoods/getGoodsList", params, new JsonCallback<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                // Responses that arrive after onDestroyView find refreshLayout null and skip the
                // UI calls.
                if (refreshLayout != null) {
                    // Page 1 ends the refresh indicator; a higher page ends load-more and steps
                    // page back, so a failed page 3 leaves page at 2 and the next load-more asks
                    // for 3 again.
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
                if (response.isSuccess()) {
                    List<ShopMallGoodsBean> list = response.getData().list;
                    // A filter change or refresh sets page to 1, so results from the old filter
                    // are dropped here before the new ones are added.
                    if (page == 1) {
                        goodsList.clear();
                    }
                    goodsList.addAll(list);
                    // Only an empty page ends paging; a short page that is not empty still allows
                    // one more request.
                    if (list.size() <= 0) {
                        hasMore = false;
                    }
                } else {
                    showToast(response.getMsg());
                }
                // Notifies the wrapper rather than goodsAdapter, so positions include the two
                // header views.
                wrapperAdapter.notifyDataSetChanged();
                if (refreshLayout != null) {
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
                // Posting defers the scroll until after any pending layout of the list.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                break;
        }
    }
}

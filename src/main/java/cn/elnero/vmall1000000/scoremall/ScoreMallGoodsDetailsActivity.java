/*
 * Loads one goods by its goods_id extra and shows its name, price and postage as text, with its
 * image. initView wires the title bar and the exchange button, and initData requests the details.
 * A successful reply stores goods, which the button needs, so until then a tap does nothing.
 */
package cn.elnero.vmall1000000.scoremall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.mallbean.BuyCarBean;
import cn.elnero.vmall1000000.mallbean.ShopMallGoodsBean;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * One goods (extra goods_id); buying it opens ScoreBuyGoodsActivity with one BuyCarBean of num 1 (the login
 * screen while no token is stored).
 */
public class ScoreMallGoodsDetailsActivity extends BaseActivity {
    private ShopMallGoodsBean goods;
    private TextView txtInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtInfo = findViewById(R.id.txt_info);
        ((TextView) findViewById(R.id.btn_ok)).setText("立即兑换");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goods is set only by a successful reply, so a tap before it arrives, or after a
                // failed load, is ignored.
                if (goods == null) {
                    return;
                }
                // The bundle carries an ArrayList, which is Serializable, holding a single
                // BuyCarBean with quantity 1.
                ArrayList<BuyCarBean> buyCarBeans = new ArrayList<>();
                buyCarBeans.add(new BuyCarBean(goods, 1));
                Bundle bundle = new Bundle();
                bundle.putSerializable("buyCarBean", buyCarBeans);
                openActivityLoggedIn(ScoreBuyGoodsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        HttpClient.request("http://shop.example/app.php/DhGoods/getGoodsDetail", params, new JsonCallback<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<ShopMallGoodsBean> response) {
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                    return;
                }
                goods = response.getData();
                // Empty or "0" postage reads as 包邮. Any other value, for example "8", reads as
                // 运费8元, and a null postage also takes this second branch.
                String postage = "".equals(goods.postage) || "0".equals(goods.postage) ? "包邮" : "运费" + goods.postage + "元";
                // A cash value above zero appends the cash part: price "12" with xianjin "5" gives
                // 12兑换券+5现金, while xianjin "0" leaves 12兑换券.
                txtInfo.setText(goods.goods_name + "\n" + goods.price + "兑换券"
                        + (Float.valueOf(goods.xianjin) > 0 ? "+" + goods.xianjin + "现金" : "") + "\n" + postage);
                ImageView image = findViewById(R.id.img_goods);
                // The image is shown only once a goods has loaded.
                image.setVisibility(View.VISIBLE);
                Glide.with(ScoreMallGoodsDetailsActivity.this).load("http://shop.example" + goods.img).error(R.drawable.no_banner).into(image);
            }
        });
    }
}

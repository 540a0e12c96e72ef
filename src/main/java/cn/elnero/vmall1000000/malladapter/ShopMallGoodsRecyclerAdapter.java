/*
 * Shows ShopMallGoodsBean items through the MultiItemTypeAdapter base, and holds the row-filling
 * helpers that BuyGoodsAdapter also calls. showGoods sets the name, sets the price text from
 * priceText and loads the image with Glide, showing no_banner if loading fails.
 */
package cn.elnero.vmall1000000.malladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.mallbean.ShopMallGoodsBean;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ShopMallGoodsRecyclerAdapter extends MultiItemTypeAdapter<ShopMallGoodsBean> {
    private Context context;

    public ShopMallGoodsRecyclerAdapter(Context context, int layoutId, List<ShopMallGoodsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    // "12兑换券", with "+5现金" when the goods has a cash part
    static String priceText(String price, String xianjin) {
        String text = price + "兑换券";
        try {
            // Only a cash value above zero is added. For null, empty or non-numeric text
            // parseFloat throws, which is caught below, so "0", "" and null all leave just the
            // voucher part.
            if (Float.parseFloat(xianjin) > 0) {
                text += "+" + xianjin + "现金";
            }
        } catch (Exception e) {
            // no cash part
        }
        return text;
    }

    static void showGoods(Context context, View view, String name, String price, String xianjin, String img) {
        ((TextView) view.findViewById(R.id.txt_name)).setText(name);
        ((TextView) view.findViewById(R.id.txt_price)).setText(priceText(price, xianjin));
        // The img field holds a path that is appended to the shop host.
        Glide.with(context).load("http://shop.example" + img).error(R.drawable.no_banner).into((ImageView) view.findViewById(R.id.img_goods));
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, ShopMallGoodsBean item, int position) {
        showGoods(context, holder.itemView, item.goods_name, item.price, item.xianjin, item.img);
    }
}

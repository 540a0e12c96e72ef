/*
 * Shows each BuyCarBean of a shared list as a cart row and lets the user change its quantity in
 * place. onBindViewHolder draws the name, price and image through
 * ShopMallGoodsRecyclerAdapter.showGoods. It then wires the add and minus buttons to one listener.
 * That listener writes the new count into the bean itself, so the caller's list sees it, and
 * notifies the optional OnGoodsChangeListener.
 */
package cn.elnero.vmall1000000.malladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.mallbean.BuyCarBean;

import java.util.List;

public class BuyGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    private List<BuyCarBean> goods;
    private OnGoodsChangeListener onGoodsChangeListener;

    public BuyGoodsAdapter(Context context, int layoutId, List<BuyCarBean> goods) {
        this.context = context;
        this.layoutId = layoutId;
        this.goods = goods;
    }

    public void setOnGoodsChangeListener(OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract,
        // and views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BuyCarBean bean = goods.get(position);
        View view = holder.itemView;
        ShopMallGoodsRecyclerAdapter.showGoods(context, view, bean.getGoods_name(), bean.getPrice(), bean.xianjin, bean.getImg());
        final TextView txtNum = view.findViewById(R.id.txt_num);
        txtNum.setText(String.valueOf(bean.getNum()));
        View.OnClickListener changeNum = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves both buttons: +1 for btn_add and -1 for any other id. From
                // num 1, minus gives 0, which is ignored, so the count never drops below 1.
                int num = bean.getNum() + (v.getId() == R.id.btn_add ? 1 : -1);
                if (num < 1) {
                    return;
                }
                bean.setNum(num);
                txtNum.setText(String.valueOf(num));
                if (onGoodsChangeListener != null) {
                    onGoodsChangeListener.onGoodsChange();
                }
            }
        };
        view.findViewById(R.id.btn_add).setOnClickListener(changeNum);
        view.findViewById(R.id.btn_minus).setOnClickListener(changeNum);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public interface OnGoodsChangeListener {
        void onGoodsChange();
    }
}

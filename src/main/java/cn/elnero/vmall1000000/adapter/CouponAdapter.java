/*
 * Lists fee options in an AdapterView, showing each option's title, its money prefixed with the
 * yuan sign, and whether it is checked. The checked state lives on each FeeBean.FeesBean, so the
 * highlight follows whatever the beans hold the next time the rows are drawn.
 */
package cn.elnero.vmall1000000.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.bean.FeeBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<FeeBean.FeesBean> fees;

    public CouponAdapter(Context context, int layoutId, List<FeeBean.FeesBean> fees) {
        this.context = context;
        this.layoutId = layoutId;
        this.fees = fees;
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is rewritten below, so nothing from its
        // previous position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        FeeBean.FeesBean fee = fees.get(position);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(fee.title);
        ((TextView) convertView.findViewById(R.id.txt_money)).setText("￥" + fee.money);
        convertView.setSelected(fee.isChecked());
        // The background is set in both branches, so a recycled row that was highlighted turns
        // white again.
        convertView.setBackgroundColor(context.getResources().getColor(fee.isChecked() ? R.color.col_main : R.color.white));
        return convertView;
    }
}

/*
 * Lists payment types as rows, each with a title and a radio button whose checked state is copied
 * from the row's PayBean. The button only mirrors the bean, so a selection shows once the bean's
 * flag is changed and the rows are drawn again.
 */
package cn.elnero.vmall1000000.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.bean.PayBean;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<PayBean> payTypes;

    public PayTypeAdapter(Context context, int layoutId, List<PayBean> payTypes) {
        this.context = context;
        this.layoutId = layoutId;
        this.payTypes = payTypes;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. The title and radio state are set on every
        // call, so a reused row shows the values of its new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        PayBean payBean = payTypes.get(position);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(payBean.title);
        ((RadioButton) convertView.findViewById(R.id.rb_check)).setChecked(payBean.isChecked());
        return convertView;
    }
}

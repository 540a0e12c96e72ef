/*
 * Binds record rows to a RecyclerView. Each row is inflated from the given layout and filled with
 * a record's title, money and time. The adapter keeps the list it was given rather than a copy, so
 * the owning screen must notify it after changing that list.
 */
package cn.elnero.vmall1000000.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.bean.AttendRecordBean;

import java.util.List;

public class AttendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    private List<AttendRecordBean.Items> records;

    public AttendRecordAdapter(Context context, int layoutId, List<AttendRecordBean.Items> records) {
        this.context = context;
        this.layoutId = layoutId;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough because binding looks the views up on itemView each
        // time instead of caching them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendRecordBean.Items item = records.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.txt_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.txt_money)).setText(item.money);
        ((TextView) view.findViewById(R.id.txt_time)).setText(item.add_time);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}

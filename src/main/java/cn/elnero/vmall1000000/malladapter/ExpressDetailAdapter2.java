/*
 * Shows a list of ExpressDetailBean2 steps, each row inflated from the given layout id and filled
 * with the step's time and context text. The adapter keeps the caller's list itself, so later
 * changes to it appear once the caller notifies the adapter.
 */
package cn.elnero.vmall1000000.malladapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.mallbean.ExpressDetailBean2;

import java.util.List;

public class ExpressDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutId;
    private List<ExpressDetailBean2> steps;

    public ExpressDetailAdapter2(int layoutId, List<ExpressDetailBean2> steps) {
        this.layoutId = layoutId;
        this.steps = steps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the parent's context needs no stored Context, and the anonymous subclass
        // is needed since ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpressDetailBean2 step = steps.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_time)).setText(step.time);
        ((TextView) holder.itemView.findViewById(R.id.txt_context)).setText(step.context);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }
}

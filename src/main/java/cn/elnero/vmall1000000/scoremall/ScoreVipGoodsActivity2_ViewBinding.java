/*
 * Connects ScoreVipGoodsActivity2's annotated fields to views found by id in a source view, and
 * undoes that. The constructor looks up each required view, checks its type and assigns it, and
 * routes right_icon clicks through a debouncing listener to onViewClicked. unbind clears those
 * fields and the listener and may run only once.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ScoreVipGoodsActivity2_ViewBinding implements Unbinder {
    private ScoreVipGoodsActivity2 target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewRightIcon;

    @UiThread
    public ScoreVipGoodsActivity2_ViewBinding(final ScoreVipGoodsActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another class; the
        // quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        viewRightIcon = view;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        // Must be an EditText here, unlike the list screen's binding, which accepts any TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreVipGoodsActivity2 target = this.target;
        // target is nulled on the first call, so a second unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.rightIcon = null;
        target.tvLeft = null;
        target.tv_right = null;
        target.tvTitle = null;

        // Removing the listener drops its reference to the activity.
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
    }
}

/*
 * Binds ScoreExpressActivity's views. The constructor finds the six required ids under the given
 * root and stores them, typed, in the activity's fields. The left text also gets a debounced
 * listener that calls the activity's no-argument onViewClicked. unbind may run only once: it nulls
 * the fields, removes the listener and drops the stored view, and a second call throws
 * IllegalStateException.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ScoreExpressActivity_ViewBinding implements Unbinder {
    private ScoreExpressActivity target;

    /**
     * Kept so unbind can detach the listener after the activity's tvLeft field has been cleared.
     */
    private View tvLeftView;

    @UiThread
    public ScoreExpressActivity_ViewBinding(ScoreExpressActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no view argument because tv_left is the only click target
                // bound on this screen.
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.txt_one = Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'txt_one'", TextView.class);
        target.txt_two = Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'txt_two'", TextView.class);
        target.recyWuliu = Utils.findRequiredViewAsType(source, R.id.recy_wuliu, "field 'recyWuliu'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreExpressActivity target = this.target;
        // this.target being null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.tvLeft = null;
        target.tvTitle = null;
        target.txt_one = null;
        target.txt_two = null;
        target.recyWuliu = null;
        target.refreshLayout = null;
        
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
    }
}

/*
 * Binds ScoreFillNumActivity's views. The constructor finds the required ids under the given root
 * and stores the left text, title, web view, spinner and number input, typed, in the activity's
 * fields. It also gives the left text and the OK button debounced listeners that both call
 * onViewClicked(View), which tells them apart by id. unbind runs once: it nulls the fields,
 * removes both listeners and drops the stored views, and a second call throws
 * IllegalStateException.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

import org.angmarch.views.NiceSpinner;

public class ScoreFillNumActivity_ViewBinding implements Unbinder {
    private ScoreFillNumActivity target;

    private View tvLeftView;
    /**
     * The OK button is kept only so its listener can be removed; the activity has no field for it.
     */
    private View btnOkView;

    @UiThread
    public ScoreFillNumActivity_ViewBinding(ScoreFillNumActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The layout id info is bound to the field readContent.
        target.readContent = Utils.findRequiredViewAsType(source, R.id.info, "field 'readContent'", WebView.class);
        target.niceSp = Utils.findRequiredViewAsType(source, R.id.nice_sp, "field 'niceSp'", NiceSpinner.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreFillNumActivity target = this.target;
        // target being null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvTitle = null;
        target.readContent = null;
        target.niceSp = null;
        target.etNum = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listeners that capture the activity.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}

/*
 * Wires a ScoreBuyGoodsActivity to its layout. The constructor looks up each required view under
 * the given root and stores the typed views in the activity's fields. It also gives the left text,
 * address, open text and pay button debounced click listeners, and all four forward to the
 * activity's single onViewClicked(View) handler. Utils.findRequiredView throws when an id is
 * absent, so the layout must contain all ten ids. unbind reverses this once: it nulls the activity
 * fields, detaches the four listeners and drops the kept views, and a second call throws.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

public class ScoreBuyGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which also serves as the marker that the
     * bindings are already cleared.
     */
    private ScoreBuyGoodsActivity target;

    /**
     * Views that got click listeners are kept here so unbind can remove the listeners after the
     * activity's own fields are nulled; btnPayView has no matching activity field.
     */
    private View tvLeftView;
    private View txtAddressView;
    private View txtOpenView;
    private View btnPayView;

    @UiThread
    public ScoreBuyGoodsActivity_ViewBinding(ScoreBuyGoodsActivity target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first so the same reference can be cast into the field and
        // also given a listener.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        // DebouncingOnClickListener ignores a click that follows a handled click too closely, so a
        // quick double tap reaches onViewClicked once; the clicked view is passed on so the
        // handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_address, "field 'txtAddress' and method 'onViewClicked'");
        target.txtAddress = Utils.castView(view, R.id.txt_address, "field 'txtAddress'", TextView.class);
        txtAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.orderRecy = Utils.findRequiredViewAsType(source, R.id.order_recy, "field 'orderRecy'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.txt_open, "field 'txtOpen' and method 'onViewClicked'");
        target.txtOpen = Utils.castView(view, R.id.txt_open, "field 'txtOpen'", TextView.class);
        txtOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        target.txtDelivery = Utils.findRequiredViewAsType(source, R.id.txt_delivery, "field 'txtDelivery'", TextView.class);
        target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txtRemark'", EditText.class);
        target.txtReactMoney = Utils.findRequiredViewAsType(source, R.id.txt_react_money, "field 'txtReactMoney'", TextView.class);
        // The pay button is only a click target: it is looked up for the listener and never stored
        // on the activity.
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
        btnPayView = view;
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
        ScoreBuyGoodsActivity target = this.target;
        // Stops a second unbind, which would otherwise call setOnClickListener on the view
        // references already nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.tvLeft = null;
        target.tvTitle = null;
        target.txtAddress = null;
        target.orderRecy = null;
        target.txtOpen = null;
        target.txtPrice = null;
        target.txtDelivery = null;
        target.txtRemark = null;
        target.txtReactMoney = null;
        
        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which capture the activity.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        txtAddressView.setOnClickListener(null);
        txtAddressView = null;
        txtOpenView.setOnClickListener(null);
        txtOpenView = null;
        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}

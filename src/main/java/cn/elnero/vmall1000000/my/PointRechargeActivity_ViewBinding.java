/*
 * Binds eight views from PointRechargeActivity's layout into its fields by id, and the activity's
 * own code sets any listeners. Each lookup throws if its id is missing or the view has the wrong
 * type. unbind() nulls the same eight fields and clears the target, and a second call throws
 * IllegalStateException.
 */
package cn.elnero.vmall1000000.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

public class PointRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(), which checks it to detect a repeated call.
     */
    private PointRechargeActivity target;

    @UiThread
    public PointRechargeActivity_ViewBinding(PointRechargeActivity target, View source) {
        this.target = target;

        target.bg_head = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'bg_head'", LinearLayout.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView
                .class);
        target.gv_fee = Utils.findRequiredViewAsType(source, R.id.gv_fee, "field 'gv_fee'", GridView.class);
        target.txtRule = Utils.findRequiredViewAsType(source, R.id.txt_rule, "field 'txtRule'", TextView.class);
        target.lv_type = Utils.findRequiredViewAsType(source, R.id.lv_type, "field 'lv_type'", ListView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointRechargeActivity target = this.target;
        // The check comes before any field is cleared, so a repeated call changes nothing and
        // simply throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bg_head = null;
        target.tv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.gv_fee = null;
        target.txtRule = null;
        target.lv_type = null;
        target.tv_confirm = null;
    }
}

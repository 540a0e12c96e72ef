/*
 * Binds the recyclerView, refreshLayout and rightIcon fields of ScoreShopMallFragment to views in
 * its layout, and forwards rightIcon clicks to onViewClicked through a debouncing listener. unbind
 * sets the fields to null and detaches the listener, and calling it twice throws
 * IllegalStateException.
 */
package cn.elnero.vmall1000000.scoremall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ScoreShopMallFragment_ViewBinding implements Unbinder {
  private ScoreShopMallFragment target;

  /**
   * Kept so that unbind can later detach the listener set on it.
   */
  private View viewRightIcon;

  @UiThread
  public ScoreShopMallFragment_ViewBinding(ScoreShopMallFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // One lookup serves both the rightIcon field and the onViewClicked click binding, and the
    // message names both.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    viewRightIcon = view;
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
    ScoreShopMallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails fast at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.rightIcon = null;

    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
  }
}

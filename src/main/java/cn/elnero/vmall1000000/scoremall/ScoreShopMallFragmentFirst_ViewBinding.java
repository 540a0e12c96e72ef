/*
 * Fills the ScoreShopMallFragmentFirst fields recyclerView, refreshLayout and rightIcon from its
 * inflated view, and sends rightIcon clicks to onViewClicked through a debouncing listener. unbind
 * sets those fields to null and removes the click listener. Because the target reference is
 * cleared first, a second unbind throws IllegalStateException.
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

public class ScoreShopMallFragmentFirst_ViewBinding implements Unbinder {
  private ScoreShopMallFragmentFirst target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewRightIcon;

  @UiThread
  public ScoreShopMallFragmentFirst_ViewBinding(ScoreShopMallFragmentFirst target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong view type, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    viewRightIcon = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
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
    ScoreShopMallFragmentFirst target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.rightIcon = null;

    // Removing the listener stops it from calling onViewClicked on a fragment whose views are
    // already unbound.
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
  }
}

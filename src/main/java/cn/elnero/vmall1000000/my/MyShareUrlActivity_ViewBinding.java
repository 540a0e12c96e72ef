/*
 * Binds the share screen's views and click handling to a MyShareUrlActivity instance in the
 * ButterKnife generated-binding pattern. The constructor looks up each view by id in the given
 * root and writes five of them into the activity's fields. It attaches click listeners to nine
 * views, and every one of them forwards to the activity's single onClick(View), so that method
 * must tell the views apart by id. unbind() undoes all of this exactly once: it clears the
 * activity fields, detaches every listener and drops the held views. A second call throws.
 */
package cn.elnero.vmall1000000.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elnero.vmall1000000.R;

public class MyShareUrlActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() sets it to null and uses that as its
     * "already cleared" marker.
     */
    private MyShareUrlActivity target;
    /**
     * Each clickable view is kept here, even those with no matching activity field, so that
     * unbind() can remove its listener later.
     */
    private View viewTvLeft;
    private View viewZz;
    private View viewTxtFinish;
    private View viewBtnCopy;
    private View viewBtnInvite;
    private View viewCopyFriendsQq;
    private View viewCopyFriendsCicleZone;
    private View viewCopyFriendsCicleBtn;
    private View viewCopyFriendsBtn;

    @UiThread
    public MyShareUrlActivity_ViewBinding(final MyShareUrlActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView throws if the id is absent from the layout, and the quoted text names
        // the field and method in that error; the plain View is kept so a listener can be set
        // before it is cast.
        viewTvLeft = Utils.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'onClick'");
        target.tv_left = Utils.castView(viewTvLeft, R.id.tv_left, "field 'tv_left'", TextView.class);
        // The debouncing listener drops rapid repeat clicks before calling doClick, so onClick is
        // not run twice for one quick double tap.
        viewTvLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // zz is stored as a plain View with no cast, so any view type under this id is accepted.
        viewZz = Utils.findRequiredView(source, R.id.view_zz, "field 'zz' and method 'onClick'");
        target.zz = viewZz;
        viewZz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        // txt_finish and the views bound after it get only a click listener and no activity field,
        // so the activity can reach them only through onClick's argument.
        viewTxtFinish = Utils.findRequiredView(source, R.id.txt_finish, "method 'onClick'");
        viewTxtFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnCopy = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
        viewBtnCopy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnInvite = Utils.findRequiredView(source, R.id.btn_invite, "method 'onClick'");
        viewBtnInvite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCopyFriendsQq = Utils.findRequiredView(source, R.id.copy_friends_qq, "method 'onClick'");
        viewCopyFriendsQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCopyFriendsCicleZone = Utils.findRequiredView(source, R.id.copy_friends_cicle_zone, "method 'onClick'");
        viewCopyFriendsCicleZone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCopyFriendsCicleBtn = Utils.findRequiredView(source, R.id.copy_friends_cicle_btn, "method 'onClick'");
        viewCopyFriendsCicleBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCopyFriendsBtn = Utils.findRequiredView(source, R.id.copy_friends_btn, "method 'onClick'");
        viewCopyFriendsBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the activity's fields can
        // still be cleared below.
        MyShareUrlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tv_left = null;
        target.recyclerView = null;
        target.zz = null;
        target.llShare = null;

        // Listener removal must happen before the reference is nulled; each anonymous listener
        // captures the activity, and detaching it stops the view from keeping the activity alive.
        viewTvLeft.setOnClickListener(null);
        viewTvLeft = null;
        viewZz.setOnClickListener(null);
        viewZz = null;
        viewTxtFinish.setOnClickListener(null);
        viewTxtFinish = null;
        viewBtnCopy.setOnClickListener(null);
        viewBtnCopy = null;
        viewBtnInvite.setOnClickListener(null);
        viewBtnInvite = null;
        viewCopyFriendsQq.setOnClickListener(null);
        viewCopyFriendsQq = null;
        viewCopyFriendsCicleZone.setOnClickListener(null);
        viewCopyFriendsCicleZone = null;
        viewCopyFriendsCicleBtn.setOnClickListener(null);
        viewCopyFriendsCicleBtn = null;
        viewCopyFriendsBtn.setOnClickListener(null);
        viewCopyFriendsBtn = null;
    }
}

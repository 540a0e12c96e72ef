// Stand-in for SmartRefreshLayout of the library com.scwang.smartrefresh: pulling its single child
// down past the top refreshes, pulling it up past the bottom loads more; the child stays shifted
// until the refresh or load is finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /** Pull distance that starts a refresh or load; the child shows half of the pull. */
    private final int trigger = (int) (64 * getResources().getDisplayMetrics().density);
    private OnRefreshListener listener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 pulling down, -1 pulling up, 0 not pulling. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both setters fill one listener field, so calling setOnRefreshListener after
     * setOnRefreshLoadMoreListener drops load-more here; the real layout keeps its refresh and
     * load-more listeners apart.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        loadMoreEnabled = enableLoadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        settle();
    }

    public void finishLoadMore() {
        loading = false;
        settle();
    }

    /** Starts a refresh as if pulled. */
    public void autoRefresh() {
        start(1);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    private void start(int direction) {
        if (refreshing || loading || listener == null) {
            return;
        }
        if (direction > 0) {
            refreshing = true;
        } else if (loadMoreEnabled && listener instanceof OnRefreshLoadMoreListener) {
            loading = true;
        } else {
            return;
        }
        View child = getChildAt(0);
        if (child != null) {
            child.animate().translationY(direction * trigger / 2f);
        }
        if (direction > 0) {
            listener.onRefresh(this);
        } else {
            ((OnRefreshLoadMoreListener) listener).onLoadMore(this);
        }
    }

    private void settle() {
        View child = getChildAt(0);
        if (child != null && !refreshing && !loading) {
            child.animate().translationY(0);
        }
    }

    /** Direction of a pull of dy pixels, or 0 when it cannot pull that way now. */
    private int pullDirection(float dy) {
        if (refreshing || loading || Math.abs(dy) < slop) {
            return 0;
        }
        int direction = dy > 0 ? 1 : -1;
        if (direction < 0 && !(loadMoreEnabled && listener instanceof OnRefreshLoadMoreListener)) {
            return 0;
        }
        return canScroll(getChildAt(0), -direction) ? 0 : direction;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                if (canScroll(group.getChildAt(k), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = pullDirection(event.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = pullDirection(dy);
                }
                View child = getChildAt(0);
                if (pull != 0 && child != null) {
                    child.setTranslationY(pull * Math.max(0, pull * dy) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pull;
                pull = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && direction != 0
                        && direction * dy >= trigger) {
                    start(direction);
                }
                settle();
                break;
            default:
                break;
        }
        return true;
    }
}

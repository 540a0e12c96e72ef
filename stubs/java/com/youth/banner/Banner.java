// Stand-in for Banner of the library com.youth.banner: shows one image of a list at a time, a
// sideways swipe moves to the next or previous one, a tap reports the shown image's index.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private ImageLoader loader;
    private OnBannerListener listener;
    private int current;
    private float downX;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Replaces the images, one per path, and shows the first. */
    public void update(List<?> paths) {
        removeAllViews();
        for (int k = 0; k < paths.size(); k++) {
            final int index = k;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(index);
                    }
                }
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.displayImage(getContext(), paths.get(k), image);
            }
        }
        // Pages turn only on a swipe here, while the real Banner by default also turns them on a
        // timer once started.
        show(0);
    }

    private void show(int index) {
        current = index;
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setVisibility(k == index ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > slop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > slop && getChildCount() > 0) {
            show((current + (dx < 0 ? 1 : getChildCount() - 1)) % getChildCount());
        }
        return true;
    }
}

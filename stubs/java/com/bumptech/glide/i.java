// Stand-in for the obfuscated request builder (com.bumptech.glide.i) of Glide: collects the load
// options of one image and hands them on to Glide 3.7.0.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class i {
    private final Context context;
    private Object path;
    private boolean skipMemoryCache;
    private boolean centerCrop;
    private int errorId;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    private i(Context context) {
        this.context = context;
    }

    public static i b(Context context) {
        return new i(context);
    }

    /** What to load, e.g. a URL. */
    public i a(Object path) {
        this.path = path;
        return this;
    }

    /** As a bitmap: this builder always loads bitmaps. */
    public i j() {
        return this;
    }

    public i a(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public i c() {
        centerCrop = true;
        return this;
    }

    /** Image shown when loading fails. */
    public i b(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public i a(g[] transformations) {
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    @SuppressWarnings("unchecked")
    public void a(ImageView view) {
        List<Transformation<Bitmap>> all = new ArrayList<>();
        if (centerCrop) {
            all.add(new CenterCrop(context));
        }
        all.addAll(transformations);
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(String.valueOf(path))
                .asBitmap().skipMemoryCache(skipMemoryCache);
        if (errorId != 0) {
            request = request.error(errorId);
        }
        if (!all.isEmpty()) {
            request = request.transform(all.toArray(new Transformation[0]));
        }
        request.into(view);
    }
}

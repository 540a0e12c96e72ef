// Stand-in for the obfuscated bitmap transformation type (com.bumptech.glide.load.g) of Glide:
// a Glide 3.7.0 Transformation of bitmaps.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface g extends Transformation<Bitmap> {
}

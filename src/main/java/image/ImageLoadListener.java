package image;

import android.graphics.Bitmap;

/**
 * Result of an image load: the bitmap, or the failure.
 */
public interface ImageLoadListener {

    void onLoadFailed();

    void onBitmapLoaded(Bitmap bitmap);
}

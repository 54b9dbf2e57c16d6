/*
 * Handles the result of loading an image for a movie or series details screen. A failed load shows
 * the screen's placeholder resource, and a loaded bitmap is blurred with the screen's configured
 * radius and then shown. In both callbacks, mode 0 treats the activity as DetailsMovieActivity and
 * any other mode treats it as DetailsSeriesActivity.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.BlurImage;

import java.util.Random;

import image.ImageLoadListener;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import app.executor.AppHelper;

public final class BlurImageCallback implements ImageLoadListener {

    public final int mode;
    public final BaseActivity activity;
    public final ImageView imageView;

    public BlurImageCallback(BaseActivity activity, ImageView imageView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadFailed() {
        switch (mode) {
            case 0 -> {
                DetailsMovieActivity movieActivity = (DetailsMovieActivity) activity;
                // Nothing is set while the activity is finishing, so a load that completes late
                // leaves the view as it is.
                if (!movieActivity.isFinishing()) {
                    imageView.setImageResource(movieActivity.placeholderResId);
                }
            }
            // Any mode other than 0, not just 1, casts to DetailsSeriesActivity, so passing a
            // movie activity with another mode fails the cast.
            default -> {
                DetailsSeriesActivity seriesActivity = (DetailsSeriesActivity) activity;
                if (!seriesActivity.isFinishing()) {
                    imageView.setImageResource(seriesActivity.placeholderResId);
                }
            }
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        switch (mode) {
            case 0 -> {
                DetailsMovieActivity movieActivity = (DetailsMovieActivity) activity;
                // A null bitmap is ignored, and the view keeps whatever it already shows.
                // Otherwise fastBlur runs at scale 1.0 with the radius from config, and any
                // exception it throws is dropped, so the old image stays in place.
                if (!movieActivity.isFinishing() && bitmap != null) {
                    try {
                        imageView.setImageBitmap(BlurImage.fastBlur(bitmap, 1.0F, movieActivity.config.getBlurRadius()));
                    } catch (Exception e) {
                        Random random = AppHelper.random;
                    }
                }
            }
            default -> {
                DetailsSeriesActivity seriesActivity = (DetailsSeriesActivity) activity;
                if (!seriesActivity.isFinishing() && bitmap != null) {
                    try {
                        imageView.setImageBitmap(BlurImage.fastBlur(bitmap, 1.0F, seriesActivity.config.getBlurRadius()));
                    } catch (Exception e) {
                        Random random = AppHelper.random;
                    }
                }
            }
        }
    }

}

/*
 * Reacts to an image load for MovieUiActivity. A failure while the activity's loading flag is set
 * clears that flag and asks the activity to reload its data. A loaded bitmap is wrapped in a
 * BitmapHolder and blurred by a BlurTask on AsyncTask's shared thread pool, which reports to a
 * MultiCallback built from this listener and 7.
 */
package app.home.callbacks;

import app.handlers.MultiCallback;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import imaging.BitmapHolder;
import imaging.BlurTask;
import image.ImageLoadListener;
import lantevik.welmetro.activity.ui.MovieUiActivity;

public final class MovieImageListener implements ImageLoadListener {

    public final MovieUiActivity activity;
    
    public MovieImageListener(MovieUiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed() {
        // Boolean.TRUE.equals lets a null flag count as false.
        if (Boolean.TRUE.equals(activity.isLoading)) {
            activity.isLoading = false;
            MovieUiActivity.reloadData(activity);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBitmapLoaded(Bitmap resource) {
        try {
            BitmapHolder bitmapHolder = new BitmapHolder(resource);
            BlurTask blurTask = new BlurTask(bitmapHolder, new MultiCallback(this, 7));
            blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Bitmap) bitmapHolder.bitmap);
        } catch (Exception e) {
            // ignored
        }
    }
}

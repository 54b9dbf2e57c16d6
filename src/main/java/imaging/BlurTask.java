package imaging;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.handlers.MultiCallback;

/**
 * Blurs a bitmap off the main thread (scaled down to an eighth and back up, smoothed both ways),
 * puts the result in the holder and hands the holder to the callback.
 */
public final class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public final BitmapHolder holder;
    public final MultiCallback callback;

    public BlurTask(BitmapHolder holder, MultiCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap source = bitmaps[0];
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        holder.bitmap = blurred;
        callback.accept(holder);
    }
}

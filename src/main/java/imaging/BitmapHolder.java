package imaging;

import android.graphics.Bitmap;

/** Carries a bitmap to a blur and back: the loaded picture first, the blurred one after. */
public final class BitmapHolder {

    public Object bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

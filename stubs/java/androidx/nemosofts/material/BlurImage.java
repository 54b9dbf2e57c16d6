// Stands in for the maker's library androidx.nemosofts (served nowhere): bitmap blur.
package androidx.nemosofts.material;

import android.graphics.Bitmap;

/** Blurs bitmaps. */
public final class BlurImage {

    private BlurImage() {
    }

    /**
     * Returns a blurred copy of {@code source}, first scaled by {@code scale}, then blurred with a
     * box of {@code radius} pixels each side, run across the rows and then down the columns.
     */
    public static Bitmap fastBlur(Bitmap source, float scale, int radius) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            boxBlur(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            boxBlur(rows, pixels, x, width, height, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each of {@code count} pixels (from {@code start}, {@code step} apart) with its neighbours; edges repeat. */
    private static void boxBlur(int[] in, int[] out, int start, int step, int count, int radius) {
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = in[start + clamp(i, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < count; i++) {
            out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                    | (int) (g / window) << 8 | (int) (b / window);
            int add = in[start + clamp(i + radius + 1, count) * step];
            int drop = in[start + clamp(i - radius, count) * step];
            a += (add >>> 24) - (drop >>> 24);
            r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
            g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
            b += (add & 0xFF) - (drop & 0xFF);
        }
    }

    private static int clamp(int i, int count) {
        return Math.max(0, Math.min(count - 1, i));
    }
}

package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a copy of a bitmap: a horizontal then a vertical running box average, done twice, which
 * comes close to a gaussian of the given radius.
 */
public class StackBlur {
    private final int width;
    private final int height;
    private final int[] pixels;

    public StackBlur(Bitmap image) {
        width = image.getWidth();
        height = image.getHeight();
        pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap process(int radius) {
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, buffer, width, height, radius);
                boxBlur(buffer, pixels, height, width, radius);
            }
        }
        return getBitmap();
    }

    public Bitmap getBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each row of src over 2 * radius + 1 pixels (edges repeated) and writes it
     * transposed into dst, so a second call with width and height swapped blurs the columns.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(w - 1, Math.max(i, 0))];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int in = src[row + Math.min(w - 1, x + radius + 1)];
                int out = src[row + Math.max(0, x - radius)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}

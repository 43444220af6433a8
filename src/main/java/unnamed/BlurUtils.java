/*
 * Makes small blurred copies of a bitmap: both public entry points copy it as RGB_565, scale each
 * side to 40% and call blur with radius 25, which hands the work to StackBlur.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BlurUtils {
    public static Bitmap blurDarkened(final Context ctx, Bitmap original)
    {
        Bitmap darkenedOriginal = original.copy(Bitmap.Config.RGB_565, true);
        Canvas c = new Canvas(darkenedOriginal);
        // Paints black at alpha 155 of 255 over the opaque copy, leaving roughly 39% of each
        // pixel's brightness before scaling.
        c.drawColor(Color.argb(155, 0, 0, 0));
        return blur(ctx, Bitmap.createScaledBitmap(darkenedOriginal, (int)(original.getWidth()*0.4f), (int)(original.getHeight()*0.4f), false), 25);
    }
    public static Bitmap blur(final Context ctx, Bitmap image, int radius)
    {
        try {
            StackBlur blur = new StackBlur(image);
            blur.process(radius);
            // The input is recycled only after processing succeeds; if anything throws, the input
            // bitmap is returned as it stands.
            image.recycle();
            image = blur.getBitmap();
        }
        catch (Exception ex)
        {
        }
        return image;
    }
    public static Bitmap blurDownscaled(Context ctx, Bitmap original)
    {
        Bitmap originalCopy = original.copy(Bitmap.Config.RGB_565, true);
        originalCopy = Bitmap.createScaledBitmap(originalCopy, (int)(original.getWidth()*0.4f), (int)(original.getHeight()*0.4f), false);
        return blur(ctx, originalCopy, 25);
    }
}

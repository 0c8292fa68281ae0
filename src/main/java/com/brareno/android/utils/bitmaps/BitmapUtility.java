/*
 * Decides whether an image or a colour reads as bright. A drawable resource is decoded at a
 * reduced sample size, while a bitmap is scaled so its larger side is at most the bound. The
 * pixels are then averaged into one RGB triple, weighted into a single brightness value and
 * compared with a fixed threshold. A packed colour skips the decoding and averaging, and every
 * isBright overload ends in isLuminanceBright.
 */
package com.brareno.android.utils.bitmaps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public final class BitmapUtility {

    /**
     * Used both as the requested decode size and as the scaling bound, so it limits how many
     * pixels the averaging loop reads.
     */
    private static final int MAX_BITMAP_DIM = 500;

    private BitmapUtility(){}

    public static boolean isBright(Context context, int drawableId) {
        return isLuminanceBright(brightness(decodeSampledBitmapFromResource(context.getResources(), drawableId, MAX_BITMAP_DIM, MAX_BITMAP_DIM)));
    }

    public static boolean isBright(Bitmap bitmap) {
        return isLuminanceBright(brightness(scaleBitmapDown(bitmap, MAX_BITMAP_DIM)));
    }

    public static boolean isBright(int color) {
        return isLuminanceBright(brightness(color));
    }

    private static int brightness(Bitmap bitmap) {
        return brightness(getAverageColorRGB(bitmap));
    }

    private static int brightness(int color) {
        // Unpacks a packed colour and ignores alpha; for example 0xFF336699 gives R=51, G=102,
        // B=153.
        int R = (color >> 16) & 0xFF;
        int G = (color >> 8) & 0xFF;
        int B = (color >> 0) & 0xFF;
        return brightness(R, G, B);
    }

    private static int brightness(int[] rgb) {
        return brightness(rgb[0], rgb[1], rgb[2]);
    }

    private static int brightness(int R, int G, int B) {
        // Weights red, green and blue 2:3:1 over 6 with integer division; for (51,102,153) the
        // result is (102+306+153)/6 = 561/6 = 93.
        return (R + R + B + G + G + G) / 6;
    }

    private static boolean isLuminanceBright(int brightness) {
        // The comparison is strict, so 255 (white) counts as bright and 128 (mid grey) does not.
        return brightness > 130;
    }

    private static int[] getAverageColorRGB(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixelColor;
        int r, g, b;
        r = g = b = 0;
        // Reads every pixel with getPixel, so the cost grows with width times height, which is why
        // callers shrink the bitmap first.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                pixelColor = bitmap.getPixel(x, y);
                r += Color.red(pixelColor);
                g += Color.green(pixelColor);
                b += Color.blue(pixelColor);
            }
        }
        // Integer division truncates each channel average toward zero.
        r /= size;
        g /= size;
        b /= size;
        return new int[]{r, g, b};
    }

    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight in options, so calculateInSampleSize
        // can run before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, otherwise the second decode would also return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles the sample size while both halved sides, divided by it, still exceed the
            // request. For 2000x1500 with 500 requested, the halves are 1000 and 750; at 1 both
            // exceed 500, so it becomes 2; at 2, 500 is not above 500, so it returns 2 and the
            // image decodes at about 1000x750.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap scaleBitmapDown(Bitmap bitmap, int maxDim) {
        // Only shrinks bitmaps whose larger side exceeds maxDim, keeping the aspect ratio
        int largestDim = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largestDim > maxDim) {
            // The factor uses the larger side and applies to both sides; for example 1000x400 with
            // a bound of 500 gives a scale of 0.5 and a result of 500x200, without filtering.
            float scale = (float) maxDim / largestDim;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(scale * bitmap.getHeight()), false);
        }
        return bitmap;
    }
}

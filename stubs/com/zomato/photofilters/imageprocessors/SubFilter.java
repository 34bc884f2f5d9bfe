// Stands in for the photo filter library's sub-filter type (what a Filter holds):
// reads the pixels of a mutable bitmap, changes each pixel's red, green and blue, and writes them back.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The real SubFilter is an interface (process, getTag, setTag), not a per-pixel base class.
 */
public abstract class SubFilter {

    /** Changes the pixels of the given mutable bitmap in place and returns it; alpha is kept. */
    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgb[0] = Color.red(pixel);
            rgb[1] = Color.green(pixel);
            rgb[2] = Color.blue(pixel);
            processPixel(rgb);
            pixels[i] = Color.argb(Color.alpha(pixel), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Changes one pixel's red, green and blue (0..255 each) in place; results are rounded and clamped. */
    protected abstract void processPixel(float[] rgb);

    protected static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

// Stands in for the photo filter library's contrast sub-filter:
// stretches each channel's distance from mid grey (128) by a factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {
    private final float factor;

    /** factor: 1 keeps the picture, above 1 raises contrast, below 1 lowers it. */
    public ContrastSubFilter(float factor) {
        this.factor = factor;
    }

    @Override
    protected void processPixel(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128f) * factor + 128f;
        }
    }
}

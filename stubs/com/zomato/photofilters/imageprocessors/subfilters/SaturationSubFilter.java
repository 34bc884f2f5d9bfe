// Stands in for the photo filter library's saturation sub-filter:
// scales each channel's distance from the pixel's grey (luma 0.299 R + 0.587 G + 0.114 B) by a level.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter extends SubFilter {
    private final float level;

    /** level: 1 keeps the colours, 0 gives grey, above 1 makes them stronger. */
    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    protected void processPixel(float[] rgb) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * level;
        }
    }
}

// Stands in for the photo filter library's brightness sub-filter:
// adds a fixed amount to red, green and blue.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter extends SubFilter {
    private final int amount;

    /** amount: added to each of red, green and blue (negative darkens). */
    public BrightnessSubFilter(int amount) {
        this.amount = amount;
    }

    @Override
    protected void processPixel(float[] rgb) {
        rgb[0] += amount;
        rgb[1] += amount;
        rgb[2] += amount;
    }
}

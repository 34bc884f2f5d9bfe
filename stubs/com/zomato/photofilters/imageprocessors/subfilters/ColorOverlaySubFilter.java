// Stands in for the photo filter library's colour overlay sub-filter:
// adds depth times each channel's mix to that channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    /** depth: strength in channel levels; red, green, blue: how much of it goes to each channel (0..1). */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void processPixel(float[] rgb) {
        rgb[0] += depth * red;
        rgb[1] += depth * green;
        rgb[2] += depth * blue;
    }
}

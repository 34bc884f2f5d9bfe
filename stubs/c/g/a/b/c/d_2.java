// Stands in for the photo filter library's saturation sub-filter (c.g.a.b.c.d_2):
// scales each channel's distance from the pixel's grey (luma 0.299 R + 0.587 G + 0.114 B) by a level.
package c.g.a.b.c;

import c.g.a.b.SubFilter;

public class d_2 extends SubFilter {
    private final float level;

    /** level: 1 keeps the colours, 0 gives grey, above 1 makes them stronger. */
    public d_2(float level) {
        this.level = level;
    }

    @Override
    protected void b(float[] rgb) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * level;
        }
    }
}

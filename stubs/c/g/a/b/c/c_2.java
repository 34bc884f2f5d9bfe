// Stands in for the photo filter library's contrast sub-filter (c.g.a.b.c.c_2):
// stretches each channel's distance from mid grey (128) by a factor.
package c.g.a.b.c;

import c.g.a.b.SubFilter;

public class c_2 extends SubFilter {
    private final float factor;

    /** factor: 1 keeps the picture, above 1 raises contrast, below 1 lowers it. */
    public c_2(float factor) {
        this.factor = factor;
    }

    @Override
    protected void b(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128f) * factor + 128f;
        }
    }
}

// Stands in for the photo filter library's brightness sub-filter (c.g.a.b.c.a_2):
// adds a fixed amount to red, green and blue.
package c.g.a.b.c;

import c.g.a.b.SubFilter;

public class a_2 extends SubFilter {
    private final int amount;

    /** amount: added to each of red, green and blue (negative darkens). */
    public a_2(int amount) {
        this.amount = amount;
    }

    @Override
    protected void b(float[] rgb) {
        rgb[0] += amount;
        rgb[1] += amount;
        rgb[2] += amount;
    }
}

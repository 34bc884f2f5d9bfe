// Stands in for the photo filter library's curve point (c.g.a.a.a_2): an input level x and
// the output level y it maps to, both 0..255.
package c.g.a.a;

public class a_2 {
    public final float x;
    public final float y;

    public a_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

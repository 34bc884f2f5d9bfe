// Stands in for the animation library's trim path content (c.a.a.u.a.r): start and end of the
// visible window in percent of the path's length, and its offset in degrees.
package c.a.a.u.a;

public class r {
    /** Start of the window, in percent. */
    public final a c;
    /** End of the window, in percent. */
    public final a d;
    /** Offset of the window, in degrees (360 is one whole length). */
    public final a e;

    public r(float startPercent, float endPercent, float offsetDegrees) {
        c = new a(startPercent);
        d = new a(endPercent);
        e = new a(offsetDegrees);
    }

    /** One animated value of the trim path; e() gives its current float. */
    public static class a {
        private final float value;

        public a(float value) {
            this.value = value;
        }

        public float e() {
            return value;
        }
    }
}

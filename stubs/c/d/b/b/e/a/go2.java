// Stand-in for Google Mobile Ads' ad request builder, by its scrambled name c.d.b.b.e.a.go2:
// d holds the test devices.
package c.d.b.b.e.a;

import java.util.HashSet;

public class go2 {
    public final HashSet<String> d = new HashSet<>();
}

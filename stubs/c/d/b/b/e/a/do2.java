// Stand-in for Google Mobile Ads' ad request, by its scrambled name c.d.b.b.e.a.do2: the test
// devices of the builder it was built from.
package c.d.b.b.e.a;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class do2 {

    public final Set<String> testDevices;

    public do2(go2 builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}

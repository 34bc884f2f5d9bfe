// Stands in for the animation library's trace helper (c.a.a.c_2): the set of trace section
// names and the call that ends a section. Tracing is off here, so ending a section only returns.
package c.a.a;

import java.util.HashSet;
import java.util.Set;

public class c_2 {
    /** Names of the trace sections open at present; none, as tracing is off. */
    public static final Set<String> a = new HashSet<>();

    /** Ends the trace section of the given name; with tracing off there is nothing to end. */
    public static void a(String section) {
    }
}

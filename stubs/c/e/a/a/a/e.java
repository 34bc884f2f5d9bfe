// Stands in for the ad SDK's string list helper (c.e.a.a.a.e): builds one value from a list of strings.
package c.e.a.a.a;

import java.util.List;

public class e {

    /** The strings joined with commas, in list order; an empty list gives "". */
    public static String g(List<String> strings) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            if (i > 0) {
                joined.append(',');
            }
            joined.append(strings.get(i));
        }
        return joined.toString();
    }
}

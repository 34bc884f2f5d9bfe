// Stands in for the photo filter library's filter chain (c.g.a.b.a_2): a list of sub-filters
// applied in order to a copy of the given bitmap.
package c.g.a.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** The sub-filters, applied in list order. */
    public List<SubFilter> a = new ArrayList<>();

    /** Returns a new bitmap: the given one with every sub-filter applied; the given one stays as it was. */
    public Bitmap a(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : a) {
            result = subFilter.a(result);
        }
        return result;
    }
}

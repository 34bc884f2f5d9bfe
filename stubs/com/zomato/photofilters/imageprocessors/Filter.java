// Stands in for the photo filter library's filter chain: a list of sub-filters
// applied in order to a copy of the given bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    /** The sub-filters, applied in list order. */
    private final List<SubFilter> subFilters = new ArrayList<>();

    /** Adds a sub-filter after those already added. */
    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Returns a new bitmap: the given one with every sub-filter applied; the given one stays as it was. */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            result = subFilter.process(result);
        }
        return result;
    }
}

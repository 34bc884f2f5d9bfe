// Stand-in for Google Mobile Ads' AdView, the banner view: an empty FrameLayout, usable from XML.
// No ad is ever served here, so a load leaves it empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real view, this needs no ad size or unit id.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

// Stand-in for Google Mobile Ads' reward item: what a watched rewarded video earns. None is ever
// given here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

// Stand-in for Google Mobile Ads' rewarded-video listener: the events of a rewarded-video unit
// (wh). With no ad service here, none is ever sent.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void A();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdLeftApplication();

    void b0();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void e0();

    void onRewarded(RewardItem rewardItem);
}

// Stand-in for Google Mobile Ads' rewarded-video listener, by its scrambled name c.d.b.b.a.c0.b:
// the events of a rewarded-video unit (wh); X(int) is a failed load, l0 a reward earned. With no
// ad service here, none is ever sent.
package c.d.b.b.a.c0;

import c.d.b.b.e.a.ph;

public interface b_2 {
    void A();

    void onRewardedVideoCompleted();

    void c0();

    void b0();

    void k0();

    void X(int errorCode);

    void e0();

    void l0(ph rewardItem);
}

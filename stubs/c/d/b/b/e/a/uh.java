// Stand-in for Google Mobile Ads' rewarded-video load request, by its scrambled name
// c.d.b.b.e.a.uh: an ad request and the ad unit it is for.
package c.d.b.b.e.a;

public class uh {

    public final uk2 request;
    public final String adUnitId;

    public uh(uk2 request, String adUnitId) {
        this.request = request;
        this.adUnitId = adUnitId;
    }
}

// Stand-in for Google Mobile Ads' reward item, by its scrambled name c.d.b.b.e.a.ph: what a
// watched rewarded video earns. None is ever given here.
package c.d.b.b.e.a;

public class ph {
}

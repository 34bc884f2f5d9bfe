// Stand-in for Google Mobile Ads' ad request as sent to the service, by its scrambled name
// c.d.b.b.e.a.uk2: the requesting app and the test devices.
package c.d.b.b.e.a;

import java.util.List;

public class uk2 {

    public final String packageName;
    public final List<String> testDevices;

    public uk2(String packageName, List<String> testDevices) {
        this.packageName = packageName;
        this.testDevices = testDevices;
    }
}

// Stand-in for Google Mobile Ads' request converter, by its scrambled name c.d.b.b.e.a.vk2:
// turns an ad request into the form sent to the service.
package c.d.b.b.e.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public final class vk2 {

    private vk2() {
    }

    public static uk2 a(Context context, do2 request) {
        return new uk2(context.getPackageName(),
                Collections.unmodifiableList(new ArrayList<>(request.testDevices)));
    }
}

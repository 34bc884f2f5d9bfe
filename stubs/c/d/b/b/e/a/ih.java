// Stand-in for Google Mobile Ads' rewarded-video service interface, by its scrambled name
// c.d.b.b.e.a.ih: takes a load request.
package c.d.b.b.e.a;

import android.os.RemoteException;

public interface ih {
    void u6(uh request) throws RemoteException;
}

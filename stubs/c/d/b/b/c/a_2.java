// Stands in for the Play services binder interface (c.d.b.b.c.a_2): an interface around a remote
// binder, with a_3.x0 turning a binder read from a parcel into one.
package c.d.b.b.c;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    abstract class a_3 {
        /** Wraps the given binder in an a_2; null gives null. */
        public static a_2 x0(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new a_2() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}

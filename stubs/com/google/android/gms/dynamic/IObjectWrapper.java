// Stands in for the Play services binder interface IObjectWrapper: an interface around a remote
// binder, with Stub.asInterface turning a binder read from a parcel into one.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub {
        /** Wraps the given binder in an IObjectWrapper; null gives null. */
        public static IObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}

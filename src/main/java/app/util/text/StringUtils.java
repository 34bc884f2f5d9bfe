/*
 * Static helpers that mostly build strings by appending arguments in order. A few helpers wrap
 * other calls: error reporting, remote-exception creation, and reading a binder from a parcel.
 */
package app.util.text;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.startapp.sdk.adsbase.infoevents.e;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * length only sets the initial capacity; longer results still grow, and a negative value
     * throws.
     */
    public static StringBuilder newBuilderWithCapacity(int length, String x, String y, String x2, String y2) {
        return new StringBuilder(length).append(x).append(y).append(x2).append(y2);
    }

    public static StringBuilder newStringBuilder(String x) {
        return new StringBuilder().append(x);
    }


    /**
     * A null x becomes "null", so addLength(null, 2) returns 6.
     */
    public static int addLength(String x, int y) {
        return String.valueOf(x).length() + y;
    }

    /**
     * Plain concatenation, so null parts appear as "null".
     */
    public static String joinThree(String x, String y, String z) {
        return x + y + z;
    }

    public static String appendTwo(StringBuilder x, String y, String z) {
        x.append(y);
        x.append(z);
        return x.toString();
    }

    /**
     * The parser's position text goes before z in the result, and y itself is modified as well as
     * returned.
     */
    public static String appendPositionDescription(XmlPullParser x, StringBuilder y, String z) {
        y.append(x.getPositionDescription());
        y.append(z);
        return y.toString();
    }


    public static void reportError(Throwable th, Context context) {
        new e(th).a(context);
    }

    public static RemoteException newRemoteException(String str, Throwable th) {
        // The returned exception has no message; str and th reach only this call.
        c.d.b.b.a.w.a_2.G1(str, th);
        return new RemoteException();
    }

    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so callers must not read from it afterwards.
        parcel.recycle();
        return wrapper;
    }

    public static float computeScaledOffset(float f2, float f3, float f4, float f5) {
        // Example: (5 − 2) × 3 + 1 gives 10.
        return (f2 - f3) * f4 + f5;
    }

    public static String formatIntPair(int length, String x, int a) {
        return new StringBuilder(length).append(x).append(a).toString();
    }


    public static String formatIntQuad(int length, String x, int a, String y, int b) {
        // Example: "w=", 3, ",h=", 4 gives "w=3,h=4".
        return new StringBuilder(length).append(x).append(a).append(y).append(b).toString();
    }

    public static String buildTwoStrings(int length, String x, String y) {
        return new StringBuilder(length).append(x).append(y).toString();
    }

    public static String buildThreeStrings(int length, String x, String y,String z) {
        return new StringBuilder(length).append(x).append(y).append(z).toString();
    }

    public static String appendRecyclerState(RecyclerView rv,StringBuilder x) {
        // Appends the RecyclerView's own description to x.
        x.append(rv.toString());
        return x.toString();
    }

    public static String joinTwo(String x, String y) {
        return x + y;
    }
}

package c.a.a.z;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import c.a.a.u.a.r;

import java.io.Closeable;
import java.util.Set;

public final class d_2 {
    public static final PathMeasure a = new PathMeasure();
    public static final Path b_4 = new Path();
    public static final Path c_4 = new Path();
    public static final float e = (float) Math.sqrt(2.0);
    public static final float[] d = new float[4];
    public static float f = -1f;


    /**
     * Trims path in place to the window [startValue, endValue] of its length, shifted by offset;
     * fractions 0..1, a wrapping window joins two segments.
     */
    public static void a(Path path, float startValue, float endValue, float offset) {
        Set<String> sections = c.a.a.c_2.a;
        PathMeasure pm = a;
        pm.setPath(path, false);
        float length = pm.getLength();
        // Start 1 and end 0 leave the path untouched.
        if (startValue == 1f && endValue == 0f) {
            c.a.a.c_2.a("applyTrimPathIfNeeded");
            return;
        }
        // Paths under 1 unit long, or a window spanning the whole length, are left as they are.
        if (length < 1f || Math.abs(endValue - startValue - 1f) < .01) {
            c.a.a.c_2.a("applyTrimPathIfNeeded");
            return;
        }
        // Example: length 100, start 0.2, end 0.6, offset 0.5 gives 70..110, which wraps to
        // 70..100 plus 0..10.
        float start = length * startValue;
        float end = length * endValue;
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);
        float newOffset = offset * length;
        newStart += newOffset;
        newEnd += newOffset;
        // If the trim path has rotated around the path, we need to shift it back.
        if (newStart >= length && newEnd >= length) {
            newStart = b.i.b.b_2.C(newStart, length);
            newEnd = b.i.b.b_2.C(newEnd, length);
        }

        if (newStart < 0) {
            newStart = b.i.b.b_2.C(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = b.i.b.b_2.C(newEnd, length);
        }
        // If the start and end values are the same, the path isn't visible.
        if (newStart == newEnd) {
            path.reset();
            c.a.a.c_2.a("applyTrimPathIfNeeded");
            return;
        }
        // After wrapping the start can pass the end; pulling it back by one length makes the
        // window run across the seam.
        if (newStart >= newEnd) {
            newStart -= length;
        }

        b_4.reset();
        pm.getSegment(newStart, newEnd, b_4, true);

        // A window past the end adds the wrapped tail from 0; one before 0 adds the piece up to
        // the end.
        if (newEnd > length) {
            c_4.reset();
            pm.getSegment(0, newEnd % length, c_4, true);
            b_4.addPath(c_4);
        } else if (newStart < 0) {
            c_4.reset();
            pm.getSegment(newStart + length, length, c_4, true);
            b_4.addPath(c_4);
        }
        // Shared scratch paths make this method unsafe to call from more than one thread.
        path.set(b_4);
        c.a.a.c_2.a("applyTrimPathIfNeeded");
    }


    public static void b(Path path, r trimPath) {
        if (trimPath == null) {
            return;
        }
        // Trim start and end come in as percent and the offset in degrees, so they are scaled to
        // fractions.
        a(path, trimPath.c.e() / 100f, trimPath.d.e() / 100f, trimPath.e.e() / 360f);
    }


    /**
     * Closes quietly: checked exceptions are dropped, runtime exceptions still propagate.
     */
    public static void c(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }


    // Screen density, read once and cached.
    public static float d() {
        // -1 marks not yet read.
        if (f == -1f) {
            f = Resources.getSystem().getDisplayMetrics().density;
        }
        return f;
    }


    // Scale factor of the matrix, measured on a diagonal unit segment.
    public static float e(Matrix matrix) {
        float[] points = d;
        points[0] = 0f;
        points[1] = 0f;
        points[2] = e;
        points[3] = e;
        matrix.mapPoints(points);
        // The segment from origin to (sqrt2, sqrt2) has length 2, so dividing by 2 gives the
        // mapped scale; uses a shared array.
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]) / 2f;
    }
}

package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import app.util.text.StringUtils;

import c.a.a.u.a.r;
import c.a.a.z.d_2;

import com.startapp.sdk.json.JsonStringFieldCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;

/** Issue 4, job 10: the first commit's library calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /** Trims a 100 px line with the trim path's percent and degrees; gives each contour as "from-to". */
    static String trim(float start, float end, float offset) {
        Path path = new Path();
        path.lineTo(100, 0);
        d_2.b(path, new r(start, end, offset));
        StringBuilder out = new StringBuilder();
        PathMeasure pm = new PathMeasure(path, false);
        float[] a = new float[2], b = new float[2];
        do {
            if (pm.getLength() == 0) continue;
            pm.getPosTan(0, a, null);
            pm.getPosTan(pm.getLength(), b, null);
            out.append(Math.round(a[0])).append('-').append(Math.round(b[0])).append(' ');
        } while (pm.nextContour());
        return out.toString().trim();
    }

    @Test
    public void trimPathWindow() {
        assertEquals("20-60", trim(20, 60, 0));
        assertEquals("40-80", trim(60, 20, 72)); // start past end swaps; 72 degrees is a fifth
        assertEquals("70-100 0-10", trim(20, 60, 180)); // wraps past the end
        assertEquals("0-10 70-100", trim(20, 60, -180)); // wraps before the start
        assertEquals("20-60", trim(20, 60, 360)); // a whole turn
        assertEquals("", trim(50, 50, 0));
        assertEquals("0-100", trim(0, 100, 90)); // the whole length stays
        assertEquals("0-100", trim(100, 0, 0));
        d_2.b(new Path(), null);
    }

    @Test
    public void closeDensityAndScale() throws Exception {
        d_2.c(null);
        d_2.c(() -> { throw new IOException("quiet"); });
        try {
            d_2.c(() -> { throw new IllegalStateException("loud"); });
            fail();
        } catch (IllegalStateException expected) {
        }

        d_2.f = -1f;
        assertEquals(1f, d_2.d(), 0f);
        Resources.getSystem().getDisplayMetrics().density = 3f;
        assertEquals(1f, d_2.d(), 0f); // read once
        Resources.getSystem().getDisplayMetrics().density = 1f;

        Matrix m = new Matrix();
        m.setRotate(30);
        m.postScale(3, 3);
        m.postTranslate(50, -20);
        assertEquals(3f, d_2.e(m), 1e-4f);
        m.setScale(2, 4);
        assertEquals(Math.sqrt(40) / 2, d_2.e(m), 1e-4f);
    }

    @Test
    public void stringUtils() {
        assertEquals(6, StringUtils.addLength(null, 2)); // "null"
        assertEquals(5, StringUtils.addLength("abc", 2));
        assertEquals(5f, StringUtils.computeScaledOffset(5, 3, 2, 1), 0f);
        assertEquals("abcdefgh", StringUtils.newBuilderWithCapacity(2, "ab", "cd", "ef", "gh").toString());
        assertEquals("x-3y4", StringUtils.formatIntQuad(1, "x", -3, "y", 4));
    }

    @Test
    public void collectStrings() throws Exception {
        Field f = JsonStringFieldCollector.class.getDeclaredField("jsonKey");
        f.setAccessible(true);
        String key = (String) f.get(null);
        JsonStringFieldCollector collector = new JsonStringFieldCollector();
        JSONArray in = new JSONArray()
                .put(new JSONObject().put(key, "a").put("other", "z"))
                .put(new JSONObject().put(key, "b"));
        JSONArray out = collector.collectStrings(in);
        assertEquals(1, out.length());
        assertEquals("a,b", out.getString(0));
        for (Object bad : new Object[] {new JSONObject().put("other", "a"), "text"}) {
            try {
                collector.collectStrings(new JSONArray().put(new JSONObject().put(key, "a")).put(bad));
                fail();
            } catch (JSONException expected) {
            }
        }
    }
}

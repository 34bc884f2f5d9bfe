/*
 * Robolectric unit tests for the length, offset, builder and format helpers of StringUtils, and
 * for JsonStringFieldCollector.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.util.text.StringUtils;

import com.startapp.sdk.json.JsonStringFieldCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The library calls: StringUtils and the JSON string collector. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void stringUtils() {
        // A null string counts as its four characters "null", giving 4 + 2.
        assertEquals(6, StringUtils.addLength(null, 2)); // "null"
        assertEquals(5, StringUtils.addLength("abc", 2));
        assertEquals(5f, StringUtils.computeScaledOffset(5, 3, 2, 1), 0f);
        assertEquals("abcdefgh", StringUtils.newBuilderWithCapacity(2, "ab", "cd", "ef", "gh").toString());
        assertEquals("x-3y4", StringUtils.formatIntQuad(1, "x", -3, "y", 4));
    }

    @Test
    public void collectStrings() throws Exception {
        // The collector's private static jsonKey is read by reflection, so the test builds objects
        // with the same key without spelling the key out.
        Field f = JsonStringFieldCollector.class.getDeclaredField("jsonKey");
        f.setAccessible(true);
        String key = (String) f.get(null);
        JsonStringFieldCollector collector = new JsonStringFieldCollector();
        JSONArray in = new JSONArray()
                .put(new JSONObject().put(key, "a").put("other", "z"))
                .put(new JSONObject().put(key, "b"));
        JSONArray out = collector.collectStrings(in);
        // Both values are joined into one comma-separated string inside a one-element array, and
        // the "other" field is left out.
        assertEquals(1, out.length());
        assertEquals("a,b", out.getString(0));
        // Each bad element, whether an object without the key or a plain string, must make the
        // whole call throw, even though the first element is valid.
        for (Object bad : new Object[] {new JSONObject().put("other", "a"), "text"}) {
            try {
                collector.collectStrings(new JSONArray().put(new JSONObject().put(key, "a")).put(bad));
                fail();
            } catch (JSONException expected) {
            }
        }
    }
}

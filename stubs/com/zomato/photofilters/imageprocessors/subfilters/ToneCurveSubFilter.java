// Stands in for the photo filter library's tone curve sub-filter: a smooth curve
// (monotone cubic through the given points) for all three channels, then one per channel; null keeps a channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;
import java.util.Comparator;

public class ToneCurveSubFilter extends SubFilter {
    private final float[] rgbCurve;
    private final float[] redCurve;
    private final float[] greenCurve;
    private final float[] blueCurve;

    /**
     * rgb: points of the curve for all channels; red, green, blue: points of each channel's own
     * curve, used after rgb. Null leaves the channel as it is.
     */
    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        rgbCurve = table(rgb);
        redCurve = table(red);
        greenCurve = table(green);
        blueCurve = table(blue);
    }

    @Override
    protected void processPixel(float[] rgb) {
        rgb[0] = redCurve[clamp(rgbCurve[clamp(rgb[0])])];
        rgb[1] = greenCurve[clamp(rgbCurve[clamp(rgb[1])])];
        rgb[2] = blueCurve[clamp(rgbCurve[clamp(rgb[2])])];
    }

    /**
     * Output level for each input level 0..255. Levels before the first point and after the
     * last keep that point's output; between points the curve is a monotone cubic
     * (Fritsch-Carlson tangents), so it passes through every point without overshooting.
     */
    private static float[] table(Point[] points) {
        float[] table = new float[256];
        if (points == null || points.length == 0) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        Point[] sorted = points.clone();
        Arrays.sort(sorted, new Comparator<Point>() {
            @Override
            public int compare(Point p, Point q) {
                return Float.compare(p.x, q.x);
            }
        });
        int n = sorted.length;
        float[] slopes = new float[Math.max(n - 1, 0)];
        for (int k = 0; k < n - 1; k++) {
            float dx = sorted[k + 1].x - sorted[k].x;
            slopes[k] = dx == 0 ? 0 : (sorted[k + 1].y - sorted[k].y) / dx;
        }
        float[] tangents = new float[n];
        if (n > 1) {
            tangents[0] = slopes[0];
            tangents[n - 1] = slopes[n - 2];
            for (int k = 1; k < n - 1; k++) {
                tangents[k] = slopes[k - 1] * slopes[k] <= 0 ? 0 : (slopes[k - 1] + slopes[k]) / 2f;
            }
            for (int k = 0; k < n - 1; k++) {
                if (slopes[k] == 0) {
                    tangents[k] = 0;
                    tangents[k + 1] = 0;
                } else {
                    float a = tangents[k] / slopes[k];
                    float b = tangents[k + 1] / slopes[k];
                    float s = a * a + b * b;
                    if (s > 9f) {
                        float t = 3f / (float) Math.sqrt(s);
                        tangents[k] = t * a * slopes[k];
                        tangents[k + 1] = t * b * slopes[k];
                    }
                }
            }
        }
        for (int i = 0; i < 256; i++) {
            float y;
            if (i <= sorted[0].x) {
                y = sorted[0].y;
            } else if (i >= sorted[n - 1].x) {
                y = sorted[n - 1].y;
            } else {
                int k = 0;
                while (i > sorted[k + 1].x) {
                    k++;
                }
                float h = sorted[k + 1].x - sorted[k].x;
                float t = (i - sorted[k].x) / h;
                float t2 = t * t;
                float t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * sorted[k].y
                        + (t3 - 2 * t2 + t) * h * tangents[k]
                        + (-2 * t3 + 3 * t2) * sorted[k + 1].y
                        + (t3 - t2) * h * tangents[k + 1];
            }
            table[i] = Math.max(0f, Math.min(255f, y));
        }
        return table;
    }
}

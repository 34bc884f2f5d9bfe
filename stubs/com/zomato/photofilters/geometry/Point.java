// Stands in for the photo filter library's curve point: an input level x and
// the output level y it maps to, both 0..255.
package com.zomato.photofilters.geometry;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

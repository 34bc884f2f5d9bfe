// Stands in for the ad SDK's string decoder (com.startapp.sdk.adsbase.utils.StringDecoder).
// The strings it guards are hidden on purpose: this stand-in decodes nothing and returns the
// numbers as written, joined with commas, so the result is an opaque key.
package com.startapp.sdk.adsbase.utils;

public class StringDecoder {

    public static String decode(int[] numbers) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) {
                joined.append(',');
            }
            joined.append(numbers[i]);
        }
        return joined.toString();
    }
}

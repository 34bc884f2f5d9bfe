// Stand-in for StartApp's Ad: the ad a StartApp listener is told about.
package com.startapp.sdk.adsbase;

public class Ad {
}

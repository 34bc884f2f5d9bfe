// Stand-in for StartApp's VideoListener: told when a rewarded video has been watched.
package com.startapp.sdk.adsbase;

public interface VideoListener {
    void onVideoCompleted();
}

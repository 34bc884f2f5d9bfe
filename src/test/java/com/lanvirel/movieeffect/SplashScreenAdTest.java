/*
 * Checks that the app's launch intent names SplashScreenAd, that this screen starts MainActivity
 * and finishes only after more than four and at most five seconds of main-looper time, and that a
 * later onAdClosed from SplashAdListener starts no second activity.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.effect.ui.SplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher splash hands over to the main screen once. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenAdTest {

    @Test
    public void launcherHandsOverToMainOnceAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenAd.class.getName(), launch.getComponent().getClassName());
        SplashScreenAd splash = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        // The paused main looper advances a fake clock, so four seconds pass at once; nothing
        // started yet means the hand-over delay is longer than four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Now five seconds have passed in all, so the hand-over falls after 4 and by 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A closed ad after the hand-over opens nothing more.
        new SplashAdListener(splash).onAdClosed();
        // getNextStartedActivity removes the intent it returns, so the MainActivity start checked
        // above no longer counts and null below means no new start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

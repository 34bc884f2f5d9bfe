/*
 * Drives the project's ad listener classes by hand against activities that Robolectric builds,
 * then checks what the screens show, start or finish. Each test calls listener methods such as
 * onAdLoaded or onAdClosed directly instead of waiting for ad callbacks. Tests idle the main
 * looper wherever posted work or broadcasts must run. The static shared interstitial is cleared
 * after every test, and png writes a small image file for screens that read one from disk.
 */
package app.effect.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanvirel.movieeffect.ChooseOption;
import com.lanvirel.movieeffect.ImageEraser;
import com.lanvirel.movieeffect.MainActivity;
import com.lanvirel.movieeffect.MainActivityTest;
import com.lanvirel.movieeffect.R;
import com.lanvirel.movieeffect.ShareImage;
import com.lanvirel.movieeffect.SplashScreenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** The project's ad listeners as the screens join them (every stand-in load fails). */
@RunWith(RobolectricTestRunner.class)
public class AdListenersTest {

    private static final Application app = RuntimeEnvironment.getApplication();

    /** The shared interstitial is static: leave none behind for other tests. */
    @After
    public void clearSharedInterstitial() {
        MovieEffectApp.interstitialAd = null;
    }

    /**
     * Writes a 200 x 150 blue PNG into the t folder under the cache directory; ImageEraser is then
     * given the folder, not the file, as its "image_Uri".
     */
    private static File png(String name) throws Exception {
        File dir = new File(app.getCacheDir(), "t");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * While online, each close of the main screen's ad flips the exit prompt, first to visible and
     * then back. Once every network reports disconnected, a close leaves the prompt hidden and
     * finishes the activity.
     */
    @Test
    public void mainAdCloseTogglesExitPromptOnlineAndFinishesOffline() {
        MainActivity main = MainActivityTest.openMain();
        View prompt = main.findViewById(R.id.exit_layout);
        new MainAdListener(main).onAdClosed();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        new MainAdListener(main).onAdClosed();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertFalse(main.isFinishing());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks each NetworkInfo the shadow reports as disconnected, so the app sees no connection
        // at all.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        new MainAdListener(main).onAdClosed();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertTrue(main.isFinishing());
    }

    /**
     * Covers three splash cases: an ad that reports loaded but is not ready, one that is ready and
     * shown, and one the user left the app through.
     */
    @Test
    public void splashAdCloseOpensMainUnlessUserLeftThroughTheAd() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenAd splash = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        SplashAdListener listener = new SplashAdListener(splash);
        // Loaded but not ready to show (no ad arrives here): the splash stays active.
        listener.onAdLoaded();
        assertTrue(splash.adReady);
        assertTrue(splash.isActive);
        listener.onAdClosed();
        // getNextStartedActivity also removes the intent it returns, so the later null check sees
        // only activities started after this point.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Ten seconds runs past the splash's 5000 ms delay, so SplashRunnable has run; it starts
        // nothing once the splash has handed over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A ready ad while the splash is active is shown and ends the splash; its close hands over once.
        SplashScreenAd shown = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        final int[] shows = {0};
        // An anonymous InterstitialAd that always reports loaded and counts show calls instead of
        // showing anything.
        shown.interstitialAd = new com.google.android.gms.ads.InterstitialAd(shown) {
            @Override public boolean isLoaded() { return true; }
            @Override public void show() { shows[0]++; }
        };
        listener = new SplashAdListener(shown);
        listener.onAdLoaded();
        assertEquals(1, shows[0]);
        assertFalse(shown.isActive);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(shown).getNextStartedActivity());
        // Only the close of the shown ad starts MainActivity; the runnable found the splash
        // inactive earlier and started nothing.
        listener.onAdClosed();
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        SplashScreenAd left = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        listener = new SplashAdListener(left);
        // After the user leaves through the ad, its close neither opens the main screen nor
        // finishes the splash.
        listener.onAdLeftApplication();
        listener.onAdClosed();
        assertNull(shadowOf(left).getNextStartedActivity());
        assertFalse(left.isFinishing());
    }

    /**
     * Records destroy calls, so the test can see which native ad was released.
     */
    static class Ad extends UnifiedNativeAd {
        boolean destroyed;

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    @Test
    public void loadedNativeAdReplacesTheOldOneInChooseOption() {
        // Storage permissions are granted before the start click, whose started intent then builds
        // ChooseOption.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = MainActivityTest.openMain();
        main.findViewById(R.id.start).performClick();
        ChooseOption choose = Robolectric.buildActivity(ChooseOption.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Ad first = new Ad(), second = new Ad();
        // A second load destroys the ad it replaces, keeps the new one in nativeAd and leaves
        // exactly one ad view in the placeholder.
        new AdLoadedListener(choose).onUnifiedNativeAdLoaded(first);
        new AdLoadedListener(choose).onUnifiedNativeAdLoaded(second);
        assertTrue(first.destroyed);
        assertFalse(second.destroyed);
        assertSame(second, choose.nativeAd);
        ViewGroup placeholder = choose.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof UnifiedNativeAdView);
        assertNull(((ImageView) choose.findViewById(R.id.front_screen)).getDrawable());
    }

    @Test
    public void failedNativeAdHidesShareImageCard() {
        // Portraitframes' save on SDK 35 sends a MediaStore uri.
        Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(app, ShareImage.class).putExtra("imageToShare-uri", saved.toString());
        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        // Idling lets the native ad request finish; the card turns GONE only after the failure
        // reaches ShareAdListener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, share.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void loadedInterstitialIsSharedAndReachesImageEraserByBroadcast() throws Exception {
        // Cleared so that ImageEraser, on creation, makes and loads its own shared interstitial
        // and keeps it in its interstitialAd field.
        MovieEffectApp.interstitialAd = null;
        File temp = png("temp_img.png");
        Intent intent = new Intent(app, ImageEraser.class)
                .putExtra("image_Uri", temp.getParent()).putExtra("orient", "portrait");
        ImageEraser eraser = Robolectric.buildActivity(ImageEraser.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(eraser.interstitialAd);
        // Cleared again so the next assertion shows that onAdLoaded itself puts the eraser's ad
        // back as the shared one.
        MovieEffectApp.interstitialAd = null;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured to see what ImageEraser prints, and it is restored in
        // finally so a failed assertion cannot leave it redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            new ImageEraserAdListener(eraser).onAdLoaded();
            assertSame(eraser.interstitialAd, MovieEffectApp.interstitialAd);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // ImageEraser's receiver heard "AdLoadedNotification" and tried to show the shared ad.
        assertTrue(printed.toString().contains("Ad loaded ***"));
        // adShowing stays false: the receiver ran, yet the shared ad did not show.
        assertFalse(eraser.adShowing);
    }
}

/*
 * Drives the main screen under Robolectric. Each test opens it the way the launcher does, through
 * the splash screen, then clicks its views and reads the intents the shadow activity records.
 * openMain idles the main looper for five seconds so the splash's start of the main screen has
 * happened before that intent is taken. click pairs a click with reading the next started intent,
 * so successive calls consume recorded intents in click order. Storage permissions granted on the
 * shadow application decide whether start and frames open ChooseOption or ask for the permission
 * again.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The main screen's buttons, permission refusal and exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen as the launcher's splash opens it. */
    public static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Building the splash from the package's launch intent gives it the same intent a launcher
        // tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenAd splash = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        // Five seconds of looper time lets the splash's posted and delayed work run; without it,
        // no started intent would be recorded yet for the next line to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The main screen is built from the exact intent the splash started, so any extras the
        // splash passes arrive as well.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none; reading it removes it from
     * the shadow's queue, so the next call sees only later starts.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startAndFramesOpenChooseOptionWithTheirCategory() {
        // With both storage permissions granted, start and frames open ChooseOption instead of
        // asking again, as they do in the refusal test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        // The two buttons open the same activity and differ only in the category_name extra:
        // landscape for start, portrait for frames.
        Intent start = click(main, R.id.start);
        assertEquals(ChooseOption.class.getName(), start.getComponent().getClassName());
        assertEquals("landscape", start.getStringExtra("category_name"));
        Intent frames = click(main, R.id.frames);
        assertEquals(ChooseOption.class.getName(), frames.getComponent().getClassName());
        assertEquals("portrait", frames.getStringExtra("category_name"));
    }

    @Test
    public void refusedPermissionShowsSnackbarWhoseEnableOpensSettings() {
        // No permissions are granted here, so opening the screen records a permission request as
        // its next activity for result.
        MainActivity main = openMain();
        // The user refuses the storage dialog that opening the screen asks.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        // The results below are delivered against this same intent, so they reach the request that
        // carries this code.
        assertEquals(51, ask.requestCode);
        // A cancelled request brings no results: the screen stays and asks for the permission as on a refusal.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // Idling runs what the result handler posted to the main looper before the snackbar is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.snackbar.isShown());
        // A result whose extras list the write permission as denied is how a refusal on the
        // permission screen comes back; the snackbar is still shown.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.snackbar.isShown());
        ((SnackbarContentLayout) ((ViewGroup) main.snackbar.getView()).getChildAt(0)).getActionView().performClick();
        // The snackbar's action, reached through its content layout, started the app-details
        // settings page for this package.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanvirel.movieeffect", settings.getDataString());
        // Refused, start asks again instead of opening ChooseOption.
        main.findViewById(R.id.start).performClick();
        // Robolectric records a for-result start in both of its queues, so the next plain started
        // intent is that same permission request, not ChooseOption.
        assertEquals(51, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void shareRateCompanyButtonsAndPrivacyPolicyStartTheirIntents() {
        MainActivity main = openMain();
        // Share wraps a plain-text send intent in a chooser; the inner intent is read back from
        // the chooser's EXTRA_INTENT.
        Intent chooser = click(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the prefix of the shared text is checked, so the package id after it is not pinned.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        // Until activity checks are turned on below, an intent is recorded whether or not anything
        // handles it, so rate's first choice, the market link, is what comes back.
        assertEquals("market://details?id=com.example.movieeffect", click(main, R.id.rateus).getDataString());
        String store = "https://play.google.com/store/apps/details?id=";
        // Each company button opens its own store page: the shared prefix plus a different package
        // id.
        assertEquals(store + "com.example.firetext", click(main, R.id.companyad2).getDataString());
        assertEquals(store + "com.example.tattooeditor", click(main, R.id.companyad3).getDataString());
        assertEquals(store + "com.example.blendmephotoeditor", click(main, R.id.companyad4).getDataString());
        Intent policy = click(main, R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://203.0.113.10/privacypolicynew.php", policy.getDataString());

        // No store app: market:// does not resolve, so rate falls back to the web page.
        ResolveInfo browser = new ResolveInfo();
        // An activity info with package and class names is enough for the shadow package manager
        // to report the web intent as resolvable.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store + "com.example.movieeffect")), browser);
        // With checks on, starting an intent that has no resolver fails; the market link now has
        // none, so rate takes its fallback to the web page, the one intent given a resolver above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(store + "com.example.movieeffect", click(main, R.id.rateus).getDataString());
    }

    @Test
    public void backTogglesExitPromptNoStaysYesFinishes() {
        MainActivity main = openMain();
        View prompt = main.findViewById(R.id.exit_layout);
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // A second back hides the prompt again instead of leaving the screen.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        // Back reopens the prompt so the no button has something to hide.
        main.onBackPressed();
        main.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertFalse(main.isFinishing());
        // The prompt must be open again before yes is clicked.
        main.onBackPressed();
        main.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }
}

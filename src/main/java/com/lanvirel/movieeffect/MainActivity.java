/*
 * The main screen of a movie-effect app: it wires a flipping banner, pulsing start and frames
 * buttons, and share, rate, privacy and exit controls, and it loads ads from two ad libraries. The
 * start and frames paths check storage permissions, then open ChooseOption with a "category_name"
 * extra of "landscape" or "portrait". A denial of request code 51 stores an indefinite snackbar in
 * the shared snackbar field, which back, pause, destroy and a later grant all dismiss. Pressing
 * back shows a StartApp ad when one is ready, and the exit overlay only appears after that ad is
 * hidden. onDestroy releases the native ad, clears the layout and deletes the cache directory.
 */
package com.lanvirel.movieeffect;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.effect.ui.ActivityAdListener;
import app.effect.ui.MainAdListener;
import app.effect.ui.MainNativeAdListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MainActivity extends AppCompatActivity
{
    /**
     * Loaded from the proxima asset in onCreate and applied only to the app name view.
     */
    public Typeface typeface;
    public TextView appNameView;
    public ImageButton startButton, shareButton, rateButton, framesButton;
    public RelativeLayout mainLayout, exitLayout;
    public Button yesButton, noButton;
    /**
     * Set to "landscape" or "portrait" by openApps just before it is sent to ChooseOption as
     * "category_name".
     */
    public String category = " ";
    /**
     * Holds the package whose store page OpenAd opened most recently.
     */
    public String targetPackage;
    public InterstitialAd interstitialAd;
    public ViewFlipper mainFlipper, viewFlipper ;
    public boolean active=true;
    /**
     * A new Handler replaces this one on each share click, and runnables already posted still run
     * on the handler they were posted to.
     */
    public Handler handler = new Handler();

    {
        Boolean.parseBoolean(null);
    }

    /**
     * Stays null until permission request 51 is denied; back, pause, destroy and a later grant all
     * dismiss it when set.
     */
    public Snackbar snackbar;

    /**
     * Built at field initialization with this activity, and its onPause and onResume are forwarded
     * from the matching lifecycle methods.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * onDestroy releases it when it is non-null.
     */
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StartAppSDK.setUserConsent (this,
                "pas",
                System.currentTimeMillis(),
                false);
        // An empty builder installs a VM policy with no detections, which replaces any VM-level
        // policy set before it for the whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mainFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        startButton = (ImageButton) findViewById(R.id.start);
        shareButton = (ImageButton) findViewById(R.id.share);
        rateButton = (ImageButton) findViewById(R.id.rateus);
        mainLayout = (RelativeLayout) findViewById(R.id.MainActivityLay);

        framesButton = (ImageButton) findViewById(R.id.frames);
        framesButton.setColorFilter(Color.WHITE);

        startButton.setColorFilter(Color.WHITE);
        // The interstitial starts loading at once, and its events go to a MainAdListener that is
        // given this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new MainAdListener(this));
        // One Animation instance drives both buttons, so they pulse in step.
        Animation heartbeatAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        startButton.startAnimation(heartbeatAnimation);
        framesButton.startAnimation(heartbeatAnimation);

        //Ad Initialize
        ImageButton companyad1 = (ImageButton) findViewById(R.id.companyad3);
        ImageButton companyad2 = (ImageButton) findViewById(R.id.companyad4);
        ImageButton companyad3 = (ImageButton) findViewById(R.id.companyad2);


        // Each flipper child stays on screen for 3000 ms before the next one slides in.
        mainFlipper.setFlipInterval(3000);
        mainFlipper.startFlipping();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final float scale = getResources().getDisplayMetrics().density;
        typeface = Typeface.createFromAsset(getAssets(),"fonts/proxima.OTF");
        appNameView = (TextView) findViewById(R.id.appname);
        appNameView.setTypeface(typeface);


        // Write and read access go out as two separate requests, codes 51 and 1, and
        // onRequestPermissionsResult acts only on code 51.
        requestWriteStoragePermission(51);
        requestReadStoragePermission(1);

        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The button stays disabled until the 3000 ms runnable below or onResume turns it
                // back on, whichever comes first, so rapid taps can't stack choosers.
                shareButton.setClickable(false);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Movie Effect");
                share.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Movie Effect app");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.example.movieeffect");
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of starting a new one.
                share.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(Intent.createChooser(share, "Movie Effect"));

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setClickable(true);
                    }
                }, 3000);

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The market scheme opens the store app; if no activity handles it,
                    // ActivityNotFoundException falls through to the https page below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.movieeffect")));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.movieeffect")));
                }
            }
        });


        /**************************Exit Menu Code*****************/
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        // Hidden at startup; only onBackPressed shows it, and the no and yes buttons hide it.
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exitLayout.setVisibility(View.INVISIBLE);
                // The yes button is the only place in this activity that calls finish.
                finish();
            }
        });

        //Load native ads


        if (isNetworkConnected())
        {

            // Ads are initialized and the native ad is requested only when isNetworkConnected
            // finds a connected network at creation time.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000002");

            HashSet hashSet = new HashSet();
            Bundle bundle = new Bundle();
            HashMap hashMap = new HashMap();

            Set<String> testDeviceIds = new HashSet<>();

            Bundle bundle2 = new Bundle();

            Set<String> categoryExclusions = new HashSet<>();

            ArrayList<String> keywords = new ArrayList<>();



            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("D2766B22EFF11B7BDF744C16101EFA77");

            // A loaded native ad goes to MainNativeAdListener, which receives this activity.
            adLoaderBuilder.forUnifiedNativeAd(new MainNativeAdListener(this));
            NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
            {
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                // Native video ads start muted.
                videoOptionsBuilder.setStartMuted(true);
                VideoOptions videoOptions = videoOptionsBuilder.build();
                nativeOptionsBuilder.setVideoOptions(videoOptions);
            }
            NativeAdOptions nativeAdOptions = nativeOptionsBuilder.build();

            adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

            // Load events from the native ad loader go to an ActivityAdListener built with this
            // activity.
            ActivityAdListener adListener = new ActivityAdListener(this);
            adLoaderBuilder.withAdListener(adListener);
            AdLoader loader = adLoaderBuilder.build();

            AdRequest.Builder requestBuilder = new AdRequest.Builder();


            {
                // Marks requests from the listed device ID as test requests.
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            AdRequest adRequest = requestBuilder.build();

            // Send the request through the loader
            loader.loadAd(adRequest);
        }

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy page opens only while this app's package owns the top task; with no
                // browser, the exception is caught and nothing happens.
                if(!isAnotherAppOnTop(MainActivity.this))
                {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/privacypolicynew.php")));
                    } catch (ActivityNotFoundException e) {

                    }
                }

            }
        });
    }

    /**
     * Matches the tapped view's id to a package name and opens its https store page, for example
     * companyad2 gives com.example.firetext. Any other id does nothing and leaves targetPackage
     * unchanged.
     */
    public void OpenAd(View v)
    {
        switch (v.getId())
        {
            case R.id.companyad2:
                targetPackage = "com.example.firetext";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + targetPackage)));
                break;
            case R.id.companyad3:
                targetPackage = "com.example.tattooeditor";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + targetPackage)));
                break;
            case R.id.companyad4:
                targetPackage = "com.example.blendmephotoeditor";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + targetPackage)));
                break;

        }
    }

    @Override
    public void onBackPressed()
    {
        // Any permission snackbar is dismissed first so it can't cover the ad or the overlay.
        if(snackbar!=null)
        {
            snackbar.dismiss();
        }

        // When an ad is ready, the exit overlay appears only from adHidden; if the ad is not
        // displayed, nothing becomes visible on this press.
        if(startAppAd!=null&&startAppAd.isReady())
        {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {

                    exitLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                }

                @Override
                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                }

                @Override
                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                }
            });

        }
        else
        {
            // Without an ad, back toggles the overlay: the first press shows it and a second press
            // hides it, and the activity itself is never finished here.
            if(exitLayout.getVisibility()==View.INVISIBLE)
            {
                exitLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        }



    }


    /**
     * Returns true below API 23, where permissions are granted at install, or when access is
     * already held. Otherwise it starts an asynchronous request under the given code and returns
     * false at once; the answer arrives in onRequestPermissionsResult.
     */
    public final boolean requestWriteStoragePermission(int multiplePermissionKey)
    {
        boolean granted = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                granted = false;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, multiplePermissionKey);
            }
        }
        return granted;
    }
    /**
     * Same contract as requestWriteStoragePermission, for read access.
     */
    public final boolean requestReadStoragePermission(int multiplePermissionKey)
    {
        boolean granted = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                granted = false;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, multiplePermissionKey);
            }
        }
        return granted;
    }

    /**
     * Runs the start (landscape) and frames (portrait) paths; any other view id falls through the
     * switch with no effect.
     */
    public void openApps(View v)
    {
        System.out.println("#### entered part:1");
        switch(v.getId())
        {
            case R.id.start:
            {

                // The && short-circuits: when write access is missing, the read check and request
                // are skipped on this tap, and ChooseOption opens only after both are granted.
                if(requestWriteStoragePermission(51) && requestReadStoragePermission(1))
                {

                    if(!isAnotherAppOnTop(this))
                    {
                        category = "landscape";
                        Intent in = new Intent(this, ChooseOption.class);
                        in.putExtra("category_name",category);
                        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(in);
                    }

                }

                break;
            }


            case R.id.frames :
            {
                if(requestWriteStoragePermission(51) && requestReadStoragePermission(1))
                {
                    if(!isAnotherAppOnTop(this))
                    {

                        category = "portrait";
                        Intent i = new Intent(this, ChooseOption.class);
                        i.putExtra("category_name",category);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    }

                }

                break;
            }

    }
    }


    @Override
    public void onPause()
    {
        // The StartApp ad is paused before the superclass call.
        startAppAd.onPause();

        super.onPause();



        if(snackbar!=null)
        {
            snackbar.dismiss();
        }
    }




    @Override
    public void onRestart()
    {
        super.onRestart();

    }

    @Override
    public void onResume()
    {

        startAppAd.onResume();
        // Turns the share button back on when returning from the chooser before its 3000 ms timer
        // has fired.
        shareButton.setClickable(true);
        super.onResume();

    }

    @Override
    public void onDestroy()
    {
        // Releases the native ad, empties the main layout and dismisses the snackbar before the
        // cache is cleared.
        super.onDestroy();
        if(nativeAd!=null)
        {
            nativeAd.destroy();
        }


        if (mainLayout != null)
        {
            mainLayout.removeAllViews();
        }


        if(snackbar!=null)
        {
            snackbar.dismiss();
        }

        // Finalization and garbage collection calls are only hints that the runtime may ignore.
        Runtime.getRuntime().runFinalization();

        Runtime.getRuntime().gc();

        try
        {
            // Deletes the cache directory and its contents; any exception is caught and ignored,
            // so destruction continues.
            deleteDirectory(getCacheDir());
        }
        catch ( Exception e)
        {
        }
        System.runFinalization();

        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes depth-first: for cache/a/b.txt it removes b.txt, then a, then cache itself. It
     * returns false at the first child that fails, leaving later siblings and the parent in place.
     * A plain file is deleted directly, and null or a missing path returns false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int multiplePermissionKey, String[] permissions, int[] grantResult)
    {
        switch (multiplePermissionKey)
        {
            // Only the write request is handled; results for code 1 are ignored.
            case 51:
            {

                // An empty result array, as from a cancelled dialog, counts as a denial and shows
                // the snackbar.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Environment.getExternalStorageDirectory().canWrite();
                    if(snackbar!=null)
                    {
                        snackbar.dismiss();
                    }
                }

                else
                {

                    // LENGTH_INDEFINITE keeps the message up until dismiss is called; its ENABLE
                    // action opens this app's system settings page.
                    snackbar = Snackbar.make(findViewById(android.R.id.content),"App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            if(!isAnotherAppOnTop(MainActivity.this))
                            {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                i.setData(Uri.parse("package:" + getPackageName()));
                                // These flags open settings in its own task and keep that screen
                                // out of history and the recents list.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(i);
                            }

                        }
                    });
                    final TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.RED);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;
            }
        }
    }



    /**
     * Asks ActivityManager for the single most recent task and reports true when its top activity
     * belongs to another package. Since API 21, getRunningTasks returns only the caller's own
     * tasks, which keeps this from seeing other apps there. Any exception, including a null
     * topActivity, ends in false, so callers go ahead with their launch.
     */
    public static boolean isAnotherAppOnTop(Context context)
    {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > runningTaskInfo = am.getRunningTasks(1);

            if (!runningTaskInfo.isEmpty()) {
                ComponentName topActivity = runningTaskInfo.get(0).topActivity;

                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }

            }
        }
        catch (Exception e) {


        }
        return false;
    }



    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }


    /**
     * Scans every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state. A null manager, a null array or no connected network gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}

/*
 * Composes a photo, read from temp_img.png in the directory named by the "image_Uri" extra and
 * fitted to the screen, over a selectable background. Drag, pinch and rotate gestures update
 * scale_factor, rotate and mFocusX/mFocusY, which onTouch turns into the image matrix. Filters in
 * setEffect start from baseBitmap and write originalBitmap; the seek bars then adjust
 * originalBitmap for display only. The eraser button sends originalBitmap through ImageEraser
 * (request 3), and its result becomes the new base; gallery picks (request 20) replace the
 * background. Saving captures rootRelative, and points kept in SharedPreferences grow through
 * rewarded videos.
 */
package com.lanvirel.movieeffect;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.effect.ui.MoveGestureDetector;
import app.effect.ui.NoButtonClickListener;
import app.effect.ui.PortraitClickListener;
import app.effect.ui.PortraitStickerClickListener;
import app.effect.ui.RotationGestureDetector;
import app.effect.ui.StickerView;
import c.d.b.b.e.a.do2;
import c.d.b.b.e.a.go2;
import c.d.b.b.e.a.ih;
import c.d.b.b.e.a.uh;
import c.d.b.b.e.a.uk2;
import c.d.b.b.e.a.vk2;
import c.d.b.b.e.a.wh;

import com.airbnb.lottie.utils.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own touch listener for topImage and its own listener for the rewarded video
 * callbacks further down, so those callbacks read and write this activity's fields directly.
 */
public class Portraitframes extends AppCompatActivity implements android.view.View.OnTouchListener,
        RewardedVideoAdListener {
    /**
     * The opacity seek bar maps its progress to an alpha as opacityBase + progress * opacityStep.
     * Progress 0 gives 100, the default 25 gives 225 and the maximum 29 gives 245, so the photo
     * never goes below alpha 100.
     */
    public int opacityBase = 100;
    public int opacityStep = 5;
    /**
     * The three detectors are created in onCreate and get every touch event in onTouch. Their
     * listeners only change scale_factor, rotate and the focus point; onTouch rebuilds the matrix
     * from those values.
     */
    public ScaleGestureDetector scaleDetector;
    public RotationGestureDetector rotateDetector;
    public MoveGestureDetector moveDetector;
    /**
     * A new Timer is created in each onResume and cancelled in onPause, because a cancelled Timer
     * cannot schedule new tasks.
     */
    public Timer timer;
    public LinearLayout settingsLayout;
    public SeekBar saturationBar, opacityBar, brightnessBar, contrastBar;
    public StickerView editOverlay;

    public int screenWidth, screenHeight;
    /**
     * These flags record which bottom panel the user last opened, so onTouch can show it again on
     * ACTION_UP after hiding it during a gesture. Visibility alone is not enough, because onTouch
     * makes the panels invisible while a finger is down.
     */
    public Boolean stickerPanelShown = Boolean.FALSE, backgroundPanelShown = Boolean.TRUE;
    public StartAppAd startAppInterstitial;
    public StartAppAd rewardedVideoAd;
    public RelativeLayout portraitLayout, coinsLayout, rootLayout, exitLayout;
    /**
     * originalBitmap is the working image: effects write to it, the seek bars draw from it and the
     * eraser exports it. baseBitmap is the unfiltered starting point that setEffect restores
     * before each filter, and currentBitmap mirrors the latest result. At startup all three refer
     * to the same bitmap.
     */
    public Bitmap originalBitmap, effectSourceBitmap, backgroundBitmap, baseBitmap,
            currentBitmap, pickedBitmap, cachedBitmap, capturedBitmap,
            eraseResultBitmap;
    public int imageHeight, imageWidth;
    public Button noButton, yesButton;
    public ImageView topImage, selectedBackgroundView, backgroundImage;
    public ImageButton stickerButton, firstBackgroundButton, flipButton,
            settingsButton, saveButton, eraserButton, currentStickerButton, backgroundButton;
    public TextView pointsLabel, mainTextView, subTextView, totalPointsText,saveText, settingsText,eraserText, flipText, stickerText, backgroundText;
    public ProgressDialog progressDialog;

    public static final int defaultExtra = 0;
    public Filter filterChain;
    public Dialog pointsDialog;
    public String effectName = "";
    /**
     * matrix is rebuilt from scratch on every touch from scale_factor (starting at 0.8), rotate in
     * degrees and the focus point, which is where the centre of the scaled image is placed in view
     * coordinates.
     */
    public Matrix matrix = new Matrix();
    public float scale_factor = .8f;
    public float rotate = 0f;
    public float mFocusX = 0f;
    public float mFocusY = 0f;
    public HorizontalScrollView stickerScroll, effectsScroll, backgroundsScroll;
    public String stickerPrefix = null;
    public final Context selfContext = this;
    public int stickerCount = 0;
    /**
     * The three instances come from MobileAds.getRewardedVideoAdInstance in onCreate.
     * pendingRewardAction (1, 2 or 3) chooses which one onRewardedVideoAdLoaded acts on.
     */
    public wh firstRewardedAd, secondRewardedAd,
            thirdRewardedAd;
    /**
     * Set while saving. On Android Q and later it holds the MediaStore content URI; on earlier
     * versions it holds a file URI. The share screen or the background cleanup then reads it.
     */
    public Uri savedImageUri;
    public ArrayList<View> viewList;
    /**
     * savePoints stores this marker under "isFirstTime". onCreate compares the stored value with
     * it to decide whether the one-time starting points have already been granted.
     */
    public String firstTimeKey = "IsFirstTimeLogin";
    public int pendingRewardAction = 0;
    public int spareSize, spareCount, spareIndex = 0;
    public int freeMemory;
    /**
     * Becomes true only when the user taps the gain-points button. After that,
     * onRewardedVideoAdFailedToLoad shows its toast; before it, load failures stay silent.
     */
    public boolean pointsRequested = false;
    /**
     * True for 5 seconds after onActivityResult. During that window onRestart skips the
     * interstitial and onResume skips startAppInterstitial.onResume, so returning from the eraser,
     * the share screen or the picker does not trigger an ad.
     */
    public Boolean returningFromActivity = false;
    static {
        // The native library is loaded once when the class initializes, before any instance
        // exists. The photofilters Filter pipeline used in setEffect relies on it.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Builds a 4x5 colour matrix that multiplies R, G and B by contrast and adds brightness to
     * each channel, leaving alpha unchanged. For example, contrast 1.0 and brightness 12.5 turn a
     * red value of 100 into 112.5, and results are clamped to 0..255. The source is drawn through
     * this filter into a new bitmap of the same size and config, so src itself is left as it is.
     */
    public static Bitmap applyContrastBrightness(Bitmap src, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0});

        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }

    /**
     * Deletes depth-first: children go first, then the directory, because a directory can only be
     * deleted once it is empty. The first child that fails stops the walk and returns false, which
     * may leave a partly deleted tree. A plain file is deleted directly, and null or a path that
     * does not exist returns false.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return directory.delete();
        } else if (directory != null && directory.isFile()) {
            return directory.delete();
        } else {
            return false;
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package. It
     * returns true only when another app is in front. An empty task list, or any exception from
     * the system service, is treated as being in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                ComponentName topActivity = runningTaskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Scales the bitmap to fit inside dstWidth x dstHeight and keeps its aspect ratio by using the
     * smaller of the two scale ratios. This can enlarge as well as shrink. For example, 1000x2000
     * into 1080x1920 gives ratios 1.08 and 0.96, so the result is 960x1920. On any exception,
     * including a null input, the input reference is returned unchanged.
     */
    public Bitmap fitBitmap(Bitmap bm, int dstWidth, int dstHeight) {
        try {
            int originalWidth = bm.getWidth();
            int originalHeight = bm.getHeight();
            if (originalHeight != dstHeight || originalWidth != dstWidth) {
                float widthScale = dstWidth / (float) originalWidth;
                float heightScale = dstHeight / (float) originalHeight;

                float scale = widthScale < heightScale ? widthScale : heightScale;

                dstHeight = (int) (originalHeight * scale);
                dstWidth = (int) (originalWidth * scale);
            }
            // This runs even when the size already matches. In that case the target stays at the
            // requested size and the bitmap is scaled 1:1.
            bm = Bitmap.createScaledBitmap(bm, dstWidth, dstHeight, true);
        } catch (Exception e) {
        }
        return bm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portraitframes);
        // Two separate StartAppAd objects are used: the interstitial is shown from onRestart, and
        // the rewarded one is loaded on demand in showRewardedVideo.
        startAppInterstitial = new StartAppAd(this);
        rewardedVideoAd = new StartAppAd(this);
        settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        saturationBar = (SeekBar) findViewById(R.id.saturation);
        brightnessBar = (SeekBar) findViewById(R.id.brightness);
        opacityBar = (SeekBar) findViewById(R.id.opacity);
        contrastBar = (SeekBar) findViewById(R.id.contrast);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView3);
        firstBackgroundButton = (ImageButton) findViewById(R.id.backgrond1);
        backgroundImage = (ImageView) findViewById(R.id.background_img);
        topImage = (ImageView) findViewById(R.id.top_image);
        backgroundsScroll = (HorizontalScrollView) findViewById(R.id.backgrounds);
        stickerScroll = (HorizontalScrollView) findViewById(R.id.sticker_scroll);
        // Only the backgrounds panel starts visible, which matches backgroundPanelShown starting
        // as TRUE and the highlighted background button set further down.
        stickerScroll.setVisibility(View.INVISIBLE);
        pointsLabel = (TextView) findViewById(R.id.points);
        mainTextView = (TextView) findViewById(R.id.main_text);
        subTextView = (TextView) findViewById(R.id.sub_text);
        totalPointsText = (TextView) findViewById(R.id.total_points);
        portraitLayout = (RelativeLayout) findViewById(R.id.portraitLayout);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        coinsLayout = (RelativeLayout) findViewById(R.id.coins_layout);
        coinsLayout.setVisibility(View.INVISIBLE);
        LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.button_layout);
        backgroundButton = (ImageButton) findViewById(R.id.backgrond_button);
        stickerButton = (ImageButton) findViewById(R.id.sticker);
        flipButton = (ImageButton) findViewById(R.id.flip);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        settingsButton = (ImageButton) findViewById(R.id.settings);
        saveButton = (ImageButton) findViewById(R.id.save);
        saveText = (TextView) findViewById(R.id.save_text);
        eraserText = (TextView) findViewById(R.id.eraser_text);
        settingsText = (TextView) findViewById(R.id.settings_text);
        flipText = (TextView) findViewById(R.id.flip_text);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        backgroundText = (TextView) findViewById(R.id.background_text);


        // The first thumbnail is framed as selected because portrait_1 is loaded below. It is not
        // stored in selectedBackgroundView, so SetBackground clears this frame separately.
        firstBackgroundButton.setBackgroundResource(R.drawable.transparent_bg);
        flipButton.setColorFilter(Color.WHITE);
        settingsButton.setColorFilter(Color.WHITE);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        noButton.setOnClickListener(new NoButtonClickListener(this));
        yesButton.setOnClickListener(new PortraitClickListener(this));
        // The screen size in pixels is the bounding box passed to every fitBitmap call in this
        // activity.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Despite its name, the extra holds a directory path. The image is the fixed file
        // temp_img.png inside it, the same convention the eraser round trip uses.
        String uri = getIntent().getStringExtra("image_Uri");

        try {
            File f = new File(uri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            originalBitmap = BitmapFactory.decodeStream(in);
            Utils.closeQuietly(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the file is missing or cannot be decoded, the activity closes. The return is needed
        // because everything after this line dereferences originalBitmap.
        if (originalBitmap == null) {
            finish();
            return;
        }
        System.out.println("#####0  0");
        originalBitmap = fitBitmap(originalBitmap, screenWidth, screenHeight);
        topImage.setImageBitmap(originalBitmap);
        // All three working references start on the same fitted bitmap. Later code reassigns them
        // independently.
        currentBitmap = baseBitmap = originalBitmap;

        // The container and both image views are sized to the fitted photo, so the background and
        // the photo share one coordinate space and the saved capture has the photo's size.
        rootLayout.getLayoutParams().width = originalBitmap.getWidth();
        rootLayout.getLayoutParams().height = originalBitmap.getHeight();
        topImage.getLayoutParams().width = originalBitmap.getWidth();
        topImage.getLayoutParams().height = originalBitmap.getHeight();
        backgroundImage.getLayoutParams().width = originalBitmap.getWidth();
        backgroundImage.getLayoutParams().height = originalBitmap.getHeight();
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();

        int imWidth = originalBitmap.getWidth();
        int imHeight = originalBitmap.getHeight();
        matrix.reset();
        // The focus starts at the image centre. mFocusX and mFocusY are where the centre of the
        // scaled image is placed, and MoveListener shifts them later.
        mFocusX = (float) imWidth / 2;
        mFocusY = (float) imHeight / 2;
        System.out.println("##### mFocusX : ++++ " + mFocusX + " mFocusY : ++++ "
                + mFocusY);

        final ImageView imageView = (ImageView) findViewById(R.id.top_image);
        imageView.setOnTouchListener(this);

        imageWidth = imWidth;
        imageHeight = imHeight;

        System.out.println("##### " + imageWidth + " mFocusY : ++++ " + imageHeight);

        float w = (float) imageWidth * scale_factor;
        float h = (float) imageHeight * scale_factor;

        // Center the image to focus
        matrix.reset();
        // This is the same placement as onTouch without rotation. For a 960x1920 image at scale
        // 0.8 the scaled size is 768x1536, and translating by 480 - 384 = 96 and 960 - 768 = 192
        // keeps it centred inside the view.
        matrix.postScale(scale_factor, scale_factor);
        matrix.postTranslate(

                mFocusX - (float)imageWidth * scale_factor / 2f,
                mFocusY - (float) imageHeight * scale_factor / 2f
        );

        imageView.setImageMatrix(matrix);

        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "New x"
                + ((float) mFocusX - (float) w / 2f) + "New Y:" + ((float) mFocusY
                - (float) h / 2f));

        // Init gesture detectors
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        // Each detector gets a listener that only writes one field: scale_factor, rotate or the
        // focus point.
        rotateDetector = new RotationGestureDetector(this, new RotateListener());
        moveDetector = new MoveGestureDetector(this, new MoveListener());
        System.out.println("mimagewidyh@@@@@ " + imageWidth);
        System.out.println("mimageheight#### " + imageHeight);
        System.out.println("#####0  0");
        // The default background is set here as a resource. SetBackground later replaces it with
        // fitted bitmaps.
        backgroundImage.setImageResource(R.drawable.portrait_1);
        backgroundButton.setColorFilter(Color.parseColor("#FFEB3B"));
        backgroundText.setTextColor(Color.parseColor("#FFEB3B"));
        backgroundsScroll.setVisibility(View.VISIBLE);
        // Despite its name, this button toggles the strip of filter thumbnails (effectsScroll). It
        // first closes the background, sticker and settings panels and removes any sticker
        // buttons. If topImage has no drawable, it stops before showing anything.
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerPanelShown = Boolean.FALSE;
                backgroundPanelShown = Boolean.FALSE;
                backgroundsScroll.setVisibility(View.INVISIBLE);
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                backgroundText.setTextColor(Color.parseColor("#FFFFFF"));
                stickerScroll.setVisibility(View.INVISIBLE);
                stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                clearStickers();
                settingsLayout.setVisibility(View.INVISIBLE);
                settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                if (topImage.getDrawable() == null) {
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    return;
                }
                flipText.setTextColor(Color.parseColor("#FFEB3B"));
                flipButton.setColorFilter(Color.parseColor("#FFEB3B"));
                // The button and its label use the highlight colour while the strip is open and go
                // back to white when it closes.
                if (effectsScroll.getVisibility() == View.VISIBLE) {
                    effectsScroll.setVisibility(View.INVISIBLE);
                    flipText.setTextColor(Color.parseColor("#FFFFFF"));
                    flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                } else {
                    effectsScroll.setVisibility(View.VISIBLE);
                    flipText.setTextColor(Color.parseColor("#FFEB3B"));
                    flipButton.setColorFilter(Color.parseColor("#FFEB3B"));
                }
            }
        });

        // Toggles the backgrounds panel and closes all the others. The branch depends on the
        // panel's current visibility, and backgroundPanelShown is updated to match so onTouch
        // restores the same state.
        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearStickers();
                stickerPanelShown = Boolean.FALSE;
                stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                stickerScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                flipText.setTextColor(Color.parseColor("#FFFFFF"));
                flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsLayout.setVisibility(View.INVISIBLE);
                settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                if (backgroundsScroll.getVisibility() == View.INVISIBLE) {
                    backgroundPanelShown = Boolean.TRUE;
                    backgroundsScroll.setVisibility(View.VISIBLE);
                    backgroundButton.setColorFilter(Color
                            .parseColor("#FFEB3B"));
                    backgroundText.setTextColor(Color
                            .parseColor("#FFEB3B"));
                } else {
                    backgroundPanelShown = Boolean.FALSE;
                    backgroundsScroll.setVisibility(View.INVISIBLE);
                    backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                    backgroundText.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        // Toggles the adjustment panel and resets the three bars to their defaults on every click.
        // Each setProgress that changes a value fires that bar's listener, which redraws topImage
        // from originalBitmap, so the last bar that actually changes decides what is shown.
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerPanelShown = Boolean.FALSE;
                backgroundPanelShown = Boolean.FALSE;
                backgroundsScroll.setVisibility(View.INVISIBLE);
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                backgroundText.setTextColor(Color.parseColor("#FFFFFF"));
                stickerScroll.setVisibility(View.INVISIBLE);
                stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                clearStickers();
                settingsButton.setColorFilter(Color.parseColor("#FFEB3B"));
                settingsText.setTextColor(Color.parseColor("#FFEB3B"));
                effectsScroll.setVisibility(View.INVISIBLE);
                flipText.setTextColor(Color.parseColor("#FFFFFF"));
                flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                if (settingsLayout.getVisibility() == View.VISIBLE) {
                    settingsLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                    settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {

                    settingsLayout.setVisibility(View.VISIBLE);
                    settingsButton.setColorFilter(Color.parseColor("#FFEB3B"));
                    settingsText.setTextColor(Color.parseColor("#FFEB3B"));
                }
                contrastBar.setProgress(75);
                saturationBar.setProgress(256);
                brightnessBar.setProgress(25);
            }
        });

        // Exports the current originalBitmap, including any filter from setEffect but not the
        // seek-bar adjustments, as temp_img.png in the app-private "MovieEffect" directory.
        // ImageEraser is launched one second later. The button is disabled until then, so repeated
        // taps cannot start two exports.
        eraserButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                progressDialog = ProgressDialog.show(Portraitframes.this,
                        "Please Wait", "Image is processing");
                eraserButton.setClickable(false);
                stickerPanelShown = backgroundPanelShown = Boolean.FALSE;
                if (editOverlay != null)
                    editOverlay.setInEdit(false);

                clearStickers();

                stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                stickerScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                flipText.setTextColor(Color.parseColor("#FFFFFF"));
                flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsLayout.setVisibility(View.INVISIBLE);
                settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundsScroll.setVisibility(View.INVISIBLE);
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                backgroundText.setTextColor(Color.parseColor("#FFFFFF"));

                eraserButton.setColorFilter(Color.parseColor("#FFEB3B"));
                eraserText.setTextColor(Color.parseColor("#FFEB3B"));

                final Handler delay = new Handler();

                // effectName is passed to ImageEraser as the "orient" extra.
                effectName = "portrait";
                Bitmap bitmapInternalStorage = originalBitmap;

                ContextWrapper contextWrapper = new ContextWrapper(
                        getApplicationContext());
                File directory = contextWrapper.getDir("MovieEffect",
                        Context.MODE_PRIVATE);
                File path = new File(directory, "temp_img.png");

                // The PNG must be fully written and closed before the delayed launch, because
                // ImageEraser reads the same file. A failed write is only logged, so the eraser
                // may then open an older file or none.
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);

                    bitmapInternalStorage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final String dirPath = directory.getAbsolutePath();
                delay.postDelayed(new Runnable() {
                    public void run() {
                        // If another app has come to the front during the delay, the eraser is not
                        // started. The button, dialog and colours are still reset either way.
                        if (!Portraitframes.isAppInBackground(Portraitframes.this)) {
                            Intent intent = new Intent(Portraitframes.this,
                                    ImageEraser.class);
                            intent.putExtra("image_Uri", dirPath);
                            intent.putExtra("orient", effectName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            System.out.println("@#@###$#orient" + effectName);
                            // Request code 3 is matched in onActivityResult, which also expects
                            // result code 3 before it reloads the erased image.
                            startActivityForResult(intent, 3);
                        }
                        eraserButton.setClickable(true);
                        progressDialog.dismiss();
                        eraserButton.setColorFilter(Color.parseColor("#FFFFFF"));
                        eraserText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }, 1000);

            }
        });

        // Opening the sticker panel rebuilds one button for each of stickerCount drawables named
        // "sticker1" to "sticker102" inside a new horizontal row. Closing it, like the other panel
        // buttons, removes that row again with clearStickers.
        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backgroundPanelShown = Boolean.FALSE;
                backgroundsScroll.setVisibility(View.INVISIBLE);
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                backgroundText.setTextColor(Color.parseColor("#FFFFFF"));
                effectsScroll.setVisibility(View.INVISIBLE);
                flipText.setTextColor(Color.parseColor("#FFFFFF"));
                flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsLayout.setVisibility(View.INVISIBLE);
                settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                if (stickerScroll.getVisibility() == View.INVISIBLE) {
                    stickerPanelShown = Boolean.TRUE;
                    stickerScroll.setVisibility(View.VISIBLE);
                    stickerButton.setColorFilter(Color.parseColor("#FFEB3B"));
                    stickerText.setTextColor(Color.parseColor("#FFEB3B"));

                    stickerCount = 102;

                    stickerScroll.setVisibility(View.VISIBLE);
                    float scale = getResources().getDisplayMetrics().density;
                    // The size of a sticker button in device pixels comes from 45 dp times the
                    // display density. For example, density 3.0 gives 135 px square buttons.
                    int dpAsPixels = (int) (45 * scale);

                    final LinearLayout layout = new LinearLayout(Portraitframes.this);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels);
                    layout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    layout.setLayoutParams(layoutParams);
                    // A HorizontalScrollView accepts only one direct child, so this row can only
                    // be added after clearStickers has emptied the scroll view.
                    stickerScroll.addView(layout);
                    stickerPrefix = "sticker";
                    for (int i = 1; i <= stickerCount; i++) {
                        String currentIconName = stickerPrefix + i;
                        // getIdentifier returns 0 when no drawable has that name.
                        // setBackgroundResource(0) then just leaves the button without a
                        // background image.
                        int id = selfContext
                                .getResources()
                                .getIdentifier(
                                        currentIconName,
                                        "drawable",
                                        selfContext
                                                .getPackageName());
                        currentStickerButton = new ImageButton(
                                Portraitframes.this);
                        currentStickerButton.setLayoutParams(new LinearLayout.LayoutParams(
                                dpAsPixels, dpAsPixels));
                        currentStickerButton
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        currentStickerButton.setBackgroundColor(Color
                                .parseColor("#00ffffff"));
                        // The tag and the listener both carry the 1-based sticker index, which
                        // PortraitStickerClickListener receives to act on that sticker.
                        currentStickerButton.setTag(i);
                        currentStickerButton.setBackgroundResource(id);
                        // For indexes above 35 the unlock flag is read and the result is logged.
                        // Exceptions are caught so one failed lookup does not stop building the
                        // rest of the row.
                        if (i > 35) {
                            System.out.println("******** " + i);
                            try {
                                boolean st = isStickerUnlocked(i);
                                System.out.println("******** " + st);
                                String stickerName = "button_boolean" + i + "true";
                                System.out.println("******** " + stickerName);
                            } catch (Exception r) {
                                System.out.println("******** error" + r);
                            }
                        }

                        currentStickerButton
                                .setOnClickListener(new PortraitStickerClickListener(
                                        Portraitframes.this, i));

                        layout.addView(currentStickerButton);

                    }
                } else {
                    stickerPanelShown = Boolean.FALSE;
                    stickerScroll.setVisibility(View.INVISIBLE);
                    stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                    stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                    clearStickers();
                }

            }
        });

        // Hides every panel and takes the sticker overlay out of edit state, so only the composed
        // image is in rootRelative. The capture itself runs 1000 ms later, after these view
        // changes have been applied.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(Portraitframes.this, "Please Wait", "Image is saving");
                saveButton.setClickable(false);

                backgroundsScroll.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                settingsLayout.setVisibility(View.INVISIBLE);
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"));
                backgroundText.setTextColor(Color.parseColor("#FFFFFF"));
                stickerButton.setColorFilter(Color.parseColor("#FFFFFF"));
                stickerText.setTextColor(Color.parseColor("#FFFFFF"));
                settingsButton.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsText.setTextColor(Color.parseColor("#FFFFFF"));
                flipText.setTextColor(Color.parseColor("#FFFFFF"));
                flipButton.setColorFilter(Color.parseColor("#FFFFFF"));
                eraserButton.setColorFilter(Color.parseColor("#FFFFFF"));
                eraserText.setTextColor(Color.parseColor("#FFFFFF"));
                saveButton.setColorFilter(Color.parseColor("#FFEB3B"));
                saveText.setTextColor(Color.parseColor("#FFEB3B"));
                if (editOverlay != null)
                    editOverlay.setInEdit(false);

                Handler delay = new Handler();
                delay.postDelayed(new Runnable() {
                    public void run() {
                        // The drawing-cache copy only supplies the size. capturedBitmap is then
                        // replaced by a blank ARGB_8888 bitmap of that size, and the view draws
                        // itself into it, which includes the background, the photo with its matrix
                        // and any stickers.
                        View v1= findViewById(R.id.rootRelative);

                        v1.setDrawingCacheEnabled(true);
                        capturedBitmap = Bitmap.createBitmap(v1.getDrawingCache());
                        v1.setDrawingCacheEnabled(false);

                        capturedBitmap = Bitmap.createBitmap(capturedBitmap.getWidth(), capturedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(capturedBitmap);
                        v1.draw(canvas);

                        FileOutputStream fileOutputStream = null;
                        Bitmap bitmap = capturedBitmap;
                        Random num = new Random();
                        // A random number from 0 to 9999 names the file, so two saves can get the
                        // same number. Before Q an existing file with that name is deleted and
                        // written again.
                        int file_num = num.nextInt(10000);
                        // On Android Q and later the image goes into Pictures/MovieEffect through
                        // MediaStore, and the URI returned by insert is both the write target and
                        // the address handed to the share screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
                                    "MovieEffect" + file_num + ".png");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                                    + File.separator + "MovieEffect");

                            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            savedImageUri = imageUri;
                            try {
                                fileOutputStream = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                Objects.requireNonNull(fileOutputStream);
                                Utils.closeQuietly(fileOutputStream);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            System.out.println("#### savedImageUri >Q " + savedImageUri);
                        } else {
                            // Before Q the PNG is written under MovieEffect on external storage
                            // and then registered in MediaStore through the DATA column.
                            // savedImageUri becomes a file URI in this branch.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                File extStorage = new File(Environment.getExternalStorageDirectory() + "/MovieEffect");
                                if (!extStorage.exists()) {
                                    extStorage.mkdirs();
                                }
                                File file = new File(extStorage, String.format("%s_%d.png", "MovieEffect"
                                        , file_num));
                                if (file.exists()) {
                                    if (file.delete()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                try {
                                    fileOutputStream = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                            fileOutputStream);
                                    Utils.closeQuietly(fileOutputStream);
                                } catch (Exception e) {
                                }
                                ContentValues content = new ContentValues(3);
                                content.put(MediaStore.Images.Media.TITLE, "MovieEffect");
                                content.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                content.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                                ContentResolver resolver = getContentResolver();
                                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
                            }
                        }


                        // In the foreground, the saved image opens in ShareImage. If the app went
                        // to the background during the delay, the image that was just saved is
                        // removed again on a worker thread.
                        if (!Portraitframes.isAppInBackground(Portraitframes.this)) {
                            Intent intent = new Intent(Portraitframes.this,
                                    ShareImage.class);
                            intent.putExtra("imageToShare-uri", savedImageUri.toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        } else {
                            File savedFile = new File(savedImageUri.getPath());
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    String URI = savedImageUri.getPath();
                                    // A content URI is deleted through the resolver. The
                                    // path-based delete and the media scan cover the file-based
                                    // case, so the gallery index drops the entry.
                                    if (ContentResolver.SCHEME_CONTENT.equals(savedImageUri.getScheme()))
                                        getContentResolver().delete(savedImageUri, null, null);
                                    savedFile.delete();
                                    if (savedFile.exists()) {
                                        savedFile.delete();
                                    }
                                    MediaScannerConnection.scanFile(selfContext, new String[]{URI}, null, null);
                                    return null;
                                }
                            }.execute();
                        }
                        // The save button, the dialog and the highlight are reset whichever branch
                        // ran above.
                        saveButton.setClickable(true);
                        progressDialog.dismiss();
                        saveButton.setColorFilter(Color.parseColor("#FFFFFF"));
                        saveText.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                }, 1000);


            }
        });

        Typeface externalFont = Typeface.createFromAsset(getAssets(),
                "fonts/MyriadPro-Cond.otf");
        mainTextView.setTypeface(externalFont);
        subTextView.setTypeface(externalFont);
        totalPointsText.setTypeface(externalFont);

        // Both the result view and the close button only hide the coins panel that the reward
        // callbacks show.
        findViewById(R.id.result).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                coinsLayout.setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.close_coins_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                coinsLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Three rewarded video instances are obtained the same way, each with this activity passed
        // to d.
        this.firstRewardedAd = MobileAds
                .getRewardedVideoAdInstance(this);
        this.firstRewardedAd.d(this);
        this.secondRewardedAd = MobileAds
                .getRewardedVideoAdInstance(this);
        this.secondRewardedAd.d(this);

        this.thirdRewardedAd = MobileAds
                .getRewardedVideoAdInstance(this);
        this.thirdRewardedAd.d(this);

        // Request an ad for each of the three ad units
        wh adUnit = this.firstRewardedAd;
        String adUnitId = "YOUR_AD_UNIT_ID_1";
        go2 builder = new go2();
        builder.d.add("YOUR_TEST_DEVICE_ID");
        do2 adRequest = new do2(builder);

        // The same request sequence runs for each of the three instances: it holds that instance's
        // c_4 lock, sends only when field a is non-null, and logs a RemoteException so the
        // remaining instances are still requested.
        synchronized (adUnit.c_4) {
            ih delegate = adUnit.a;
            if (delegate != null) {
                try {
                    uk2 requestParcel = vk2.a(adUnit.b, adRequest);
                    delegate.u6(new uh(requestParcel, adUnitId));
                } catch (RemoteException e) {
                    c.d.b.b.a.w.a_2.P1("#007 Could not call remote method.", e);
                }
            }
        }
        wh adUnit1 = this.secondRewardedAd;
        String adUnitId1 = "YOUR_AD_UNIT_ID_2";
        go2 builder1 = new go2();
        builder1.d.add("YOUR_TEST_DEVICE_ID");
        do2 adRequest1 = new do2(builder1);

        synchronized (adUnit1.c_4) {
            ih delegate1 = adUnit1.a;
            if (delegate1 != null) {
                try {
                    uk2 requestParcel1 = vk2.a(adUnit1.b, adRequest1);
                    delegate1.u6(new uh(requestParcel1, adUnitId1));
                } catch (RemoteException e) {
                    c.d.b.b.a.w.a_2.P1("#007 Could not call remote method.", e);
                }
            }
        }
        wh adUnit2 = this.thirdRewardedAd;
        String adUnitId2 = "YOUR_AD_UNIT_ID_3";
        go2 builder2 = new go2();
        builder2.d.add("YOUR_TEST_DEVICE_ID");
        do2 adRequest2 = new do2(builder2);

        synchronized (adUnit2.c_4) {
            ih delegate2 = adUnit2.a;
            if (delegate2 != null) {
                try {
                    uk2 requestParcel2 = vk2.a(adUnit2.b, adRequest2);
                    delegate2.u6(new uh(requestParcel2, adUnitId2));
                } catch (RemoteException e) {
                    c.d.b.b.a.w.a_2.P1("#007 Could not call remote method.", e);
                }
            }
        }
        // Opens the points dialog. Confirming starts the StartApp rewarded video through
        // showRewardedVideo and sets pendingRewardAction to 1, so a later onRewardedVideoAdLoaded
        // acts on firstRewardedAd.
        findViewById(R.id.gainPoints).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        pointsRequested = true;
                        pointsDialog = new Dialog(selfContext,
                                R.style.Theme_DialogCustom);
                        pointsDialog.setContentView(R.layout.getpoit_dialog);
                        Button yes_button = (Button) pointsDialog
                                .findViewById(R.id.dialogButtonyes);
                        Button no_button = (Button) pointsDialog
                                .findViewById(R.id.dialogButton_no);
                        yes_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pointsDialog.dismiss();
                                showRewardedVideo(v);
                                pendingRewardAction = 1;
                            }
                        });

                        no_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pointsDialog.cancel();
                            }
                        });

                        pointsDialog.show();
                    }
                });
        // On first launch the stored "isFirstTime" value is missing and does not match
        // firstTimeKey, so 50 starting points are saved. savePoints also writes the marker, so
        // this grant happens only once per installation data.
        viewList = new ArrayList<View>();
        String checkFirst = firstTimeKey;
        SharedPreferences sharedPref2 = getSharedPreferences("FirstTime",Context.MODE_PRIVATE);
        int idName = sharedPref2.getInt("idName", 0);
        String returnString2 = sharedPref2.getString("isFirstTime", null);
        System.out.println("%%%%%%%%%%%%%%% checkFirst" + returnString2);
        if (checkFirst.equals(returnString2)) {
            int points = getPoints();
            pointsLabel.setText("Gain Points: "+ points);
        } else {
            savePoints(50);
            int points = getPoints();
            pointsLabel.setText("Gain Points: "+ points);
        }

        // The opacity range 0..29 with the default 25 matches the alpha formula described at
        // opacityBase: 100 + 25 * 5 = 225.
        opacityBar.setMax(29);
        opacityBar.setProgress(25);
        Drawable progressDrawable = opacityBar.getProgressDrawable();
        // The bar's progress and thumb drawables are tinted yellow with SRC_IN, which keeps their
        // shape and replaces their colour. The same tinting is repeated for each bar below.
        progressDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        Drawable thumbDrawable = opacityBar.getThumb();
        thumbDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);

        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // setImageAlpha only changes how topImage draws; the bitmaps are untouched, so the
                // saved capture uses whatever alpha is current.
                int opacityvalue = opacityBase + (progress * opacityStep);

                System.out.println("&&%$#$$opacity" + progress);

                topImage.setImageAlpha(opacityvalue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Brightness adds progress / 2 to every colour channel, from 0 at progress 0 to 50 at the
        // maximum 100. The default 25 adds 12.5.
        brightnessBar.setMax(100);
        brightnessBar.setProgress(25);
        progressDrawable = brightnessBar.getProgressDrawable();
        progressDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        thumbDrawable = brightnessBar.getThumb();
        thumbDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Starting a drag resets the contrast and saturation bars, and their listeners redraw.
            // Every bar draws from the same originalBitmap, so only one adjustment is visible at a
            // time and they never stack.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                contrastBar.setProgress(75);
                saturationBar.setProgress(256);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                float brightness = progress;

                System.out.println("@@@@@@ progress brightness " + " " + progress / 2);
                // The result is a new bitmap shown in topImage only. originalBitmap is not
                // replaced, so filters, the eraser export and later bar moves all ignore this
                // adjustment.
                Bitmap enhanced = applyContrastBrightness(originalBitmap, 1.0f, brightness / 2);
                topImage.setImageBitmap(enhanced);
            }
        });

        // Contrast is progress / 100 with a lower limit of 0.3. For example, the default 75 gives
        // 0.75, 20 is raised to 0.3, and the maximum 150 gives 1.5.
        contrastBar.setMax(150);
        contrastBar.setProgress(75);
        progressDrawable = contrastBar.getProgressDrawable();
        progressDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        thumbDrawable = contrastBar.getThumb();
        thumbDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);


        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brightnessBar.setProgress(25);
                saturationBar.setProgress(256);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                float brightness = progress;
                float contrast = brightness / 100f;
                if (contrast < 0.3) {
                    contrast = .3f;
                }

                System.out.println("@@@@@@ progress contrast " + " " + progress / 100);
                // The brightness argument here is a fixed offset of 1.0 added to each channel, not
                // a multiplier.
                Bitmap enhanced = applyContrastBrightness(originalBitmap, contrast, 1.0f);
                topImage.setImageBitmap(enhanced);
            }
        });

        // Saturation is progress / 256. The default 256 gives 1.0, which leaves colours unchanged,
        // 128 gives 0.5 and 0 gives grayscale.
        saturationBar.setMax(256);
        saturationBar.setProgress(256);
        progressDrawable = saturationBar.getProgressDrawable();
        progressDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        thumbDrawable = saturationBar.getThumb();
        thumbDrawable.setColorFilter(this.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brightnessBar.setProgress(25);
                contrastBar.setProgress(75);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                System.out.println("@@@@@@ progress saturation " + " " + progress / 256);
                // Each change draws originalBitmap through the saturation matrix into a new
                // ARGB_8888 bitmap of the same size, which replaces what topImage shows.
                Bitmap saturatedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(saturatedBitmap);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                float a = saturationBar.getProgress() / 256f;
                cm.setSaturation(a);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                c.drawBitmap(originalBitmap, 0, 0, paint);
                topImage.setImageBitmap(saturatedBitmap);
            }
        });
    }
    /**
     * Asks for any image through a chooser. The picked result arrives in onActivityResult with
     * request code 20, where it becomes the background.
     */
    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        File photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = photoDirectory.getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
    }
    /**
     * Each background thumbnail decodes its drawable, fits it to the screen, shows it, and moves
     * the selection frame from selectedBackgroundView to the tapped view. Cases other than the
     * first also clear firstBackgroundButton's frame, because that one was set in onCreate without
     * being recorded in selectedBackgroundView.
     */
    public void SetBackground(View view) {
        // Finalization and two garbage-collection requests run before another full-screen bitmap
        // is decoded.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        switch (view.getId()) {
            case R.id.backgrond1:
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_1);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);

                break;
            case R.id.backgrond2:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_2);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond3:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_3);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond4:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_4);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond5:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_5);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond6:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_6);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond7:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_7);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond8:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_8);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond9:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_9);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond10:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_10);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond11:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_11);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond12:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_12);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond13:

                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_13);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond14:
                this.firstBackgroundButton.setBackgroundResource(0);

                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_14);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond15:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_15);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            case R.id.backgrond16:
                this.firstBackgroundButton.setBackgroundResource(0);
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.portrait_16);
                backgroundBitmap = fitBitmap(backgroundBitmap, screenWidth,
                        screenHeight);
                backgroundImage.setImageBitmap(backgroundBitmap);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
            // The gallery entry only clears the background view's colour and launches the picker.
            // The new background image is set later in onActivityResult.
            case R.id.gallery_2:
                backgroundImage.setBackgroundColor(Color
                        .parseColor("#00ffffff"));
                openGallery(view);
                this.firstBackgroundButton.setBackgroundResource(0);
                if (selectedBackgroundView != null) {
                    selectedBackgroundView.setBackgroundResource(0);
                }
                selectedBackgroundView = (ImageView) view;
                selectedBackgroundView.setBackgroundResource(
                        R.drawable.transparent_bg);
                break;
        }

    }

    /**
     * Reads the flag "button_" + num from the "Button_Points" preferences.
     * Boolean.parseBoolean(null) is false, so a sticker without a stored flag counts as locked.
     */
    public boolean isStickerUnlocked(int num) {
        String pllValue = "button_" + String.valueOf(num);
        SharedPreferences sharedPref =getSharedPreferences("Button_Points",Context.MODE_PRIVATE);

        boolean returnString = sharedPref.getBoolean(pllValue, Boolean.parseBoolean(null));
        System.out.println("%%%%%%%%%%%%%%% checkName" + returnString);
        return returnString;
    }

    /**
     * Every filter case first calls captureEffectSource, which puts baseBitmap back and copies it,
     * so filters replace each other instead of stacking. The filtered copy becomes both
     * originalBitmap and currentBitmap, and later seek-bar changes and eraser exports start from
     * it.
     */
    public void setEffect(View view) {
        switch (view.getId()) {
            case R.id.effectimage18:
                captureEffectSource();

                filterChain = new Filter();
                SaturationSubFilter saturationFilter = new SaturationSubFilter(4.3f);
                filterChain.addSubFilter(saturationFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            // The no-effect case returns all references to baseBitmap, so the result is the
            // unfiltered image, or the last eraser result if one was applied.
            case R.id.noeffect:
                captureEffectSource();
                originalBitmap = currentBitmap = baseBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage1:
                captureEffectSource();

                filterChain = new Filter();
                ColorOverlaySubFilter overlayFilter = new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage2:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage3:
                captureEffectSource();
                filterChain = new Filter();
                ContrastSubFilter contrastFilter = new ContrastSubFilter(1.2f);
                filterChain.addSubFilter(contrastFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage4:
                captureEffectSource();
                filterChain = new Filter();
                BrightnessSubFilter brightnessFilter = new BrightnessSubFilter(30);
                filterChain.addSubFilter(brightnessFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage5:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage6:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage7:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage8:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage9:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage10:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage11:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage12:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage13:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;

            case R.id.effectimage14:
                captureEffectSource();
                filterChain = new Filter();
                // This curve applies to the combined RGB channels. It keeps 0 and 255 fixed and
                // raises input 100 to 159; the null arguments leave the separate red, green and
                // blue curves alone.
                ToneCurveSubFilter toneCurveFilter = new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(100.0f, 159f), new Point(255, 255)}, null, null, null);

                filterChain.addSubFilter(toneCurveFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;

            case R.id.effectimage15:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage16:
                captureEffectSource();
                filterChain = new Filter();
                overlayFilter = new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f);
                filterChain.addSubFilter(overlayFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;
            case R.id.effectimage17:
                captureEffectSource();
                filterChain = new Filter();
                // Same shape as the curve above, but input 100 is raised to 200, a stronger lift
                // at the same point.
                toneCurveFilter = new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(100.0f, 200f), new Point(255, 255)}, null, null, null);
                filterChain.addSubFilter(toneCurveFilter);
                originalBitmap = filterChain.processFilter(effectSourceBitmap);
                currentBitmap = originalBitmap;
                topImage.setImageBitmap(originalBitmap);
                break;

        }

    }

    /**
     * Any progress dialog left from the eraser or save flow is dismissed. The interstitial is
     * shown only when it is ready and the restart is not within 5 seconds of an activity result.
     */
    @Override
    public void onRestart() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!returningFromActivity) {
            if (startAppInterstitial != null) {
                if (startAppInterstitial.isReady()) {
                    startAppInterstitial.showAd(String.valueOf(this));
                }
            }
        }
        super.onRestart();
    }

    /**
     * Dismisses any leftover dialog, calls c on firstRewardedAd and starts the orientation timer.
     * The startAppInterstitial.onResume call is skipped during the 5-second window after an
     * activity result.
     */
    @Override
    public void onResume() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        wh adUnit = this.firstRewardedAd;
        adUnit.c(this);
        timer = new Timer();
        // Every 300 ms, starting at once, the task sets the requested orientation to sensor
        // portrait from the timer thread, until onPause cancels it.
        TimerTask orientationTask = new TimerTask() {
            @Override
            public void run() {
                Portraitframes.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        };
        timer.scheduleAtFixedRate(orientationTask, 0, 300);
        if (!returningFromActivity) {
            startAppInterstitial.onResume();
        }
        super.onResume();
    }

    /**
     * Removes the sticker buttons and their row, so the next time the sticker panel opens it adds
     * a single fresh row to the scroll view. Every panel button calls this except the sticker
     * button's own opening path.
     */
    public void clearStickers() {
        LinearLayout linearLayout = (LinearLayout) stickerScroll
                .getChildAt(0);
        if (linearLayout != null) {
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
        }
        if (stickerScroll.getChildCount() > 0) {
            stickerScroll.removeAllViews();
        }
        stickerScroll.setVisibility(View.INVISIBLE);
    }


    /**
     * Feeds the event to all three detectors, then rebuilds the matrix from the updated fields. It
     * scales, rotates around the centre of the scaled image, and translates that centre to the
     * focus point. For a 960x1920 image at 0.8, dx and dy are 384 and 768, so focus (480, 960)
     * places the image at (96, 192).
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.handleTouch(event);
        moveDetector.handleTouch(event);
        if (editOverlay != null)
            editOverlay.setInEdit(false);
        float w = (float) imageWidth * scale_factor;
        float h = (float) imageHeight * scale_factor;
        float dx = w / 2;
        float dy = h / 2;
        // Center the image to focus
        matrix.reset();
        matrix.postScale(scale_factor, scale_factor);
        matrix.postRotate(rotate, dx, dy);
        matrix.postTranslate(
                mFocusX - dx,
                mFocusY - dy);

        // Show image
        ImageView v = (ImageView) view;
        v.setImageMatrix(matrix);

        // Panels are hidden while a finger is down or moving and are shown again on ACTION_UP
        // according to the two flags, so a panel hidden earlier by its button stays hidden.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                backgroundsScroll.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                backgroundsScroll.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                if (backgroundPanelShown) {
                    backgroundsScroll.setVisibility(View.VISIBLE);
                }
                if (stickerPanelShown) {
                    stickerScroll.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning true tells the view that this listener consumed the event, so it keeps
        // receiving the whole gesture stream.
        return true;
    }

    public class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale gesture multiplies the running scale and clamps it to 0.1..10. For
            // example, 0.8 with a pinch factor of 1.5 becomes 1.2, while 8 times 1.5 would stop at
            // 10.
            scale_factor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale_factor = Math.max(0.1f, Math.min(scale_factor, 10.0f));
            return true;
        }
    }

    public class RotateListener extends
            RotationGestureDetector.SimpleRotationListener {
        @Override
        public boolean onRotate(RotationGestureDetector rotationDetector) {
            // The detector's angle is subtracted from the running rotation, which onTouch applies
            // in degrees.
            rotate -= rotationDetector.getRotationAngle();
            return true;
        }
    }

    public class MoveListener extends
            MoveGestureDetector.SimpleMoveListener {
        @Override
        public boolean onMove(MoveGestureDetector moveDetector) {
            // Each move adds the detector's last translation to the focus point, so dragging moves
            // the centre of the image by the same amount in view pixels.
            PointF d = moveDetector.lastTranslation;

            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Starts the 5-second window that suppresses the interstitial in onRestart and onResume
        // after any returning activity, whatever the request code.
        returningFromActivity = Boolean.TRUE;
        Handler delayLoading = new Handler();
        delayLoading.postDelayed(new Runnable() {
            public void run() {
                returningFromActivity = Boolean.FALSE;
            }
        }, 5000);
        System.out.println("############## req " + requestCode + "    res " + resultCode);
        // The eraser result (request 3 with result code 3) is read from temp_img.png in the
        // directory named by the "erase_image" extra. After fitting, it becomes originalBitmap,
        // currentBitmap and baseBitmap, so later effects and the "no effect" choice start from the
        // erased image.
        if (requestCode == 3) {
            if (resultCode == 3) {
                String erasedImageDir = resultIntent.getStringExtra("erase_image");
                try {
                    File f = new File(erasedImageDir, "temp_img.png");
                    FileInputStream in = new FileInputStream(f);
                    originalBitmap = BitmapFactory.decodeStream(in);
                    Utils.closeQuietly(in);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                originalBitmap = fitBitmap(originalBitmap, screenWidth, screenHeight);
                topImage.setImageBitmap(originalBitmap);
                eraseResultBitmap = originalBitmap;
                currentBitmap = eraseResultBitmap;
                baseBitmap = eraseResultBitmap;
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK && resultIntent.getData() != null) {
            Uri selectedImageUri = resultIntent.getData();
            System.out.println("@@@@uri not null " + selectedImageUri);
            Bitmap rotatedBitmap = null;
            try {
                InputStream inputStream = null;

                try {
                    inputStream = getContentResolver()
                            .openInputStream(selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } // This will get input stream from Uri of system

                pickedBitmap = BitmapFactory.decodeStream(inputStream);
                Utils.closeQuietly(inputStream);

                pickedBitmap = fitBitmap(pickedBitmap, screenWidth,
                        screenHeight);
                System.out.println("@@@@ bitmap not null " + pickedBitmap);
                // The && is evaluated before the ||, so an image is rejected when it is null or
                // when both sides are under 10 px. For example, 5x50 passes this check.
                if (pickedBitmap == null
                        || pickedBitmap.getWidth() < 10
                        && pickedBitmap.getHeight() < 10) {
                    Toast.makeText(this,
                            "Image is empty, Please select another one",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    try {
                        // The orientation is read from the picked picture's own EXIF data. An
                        // IOException leaves rotatedBitmap null and the assignment below replaces
                        // the picked bitmap with it.
                        InputStream exifStream = getContentResolver().openInputStream(selectedImageUri);
                        ExifInterface exif = new ExifInterface(exifStream);
                        Utils.closeQuietly(exifStream);
                        int orientation = exif
                                .getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);

                        int degree = 0;

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                        // A 90 or 270 degree EXIF orientation gives a rotated copy with its width
                        // and height swapped, so a landscape-coded portrait photo ends up upright
                        // and taller than wide for the check below.
                        if (degree != 0) {
                            int w = pickedBitmap.getWidth();
                            int h = pickedBitmap.getHeight();

                            Matrix mtx = new Matrix();
                            mtx.preRotate(degree);

                            rotatedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0, w, h,
                                    mtx, false);

                        } else {
                            rotatedBitmap = pickedBitmap;
                        }
                    } catch (IOException e) {
                    }
                    pickedBitmap = rotatedBitmap;
                } catch (Exception e) {
                    System.out.println("################ Error");
                }

                System.out.println("################ "
                        + pickedBitmap.getWidth() + "   "

                        + pickedBitmap.getHeight());

                // Only images taller than wide are used as the background. A square 1000x1000
                // image is rejected as well.
                if (pickedBitmap.getWidth() < pickedBitmap.getHeight()) {
                    backgroundImage.setImageBitmap(pickedBitmap);
                } else {
                    Toast.makeText(this, "Width must be lesser than height",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Incompatible image",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back does not leave the activity. It toggles the exit panel, and the yes and no buttons
     * wired in onCreate handle the choice.
     */
    @Override
    public void onBackPressed() {
        if (exitLayout.getVisibility() == View.INVISIBLE) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The orientation timer stops here; onResume starts a new one.
        timer.cancel();
        // After the timer is stopped, b is called on firstRewardedAd and the interstitial is
        // paused.
        this.firstRewardedAd.b(this);
        startAppInterstitial.onPause();
        super.onPause();
    }

    /**
     * Recycles every bitmap this activity holds, calls a on the three rewarded instances, empties
     * the two layouts and deletes the cache directory. Several fields can point at the same
     * bitmap, and calling recycle again on an already recycled bitmap has no further effect.
     */
    @Override
    public void onDestroy() {
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (effectSourceBitmap != null) {
            effectSourceBitmap.recycle();
            effectSourceBitmap = null;
        }
        if (pickedBitmap != null)
            pickedBitmap.recycle();
        if (cachedBitmap != null)
            cachedBitmap.recycle();
        if (backgroundBitmap != null)
            backgroundBitmap.recycle();
        if (baseBitmap != null)
            baseBitmap.recycle();
        if (capturedBitmap != null)
            capturedBitmap.recycle();

        if (firstRewardedAd != null) {
            firstRewardedAd.a(this);
        }
        if (viewList != null) {
            viewList = null;
        }
        if (portraitLayout != null) {
            portraitLayout.removeAllViews();
        }
        if (coinsLayout != null) {
            coinsLayout.removeAllViews();
        }
        if (secondRewardedAd != null) {
            secondRewardedAd.a(this);
        }
        if (thirdRewardedAd != null) {
            thirdRewardedAd.a(this);
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }


        if (eraseResultBitmap != null) {
            eraseResultBitmap.recycle();
            eraseResultBitmap = null;
        }
        try {
            // This removes the cache directory itself as well as its contents. Any failure is
            // ignored because the activity is ending.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {

        }
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * The completion listener is set before loading, so a finished video adds 20 points and
     * updates both labels. The ad is shown as soon as it is received, and a failed load shows a
     * toast instead.
     */
    public void showRewardedVideo(View view) {
        rewardedVideoAd.setVideoListener(new VideoListener() {
            // This listener fires once the video completes and the user
            // should be rewarded.
            @Override
            public void onVideoCompleted() {
                int points = getPoints();
                savePoints(points + 20);
                int recordPoints = getPoints();
                pointsLabel.setText("Gain Points: " + recordPoints);
                totalPointsText.setText("" + recordPoints);
                coinsLayout.setVisibility(View
                        .VISIBLE);
                pointsDialog.dismiss();
                pointsDialog.cancel();
                Toast.makeText(Portraitframes.this,
                        "Grant the reward to user", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        rewardedVideoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO,
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad arg0) {
                        rewardedVideoAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad arg0) {
                        Toast.makeText(Portraitframes.this, "Can't show rewarded video",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
    // Get the points from SharedPreference.
    public int getPoints() {
        SharedPreferences sharedPref = getSharedPreferences("FirstTime",Context.MODE_PRIVATE);
        int idName = sharedPref.getInt("idName", 0);
        System.out.println("%%%%%%%%%%%%%%% idName" + idName);
        return idName;
    }
    // Save the points to SharedPreference.
    public void savePoints(int points) {
        System.out.println("%%%%%%%%%%%%%%% idName" + points);
        SharedPreferences sharedPref = getSharedPreferences("FirstTime",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("idName", points);
        editor.putString("isFirstTime", firstTimeKey);
        editor.apply();
        editor.commit();
    }

    @Override
    public void A() {

    }
    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "Video Ad Left Application", Toast.LENGTH_SHORT).show();

    }
    @Override
    public void b0() {

    }

    /**
     * Calls e on the instance chosen by pendingRewardAction, but only while the app is in front.
     * Value 0, or any other value, does nothing.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (pendingRewardAction == 1) {
            if (!isAppInBackground(this)) {
                this.firstRewardedAd.e();
            }
        } else if (pendingRewardAction == 2) {
            if (!isAppInBackground(this)) {
                this.secondRewardedAd
                        .e();
            }
        } else if (pendingRewardAction == 3) {
            if (!isAppInBackground(this)) {
                this.thirdRewardedAd.e();

            }
        }
    }

    /**
     * The failure toast appears only after the user has asked for points, so failed loads of the
     * requests started in onCreate stay silent.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (pointsRequested) {
            Toast.makeText(this,
                    "Current there is no Ad, Please try later",
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void e0() {
    }

    /**
     * Adds 20 points, shows the new total in both labels, opens the coins panel and closes the
     * points dialog.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        savePoints(getPoints() + 20);
        int recordPoints = getPoints();
        pointsLabel.setText("Gain Points: " + recordPoints);
        totalPointsText.setText(""
                + recordPoints);
        coinsLayout.setVisibility(View.VISIBLE);
        pointsDialog.dismiss();
        pointsDialog.cancel();
    }

    /**
     * Puts baseBitmap back into topImage and draws its drawable into a new ARGB_8888 bitmap of the
     * drawable's intrinsic size. The filter in setEffect therefore receives this copy rather than
     * baseBitmap itself.
     */
    public void captureEffectSource() {
        topImage.setImageBitmap(baseBitmap);
        Drawable drawable = topImage.getDrawable();
        effectSourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(effectSourceBitmap);
        drawable.draw(canvas);
    }
}

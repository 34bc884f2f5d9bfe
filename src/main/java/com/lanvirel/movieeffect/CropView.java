/*
 * Loads an image from the directory named in the launching intent and scales it to fit the screen
 * below the action bar. It then hosts a CropView2 over the image, where the user traces an
 * outline. When the user presses done, the traced points in the static CropView2.crop list become
 * a soft-edged mask, and the masked image is shown in ourImage before a ScreenshotSaver is posted.
 * The back key toggles a yes/no exit prompt instead of leaving. onResume and onPause start and
 * cancel a timer that keeps the screen in portrait, and onDestroy recycles the shared static
 * bitmap and empties the cache directory.
 */
package com.lanvirel.movieeffect;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;

import app.effect.ui.CropView2;
import app.effect.ui.ScreenshotSaver;

import com.airbnb.lottie.utils.Utils;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class CropView extends AppCompatActivity {
    /**
     * Static, so the loaded bitmap is reachable without an instance; onDestroy recycles it and
     * sets it back to null.
     */
    public static Bitmap cropBitmap = null;
    public Handler handler = new Handler();
    public int screenHeight, screenWidth;
    public ProgressDialog progressDialog;
    public ImageView ourImage, magnifierImage;
    public RelativeLayout cropItLayout, rootLayout, exitLayout, magnifierLayout, closeViewLayout;
    public ImageButton resetButton, doneButton, closeButton;
    public TextView resetText, doneText;
    public CropView2 cropper;
    public int actionBarHeight;
    public String manufacturer;
    public RelativeLayout cropViewParent;
    public Button yesButton, noButton;
    public StartAppAd startAppAd = new StartAppAd(this);
    public String categoryName;
    public Timer orientationTimer;
    public BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean adLoaded = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            if (adLoaded) {
            }
        }
    };

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. It stops at the
     * first failed child and leaves the rest in place. A null or missing path returns false, and
     * both callers wrap it in a try that swallows any exception.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: each press only shows or hides the exit prompt, and leaving
        // goes through the yes button.
        if (exitLayout.getVisibility() == View.INVISIBLE) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        // The launching intent must carry extras, or getExtras returns null and this throws. The
        // category name is stored but not read elsewhere in this class.
        categoryName = getIntent().getExtras().getString("category_name");
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        cropViewParent = (RelativeLayout) findViewById(R.id.crop_view_parentlyt);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitLayout.setVisibility(View.INVISIBLE);

            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes hides the prompt before handing off to the back dispatcher.
                exitLayout.setVisibility(View.INVISIBLE);
                // With no callbacks registered, the dispatcher falls back to the platform back
                // handling, which finishes the activity instead of calling the toggling override
                // above.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        cropItLayout = (RelativeLayout) findViewById(R.id.crop_it);
        resetButton = (ImageButton) findViewById(R.id.reset);
        doneButton = (ImageButton) findViewById(R.id.done);
        resetText = (TextView) findViewById(R.id.reset_text);
        doneText = (TextView) findViewById(R.id.done_text);
        closeViewLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeButton = (ImageButton) findViewById(R.id.CloseView);
        ImageView showButton = (ImageView) findViewById(R.id.show);

        ourImage = (ImageView) findViewById(R.id.our_image);
        magnifierImage = (ImageView) findViewById(R.id.imageview_magnifire);
        magnifierLayout = (RelativeLayout) findViewById(R.id.magnifire_layout);


        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        rootLayout.setVisibility(View.INVISIBLE);
        DisplayMetrics d = getResources().getDisplayMetrics();
        screenWidth = d.widthPixels;
        screenHeight = d.heightPixels;
        final float scale = getResources().getDisplayMetrics().density;
        TypedValue tv = new TypedValue();
        // actionBarHeight stays 0 when the theme does not define an action bar size.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        System.out.println("@@@@@@@@@action barheight " + actionBarHeight);
        // The extra is used as a directory that must hold temp_img.png. A missing file is caught
        // and a failed decode returns null, and both cases end at the null check below.
        String imageDir = getIntent().getStringExtra("image_Uri");
        try {
            File f=new File(imageDir, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            cropBitmap = BitmapFactory.decodeStream(in);
            Utils.closeQuietly(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("bitmap not" + cropBitmap);
        // Calling finish here sends the activity straight to onDestroy without onResume or
        // onPause, so the timer and the listeners are never set up.
        if (cropBitmap == null) {
            finish();
            return;
        }

        // The box is the screen width by the screen height minus the action bar and 60 dp. For
        // example, with a height of 1920, a bar of 168 and a density of 3, the height is 1920 -
        // (168 + 180) = 1572. The layout is then sized to the scaled bitmap, so touch coordinates
        // in the cropper line up with bitmap pixels.
        cropBitmap = getResizedBitmap(cropBitmap, (int) (screenHeight - (actionBarHeight + 60 * scale)), screenWidth);
        cropItLayout.getLayoutParams().width = cropBitmap.getWidth();
        cropItLayout.getLayoutParams().height = cropBitmap.getHeight();
        /**creating object of croper**/
        cropper = new CropView2(CropView.this, cropBitmap, magnifierImage, magnifierLayout);
        cropItLayout.addView(cropper);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button turns yellow for 300 ms as feedback, then the cropper is rebuilt from
                // the same bitmap.
                resetButton.setColorFilter(getResources().getColor(R.color.yellow));
                resetText.setTextColor(getResources().getColor(R.color.yellow));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                        resetText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                    }
                }, 300);
                setupCropper();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeViewLayout.setVisibility(View.INVISIBLE);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // The dialog is shown before the point count is checked, so both early-return
                // branches must dismiss it and make done clickable again.
                progressDialog = ProgressDialog.show(CropView.this, "Please Wait", "Image is processing");
                doneButton.setClickable(false);
                doneButton.setColorFilter(getResources().getColor(R.color.yellow));
                doneText.setTextColor(getResources().getColor(R.color.yellow));
                rootLayout.setVisibility(View.VISIBLE);
                int count = CropView2.crop.size();
                // With no traced points there is nothing to mask.
                if (count == 0) {
                    Toast.makeText(CropView.this, "Please crop it", Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                            doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                        }
                    }, 300);
                    doneButton.setClickable(true);

                    progressDialog.dismiss();

                    return;
                } else if (count < 10) {
                    Toast.makeText(CropView.this, "Please crop it properly", Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                            doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                        }
                    }, 300);

                    doneButton.setClickable(true);
                    progressDialog.dismiss();
                    setupCropper();

                    return;
                }
                boolean boolean_value = true;
                System.out.println("boolean_value" + boolean_value);
                /**crop bitmap and set into normal image view**/
                cropImage();
                final Handler handler3 = new Handler();
                // The saver runs as a Runnable on the main thread one second after the masked
                // image is set.
                handler3.postDelayed(new ScreenshotSaver(CropView.this), 1000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                        doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                    }
                }, 300);


            }
        });

        // Replaces the cropper added after the bitmap was scaled, using the same rebuild that
        // reset uses.
        setupCropper();

    }

    @Override
    public void onDestroy() {

        // The bitmap is shared statically, so recycling it here affects any other holder of
        // CropView.cropBitmap.
        LocalBroadcastManager.getInstance(CropView.this).unregisterReceiver(adReceiver);
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (cropViewParent != null)
            cropViewParent.removeAllViews();

        try {
            // Failures while clearing the cache are ignored so that super.onDestroy still runs.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The portrait timer stops here; onResume starts a new one.
        orientationTimer.cancel();
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (startAppAd != null && startAppAd.isReady()) {
            // An ad is shown only when the SDK reports one ready as the user returns to this
            // screen.
            startAppAd.showAd(String.valueOf(this));
        }
        super.onRestart();
    }

    @Override
    public void onResume() {

        if (progressDialog != null)
            progressDialog.dismiss();

        // keep the screen in portrait
        orientationTimer = new Timer();
        // The task runs on the Timer's background thread every 300 ms, starting immediately, and
        // keeps re-requesting sensor portrait until onPause cancels it.
        orientationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }, 0, 300);

        startAppAd.onResume();
        super.onResume();
    }

    /**
     * Rebuilds the cropper from scratch: it clears the cache directory and the previous result
     * image, removes the old cropper view, and adds a fresh CropView2 over the scaled cropBitmap.
     */
    public void setupCropper() {

        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        ourImage.setImageBitmap(null);
        if (cropper != null) {
            // Removing all views from the container detaches the old cropper before the new one is
            // added, so only one is ever attached.
            cropItLayout.removeAllViews();
            cropper = null;
        }
        cropper = new CropView2(CropView.this, cropBitmap, magnifierImage, magnifierLayout);
        cropItLayout.addView(cropper);


    }

    // code to crop the image

    private void cropImage() {
        System.out.println("ImageCrop=-=-=-=-=-");
        //setup requied objects
        Bitmap croppedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, cropBitmap.getConfig());


        Canvas canvas = new Canvas(croppedBitmap);
        final Paint paint = new Paint();
        // The 30-pixel blur softens the mask edge, so the cut-out fades out instead of ending in a
        // hard line.
        paint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        paint.setAntiAlias(true);

        //draw path
        Path path = new Path();

        // The path starts at the first point recorded by the cropper and follows the rest in order.
        for (int i = 0; i < CropView2.crop.size(); i++) {
            // The path is never explicitly closed. The paint's default fill style closes it
            // implicitly when filling.
            if (i == 0) path.moveTo(CropView2.crop.get(i).x, CropView2.crop.get(i).y);
            else path.lineTo(CropView2.crop.get(i).x, CropView2.crop.get(i).y);
        }

        System.out.println("points" + CropView2.crop.size());


        // This first pass paints only the mask: opaque inside the traced shape, blurred at the
        // border, and transparent elsewhere.
        canvas.drawPath(path, paint);

        //draw cropView image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropBitmap, 0, 0, paint);
        //set cropped bitmap

        ourImage.setImageBitmap(croppedBitmap);
    }


    /**
     * Scales by the smaller of the two ratios, so the result fits inside the box with its aspect
     * ratio kept, and it enlarges as well as shrinks. For example, a 1000 x 2000 bitmap in a 1080
     * x 1572 box gives a width ratio of 1.08 and a height ratio of 0.786. The height ratio wins,
     * so the result is 786 x 1572.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        if ((height != newHeight) || (width != newWidth)) {

            float aspectRatio;
            float heightRatio = ((float) newHeight) / height;
            float widthRatio = ((float) newWidth) / width;

            if (widthRatio < heightRatio) {
                aspectRatio = widthRatio;
            } else {
                aspectRatio = heightRatio;
            }

            // The casts truncate, so the result can be a pixel short of the box.
            newHeight = (int) (height * aspectRatio);
            newWidth = (int) (width * aspectRatio);

        } else {
            // An exact size match returns the same object without copying.
            return bm;
        }

        try {
            // If scaling throws, the exception is swallowed and the unscaled bitmap is returned.
            bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        } catch (Exception e) {

        }
        return bm;
    }

}

/*
 * Loads temp_img.png from the directory named by the "image_Uri" extra, scales it to fit the
 * screen, sizes the root layout to it, and closes the screen when nothing decodes. Touches on the
 * photo go to a FrameTouchHandler built with a BrightnessListener that points back here. After
 * each event, onTouch reads the brightness field and tints the photo with it. The sticker strip
 * and the yes/no buttons of the exit prompt pass their clicks to listener classes that receive
 * this activity, and back only toggles that prompt.
 */
package com.lanvirel.movieeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.effect.ui.FrameTouchHandler;
import app.effect.ui.FramesClickListener;
import app.effect.ui.FramesHideClickListener;
import app.effect.ui.MovieStickerClickListener;
import app.effect.ui.StickerView;

import com.airbnb.lottie.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The landscape editor: the cut-out photo fitted to the screen, a strip of stickers, and a
 * two-finger vertical drag that changes the photo's brightness.
 */
public class MovieEffectFrames extends AppCompatActivity implements View.OnTouchListener {
    public RelativeLayout rootLayout, exitLayout;
    public StickerView editOverlay;
    public ArrayList<View> viewList = new ArrayList<View>();
    /**
     * The activity itself, typed as a Context; onCreate uses it for the resource lookups of the
     * sticker icons.
     */
    public final Context selfContext = this;
    public Bitmap cachedBitmap;
    public int freeMemory, spareSize, spareIndex = 0;
    // 255 shows the photo as taken; lower values darken it.
    public float brightness = 255;
    /**
     * Set in onCreate just before the photo gets this activity as its touch listener, so onTouch
     * never finds it null; a screen closed early for a missing photo never creates it.
     */
    public FrameTouchHandler frameTouchHandler;

    /**
     * The listener FrameTouchHandler reads the screen back from, through its frames field.
     */
    public static class BrightnessListener extends FrameTouchHandler.DefaultListener {
        public final MovieEffectFrames frames;

        public BrightnessListener(MovieEffectFrames frames) {
            this.frames = frames;
        }
    }

    public static boolean deleteRecursively(File directory) {
        return MainActivity.deleteDirectory(directory);
    }

    /**
     * Keeps the aspect ratio by taking the smaller of the two scale factors, so the result fits
     * inside dstWidth by dstHeight. For example, a 1000 x 500 bitmap on a 1080 x 1920 screen gives
     * factors of 1.08 and 3.84, takes 1.08 and becomes 1080 x 540; the int casts round sizes down.
     * A bitmap already at the target size still goes through createScaledBitmap. If scaling
     * throws, bm keeps the value passed in and the caller gets it unscaled.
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
            bm = Bitmap.createScaledBitmap(bm, dstWidth, dstHeight, true);
        } catch (Exception e) {
        }
        return bm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_effect_frames);
        rootLayout = findViewById(R.id.rootRelative);
        ImageView topImage = findViewById(R.id.top_image);
        LinearLayout stickerLayout = findViewById(R.id.sticker_layout);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        Button noButton = findViewById(R.id.no);
        Button yesButton = findViewById(R.id.yes);
        noButton.setOnClickListener(new FramesHideClickListener(this));
        yesButton.setOnClickListener(new FramesClickListener(this));

        // As for Portraitframes, "image_Uri" is the directory that holds temp_img.png.
        String uri = getIntent().getStringExtra("image_Uri");
        Bitmap photo = null;
        try {
            File f = new File(uri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            photo = BitmapFactory.decodeStream(in);
            Utils.closeQuietly(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // photo stays null when the file is missing or cannot be decoded; finishing and returning
        // here keeps the rest of onCreate from working without a bitmap.
        if (photo == null) {
            finish();
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        photo = fitBitmap(photo, displayMetrics.widthPixels, displayMetrics.heightPixels);
        topImage.setImageBitmap(photo);
        // The root takes the fitted photo's own size, such as 1080 x 540 in the example above,
        // rather than the screen's size.
        rootLayout.getLayoutParams().width = photo.getWidth();
        rootLayout.getLayoutParams().height = photo.getHeight();

        frameTouchHandler = new FrameTouchHandler(this, new BrightnessListener(this));
        topImage.setOnTouchListener(this);

        // The strip shows the "stickerN" icons; each button's tag names the "sticker_N" picture
        // that MovieStickerClickListener adds.
        int buttonSizePx = (int) (45 * displayMetrics.density);
        for (int i = 1; i <= 102; i++) {
            // getIdentifier returns 0 for an icon name that does not exist, and
            // setBackgroundResource(0) leaves such a button without a background.
            int id = selfContext.getResources().getIdentifier("sticker" + i, "drawable",
                    selfContext.getPackageName());
            ImageButton stickerButton = new ImageButton(this);
            stickerButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSizePx, buttonSizePx));
            stickerButton.setBackgroundResource(id);
            stickerButton.setTag("sticker_" + i);
            stickerButton.setOnClickListener(new MovieStickerClickListener(this, i));
            stickerLayout.addView(stickerButton);
        }
    }

    /**
     * Hands the touch to the brightness gesture, then shows the photo at the brightness it left.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The handler runs first, so the filter shows the brightness left by this very event. A
        // MULTIPLY filter with grey level scales each channel by level/255: 255 leaves the photo
        // unchanged and 128 roughly halves it, and the cast drops any fraction. Returning true
        // keeps the whole stream of moves and ups coming to this listener.
        frameTouchHandler.handleTouch(event);
        int level = (int) brightness;
        ((ImageView) view).setColorFilter(Color.rgb(level, level, level), PorterDuff.Mode.MULTIPLY);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it toggles the exit prompt.
        if (exitLayout.getVisibility() == View.INVISIBLE) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.INVISIBLE);
        }
    }
}

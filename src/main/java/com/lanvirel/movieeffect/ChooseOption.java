/*
 * Lets the user pick a photo from the camera or the gallery, crop it, and hand the result to
 * CropView. onCreate sets up the backdrop, the banner and native ads, the camera and gallery
 * buttons, and the crop controls. Each picked image comes back through onActivityResult, which
 * decodes it into selectedBitmap, fits it to the screen with scaleBitmap and, if it is usable,
 * reveals cropLayout. The done button writes the crop to a private PNG and starts CropView. picUri
 * is the camera's output target; it must survive from openCamera until the result arrives, so it
 * is also saved in the instance state.
 */
package com.lanvirel.movieeffect;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.effect.ui.AdErrorListener;
import app.effect.ui.AdLoadedListener;
import app.effect.ui.CameraClickListener;
import app.effect.ui.GalleryClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.utils.Utils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 *  This Activity is used to choose the image from the camera or gallery;
 *  with the selected image the user can rotate and crop the image in this activity.
 **/

public class ChooseOption extends AppCompatActivity {

    /**
     * Holds the picked image after it is scaled to fit the screen; it is replaced on every pick
     * and recycled in onDestroy.
     */
    public Bitmap selectedBitmap;
    /**
     * FileProvider content URI that the camera writes into; the camera branch of onActivityResult
     * reads it back.
     */
    public Uri picUri;
    /**
     * Taken from the launching intent's "category_name" extra and passed on unchanged to CropView.
     */
    public String categoryName;
    public int screenWidth, screenHeight;
    public ImageView frontScreenImage;
    public Bitmap backgroundBitmap;
    public ImageButton cameraButton, galleryButton;
    public int actionBarHeight;
    public RelativeLayout chooseOptionLayout;
    /**
     * Read once when the activity is built; the done button branches on it.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    public Context activityContext = this;

    public AdView adView;
    public String manufacturer;
    public UnifiedNativeAd nativeAd;

    public ChooseOption() {
        Boolean.parseBoolean(null);
    }

    /**
     * Returns true at once when the permission is already held or the device is below API 23.
     * Otherwise it starts the asynchronous system request and returns false, and the answer
     * arrives later in onRequestPermissionsResult under the same code.
     */
    public final boolean requestWriteStoragePermission(int permissionCode) {
        boolean granted;
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionCode
            );
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * Same contract as the write variant, for read access: true means already granted, false means
     * a request is now pending.
     */
    public final boolean requestReadStoragePermission(int permissionCode) {
        boolean granted;
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},permissionCode
            );
        } else {
            granted = true;
        }
        return granted;
    }

    /* **** Rezise the bitmap image **** */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // Scales to fit inside the wanted box while keeping the aspect ratio, so the smaller of
        // the two ratios decides. Smaller images are enlarged: 500x500 into 1080x2130 gives 2.16
        // against 4.26, so the result is 1080x1080.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaledHeight = wantedWidth;
            float scaledWidth = wantedHeight;

            if (height != wantedHeight || width != wantedWidth) {
                float scale;
                float scaleWidth = (float) wantedWidth / (float) width;
                float scaleHeight = (float) wantedHeight / (float) height;
                if (scaleWidth < scaleHeight) {
                    scale = scaleWidth;
                } else {
                    scale = scaleHeight;
                }
                scaledHeight = height * scale;
                scaledWidth = width * scale;

            }
            // For example, a 2000x1000 bitmap fitted into 1080x1800 gives scale factors 0.54 and
            // 1.8. The smaller one, 0.54, wins, so the result is 1080x540. When the size already
            // matches, the bitmap is rescaled to the wanted size with width and height swapped.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Builds the screen and wires every control; the crop panel starts hidden and is only shown by
     * onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_option);
        /**
         * Use a default VM policy
         **/
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Replaces any VM policy in force with one that detects nothing.
        StrictMode.setVmPolicy(builder.build());

        TypedValue tv = new TypedValue();
        activityContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // The action bar height resolved from the theme is stored here but only printed.
        actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
        System.out.println("@@### actionbarheight " + actionBarHeight);
        // One Animation instance is started on both buttons, so they pulse together.
        final Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        categoryName = getIntent().getExtras().getString("category_name");
        adView = findViewById(R.id.adView);
        // The banner ad is loaded with a plain request, separately from the native ad below.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        screenWidth = metrics1.widthPixels;
        screenHeight = metrics1.heightPixels;

        // *** to get the front screen
        frontScreenImage = findViewById(R.id.front_screen);
        // The backdrop is decoded at full resource size and then fitted to the screen; onDestroy
        // recycles it.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.viewslipper1);
        backgroundBitmap = scaleBitmap(backgroundBitmap, screenWidth, screenHeight);
        frontScreenImage.setImageBitmap(backgroundBitmap);

        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.gallery);
        cameraButton.startAnimation(pulseAnimation);
        galleryButton.startAnimation(pulseAnimation);

        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);

        /* *****To show the native ad ******* */
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The native ad loader is set up step by step: a listener for the loaded ad, muted video
        // options, a failure listener, and then the build and the load.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");


        new HashSet();
        new Bundle();
        new HashMap();
        // Of the collections created here, only this set receives entries, and nothing later reads
        // it.
        HashSet testDevices = new HashSet();
        new Bundle();
        new HashSet();
        new ArrayList();

        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("D2766B22EFF11B7BDF744C16101EFA77");

        // Both ad listeners take this activity, so the ad callbacks can reach back into it.
        AdLoadedListener adLoadedListener = new AdLoadedListener(this);

        adLoaderBuilder.forUnifiedNativeAd(adLoadedListener);

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();

        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();


        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();

        nativeOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeOptions = nativeOptionsBuilder.build();


        adLoaderBuilder.withNativeAdOptions(nativeOptions);

        AdErrorListener adFailureListener = new AdErrorListener(this);
        adLoaderBuilder.withAdListener(adFailureListener);

        AdLoader adLoader = adLoaderBuilder.build();

        // The native request registers a single test device through the request builder.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest loadRequest = requestBuilder.build();

        adLoader.loadAd(loadRequest);

        //To select from gallery
        galleryButton.setOnClickListener(new GalleryClickListener(this));

        // To choose from camera
        cameraButton.setOnClickListener(new CameraClickListener(this));

        //crop the image with the selected size
        cropLayout = findViewById(R.id.Crop_Activity);
        // Stays hidden until a picked image passes the size check in onActivityResult.
        cropLayout.setVisibility(View.INVISIBLE);
        chooseOptionLayout = findViewById(R.id.chooseoptionLayout);
        cropImageView = findViewById(R.id.CropImageView);

        // The translucent white background marks the selected aspect-ratio button; free size
        // starts selected, matching the crop view's unfixed ratio.
        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#60FFFFFF"));

        /* *** If free_size option is selected the crop view has a free aspect ratio  **** */
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free size clears the fixed ratio and swaps the highlight, so exactly one of the
                // two buttons is highlighted.
                cropImageView.setFixedAspectRatio(false);
                findViewById(R.id.square).setBackgroundColor(Color.parseColor("#00ffffff"));
                findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#60FFFFFF"));
            }
        });

        /* *** If square option is selected the crop view has a fixed aspect ratio  **** */
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Square fixes the crop ratio and moves the highlight to this button.
                cropImageView.setFixedAspectRatio(true);
                findViewById(R.id.square).setBackgroundColor(Color.parseColor("#60FFFFFF"));
                findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        });

        // Rotation acts on the crop view only; selectedBitmap keeps its unrotated size, which is
        // what gets printed.
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.e(90);
                System.out.println("###################" + selectedBitmap.getWidth() + " ### &&&&&&&&& " + selectedBitmap.getHeight());

            }
        });


        // Saves the crop and opens CropView, unless another app's activity is in front. In every
        // case the crop panel is hidden afterwards.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOtherAppOnTop(ChooseOption.this)) {
                    // The crop is taken from the view as it now stands, so any rotation and the
                    // chosen ratio are already applied.
                    Bitmap bitmap = cropImageView.getCroppedImage();
                    System.out.println("#### bitmap " + bitmap);

                    // getDir gives a directory in the app's private storage; every crop overwrites
                    // the same temp_img.png there.
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
        /* The cropped bitmap is stored in the app's private MovieEffect directory */
                    File directory = cw.getDir("MovieEffect", Context.MODE_PRIVATE);
                    FileOutputStream fos = null;
          /* File for the cropped bitmap */
                    File mypath = new File(directory, "temp_img.png");
                    // PNG is lossless, so the quality value of 100 is ignored. A failed write is
                    // only logged, and CropView still starts.
                    try {
                        fos = new FileOutputStream(mypath);
                        // Use the compress method on the BitMap object to write image to the OutputStream
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The extra holds the directory path, not the file path, so temp_img.png is
                    // not sent.
                    String resultUri = directory.getAbsolutePath();
                    System.out.println("#### resultUri " + resultUri);


                    // Both branches start CropView with the same two extras; only the logging
                    // differs.
                    if (sdkVersion <= 19) { // To check the device's android version
                        Intent startCropView = new Intent(ChooseOption.this, CropView.class);
                        startCropView.putExtra("image_Uri", resultUri); // To show the cropped image in crop-view activity
                        startCropView.putExtra("category_name", categoryName);
                        startActivity(startCropView);
                    } else {
                        Intent startCropView = new Intent(ChooseOption.this, CropView.class);
                        startCropView.putExtra("image_Uri", resultUri); // To show the cropped image in crop-view activity
                        System.out.println("#### resultUri 2 " + resultUri);
                        startCropView.putExtra("category_name", categoryName);
                        startActivity(startCropView);
                    }
                }
                // Runs even when the guard skipped the save, so the user returns to the choose
                // screen either way.
                cropLayout.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * The crop panel and its crop view are assigned in onCreate and used by the result handling,
     * the done button and onBackPressed.
     */
    public RelativeLayout cropLayout;
    public CropImageView cropImageView;


    /**
     * Only request code 51 is handled; other codes, including any passed to the request helpers,
     * fall through with no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 51:
                // An empty result array counts as denied.
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeAccepted) {
                    // The canWrite result is discarded, so a grant has no visible effect here.
                    Environment.getExternalStorageDirectory().canWrite();
                } else {
                    // The snackbar stays up indefinitely; its action is the only way it offers to
                    // fix the denial.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The settings screen is opened only while this app is still in front.
                            if (!isOtherAppOnTop(ChooseOption.this)) {

                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);

                                // The package URI makes the settings screen open this app's
                                // details page directly.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings
                                // page out of the back stack and the recents list.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);

                            }
                        }
                    });
                    // The snackbar's text and action views are reached through its view tree; the
                    // cast assumes the first child is a SnackbarContentLayout.
                    ViewGroup snackbarView = (ViewGroup) snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    TextView actionView = ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView();
                    actionView.setTextColor(Color.RED);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;

        }
    }


    /**
     * The name is JPEG_ plus a second-resolution timestamp plus an underscore. createTempFile
     * appends random digits, so two shots in the same second still get separate files.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
      /* This is the stamp for following  image IMAGE NAME*/
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's own Pictures folder on external storage, which the FileProvider path
        // must cover.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The returned file already exists but is empty, ready for the camera to fill.
        File image = File.createTempFile(imageFileName,
                ".jpg",
                storageDir
        );
        String mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Only the single top task is asked for.
     */
    public static boolean isOtherAppOnTop(Context context) {
       /* Returns true when the top activity of the running task
        belongs to another package. */
        boolean r = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // An empty task list leaves the result false.
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    r = true;
                }
            }
            return r;
        } catch (Exception e) {
            // Any failure, including a missing service, is treated as "not on top", so the callers
            // go ahead.
            return false;
        }
    }


    /**
     * Request code 20 ties this chooser to the gallery branch of onActivityResult.
     */
    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The data part points at the public Pictures path; the MIME type limits the picker to
        // images.
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
      /* For gallery image selection purpose
      ** Create new object of intent and setAction to allow to choose the image from
      ** the storage and Intent launches the screen which is ready to choose some content and
      ** Set the data and type of the intent i.e. for from external directory puclic
      ** directory/Pictures to all types of image using .setDataAndType
      */
    }

    /**
     * Runs one of two pipelines: 1888 for the camera and 20 for the gallery. Each decodes the
     * image, fits it to the screen minus a 50dp band, and shows the crop panel only when both
     * sides are over 100 px. Cancelled results and other codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // At API 19 and below the image is taken from the returned intent, or from picUri
            // when no intent comes back. A null data URI falls back to the "data" thumbnail
            // extra. Newer versions read the file written to picUri instead.
            if (Build.VERSION.SDK_INT <= 19) {

                // If no intent comes back and picUri is also null, the URI is null. The read of
                // data's extras then throws, and the outer catch shows "Incompatible image".
                Uri selectedImageUri = data == null ? picUri : data.getData();
                InputStream inputStream = null;
                System.out.println("#### uri " + selectedImageUri);
                try {
                    // A null URI with an intent present means only the "data" extra bitmap is
                    // available.
                    if (selectedImageUri == null) {
                        selectedBitmap = (Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + selectedBitmap);
                    } else {
                        // A missing file leaves the stream null; decodeStream then returns null,
                        // scaleBitmap hands the null back, and the size check rejects it.
                        try {
                            inputStream = getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        selectedBitmap = BitmapFactory.decodeStream(inputStream); // Create bitmap from an input stream
                        Utils.closeQuietly(inputStream);
                    }
                    DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                    int screenWidth = metrics1.widthPixels;
                    int screenHeight = metrics1.heightPixels;
                    // leave room for a 50dp bar
                    int phoneMargeAs = (int) (getResources().getDisplayMetrics().density * 50.0F);
                    // With density 3.0 the margin is 150 px, so on a 1080x2280 screen the box is
                    // 1080x2130. A 4000x3000 photo scales by min(0.27, 0.71), giving 1080x810.
                    Bitmap bitmap = scaleBitmap(selectedBitmap,  screenWidth, screenHeight - phoneMargeAs);
                    selectedBitmap = bitmap;

                    // The 100 px limit on both sides keeps tiny results, such as thumbnails that
                    // shrank, out of the crop view.
                    if (selectedBitmap != null && selectedBitmap.getHeight() > 100 && selectedBitmap.getWidth() > 100) {
                        cropLayout.setVisibility(View.VISIBLE);
                        // The crop view's layout size is set to the scaled bitmap, so the view
                        // wraps the image exactly.
                        cropImageView.getLayoutParams().width = selectedBitmap.getWidth();
                        cropImageView.getLayoutParams().height = selectedBitmap.getHeight();
                        System.out.println("###################" + selectedBitmap.getWidth() + " ### " + selectedBitmap.getHeight());
                        cropImageView.setImageBitmap(selectedBitmap);

                        // Each new image resets the ratio to free size and moves the highlight
                        // back to match.
                        cropImageView.f(5, 5);
                        cropImageView.setFixedAspectRatio(false);
                        findViewById(R.id.square).setBackgroundColor(Color.parseColor("#00ffffff"));
                        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#60FFFFFF"));
                    } else {
                        // A rejected image hides the panel, so a crop left over from an earlier
                        // pick cannot be confirmed.
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            } else {
                // From API 20 the intent is ignored, and the image is read only from the file the
                // camera wrote to picUri.
                Uri selectedImageUri = picUri;

                InputStream inputStream = null;
                System.out.println("#### selectedImageUri " + picUri);
                // Without picUri, for example when openCamera never set it, only a toast is shown.
                if (selectedImageUri != null) {
                    try {

                        try {
                            inputStream = getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // An empty or unreadable file decodes to null and ends in the
                        // "Incompatible image Bitmap" toast.
                        selectedBitmap = BitmapFactory.decodeStream(inputStream); // Create bitmap from an input stream
                        Utils.closeQuietly(inputStream);

                        cropImageView.setImageBitmap(selectedBitmap);
                        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                        int screenWidth = metrics1.widthPixels;
                        int screenHeight = metrics1.heightPixels;
                        // leave room for a 50dp bar
                        int phoneMargeAs = (int) (getResources().getDisplayMetrics().density * 50.0F);

                        // The same fit-to-screen step as in the other branches, so every path
                        // feeds the crop view the same size limits.
                        Bitmap bitmap = scaleBitmap(selectedBitmap,  screenWidth, screenHeight - phoneMargeAs );
                        selectedBitmap = bitmap;

                        if (selectedBitmap != null && selectedBitmap.getHeight() > 100 && selectedBitmap.getWidth() > 100) {
                            cropLayout.setVisibility(View.VISIBLE);
                            cropImageView.getLayoutParams().width = selectedBitmap.getWidth();
                            cropImageView.getLayoutParams().height = selectedBitmap.getHeight();

                            System.out.println("###################" + selectedBitmap.getWidth() + " ### " + selectedBitmap.getHeight());
                            cropImageView.setImageBitmap(selectedBitmap);
                            cropImageView.f(5, 5);
                            cropImageView.setFixedAspectRatio(false);

                            findViewById(R.id.square).setBackgroundColor(Color.parseColor("#00ffffff"));
                            findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#60FFFFFF"));
                        } else {
                            cropLayout.setVisibility(View.INVISIBLE);
                            Toast.makeText(this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(this, "Incompatible image try and catch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached only when the camera branch has no picUri to read.
                    Toast.makeText(this, "No camera uri", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
          /* 20 is the request code for the gallery intent and
          ** (RESULT_OK) is the result code for returning processing
          **  of the activity and action_OK performed is to return
          ** to previous activity
          */
            Uri selectedImageUri = data.getData(); // To get the image file's  info pass the Uri
            // A null URI from the gallery ends this branch without any message.
            InputStream inputStream = null;
            System.out.println("@@@@ uri " + selectedImageUri);
            if (selectedImageUri != null) {
                try {
                    try {
                        // gets the content from the selected image
                        inputStream = getContentResolver().openInputStream(selectedImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Uses the same stream, decode, fit and size-check sequence as the camera
                    // paths.
                    selectedBitmap = BitmapFactory.decodeStream(inputStream); // Create bitmap from an input stream
                    Utils.closeQuietly(inputStream);
                    cropImageView.setImageBitmap(selectedBitmap);
                    DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                    int screenWidth = metrics1.widthPixels;
                    int screenHeight = metrics1.heightPixels;
                    // leave room for a 50dp bar
                    int phoneMargeAs = (int) (getResources().getDisplayMetrics().density * 50.0F);

                    // The bitmap shown just above is unscaled; it is replaced below once the
                    // scaled copy passes the check.
                    Bitmap bitmap = scaleBitmap(selectedBitmap,  screenWidth, screenHeight - phoneMargeAs );
                    selectedBitmap = bitmap;

                    // Below the size limit the panel is hidden and a toast explains why.
                    if (selectedBitmap != null && selectedBitmap.getHeight() > 100 && selectedBitmap.getWidth() > 100) {
                        cropLayout.setVisibility(View.VISIBLE);
                        cropImageView.getLayoutParams().width = selectedBitmap.getWidth();
                        cropImageView.getLayoutParams().height = selectedBitmap.getHeight();
                        System.out.println("###################" + selectedBitmap.getWidth() + " ### " + selectedBitmap.getHeight());
                        cropImageView.setImageBitmap(selectedBitmap);
                        cropImageView.f(5, 5);
                        cropImageView.setFixedAspectRatio(false);

                        findViewById(R.id.square).setBackgroundColor(Color.parseColor("#00ffffff"));
                        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#60FFFFFF"));
                    } else {
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    cropLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Does nothing when no app can take pictures or the file cannot be created, so no result ever
     * reaches onActivityResult in those cases.
     */
    public void openCamera(View view) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          /* Check the camera intent, can we get the image from camera if yes then create temp image
          ** file and let the camera save the image into it
          */
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // An IOException leaves photoFile null, and the guard below then skips the launch.
            File photoFile = null;
            try {
                //Create image file
                photoFile = createImageFile();
                System.out.println("#### photoFile " + photoFile);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority string must match the provider declared for the app, or
                // getUriForFile throws.
                picUri = FileProvider.getUriForFile(this, "com.lanvirel.movieeffect.fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                // picUri is set before the launch, because the result handler reads it rather than
                // the returned intent.
                startActivityForResult(cameraIntent, 1888);
            }
        }
    }

    /**
     * Only picUri is kept across recreation, so the camera result can still be read if the
     * activity is rebuilt while the camera runs.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("picUri", picUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target saved above; the bitmaps and the panel state are not
        // restored.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open crop panel; only a second press leaves the screen.
        if (cropLayout.getVisibility()==View.VISIBLE){
            cropLayout.setVisibility(View.INVISIBLE);
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Frees the screen's bitmaps and clears its views before the activity goes away.
     */
    @Override
    public void onDestroy() {
        // The backdrop is recycled but not set to null, unlike selectedBitmap below.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }

        if (chooseOptionLayout != null) {
            chooseOptionLayout.removeAllViews();
        }
        // Clears the whole cache directory. The crop PNG lives in the private getDir folder, so it
        // is kept, and any deletion error is ignored.
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }
        // Asks the runtime to finalize and collect now, after the bitmaps have been released.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();

    }
    // Method to delete a file or a directory with its contents
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first: all children are deleted before their directory, and the first child that
        // fails stops the walk and makes the call return false.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            // Returns the result of removing the now-empty directory itself.
            return fileOrDirectory.delete();
        }

        // A plain file is deleted directly; null or a path that does not exist returns false.
        if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Only calls through to the superclass; nothing is paused or released here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only calls through to the superclass; ads and views are not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Runs the eraser screen. It reads temp_img.png from the directory named in the "image_Uri" extra,
 * fits it to the screen width and the screen height less 120 dp, and hands it to an EraseView
 * added to rootLayout. Tool buttons set static mode flags, the view's mode and which slider panels
 * show, while the sliders feed brush width, offset, threshold and smoothness to the view. Done
 * redraws the main layout into a bitmap after a 1 s delay, saves it as temp_img.png in the private
 * MovieEffect directory and returns that directory with result code 3. An app-wide interstitial is
 * shown at startup or on a local load broadcast, a native ad fills a panel the user can toggle,
 * and onDestroy releases the bitmap, ads, histories and cache.
 */
package com.lanvirel.movieeffect;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.effect.ui.EraseView;
import app.effect.ui.ImageEraserAdListener;
import app.effect.ui.MovieEffectApp;
import app.effect.ui.NativeAdBinder;

import com.airbnb.lottie.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageEraser extends AppCompatActivity {

	/**
	 * These mode flags are static, so they live at class level and outlast any one instance.
	 * onCreate resets them to zoom, and each tool button sets exactly one of them true. The view's
	 * own mode is set separately through setMode.
	 */
	public static boolean eraserMode = true;
    public EraseView autoEraseView;
    public static boolean zoomMode;
    public static boolean repairMode;
    public static boolean autoEraseMode;
    public RelativeLayout rootLayout;
    /**
     * Also static, and reassigned from the layout in every onCreate. The panels are shown or
     * hidden per tool.
     */
    public static LinearLayout brushOffsetLayout;
    public static RelativeLayout thresholdLayout;
    public static RelativeLayout smoothnessLayout;
	public static SeekBar brushSeekBar;
	public static SeekBar offsetSeekBar;
	public static SeekBar thresholdSeekBar;
	public static SeekBar smoothnessSeekBar;
    public ImageButton autoEraseButton;
    public ImageButton eraserButton;
    public ImageButton repairButton;
    public ImageButton zoomButton;
    public ImageButton bgColorButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton doneEraserButton;
    public RelativeLayout undoParent;
    public RelativeLayout redoParent;
    public TextView zoomText;
    public TextView bgColorText;
    public RelativeLayout selectedToolLayout;
    public RelativeLayout selectedBgLayout;
    /**
     * Picks which of the two checkered backgrounds the main layout shows. Each tap on the
     * background button flips it.
     */
    public boolean alternateBackground=false;
    public RelativeLayout mainLayout;
    public  Uri picUri=null;
    public ProgressDialog progressDialog;
    public Handler handler = new Handler();
    public Button noButton ;
	public Button yesButton;
	public RelativeLayout exitLayout;
	public ImageButton adButton;
	public ImageButton closeAdButton;
	public RelativeLayout adLayout;
	public boolean nativeAdLoaded;
	/**
	 * Holds the decoded and scaled image until Done replaces it with the captured layout. It is
	 * recycled in onDestroy.
	 */
	public Bitmap currentBitmap;
	/**
	 * Read from the "orient" extra and reapplied before returning from Done. Any value other than
	 * "portrait" requests landscape.
	 */
	public String orientation="";
	/**
	 * Set once an interstitial is shown, which also unregisters the receiver, so a later load
	 * broadcast does not show another.
	 */
	public boolean adShowing = false;
	public InterstitialAd interstitialAd;

	/**
	 * Reacts to the local "AdLoadedNotification" broadcast registered in onCreate. It shows the
	 * shared interstitial only when the "adLoaded" extra is true, none has been shown yet and a
	 * network is up.
	 */
	public BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		  boolean adLoaded = intent.getExtras().getBoolean("adLoaded");

	      System.out.println("Ad loaded ***********************");

	      if(adLoaded)
	      {
	    	  if(adShowing == false)
	    	  {
	    		  if(isNetworkConnected() == true)
	    		  {
	    			  showInterstitialAd();
	    		  }
	    	  }
	      }
	    }
	  };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_eraser);


		// Registered before the first showInterstitialAd call. When no shared ad exists yet, that
		// call only starts a load, and showing then depends on a later call such as the one in
		// this receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,
			      new IntentFilter("AdLoadedNotification"));

		if(isNetworkConnected() == true)
		{
			showInterstitialAd();
		}

		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		autoEraseButton = (ImageButton) findViewById(R.id.auto_eraser);
		eraserButton = (ImageButton) findViewById(R.id.eraser);
		repairButton = (ImageButton) findViewById(R.id.repair);
		zoomButton = (ImageButton) findViewById(R.id.zoom);
		bgColorButton = (ImageButton) findViewById(R.id.bg_color);
        ImageButton adImageButton = (ImageButton) findViewById(R.id.ad);
        undoButton = (ImageButton) findViewById(R.id.undo);
        redoButton= (ImageButton) findViewById(R.id.redo);
        doneEraserButton = (ImageButton) findViewById(R.id.done_eraser);
        redoParent= (RelativeLayout) findViewById(R.id.redoparent);
	    undoParent= (RelativeLayout) findViewById(R.id.undoparent);

		TextView autoEraseText = (TextView) findViewById(R.id.auto_erase_text);
		TextView eraserText = (TextView) findViewById(R.id.eraser_text);
		 zoomText = (TextView) findViewById(R.id.zoom_text);
		TextView repairText = (TextView) findViewById(R.id.repair_text);
		bgColorText = (TextView) findViewById(R.id.bg_color_text);
		TextView undoText = (TextView) findViewById(R.id.undo_text);
		TextView redoText= (TextView) findViewById(R.id.redo_text);
		TextView adText = (TextView) findViewById(R.id.ad_text);
		TextView doneEraserText = (TextView) findViewById(R.id.done_eraser_text);

		brushOffsetLayout = (LinearLayout) findViewById(R.id.brush_offset_layout);
		thresholdLayout = (RelativeLayout) findViewById(R.id.threshold_layout);
		smoothnessLayout = (RelativeLayout) findViewById(R.id.smoothness_layout);

		brushSeekBar=(SeekBar)findViewById(R.id.seek_brush);
		offsetSeekBar=(SeekBar)findViewById(R.id.seek_offset);
		thresholdSeekBar=(SeekBar)findViewById(R.id.seek_threshold);
		smoothnessSeekBar=(SeekBar)findViewById(R.id.seek_smoothness);

		selectedToolLayout = (RelativeLayout) zoomButton.getParent();
		selectedToolLayout.setBackgroundResource(R.drawable.gradient_selected);
		selectedBgLayout = (RelativeLayout) undoButton.getParent();
		selectedBgLayout.setBackgroundResource(R.color.button_default);

		// The "image_Uri" extra is used as a directory path; the image is always read from
		// temp_img.png inside it.
		orientation=getIntent().getStringExtra("orient");
		String imageDirPath = getIntent().getStringExtra("image_Uri");

		try {

			File f=new File(imageDirPath, "temp_img.png");
			FileInputStream in = new FileInputStream(f);
			currentBitmap = BitmapFactory.decodeStream(in);
			Utils.closeQuietly(in);
		}

		catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		if (currentBitmap == null) {

			// finish() only asks for the activity to close; the rest of onCreate still runs.
			ImageEraser.this.finish();
		}

		Bitmap bitmap = currentBitmap;
		// The drawing area is the full screen width and the screen height less 120 dp kept for the
		// toolbars. At density 3 on a 1920-pixel-high screen that is 1920 − 360 = 1560.
		int areaWidth = getResources().getDisplayMetrics().widthPixels;
		int areaHeight = (int)(getResources().getDisplayMetrics().heightPixels - (120 *getResources().getDisplayMetrics().density));

		try {
			int width= bitmap.getWidth();
			int height= bitmap.getHeight();

			if(height != areaHeight || width != areaWidth)
			{
				float ratio=0.0f;

				// ratio ends up as the smaller of the width and height factors, so the image fits
				// inside the area with its aspect ratio kept, scaling up as well as down. With a
				// 1080 × 1560 area, a 2000 × 1000 image compares 0.54 with 1.56, keeps 0.54 and
				// becomes 1080 × 540. A 1000 × 3000 image compares 1.08 with 0.52 and becomes 520
				// × 1560.
				ratio = areaWidth/(float)width  ;
				if (ratio >= areaHeight/(float)height )
				{  ratio = areaHeight/(float)height  ; }

				float  scaledHeight= ratio * height;
				float scaledWidth= ratio * width;

				bitmap =  Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);
			}

		} catch(Exception e) {

		}

		currentBitmap = bitmap;

		// The view is built after scaling, so it receives the fitted bitmap.
		autoEraseView = new EraseView(this, currentBitmap);
		rootLayout.addView(autoEraseView);
		autoEraseView.updateCursorColors(false,false);

		// Zoom is the starting tool, matching the zoom highlight applied above.
		eraserMode = false;
		repairMode = false;
		autoEraseMode = false;
		zoomMode = true;
		autoEraseView.updateCursorColors(false, false);

		zoomButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
		zoomText.setTextColor(Color.parseColor("#ffffff"));
		undoButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {


	          // Undo and redo flash their own button background for 300 ms instead of changing the
	          // selected tool.
	          undoParent.setBackgroundResource(R.drawable.gradient_selected);

	          autoEraseView.undo();

	          handler.postDelayed(new Runnable() {
	  			@Override
	  			public void run() {

	  				undoParent.setBackgroundResource(R.color.button_default);
	  			}
	  		}, 300);

	        }
	      });

	   redoButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {

	          redoParent.setBackgroundResource(R.drawable.gradient_selected);
	          autoEraseView.redo();

	         handler.postDelayed(new Runnable() {
	     			@Override
	     			public void run() {

	     				redoParent.setBackgroundResource( R.color.button_default);
	     			}
	     		}, 300);
	        }
	      });

		 doneEraserButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {

	        	// Kept unclickable until the posted work finishes, so repeated taps cannot start a
	        	// second capture.
	        	doneEraserButton.setClickable(false);

	        	progressDialog = ProgressDialog.show(ImageEraser.this, "Please Wait", "Image is processing");

	         	setSelectedButton(v, true);
				autoEraseMode = false;
				eraserMode = false;
				repairMode = false;
				autoEraseView.updateCursorColors(false, false);
				thresholdLayout.setVisibility(View.INVISIBLE);
				brushOffsetLayout.setVisibility(View.INVISIBLE);
				smoothnessLayout.setVisibility(View.INVISIBLE);

				// Capture and save run 1000 ms later on the main thread through the handler, after
				// the progress dialog is up and the slider panels are hidden.
				handler.postDelayed(new Runnable() {
		  			@Override
		  			public void run() {


		  				Bitmap extraBitmap = null;

				  	      	try
				  	      	{
					  	      	 RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
					  	    	 // A transparent background keeps the checkered pattern out of the
					  	    	 // capture, so erased areas stay transparent in the ARGB_8888
					  	    	 // bitmap.
					  	    	 mainLayout.setBackgroundColor(Color.TRANSPARENT);
					  	    	 // The faint original that repair shows under the erase layer is hidden too.
					  	    	 autoEraseView.setMode(2);
					  	      	 // The bitmap takes the layout's measured size, so the saved image
					  	      	 // matches the on-screen layout rather than the scaled source
					  	      	 // bitmap.
					  	      	 extraBitmap = Bitmap.createBitmap(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
					  	         Canvas canvas = new Canvas(extraBitmap);

					  	         mainLayout.draw(canvas);
				  	      	}
				  	      	catch(Exception e)
				  	      	{
				  	      		Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
				  	      	}

				  	      	// If the capture threw, extraBitmap is still null here, and the
				  	      	// failure surfaces as an exception caught around compress below.
				  	      	currentBitmap = extraBitmap;

				            FileOutputStream fos = null;
				          														//  To get the Movie Effect Directory.
				            Bitmap bitmapaftereraser=currentBitmap;
				    	    ContextWrapper cw = new ContextWrapper(getApplicationContext());
				    		// getDir creates the app-private "MovieEffect" directory if it is
				    		// missing. Writing temp_img.png there replaces the file from any
				    		// earlier run.
				    		File directory = cw.getDir("MovieEffect", Context.MODE_PRIVATE);
				    		File mypath=new File(directory,"temp_img.png");

				            try
				            {
				                fos = new FileOutputStream(mypath);
				                // PNG keeps the alpha channel; the quality argument of 100 has no
				                // effect on lossless PNG output.
				                bitmapaftereraser.compress(Bitmap.CompressFormat.PNG, 100, fos);
				            }
				            catch (Exception e)
				            {   e.printStackTrace(); }
				            finally
				            {
				                try
				                {   if (fos != null) fos.close();  }
				                catch (IOException e)
				                {  e.printStackTrace();}
				            }

				  		            			String savedDirPath=directory.getAbsolutePath();

				  		    				    // The result is only set, and the activity only
				  		    				    // closed, when this app's task is on top. Otherwise
				  		    				    // the saved file stays, and the button and dialog
				  		    				    // are reset so Done can be tapped again.
				  		    				    if(!isAppInBackground(ImageEraser.this))
				  		    			    	{
				  		    				       Intent out = new Intent();
				  		    	        		   out.putExtra("erase_image", savedDirPath);
				  		    	        		   // Result code 3 carries the directory path under
				  		    	        		   // "erase_image"; the caller finds temp_img.png
				  		    	        		   // inside it.
				  		    	        		   setResult(3,out);

				  		    	        		   if (orientation.equals("portrait"))
				  		    	        		   {
					  		    		    		  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				  		    	        		   }
					  		    				else
					  		    				{
					  		    					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					  		    				}

				  		    	        		   ImageEraser.this.finish();
				  		    			    	}

				  		    				// These run in both branches. After finish() they
				  		    				// still dismiss the dialog so it does not outlive the
				  		    				// activity.
				  		    				doneEraserButton.setClickable(true);
				  		    				progressDialog.dismiss();
				       						setSelectedButton(v, false);

		  			}
		  		}, 1000);



	        }
	      });

		// Auto erase uses EraseView mode 2 and shows the threshold and brush/offset panels, with
		// smoothness hidden.
		autoEraseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(v, true);
				autoEraseMode = true;
				eraserMode = false;
				repairMode = false;
				zoomMode = false;
				autoEraseView.setMode(2);
				autoEraseView.updateCursorColors(false, true);
				thresholdLayout.setVisibility(View.VISIBLE);
				brushOffsetLayout.setVisibility(View.VISIBLE);
				smoothnessLayout.setVisibility(View.INVISIBLE);

			}
		});

		// Eraser uses mode 0 and shows the brush/offset and smoothness panels.
		eraserButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(v, true);
				autoEraseMode = false;
				eraserMode = true;
				repairMode = false;
				zoomMode = false;
				autoEraseView.setMode(0);
				autoEraseView.updateCursorColors(true, false);
				thresholdLayout.setVisibility(View.INVISIBLE);
				brushOffsetLayout.setVisibility(View.VISIBLE);
				smoothnessLayout.setVisibility(View.VISIBLE);

			}
		});

		// Repair uses mode 1 with only the brush/offset panel.
		repairButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(v, true);
				autoEraseMode = false;
				eraserMode = false;
				repairMode = true;
				zoomMode = false;
				autoEraseView.setMode(1);

				autoEraseView.updateCursorColors(true, false);
				thresholdLayout.setVisibility(View.INVISIBLE);
				brushOffsetLayout.setVisibility(View.VISIBLE);
				smoothnessLayout.setVisibility(View.INVISIBLE);

			}
		});

		// Zoom sets no EraseView mode and hides all three panels; only the flags and cursor colors
		// change.
		zoomButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(v, true);
				autoEraseMode = false;
				eraserMode = false;
				repairMode = false;
				zoomMode = true;

				autoEraseView.updateCursorColors(false, false);
				thresholdLayout.setVisibility(View.INVISIBLE);
				brushOffsetLayout.setVisibility(View.INVISIBLE);
				smoothnessLayout.setVisibility(View.INVISIBLE);

			}
		});

		// The background button flashes its own highlight for 300 ms, separate from the tool
		// highlight, then flips between the two checkered backgrounds.
		bgColorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (selectedBgLayout != null) {

					selectedBgLayout.setBackgroundResource(R.color.button_default);
				}
				selectedBgLayout = (RelativeLayout) v.getParent();
				selectedBgLayout.setBackgroundResource(R.drawable.gradient_selected);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						bgColorText.setTextColor(Color.WHITE);
						if (selectedBgLayout != null) {
							selectedBgLayout.setBackgroundResource(R.color.button_default);
						}
					}
				}, 300);

					if(alternateBackground==false)
					{
						alternateBackground=true;
						bgColorButton.setImageResource(R.drawable.trans_icon1);
						mainLayout.setBackgroundResource(R.drawable.transparent_2);
					}
					else
					{
						alternateBackground=false;
						bgColorButton.setImageResource(R.drawable.trans_icon2);
						mainLayout.setBackgroundResource(R.drawable.transparent);

					}
			}
		});




		thresholdLayout.setVisibility(View.INVISIBLE);
		brushOffsetLayout.setVisibility(View.INVISIBLE);
		smoothnessLayout.setVisibility(View.INVISIBLE);

		// Each listener is attached after setProgress, so these starting values are not sent to
		// the view until the user moves a slider.
		brushSeekBar.setMax(100);
		brushSeekBar.setProgress(30);
		brushSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		brushSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Stroke width is progress + 8, so it ranges from 8 to 108, and the initial 30
				// stands for 38.
				autoEraseView.setPaintStrokeWidth(progress + 8);
			}
		});

		offsetSeekBar.setMax(200);
		offsetSeekBar.setProgress(100);
		offsetSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		offsetSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The brush sits progress pixels above the last touch point. With touchY 500 and
				// progress 100, brushPositionY is 400. The range is 0 to 200.
				autoEraseView.scaledOffset = progress;
				autoEraseView.offset = progress;
				autoEraseView.brushPositionX = autoEraseView.touchX;
				autoEraseView.brushPositionY = autoEraseView.touchY - progress;
				autoEraseView.updateBrushOffset();
				autoEraseView.invalidate();
			}
		});

		thresholdSeekBar.setMax(50);
		thresholdSeekBar.setProgress(20);
		thresholdSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		thresholdSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Threshold passes through unchanged in the range 0 to 50.
				autoEraseView.setThreshold(progress);
			}
		});

		smoothnessSeekBar.setMax(40);
		smoothnessSeekBar.setProgress(15);
		smoothnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		smoothnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
		smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Smoothness is progress + 2, giving 2 to 42.
				autoEraseView.setSmoothness(progress + 2);
			}
		});

		 noButton = (Button) findViewById(R.id.no);
		 yesButton = (Button) findViewById(R.id.yes);
		 exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
		 exitLayout.setVisibility(View.INVISIBLE);

	    	noButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	exitLayout.setVisibility(View.INVISIBLE);
		        }});

	       // Confirming goes through the dispatcher rather than calling onBackPressed here, since
	       // this class's override only shows the dialog again.
	       yesButton.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		          	exitLayout.setVisibility(View.INVISIBLE);
		  			getOnBackPressedDispatcher().onBackPressed();
		          }});




	    adButton = (ImageButton) findViewById(R.id.ad);
	    adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
	    adLayout.setVisibility(View.INVISIBLE);



	    closeAdButton = (ImageButton) findViewById(R.id.close_ad);
	    // With no network, only a toast appears. With an ad ready, the button toggles the panel,
	    // and hiding it requests a new ad. Without one, the panel stays hidden while an ad is
	    // requested.
	    adButton.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {

		        	if(isNetworkConnected() == true)
		        	{
		        		if(nativeAdLoaded== true)
		        		{
		        			if(adLayout.getVisibility()==View.INVISIBLE)
							{
								adLayout.setVisibility(View.VISIBLE);
							}

							else
							{
								adLayout.setVisibility(View.INVISIBLE);
								loadNativeAd() ;
							}
		        		}
		        		else
		        		{
		        			adLayout.setVisibility(View.INVISIBLE);
		        			loadNativeAd() ;
		        		}
		        	}
		        	else
		        	{
		        		Toast.makeText(ImageEraser.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
		        	}


		          }});


	    // Closing always requests another ad, so the next open can show a new one.
	    closeAdButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v) {
			        	  adLayout.setVisibility(View.INVISIBLE);
			        	  loadNativeAd() ;
			          }});


		Animation shake= AnimationUtils.loadAnimation(this,  R.anim.shake_animation);
		adButton.startAnimation(shake);


		// The first native ad is requested at startup only when online. Otherwise a tap on the ad
		// button makes the request.
		if(isNetworkConnected() == true)
		{
			loadNativeAd() ;
		}

}


	@Override
	public void onDestroy() {
			// The receiver is otherwise removed only when an interstitial is shown.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
			// Dismissing here avoids leaving a dialog attached to a destroyed window.
			if(progressDialog!=null)
	        {
	        	progressDialog.dismiss();
	        }
			Runtime.getRuntime().gc();


	          if (nativeAd != null)
	          {
	            nativeAd.destroy();
	          }

	         if(currentBitmap!=null)
	         {
	        	 currentBitmap.recycle();
	        	 currentBitmap = null;
	         }


	         rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

	     	if(rootLayout!=null)
			{
				rootLayout.removeAllViews();
			}

	     	// Both histories are static on EraseView, so they would otherwise carry into the next
	     	// editing session.
	     	EraseView.undoHistory.clear();
	     	EraseView.redoHistory.clear();

			try
			{
				// Deletes the cache directory's contents and then the directory itself, ignoring
				// any error.
				deleteRecursive(getCacheDir());
			}
			catch(Exception e){}


			Runtime.getRuntime().runFinalization();
			Runtime.getRuntime().gc();

		super.onDestroy();

	}

	@Override
	public void onRestart() {
		// onRestart and onResume both dismiss the dialog, so one left from a Done that ran while
		// the app was in the background does not stay on screen.
		if(progressDialog!=null)
        {
        	progressDialog.dismiss();
        }
        super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// picUri is carried across activity recreation through the saved state bundle under the
		// "picUri" key.
		picUri = savedInstanceState.getParcelable("picUri");
	}

	@Override
	public void onResume() {
		if(progressDialog!=null)
        {
        	progressDialog.dismiss();
        }
        System.out.println("Hello Eraseractivity onresume"+progressDialog);
        super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("picUri", picUri);
	}

	@Override
    public void onBackPressed()
    {
    	// Back never closes the screen directly; it only reveals the exit confirmation.
    	exitLayout.setVisibility(View.VISIBLE);

    }

	/**
	 * Holds the native ad currently on display. A replaced ad is destroyed, and onDestroy destroys
	 * the last one.
	 */
	public UnifiedNativeAd nativeAd;

    public void loadNativeAd()
    {
    	// Called on every load request, not just once.
    	MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    	AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
    	new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2");
    	builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
		                    {
		                      @Override
		                      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
		                      {
		                        // The previous ad is destroyed before replacement, so only one is
		                        // held at a time.
		                        if (nativeAd != null)
		                        {
		                          nativeAd.destroy();
		                        }

		                        nativeAd = unifiedNativeAd;
		                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
		                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
		                        if(nativeAd!=null)
		                        {
			                        // The NativeAdBinder constructor is given the ad and its view;
			                        // the instance itself is not kept.
			                        new NativeAdBinder(unifiedNativeAd, adView);
			                        frameLayout.removeAllViews();
			                        frameLayout.addView(adView);
			                        // Set only on success. A failed load leaves the flag and any
			                        // ad already placed as they were.
			                        nativeAdLoaded = true;
		                        }
		                      }
		                    });
	   // Video in native ads starts muted.
	   VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
	   NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
	   builder.withNativeAdOptions(adOptions);

	 	 // Load failures are ignored; the ad button retries on its next tap.
	 	 AdListener adListener = new AdListener()
	 	       {
	 	         @Override
	 	         public void onAdFailedToLoad(int errorCode)
	 	         {

	 	         }
	 	       };

	 	   AdLoader adLoader = builder.withAdListener(adListener).build();

	 	   AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build();

	 	   adLoader.loadAd(adRequest);
    }




    /**
     * With highlight true, the highlight moves to v's parent layout. When false, the current
     * highlight is only cleared, and v is ignored.
     */
    public  void setSelectedButton(View v, boolean highlight)
    {
        if (highlight)
        {
          if (selectedToolLayout != null)
          {
        	  selectedToolLayout.setBackgroundResource(R.color.button_default);
          }
          selectedToolLayout = (RelativeLayout) v.getParent();
          selectedToolLayout .setBackgroundResource(R.drawable.gradient_selected);
        } else
        {
          if (selectedToolLayout != null)
          {
        	  selectedToolLayout.setBackgroundResource(R.color.button_default);
          }
        }
      }

    public   boolean deleteRecursive(File fileOrDirectory)
	{
			// Works depth-first: children are removed before their directory, and the first failed
			// deletion stops the walk and returns false. A null path, or one that is neither file
			// nor directory, gives false.
			if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
				for (String child : fileOrDirectory.list()) {
					if (!deleteRecursive(new File(fileOrDirectory, child))) {
						return false;
					}
				}
				return fileOrDirectory.delete();
			} else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
				return fileOrDirectory.delete();
			} else {
				return false;
			}

	}


    public boolean isAppInBackground(Context context)
    {
    	try
    	{
    		boolean isInBackground = false;
    	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    	    // getRunningTasks(1) returns at most the top task. If its top activity belongs to
    	    // another package, the app counts as in the background, and any exception counts as
    	    // foreground.
    	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
    	    if (!tasks.isEmpty())
    	    {
    	        ComponentName topActivity = tasks.get(0).topActivity;
    	        if (!topActivity.getPackageName().equals(context.getPackageName()))
    	        {
    	            isInBackground = true;
    	        }
    	    }
    	    return isInBackground;
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
    }

    public boolean isNetworkConnected()
    {
    	// Becomes true as soon as any reported network is CONNECTED. A null manager or list gives
    	// false.
    	boolean connected=false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if(connectivityManager!=null)
		{
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
	        if (networkInfo != null)
	        {
	            for (int i = 0; i < networkInfo.length; i++)
	            {
	                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
	                {
	                    connected = true;
	                    break;
	                }
	            }
	        }
		}
 		return connected;
    }



    public void showInterstitialAd()
    {
    	System.out.println("isadshowvalue................................................"+adShowing);


    	// The interstitial is shared app-wide through MovieEffectApp, so one loaded on another
    	// screen can be shown here.
    	InterstitialAd ad = MovieEffectApp.interstitialAd;

    	// When none exists yet, one is created, loaded and stored. This call still holds the null
    	// local ad and shows nothing, leaving display to a later call.
    	if(ad==null)
    	{
    		interstitialAd = new InterstitialAd(this);
        	interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        	AdRequest.Builder builder = new AdRequest.Builder();
        	builder.addTestDevice("YOUR_TEST_DEVICE_ID_2");

        	 AdRequest adRequest = builder.build();
        	interstitialAd.loadAd(adRequest);

        	interstitialAd.setAdListener(new ImageEraserAdListener(this));

        	MovieEffectApp.interstitialAd = interstitialAd;
    	}

		if(ad!=null && ad.isLoaded()==true)
    	{
		adShowing = true;
		// Unregistering stops further load broadcasts from triggering another show on this screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);

		// The ad is not shown while another app is on top, though adShowing is already set.
		if(isAppInBackground(ImageEraser.this)==false)
		ad.show();
    	}
    	else
    	{
		// Not loaded yet, so adShowing stays false and the receiver can still show the ad later.
		adShowing = false;

    		System.out.println("######################################");
    	}
    }
}

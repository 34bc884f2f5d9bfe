/*
 * Lets the user trace a freehand outline over a bitmap by touch and shows a magnified square under
 * the finger while tracing. Each touch inside the bitmap's bounds is appended to the static crop
 * list, and onDraw strokes those points as a dashed, shadowed path over the bitmap. The outline
 * closes in one of two ways: a touch lands within a few pixels of the first point once there are
 * at least ten points, or a finger lifts with more than 12 points. While tracing, the crop_it view
 * is rendered into the offscreen bitmp, and a square around the touch is cut from it into
 * previewImage. onTouch clears frameDrawn and onDraw sets it, so a new preview is taken at most
 * once per redraw.
 */
package app.effect.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvirel.movieeffect.R;

import java.util.ArrayList;
import java.util.List;

public class CropView2 extends View implements View.OnTouchListener {
    public ImageView previewImage;
    public Paint paint;
    public float touchX;
    public float touchY;
    /**
     * Static, so every instance shares it, and each constructor call replaces it with an empty
     * list; points hold raw view coordinates truncated to int.
     */
    public static List<Point> crop;
    public RelativeLayout container;
    public Bitmap finalPic;

    /**
     * Pinch scale applied to the canvas in onDraw, kept between 0.1 and 5 by ScaleListener.
     */
    public float mScaleFactor = 1.f;
    public Point lastPoint = null;
    public Point firstPoint = null;
    public boolean hasFirstPoint = false;

    public Matrix transform = new Matrix();
    public int CROP_SIZE = 300;
    public int HALF_CROP = 150; // Must be (CROP_SIZE/2)
    /**
     * Display size in pixels, read once in the constructor; SCREEN_WIDTH picks the crop size and
     * SCREEN_HEIGHT places the preview container.
     */
    public int SCREEN_WIDTH, SCREEN_HEIGHT;
    /**
     * Bitmap dimensions; touches beyond them are not added as points, and the preview square is
     * clamped to them.
     */
    public int WIDTH;
	public int HEIGHT;

    /**
     * Offscreen canvas over bitmp, an RGB_565 bitmap the same size as the source; the crop_it view
     * is drawn into it so the preview square is cut from the rendered screen content, path
     * included.
     */
    public static Canvas canvas;
    public static Bitmap bitmp;
    public static Bitmap bitmap;
    /**
     * Set by onDraw and cleared at the end of each accepted touch, so the preview is only
     * refreshed after the view has redrawn.
     */
    public boolean frameDrawn = false;

    public CropView2(Context context, Bitmap pic, ImageView previewImage,
                     RelativeLayout container) {
        super(context);
        // The source bitmap is a static field, so a second instance changes what an earlier one
        // draws.
        bitmap = pic;
        this.previewImage = previewImage;
        this.container = container;
        previewImage.setImageBitmap(bitmap);

        previewImage.setVisibility(View.INVISIBLE);
        WIDTH = bitmap.getWidth();
        HEIGHT = bitmap.getHeight();
        System.out.println("img_width"+WIDTH+"img_height"+HEIGHT);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        // Square size follows screen width: a 720 px screen is under 800 and gets 200 (half 100),
        // a 1080 px screen gets 300, and 1440 gets 400.
        if(SCREEN_WIDTH<500)
        {
            CROP_SIZE = 100;
            HALF_CROP = 50;
        }
        else if(SCREEN_WIDTH<800)
        {
            CROP_SIZE = 200;
            HALF_CROP = 100;
        }
        else if(SCREEN_WIDTH<1100)
        {
            CROP_SIZE = 300;
            HALF_CROP = 150;
        }
        else
        {
            CROP_SIZE = 400;
            HALF_CROP = 200;
        }

        setFocusable(true);
        setFocusableInTouchMode(true);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 10 }, 3));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        // The shadow layer on the stroked path relies on software rendering, so the view is
        // switched to a software layer before the shadow is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0X80000000);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());

        this.setOnTouchListener(this);

        this.crop = new ArrayList<Point>();
        hasFirstPoint = false;

        new ScaleGestureDetector(context, new ScaleListener());

        bitmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmp);

    }

    /**
     * Cleared once the outline is closed; after that, touches only hide the preview and redraw.
     */
    public boolean acceptingPoints = true;

    public class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is multiplicative, so 1.0 times a detector factor of 1.2 gives 1.2, and
            // the clamp below holds it between 0.1 and 5.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            invalidate();

            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The scale is applied before anything is drawn, so the bitmap and the path grow together;
        // touch coordinates are not divided by it.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        boolean first = true;
        // The loop steps by two: index 0 starts the path, each later even index is the control
        // point of a quadratic curve ending at the next point, and a lone even last index gets a
        // straight line. With five points: 0 moveTo, then quadTo via 2 to 3, then lineTo 4; point
        // 1 is never visited.
        for (int i = 0; i < crop.size(); i += 2) {
            Point point = crop.get(i);
            if (first) {
                first = false;
                path.moveTo(point.x, point.y);
            } else if (i < crop.size() - 1) {
                Point next = crop.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                // lastPoint is updated here only when the list ends on an even index.
                lastPoint = crop.get(i);
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, paint);
        frameDrawn = true;
    }

    public boolean getBooleanValue() {
        return false;
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // The preview is shown on every event and hidden again on the branches below that skip it
        // or end the stroke.
        previewImage.setVisibility(View.VISIBLE);

        touchX = event.getX();
        touchY = event.getY();

        // Only the preview position is clamped here; the stored point keeps its raw coordinates.
        if (touchX >= WIDTH) {
            touchX = WIDTH;
        }
        if (touchY >= HEIGHT) {
            touchY = HEIGHT;
        }

        if (acceptingPoints) {
            // After the first point, a touch near it closes the outline by appending firstPoint
            // again and stops accepting points. Any other touch outside the bitmap is dropped.
            if (hasFirstPoint) {
                if (!isNearFirstPoint(firstPoint, point)) {
                    // If point is on drawing surface
                    if (point.x > WIDTH || point.y > HEIGHT) {
                    } else {
                        crop.add(point);
                    }
                } else {
                    crop.add(firstPoint);
                    acceptingPoints = false;
                }
            } else if (point.x > WIDTH || point.y > HEIGHT) {
            } else {
                crop.add(point);
            }
            // firstPoint is taken from the first accepted event even when that point lay outside
            // the bitmap and was not added to the list.
            if (!hasFirstPoint) {
                hasFirstPoint = true;
                firstPoint = point;
            }

            Log.e("Hi  ==>", "Size: " + point.x + " " + point.y);

            if (frameDrawn) {

                // The x test is strict, so a touch at x = 0 hides the preview instead of updating
                // it.
                if (touchX > 0 && touchY >= 0 && touchX <= WIDTH
                        && touchY <= HEIGHT) {
                    {
                        // Centres the square on the finger, then clamps it inside the bitmap. For
                        // example, on a 1000 px wide image with CROP_SIZE 300, touchX 950 becomes
                        // 800 and then 700, so x runs from 700 to 1000. On a side shorter than the
                        // square, the preview takes the whole side.
                        touchX = touchX - HALF_CROP;
                        touchY = touchY - HALF_CROP;

                        if (touchX <= 0) {
                            touchX = 0;
                        }
                        if (touchY <= 0) {
                            touchY = 0;
                        }

                        if (touchX + CROP_SIZE >= WIDTH) {
                            touchX = Math.max(0, WIDTH - CROP_SIZE);
                        }
                        if (touchY + CROP_SIZE >= HEIGHT) {
                            touchY = Math.max(0, HEIGHT - CROP_SIZE);
                        }

                        // Redraws the crop_it view, found through the root view, into the
                        // offscreen canvas so bitmp holds the current picture.
                        getRootView().findViewById(R.id.crop_it).draw(canvas);

                        // Width and height are capped by the bitmap size so the cut never runs
                        // past its edge; the transform is a fresh Matrix, so the square is copied
                        // unscaled.
                        finalPic = Bitmap.createBitmap(bitmp, (int) touchX,
                                (int) touchY, Math.min(CROP_SIZE, WIDTH), Math.min(CROP_SIZE, HEIGHT), transform,
                                true);

                        previewImage.setImageBitmap(finalPic);

                        // When the square sits within CROP_SIZE of the top-left corner, the
                        // container moves down to SCREEN_HEIGHT − 130 − HALF_CROP × density; for
                        // example 1920 − 130 − 150 × 3 = 1340. Otherwise it sits at the top-left
                        // with 1 px margins.
                        if (touchX >= 0 && touchX <= CROP_SIZE && touchY <= CROP_SIZE) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                            params.leftMargin = 1;
                            float scale = getResources().getDisplayMetrics().density;
                            params.topMargin = (int) (SCREEN_HEIGHT - 130 - (HALF_CROP * scale));
                            container.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container
                                    .getLayoutParams();
                            params.leftMargin = 1;
                            params.topMargin = 1;
                            container.setLayoutParams(params);
                        }
                    }
                } else {
                    previewImage.setVisibility(View.INVISIBLE);
                }
            }

            // Cleared so the next preview waits for the redraw requested below.
            frameDrawn = false;
        } else {
             previewImage.setVisibility(View.INVISIBLE);
        }

        invalidate();

        // On lift, an open outline with more than 12 points that is not near the start is closed
        // by appending firstPoint; the preview is hidden either way.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Action up*******~~~~~~~>>>>", "called");
            lastPoint = point;
            if (acceptingPoints && crop.size() > 12) // If there are more than 12
            // points
            {
                if (!isNearFirstPoint(firstPoint, lastPoint)) {
                    acceptingPoints = false;
                    crop.add(firstPoint); // Finish the crop
                }
            }


       previewImage.setVisibility(View.INVISIBLE);

        }

        // On cancel, the view is rendered once more, and the static source bitmap is replaced by
        // that snapshot, so later draws paint the snapshot.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            getRootView().findViewById(
                    R.id.crop_it).draw(canvas);

            bitmap = bitmp;
        }

        return true;
    }

    /**
     * Near means strictly within 3 px on both axes. With the first point at (100,100), a touch at
     * (102,99) counts and one at (103,100) does not. It also needs at least ten points, so the
     * outline cannot close right after it starts.
     */
    public final boolean isNearFirstPoint(Point fp, Point p) {
        int pointArea = 3;
        if ((fp.x - pointArea) < p.x && p.x < (fp.x + pointArea)) {
            if ((fp.y - pointArea) < p.y && p.y < (fp.y + pointArea)) {
                return crop.size() >= 10;
            }
        }
        return false;
    }

}

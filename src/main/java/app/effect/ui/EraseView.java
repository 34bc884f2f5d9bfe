/*
 * Image eraser canvas: a mutable erase layer drawn over the source image and edited by touch
 * according to the static mode flags in ImageEraser. In eraser and repair modes a finger stroke is
 * smoothed into a path and, on lift, drawn into the layer with currentPaint, which setMode turns
 * into a clearing brush or an original-image shader. In auto-erase a tap clears every pixel near
 * the sampled colour, and in zoom mode drags pan and pinches scale. Bitmaps and the Base64 PNG
 * undo/redo lists are static, and each committed edit queues an UndoSaveTask. Touches are ignored
 * until onDraw has recorded clipBounds.
 */
package app.effect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lanvirel.movieeffect.ImageEraser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraseView extends View implements View.OnTouchListener{
    /**
     * Per-channel inclusive bounds, set to the sampled colour plus or minus threshold on each
     * auto-erase tap.
     */
    public int redLow, redHigh, greenLow, greenHigh, blueLow, blueHigh;
    public Path strokePath = new Path();
    public Paint imagePaint;

    /**
     * Brush that commits strokes into the erase layer; configurePaints replaces it after every
     * stroke, so setMode has to configure it again.
     */
    public Paint currentPaint;
    /**
     * Cursor paints: dotPaint marks the finger, ringPaint outlines the brush and crossPaint draws
     * the auto-erase crosshair; a transparent colour hides that part.
     */
    public Paint dotPaint;
    public Paint ringPaint;
    public Paint crossPaint;
    /**
     * currentBrushSize is unscaledBrushSize divided by zoomScale and truncated, so the brush keeps
     * its on-screen width when zoomed.
     */
    public int currentBrushSize;
    public int unscaledBrushSize;
    /**
     * Likewise 10 divided by zoomScale, so the finger dot keeps its on-screen size.
     */
    public float cursorRadius;
    /**
     * touchX and touchY are the finger in image coordinates; the brush position sits scaledOffset
     * pixels above it so the finger does not cover the brush.
     */
    public int brushPositionX, brushPositionY, touchX, touchY;
    /**
     * offset is the brush distance in screen pixels; scaledOffset is the same distance in image
     * pixels.
     */
    public int scaledOffset, offset;

    /**
     * Blur radius of the eraser's mask filter, before division by zoomScale.
     */
    public int smoothness;
    /**
     * Per-channel colour tolerance for auto-erase.
     */
    public int threshold;
    public float zoomScale;
    public int scaledWidth;
    public int scaledHeight;
    public Paint strokePaint;

    /**
     * Static, so these bitmaps and both histories are shared by every instance and outlive any one
     * view.
     */
    public static Bitmap originalBitmap;
    /**
     * currentBitmap is the source that resetEraseBitmap rebuilds the layer from; auto-erase
     * replaces it with the recoloured result.
     */
    public static Bitmap currentBitmap;
    /**
     * eraseBitmap is the editable layer; canvas is bound to it and must be rebound whenever the
     * bitmap is replaced.
     */
    public static Bitmap eraseBitmap;
    /**
     * Snapshots of the erase layer as Base64 PNG text, oldest first; undo never removes the first
     * entry.
     */
    public static ArrayList<String> undoHistory = new ArrayList<String>();
    public static ArrayList<String> redoHistory = new ArrayList<String>();

    public Canvas canvas;
    public Paint eraseLayerPaint;
    public int[] eraseBitmapPixels;
    public int eraseWidth;
    public int eraseHeight;
    public int mode;
    /**
     * Visible area in image coordinates, captured during onDraw and used by onTouch to map
     * touches; null until the first draw.
     */
    public Rect clipBounds;
    public ScaleGestureDetector scaleDetector;
    public int viewWidth;
    public int viewHeight;
    /**
     * Last pan touch, in zoom-divided units.
     */
    public float lastImageX, lastImageY;
    /**
     * Pan offset applied after scaling, so one unit moves zoomScale screen pixels.
     */
    public float translateX, translateY;
    /**
     * Last point added to the stroke path, used for quadratic smoothing.
     */
    public int lastBrushX, lastBrushY;

    public EraseView(Context context, Bitmap srcBitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        originalBitmap = srcBitmap;
        currentBitmap = srcBitmap;
        canvas = new Canvas();
        eraseLayerPaint = new Paint();
        imagePaint = new Paint();
        currentBrushSize = 30;
        unscaledBrushSize = 30;
        cursorRadius = 5;
        brushPositionX = 100;
        brushPositionY = 100;
        touchX = 100;
        touchY = 200;
        scaledOffset = 100;
        offset = 100;
        smoothness = 15;
        threshold = 20;
        zoomScale = 1.0f;
        strokePaint = new Paint();

        // Software rendering is used because hardware acceleration does not apply the
        // BlurMaskFilter set by setMode on all Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Paints are set up first because resetEraseBitmap draws with currentPaint.
        configurePaints();
        resetEraseBitmap();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAntiAlias(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Queues the baseline snapshot of the untouched layer, the entry undo keeps.
        new UndoSaveTask().execute();
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffff0000);
        dotPaint.setStrokeWidth(5f);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint = new Paint();
        ringPaint.setColor(Color.BLUE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(5f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint = new Paint();
        crossPaint.setColor(0xffff0000);
        crossPaint.setAntiAlias(true);
        crossPaint.setStrokeWidth(2f);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);

        invalidate();
    }

    public static Bitmap decodeBase64Bitmap(String base64String) {
        try {
            // Any decoding exception, including malformed Base64, yields null; BitmapFactory also
            // returns null for bytes it cannot decode.
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return decodedBitmap;
        } catch (Exception e) {
            String message = e.getMessage();
            return null;
        }
    }

    public void undo() {
        // Requiring more than one entry keeps the baseline in place. For history [A, B, C], undo
        // moves C to the redo list and restores B.
        if (undoHistory.size() > 1) {
            redoHistory.add(undoHistory.remove(undoHistory.size() - 1));
            restoreEraseBitmap(undoHistory.get(undoHistory.size() - 1));
        }
        invalidate();
    }

    public void redo() {
        // A redone state goes back on the undo list so it can be undone again; any new snapshot
        // clears the redo list.
        if (!redoHistory.isEmpty()) {
            String state = redoHistory.remove(redoHistory.size() - 1);
            undoHistory.add(state);
            restoreEraseBitmap(state);
        }
        invalidate();
    }

    public void restoreEraseBitmap(String state) {
        Bitmap stateBitmap = decodeBase64Bitmap(state);
        if (stateBitmap != null) {
            // Decoded bitmaps are immutable and Canvas.setBitmap needs a mutable one, so an
            // ARGB_8888 copy is made; an entry that does not decode leaves the layer unchanged.
            eraseBitmap = stateBitmap.copy(Bitmap.Config.ARGB_8888, true);
            canvas.setBitmap(eraseBitmap);
        }
    }

    public void updateBrushOffset() {
        // Compound division truncates to int: offset 100 at zoom 3 gives 33, so the brush sits 33
        // image pixels, about 100 screen pixels, above the finger.
        scaledOffset = offset;
        scaledOffset /= zoomScale;
        brushPositionY = touchY - scaledOffset;
        invalidate();
    }

    public void setToolButtonsVisible(boolean isTouchMove) {
        // Called with false when a drag starts and with true on lift; if several flags are set,
        // auto-erase takes precedence over eraser, and eraser over repair.
        if (isTouchMove) {
            if (ImageEraser.autoEraseMode) {
                ImageEraser.thresholdLayout.setVisibility(View.VISIBLE);
                ImageEraser.brushOffsetLayout.setVisibility(View.VISIBLE);
                ImageEraser.smoothnessLayout.setVisibility(View.INVISIBLE);
            } else if (ImageEraser.eraserMode) {
                ImageEraser.thresholdLayout.setVisibility(View.INVISIBLE);
                ImageEraser.brushOffsetLayout.setVisibility(View.VISIBLE);
                ImageEraser.smoothnessLayout.setVisibility(View.VISIBLE);
            } else if (ImageEraser.repairMode) {
                ImageEraser.thresholdLayout.setVisibility(View.INVISIBLE);
                ImageEraser.brushOffsetLayout.setVisibility(View.VISIBLE);
                ImageEraser.smoothnessLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageEraser.thresholdLayout.setVisibility(View.INVISIBLE);
            ImageEraser.brushOffsetLayout.setVisibility(View.INVISIBLE);
            ImageEraser.smoothnessLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void updateCursorColors(boolean isAutoErase, boolean isMagicFill) {
        // A transparent colour hides a cursor part while onDraw keeps drawing it; onTouch sets
        // these colours again on events in auto-erase, eraser and repair modes.
        if (isAutoErase) {
            ringPaint.setColor(Color.BLUE);
            dotPaint.setColor(Color.RED);
            crossPaint.setColor(Color.TRANSPARENT);
        } else if (isMagicFill) {
            ringPaint.setColor(Color.TRANSPARENT);
            dotPaint.setColor(Color.RED);
            crossPaint.setColor(Color.RED);
        } else {
            ringPaint.setColor(Color.TRANSPARENT);
            dotPaint.setColor(Color.TRANSPARENT);
            crossPaint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public void resetEraseBitmap() {
        // Rebuilds the layer from currentBitmap, discarding any erase strokes not already baked
        // into it.
        eraseBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas is rebound before drawing so the copy lands in the new layer.
        canvas.setBitmap(eraseBitmap);
        canvas.drawBitmap(currentBitmap, 0, 0, currentPaint);

        invalidate();
    }

    public void configurePaints() {
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setColor(Color.WHITE) sets alpha too, so the paint ends up opaque despite setAlpha(0).
        currentPaint.setAlpha(0);
        currentPaint.setColor(Color.WHITE);
        // A fresh paint has no transfer mode, mask filter or shader; the setMode call at the start
        // of the next touch restores them.
        currentPaint.setStrokeWidth(currentBrushSize);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeJoin(Paint.Join.ROUND);
        currentPaint.setStrokeCap(Paint.Cap.ROUND);
        currentPaint.setAntiAlias(true);
    }

    /**
     * Every pixel whose red, green and blue all fall within the inclusive bounds becomes
     * replacementColor. Bounds may go below 0 or above 255; that only widens the match. Alpha is
     * not compared.
     */
    public Bitmap replaceColorsInRange(Bitmap bitmap,
                                                     int redLow, int redHigh, int greenLow, int greenHigh, int blueLow, int blueHigh,
                                                     int replacementColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index matching the stride width passed to getPixels.
                int index = y * width + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);

                if (r >= redLow && r <= redHigh && g >= greenLow && g <= greenHigh && b >= blueLow && b <= blueHigh) {
                    pixels[index] = replacementColor; // Replace color
                }
            }
        }
        // The input bitmap is not modified; a new bitmap is built from the edited pixel copy.
        Bitmap updatedBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

        return updatedBitmap;
    }

    public Bitmap getBitmap() {
        // Copies the layer through a pixel array so the snapshot does not change with later
        // strokes; the width, height and array are also left in fields.
        eraseWidth = eraseBitmap.getWidth();
        eraseHeight = eraseBitmap.getHeight();
        eraseBitmapPixels = new int[eraseWidth * eraseHeight];

        eraseBitmap.getPixels(eraseBitmapPixels, 0, eraseWidth, 0, 0, eraseWidth, eraseHeight);
        return Bitmap.createBitmap(eraseBitmapPixels, eraseWidth, eraseHeight, Bitmap.Config.ARGB_8888);
    }

    public void updateStrokeWidth() {
        // Dividing by zoomScale cancels the canvas scale in onDraw: brush 30 at zoom 2.5 becomes
        // 12 after truncation, still about 30 screen pixels.
        cursorRadius = 10 / zoomScale;
        currentBrushSize = unscaledBrushSize;
        currentBrushSize /= zoomScale;
        currentPaint.setStrokeWidth(currentBrushSize);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        scaledWidth = eraseBitmap.getScaledWidth(canvas);
        scaledHeight = eraseBitmap.getScaledHeight(canvas);

        // Scales around the centre of the bitmap's size and then translates, so translate values
        // are multiplied by zoomScale on screen.
        canvas.scale(zoomScale, zoomScale, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(translateX, translateY);
        // The original lies under the layer at imagePaint's alpha: hidden in modes 0 and 2, faint
        // in mode 1 so repair targets show through erased areas.
        canvas.drawBitmap(originalBitmap, 0, 0, imagePaint);
        canvas.drawBitmap(eraseBitmap, 0, 0, eraseLayerPaint);
        // Read after the transforms, so it is the visible rectangle in image coordinates.
        clipBounds = canvas.getClipBounds();

        // Live preview of the stroke in progress; it reaches eraseBitmap only on lift.
        canvas.drawPath(strokePath, currentPaint);

        if (ImageEraser.autoEraseMode) {
            ringPaint.setColor(Color.TRANSPARENT);
            // Crosshair arms run from 2 pixels to half the brush size out from the centre, leaving
            // a 4-pixel gap over the pixel that will be sampled.
            canvas.drawLine(brushPositionX - (currentBrushSize / 2), brushPositionY, brushPositionX - 2, brushPositionY, crossPaint);
            canvas.drawLine(brushPositionX + 2, brushPositionY, brushPositionX + (currentBrushSize / 2), brushPositionY, crossPaint);
            canvas.drawLine(brushPositionX, brushPositionY - (currentBrushSize / 2), brushPositionX, brushPositionY - 2, crossPaint);
            canvas.drawLine(brushPositionX, brushPositionY + 2, brushPositionX, brushPositionY + (currentBrushSize / 2), crossPaint);
            canvas.drawCircle(brushPositionX, brushPositionY, currentBrushSize / 2, crossPaint);
        }

        // Finger dot, then the brush ring at the offset position.
        canvas.drawCircle(touchX, touchY, cursorRadius, dotPaint);
        canvas.drawCircle(brushPositionX, brushPositionY, currentBrushSize / 2, ringPaint);
        // Stored for the pan limits in onTouch.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reapplies the mode's paint settings on every event, because a finished stroke replaces
        // currentPaint with a plain one.
        setMode(mode);
        if (clipBounds == null) {
            return false;
        }

        // Screen to image coordinates: x 300 at zoom 2 with clip left 50 gives 300 / 2 + 50 = 200.
        touchX = (int) ((event.getX() / zoomScale) + clipBounds.left);
        touchY = (int) ((event.getY() / zoomScale) + clipBounds.top);
        brushPositionX = touchX;
        brushPositionY = touchY - scaledOffset;

        updateStrokeWidth();
        updateBrushOffset();
        // Auto-erase and zoom are handled only when neither eraser nor repair is on.
        if (!ImageEraser.eraserMode && !ImageEraser.repairMode) {
            if (ImageEraser.autoEraseMode) {
                ringPaint.setColor(Color.TRANSPARENT);
                dotPaint.setColor(0xffff0000);
                crossPaint.setColor(0xffff0000);
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    setToolButtonsVisible(false);
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (brushPositionY > eraseBitmap.getHeight()) {
                        System.out.println("     ");
                    }
                    try {
                        // Samples the layer at the brush position; a point outside the bitmap
                        // throws, and the catch leaves the image unchanged.
                        int pixel = eraseBitmap.getPixel(brushPositionX, brushPositionY);
                        int redValue = Color.red(pixel);
                        int greenValue = Color.green(pixel);
                        int blueValue = Color.blue(pixel);
                        System.out.println("### r g b " + redValue + " " + greenValue + " " + blueValue);
                        // A sample of (200, 180, 40) with threshold 20 gives red 180..220, green
                        // 160..200 and blue 20..60.
                        redLow = redValue - threshold;
                        redHigh = redValue + threshold;
                        greenLow = greenValue - threshold;
                        greenHigh = greenValue + threshold;
                        blueLow = blueValue - threshold;
                        blueHigh = blueValue + threshold;

                        // A sample with all three channels zero, which includes pixels already
                        // cleared to 0x00000000, erases nothing.
                        if(redValue == 0 && greenValue == 0 && blueValue == 0) {
                        }else{
                            // The cleared result becomes the new source, and resetEraseBitmap
                            // copies it into a fresh layer that replaces the old one.
                            currentBitmap = replaceColorsInRange(eraseBitmap, redLow, redHigh, greenLow, greenHigh, blueLow, blueHigh, 0x00000000); // Transparent color
                            currentPaint.setXfermode(null);
                            resetEraseBitmap();
                            eraseLayerPaint.setAlpha(255);
                            canvas.drawBitmap(eraseBitmap, 0, 0, eraseLayerPaint);
                            // Push the current erase layer onto the undo history
                            new UndoSaveTask().execute();
                            invalidate();
                        }
                    } catch (Exception e) {
                    }
                    // Panels reappear after every lift, including taps that sampled nothing.
                    setToolButtonsVisible(true);
                }
            } else if (ImageEraser.zoomMode) {
                // Every event goes to the pinch detector first; panning is skipped while it
                // reports a pinch in progress.
                scaleDetector.onTouchEvent(event);

                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Positions are divided by zoomScale so that, after onDraw's scaling, the
                        // image moves as far as the finger.
                        final float x = (event.getX() - 0.0f) / zoomScale;
                        final float y = (event.getY() - 0.0f) / zoomScale;

                        lastImageX = x;
                        lastImageY = y;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        final float x = event.getX();
                        final float y = event.getY();
                        // Zeroed on lift; the next ACTION_DOWN sets them again before any move
                        // uses them.
                        lastImageX = 0;
                        lastImageY = 0;
                        invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        final float x = (event.getX() - 0.0f) / zoomScale;
                        final float y = (event.getY() - 0.0f) / zoomScale;

                        if (!scaleDetector.isInProgress()) {
                            final float dx = x - lastImageX;
                            final float dy = y - lastImageY;
                            translateX += dx;
                            translateY += dy;

                            // Pan limits: left and up by half the scaled bitmap, right by half the
                            // view width, down by 0.35 of the view height above zoom 2.2 and 0.55
                            // otherwise; at height 1000 and zoom 3, translateY stops at 350.
                            if (translateX <= -scaledWidth * 0.5) translateX = (float) (-scaledWidth * 0.5);
                            if (translateY <= -scaledHeight * 0.5) translateY = (float) (-scaledHeight * 0.5);
                            if (translateX >= viewWidth * 0.5) translateX = (float) (viewWidth * 0.5);

                            if (zoomScale > 2.2) {
                                if (translateY >= viewHeight * 0.35) {
                                    translateY = (float) (viewHeight * 0.35);
                                }
                            } else {
                                if (translateY >= viewHeight * 0.55) {
                                    translateY = (float) (viewHeight * 0.55);
                                }
                            }
                            invalidate();
                        }
                        // Updated even during a pinch, so panning resumes from the current finger
                        // position without a jump.
                        lastImageX = x;
                        lastImageY = y;
                        break;
                    }
                }
            }
        } else {
            // Eraser and repair share this path; setMode has already decided what currentPaint
            // does.
            currentPaint.setStrokeWidth(currentBrushSize);
            ringPaint.setColor(Color.BLUE);
            dotPaint.setColor(0xffff0000);
            crossPaint.setColor(Color.TRANSPARENT);
            final int action = event.getAction();
            // The action is not masked, so multi-pointer actions fall through to default and are
            // not consumed.
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    setToolButtonsVisible(false);
                    strokePath.reset();
                    // The path starts at the brush point, not at the finger.
                    strokePath.moveTo(brushPositionX, brushPositionY);
                    lastBrushX = brushPositionX;
                    lastBrushY = brushPositionY;
                    canvas.drawPath(strokePath, strokePaint);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int x = brushPositionX;
                    final int y = brushPositionY;

                    final float dx = Math.abs(x - lastBrushX);
                    final float dy = Math.abs(y - lastBrushY);
                    // Points closer than 4 pixels on both axes are skipped, which keeps the path
                    // short and smooth.
                    if (dx >= 4 || dy >= 4) {
                        // The previous point becomes the control point and the midpoint the end:
                        // moving from (100, 100) to (110, 104) ends the curve at (105, 102).
                        strokePath.quadTo(lastBrushX, lastBrushY, (x + lastBrushX) / 2, (y + lastBrushY) / 2);
                        lastBrushX = x;
                        lastBrushY = y;
                        canvas.drawPath(strokePath, strokePaint);
                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setToolButtonsVisible(true);
                    strokePath.lineTo(brushPositionX, brushPositionY);
                    // The whole path is drawn into eraseBitmap once: mode 0's CLEAR paint erases
                    // along it, and mode 1's shader paints the original back.
                    canvas.drawPath(strokePath, currentPaint);
                    // A new plain paint replaces the configured one; setMode configures it again
                    // on the next touch.
                    configurePaints();
                    strokePath.reset();
                    // The snapshot is queued after the stroke is committed because the task copies
                    // the layer when it is constructed.
                    UndoSaveTask saveTask = new UndoSaveTask();
                    saveTask.execute();
                    invalidate();
                    break;
                }
                default:
                    return false;
            }
        }
        invalidate();
        return true;
    }

    public void setMode(int mode) {
        this.mode = mode;

        // Mode 0 erases, 1 repairs from the original and 2 only hides the original; any other
        // value just stores the number.
        switch (mode) {
            case 0:
                imagePaint.setAlpha(0);
                currentPaint.setColor(Color.WHITE);
                currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // The blur radius shrinks with zoom: smoothness 15 at zoom 1.5 gives 10, so edge
                // softness looks the same on screen.
                currentPaint.setMaskFilter(new BlurMaskFilter(smoothness / zoomScale, BlurMaskFilter.Blur.NORMAL));
                strokePaint.setAlpha(0);
                strokePaint.setColor(Color.TRANSPARENT);
                invalidate();
                break;
            case 1:
                imagePaint.setAlpha(100);
                currentPaint.setXfermode(null);
                currentPaint.setMaskFilter(null);
                strokePaint.setAlpha(0);
                currentPaint.setColor(Color.WHITE);
                // Both bitmaps are drawn at the origin, so the shader paints each pixel back from
                // the same position in the original; CLAMP repeats edge pixels beyond its bounds.
                BitmapShader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                currentPaint.setShader(shader);
                invalidate();
                break;
            case 2:
                imagePaint.setAlpha(0);
                break;
        }
    }

    public void setPaintStrokeWidth(final int width) {
        // The requested width is stored unscaled, then divided by zoomScale for the paint.
        currentBrushSize = width;
        unscaledBrushSize = width;
        updateStrokeWidth();
        currentPaint.setStrokeWidth(currentBrushSize);
        invalidate();
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
        // Takes effect on the current paint at once; in mode 0, setMode rebuilds the same filter
        // on the next touch.
        currentPaint.setMaskFilter(new BlurMaskFilter(this.smoothness / zoomScale, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void setThreshold(int threshold) {
        // Only stored; it is read on the next auto-erase tap.
        this.threshold = threshold;
        invalidate();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch factor multiplies the zoom, clamped to 1..5: 4.5 times 1.2 gives 5.4,
            // stored as 5. Brush size and offset follow on the next touch, which calls
            // updateStrokeWidth and updateBrushOffset.
            zoomScale *= detector.getScaleFactor();
            zoomScale = Math.max(1.0f, Math.min(zoomScale, 5.0f));
            invalidate();
            return true;
        }
    }

    /**
     * Copies the erase layer when created, on the UI thread, then encodes the copy off it and
     * appends it to undoHistory. Snapshots are appended in completion order.
     */
    public class UndoSaveTask extends AsyncTask {
        Bitmap stateBitmap = getBitmap();

        @Override
        public Object doInBackground(Object[] params) {
            String encodedImage = null;

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG keeps the layer's alpha exactly, and the quality argument has no effect for
                // PNG.
                stateBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

            } catch (Exception e) {
                String message = e.getMessage();
            }
            // If encoding failed, a null entry is appended; restoreEraseBitmap skips entries that
            // do not decode.
            undoHistory.add(encodedImage);
            // A new edit discards anything that could be redone.
            redoHistory.clear();
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            System.out.println("%%%%%% AutoErase_undo.size " + undoHistory.size());
        }
    }
}

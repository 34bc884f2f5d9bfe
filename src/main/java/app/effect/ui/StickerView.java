package app.effect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the photo. The view fills its parent and draws one bitmap through a matrix;
 * in edit mode a frame goes round the bitmap with a delete mark on its top-left corner and a
 * to-top mark on its top-right corner. Touches that miss the sticker are not taken, so the views
 * below receive them.
 */
public class StickerView extends View {
    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public boolean inEdit;
    public boolean dragging;
    public float lastX;
    public float lastY;
    public OnStickerOperationListener operationListener;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Radius of the two marks, 12 dp. */
    public final float markRadius;

    public interface OnStickerOperationListener {
        void onEdit(StickerView stickerView);

        void onDelete();

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        // At density 3 the marks are 36 px in radius and the sign strokes 6 px wide.
        markRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.FILL);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeWidth(2 * density);
        signPaint.setColor(Color.WHITE);
    }

    /**
     * Centres the bitmap in the view. Before layout the view's size is 0, so the centre lands on
     * the origin and onSizeChanged carries it to the centre.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A 200x100 bitmap in a 1080x1920 view gets (440, 910); set before layout it gets (-100,
        // -50), and onSizeChanged then adds (540, 960).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OnStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Keeps the sticker at the same place relative to the view's centre. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    /** The bitmap's four corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    public float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        // The frame joins corner to corner rather than drawing a rectangle, so it follows any
        // rotation or skew in the matrix.
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        // Delete mark: a red disc with a cross.
        final float arm = markRadius / 2;
        markPaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], markRadius, markPaint);
        // The arm is half the radius, so the cross tips lie 0.71 of a radius from the centre,
        // inside the disc.
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, signPaint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, signPaint);

        // To-top mark: a blue disc with an upward arrow.
        markPaint.setColor(Color.BLUE);
        canvas.drawCircle(c[2], c[3], markRadius, markPaint);
        canvas.drawLine(c[2], c[3] + arm, c[2], c[3] - arm, signPaint);
        canvas.drawLine(c[2] - arm, c[3], c[2], c[3] - arm, signPaint);
        canvas.drawLine(c[2] + arm, c[3], c[2], c[3] - arm, signPaint);
    }

    public boolean isOnMark(float x, float y, float markX, float markY) {
        return Math.hypot(x - markX, y - markY) <= markRadius;
    }

    public boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space tests it against the sticker's real outline,
        // rotated or not.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Marks are tested before the bitmap, so a touch on a mark that also covers the
                // bitmap deletes or raises instead of dragging; delete wins where both marks
                // overlap.
                float[] c = corners();
                // The marks answer only while they are shown.
                if (inEdit && isOnMark(x, y, c[0], c[1])) {
                    // A listener must be set before touches arrive while a bitmap is shown.
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && isOnMark(x, y, c[2], c[3])) {
                    operationListener.onTop(this);
                    return true;
                }
                if (!isOnBitmap(x, y)) {
                    // Declining ACTION_DOWN sends the rest of this gesture to the views below.
                    return false;
                }
                operationListener.onEdit(this);
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the finger's change since the last event, in view coordinates
                    // whatever the sticker's scale.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }
}

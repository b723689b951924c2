package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import dalvenor.b.SharedState;

/**
 * The focus tool's picture over editorContainer: SharedState.focusBitmap sharp inside a square or
 * circle, which TouchHandler.imageMatrix moves and sizes, and blurred outside it.
 */
class FocusView extends View {
    private final Bitmap sharp, blurred;
    private final boolean circle;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hideRect;

    FocusView(DalveNor activity, boolean isCircle) {
        super(activity);
        circle = isCircle;
        sharp = SharedState.focusBitmap;
        // Shrunk to an eighth and scaled back up with filtering, which blurs it.
        int w = sharp.getWidth(), h = sharp.getHeight();
        blurred = Bitmap.createScaledBitmap(
                Bitmap.createScaledBitmap(sharp, Math.max(1, w / 8), Math.max(1, h / 8), true), w, h, true);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
        outline.setStrokeWidth(SharedState.dpToPx(2));
    }

    /** Replaces any focus shape in editorContainer with a new one. */
    static void show(DalveNor activity, boolean isCircle) {
        DalveNor.editorContainer.removeView(activity.focusView);
        activity.focusView = new FocusView(activity, isCircle);
        DalveNor.editorContainer.addView(activity.focusView);
    }

    /** true hides the shape's outline, as before the capture. */
    void setHideRect(boolean hide) {
        hideRect = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(blurred, 0, 0, null);
        float r = Math.min(getWidth(), getHeight()) / 4f;
        RectF bounds = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        TouchHandler.imageMatrix.mapRect(bounds);
        Path shape = new Path();
        if (circle) {
            shape.addOval(bounds, Path.Direction.CW);
        } else {
            shape.addRect(bounds, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(shape);
        canvas.drawBitmap(sharp, 0, 0, null);
        canvas.restore();
        if (!hideRect) {
            canvas.drawPath(shape, outline);
        }
    }
}

/*
 * Draws one line of text centred on a movable point and, until commitText, a dashed frame around
 * it. The apply, delete, colour and font listeners change its text and paint from outside. A touch
 * move shifts the point by the finger's change since the previous event.
 */
package dalvenor.maker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import dalvenor.b.SharedState;

/** The text being placed over the photo: a finger drags it, a dashed frame marks it until commitText. */
class TextOverlayView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    String text = "";
    private float x, y, lastX, lastY;
    private boolean committed;

    TextOverlayView(DalveNor activity) {
        super(activity);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SharedState.dpToPx(32));
        paint.setTextAlign(Paint.Align.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
    }

    void setText(String value) {
        text = value;
        invalidate();
    }

    /** Drops the frame, so only the text is left to capture. */
    void commitText() {
        committed = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change recentres the text and drops any earlier drag.
        x = w / 2f;
        y = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
        // No frame is drawn for empty text, so a deleted text leaves nothing visible.
        if (!committed && text.length() > 0) {
            // Half the text width plus an 8 px margin: text 100 px wide gives a frame from x - 58
            // to x + 58.
            float half = paint.measureText(text) / 2 + 8;
            // ascent is negative, so y + ascent lies above the baseline; the top and bottom each
            // get 8 px of margin.
            canvas.drawRect(x - half, y + paint.ascent() - 8, x + half, y + paint.descent() + 8, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x += event.getX() - lastX;
            y += event.getY() - lastY;
            invalidate();
        }
        // Updated on every event, including the down, so the first move is measured from where the
        // finger landed and the text does not jump.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

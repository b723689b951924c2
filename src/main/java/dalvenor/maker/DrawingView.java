/*
 * Records each touch gesture as its own Path together with a copy of the current paint, so width
 * or colour changes from setStroke and setPaintColor apply only to strokes started afterwards;
 * onDraw replays every path with its paired paint.
 */
package dalvenor.maker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import dalvenor.b.SharedState;
import java.util.ArrayList;

/** Finger drawing over the photo: each stroke keeps the width and colour it was drawn with. */
class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Path> paths = new ArrayList<>();
    /**
     * Kept index-aligned with paths: entry i is the paint for path i.
     */
    private final ArrayList<Paint> paints = new ArrayList<>();

    /** index picks both the stroke width and the colour from their tables. */
    DrawingView(DalveNor activity, int index) {
        super(activity);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setStroke(index);
        setPaintColor(index);
    }

    void setStroke(int index) {
        // The width comes from the dp table converted to pixels; for example, index 2 is 10 dp,
        // which is 20 px at density 2.
        paint.setStrokeWidth(SharedState.dpToPx(SharedState.strokeWidths[index]));
    }

    void setPaintColor(int index) {
        paint.setColor(SharedState.colorValues[index]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            // Copied because the shared paint is changed later by setStroke and setPaintColor.
            paints.add(new Paint(paint));
        }
        // Every event, whether down, move or up, extends the newest path to the touch point; on a
        // down the point is both moveTo and lineTo, so a tap leaves a dot with the round cap.
        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        invalidate();
        return true;
    }
}

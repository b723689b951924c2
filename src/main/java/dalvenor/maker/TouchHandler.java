/*
 * Static gesture state shared by every caller. Each gesture rebuilds imageMatrix from startMatrix,
 * the matrix saved when the gesture began, so a move applies the whole offset or scale since the
 * start instead of adding a step per event. FocusView reads imageMatrix to place its shape, and
 * every move redraws the activity's focusView.
 */
package dalvenor.maker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** Focus tool gestures: one finger drags imageMatrix, two fingers scale it about their middle. */
class TouchHandler {
    static Matrix imageMatrix = new Matrix();
    private static final Matrix startMatrix = new Matrix();
    private static final PointF start = new PointF(), middle = new PointF();
    private static float startDistance;
    /** 0 none, 1 drag, 2 pinch. */
    private static int fingers;

    static void onActionDown(View view, MotionEvent event) {
        startMatrix.set(imageMatrix);
        start.set(event.getX(), event.getY());
        fingers = 1;
    }

    static void onActionUp(View view, MotionEvent event) {
        // Lifting the last finger ends the drag.
        fingers = 0;
    }

    static void onPointerDown(View view, MotionEvent event) {
        startDistance = distance(event);
        // A pinch starts only when the fingers are more than 10 px apart, which keeps the later
        // division by startDistance away from zero; otherwise the mode stays as it was.
        if (startDistance > 10) {
            startMatrix.set(imageMatrix);
            middle.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            fingers = 2;
        }
    }

    static void onPointerUp(View view, MotionEvent event) {
        // Lifting either finger of a pinch stops all movement until a new first-finger down.
        fingers = 0;
    }

    static void onActionMove(View view, MotionEvent event) {
        if (fingers == 1) {
            imageMatrix.set(startMatrix);
            imageMatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
        } else if (fingers == 2) {
            // The ratio of current to starting spread: fingers 100 px apart that move to 150 px
            // give a scale of 1.5 about middle.
            float scale = distance(event) / startDistance;
            imageMatrix.set(startMatrix);
            imageMatrix.postScale(scale, scale, middle.x, middle.y);
        }
        ((DalveNor) view.getContext()).focusView.invalidate();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

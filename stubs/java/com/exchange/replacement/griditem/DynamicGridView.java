/*
 * Small working replacement for the dynamic grid widget, which is not served: a GridView whose
 * item, once picked up with a(position), follows the finger; each item it is dragged over is
 * reported to the listener, and a() puts it down.
 */
package com.exchange.replacement.griditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    /** Told when a drag starts (a(position)) and when the dragged item passes over another. */
    public interface d {
        void a(int position);

        void a(int fromPosition, int toPosition);
    }

    private d dragListener;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(d listener) {
        dragListener = listener;
    }

    /** Picks up the item at position. */
    public void a(int position) {
        dragPosition = position;
        if (dragListener != null) {
            dragListener.a(position);
        }
    }

    /** Puts the dragged item down. */
    public void a() {
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int over = pointToPosition((int) event.getX(), (int) event.getY());
            if (over != INVALID_POSITION && over != dragPosition) {
                int from = dragPosition;
                dragPosition = over;
                if (dragListener != null) {
                    dragListener.a(from, over);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            a();
        }
        return true;
    }
}

/*
 * Small working replacement for the dynamic grid widget, which is not served: a GridView whose
 * item, once picked up with startDrag(position), follows the finger; each item it is dragged over
 * is reported to the listener, and stopDrag() puts it down.
 */
package com.exchange.replacement.griditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    /** Told when a drag starts and when the dragged item passes over another. */
    public interface DragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int fromPosition, int toPosition);
    }

    private DragListener dragListener;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(DragListener listener) {
        dragListener = listener;
    }

    /** Picks up the item at position. */
    public void startDrag(int position) {
        dragPosition = position;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    /** Puts the dragged item down. */
    public void stopDrag() {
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
                    dragListener.onDragPositionsChanged(from, over);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            stopDrag();
        }
        return true;
    }
}

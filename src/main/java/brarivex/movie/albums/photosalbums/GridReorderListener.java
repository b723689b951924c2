package brarivex.movie.albums.photosalbums;

import com.exchange.replacement.griditem.DynamicGridView;

class GridReorderListener implements DynamicGridView.DragListener {
    final AllLiveSelectImageActivity activity;

    GridReorderListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStarted(int position) {
    }

    /**
     * Puts the dragged item down before swapImages and passes both positions through in the same
     * order.
     */
    @Override
    public void onDragPositionsChanged(int fromPosition, int toPosition) {
        activity.gridView.stopDrag();
        activity.swapImages(fromPosition, toPosition);
    }
}

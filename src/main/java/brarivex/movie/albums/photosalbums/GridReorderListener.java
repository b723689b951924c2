package brarivex.movie.albums.photosalbums;

import com.exchange.replacement.griditem.DynamicGridView;

class GridReorderListener implements DynamicGridView.d {
    final AllLiveSelectImageActivity activity;

    GridReorderListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
    }

    /**
     * Calls gridView.a() before swapImages and passes both positions through in the same order.
     */
    @Override
    public void a(int i, int j) {
        activity.gridView.a();
        activity.swapImages(i, j);
    }
}

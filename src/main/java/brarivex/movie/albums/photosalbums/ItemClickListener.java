package brarivex.movie.albums.photosalbums;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AllLiveSelectImageActivity activity;

    ItemClickListener(AllLiveSelectImageActivity a) {
        activity = a;
    }

    /**
     * A tap on a grid item has no effect through this listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
    }
}

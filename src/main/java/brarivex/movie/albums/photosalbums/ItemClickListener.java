/*
 * An item click handler with an empty callback, so a plain tap on an adapter item changes nothing.
 */
package brarivex.movie.albums.photosalbums;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AllLiveSelectImageActivity activity;

    ItemClickListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
    }
}

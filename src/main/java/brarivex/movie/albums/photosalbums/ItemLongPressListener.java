/*
 * Turns a long press on an adapter item into a drag of that item in the activity's grid view.
 */
package brarivex.movie.albums.photosalbums;

import android.view.View;
import android.widget.AdapterView;

class ItemLongPressListener implements android.widget.AdapterView.OnItemLongClickListener {
    final AllLiveSelectImageActivity activity;

    ItemLongPressListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gridView.startDrag(position);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}

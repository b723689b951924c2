/*
 * Opens the album list for a fresh pick. The current selection is moved into
 * previousSelectedImages and the live selection is emptied. BirthdayAlbumListActivity is then
 * started for request code 98 with no transition animation.
 */
package brarivex.movie.albums.photosalbums;

import android.content.Intent;
import android.view.View;

import com.android.movie.util.SelectionState;

class OpenAlbumListClickListener implements android.view.View.OnClickListener {
    final AllLiveSelectImageActivity activity;

    OpenAlbumListClickListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (SelectionState.previousSelectedImages.size() > 0) {
            SelectionState.previousSelectedImages.clear();
        }
        // previousSelectedImages is cleared first so that it ends up holding exactly the current
        // selection; 3 selected images become 3 previous ones, and the selection drops to 0.
        SelectionState.previousSelectedImages.addAll(SelectionState.selectedImages);
        if(SelectionState.selectedImages.size() > 0)
            SelectionState.selectedImages.clear();

        Intent i = new Intent(activity, BirthdayAlbumListActivity.class);
        activity.startActivityForResult(i, 98);
        activity.overridePendingTransition(0, 0);
    }
}

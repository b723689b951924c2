package brarivex.movie.albums.photosalbums;

import android.app.Activity;

public class BirthdayAlbumListActivity extends Activity {
    public void openAlbum(int position) {
    }
}

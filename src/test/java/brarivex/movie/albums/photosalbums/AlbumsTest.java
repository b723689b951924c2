/*
 * Exercises the album browser against a fake media store. photo writes a real PNG file and appends
 * a row for it to Media's static list, so both the provider's queries and its file opens resolve
 * to those files. setUpDevice empties that list, registers the provider, clears the static
 * selection lists and tears down the image loader, so each test starts from nothing. The test
 * reads album names, counts and the loaded cover, picks photos from one album, goes back to the
 * list and hands the selection on.
 */
package brarivex.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import birthday.birthdaymovie.birthdayvideomaker.R;

import birthday.birthdaymovie.birthdayvideomaker.Host;
import com.android.movie.util.SelectionState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /** The device's media store: one row for each photo file the test made. */
    public static class Media extends ContentProvider {
        /**
         * Static so that photo can fill it before the activity queries; ids are 1-based in
         * insertion order.
         */
        static final ArrayList<Map<String, Object>> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                // The regex matches the collection uri, which ends in media and yields every row,
                // or an item uri ending in that row's _id; for example, .../media/2 yields only
                // the second row.
                if (uri.getLastPathSegment().matches("media|" + row.get("_id"))) {
                    // Columns are taken from the map in projection order; a column the map lacks
                    // becomes null.
                    cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id in the uri is 1-based and the list is 0-based, so id 2 opens rows.get(1).
            File file = new File((String) rows.get((int) ContentUris.parseId(uri) - 1).get("_data"));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void setUpDevice() {
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        SelectionState.selectedImages.clear();
        SelectionState.previousSelectedImages.clear();
        SelectionState.selectedBucketIds.clear();
        // ImageLoader is a singleton; destroying it lets the activity set it up afresh for this
        // test.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /** Writes a 60x40 photo of one colour into DCIM/folder and registers it; returns its content uri. */
    static String photo(String folder, String name, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // bucket_id is the folder path's hash, so photos in the same folder share an album; _id is
        // the new row's 1-based position.
        Media.rows.add(Map.of("_id", Media.rows.size() + 1L, "bucket_id", "" + dir.getPath().hashCode(),
                "bucket_display_name", folder, "_data", file.getPath(), "orientation", 0));
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + Media.rows.size();
    }

    /** Each channel rounded to 0 or 255, so that a JPEG's pixel compares. */
    static int pure(int c) {
        // Integer division maps 0..127 to 0 and 128..255 to 255, so (250, 3, 1) becomes pure red.
        return Color.rgb(Color.red(c) / 128 * 255, Color.green(c) / 128 * 255, Color.blue(c) / 128 * 255);
    }

    static View row(RecyclerView list, int position) {
        // Only positions that have a bound view holder give a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int coverColour(View row) {
        Drawable cover = ((ImageView) row.findViewById(R.id.ivAlbumPhoto)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cover.setBounds(0, 0, 8, 8);
        // Drawing the cover into a small bitmap and sampling its middle works for whatever
        // drawable type the loader sets.
        cover.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void albumsOfTwoFoldersArePickedFromAndHandedToTheSelectedPhotos() throws Exception {
        setUpDevice();
        String a = photo("Party", "a.png", Color.RED);
        String b = photo("Party", "b.png", Color.GREEN);
        photo("Cake", "c.png", Color.BLUE);
        BirthdayAlbumListActivity albums = Robolectric.buildActivity(BirthdayAlbumListActivity.class).setup().get();
        RecyclerView list = albums.findViewById(R.id.rvAlbums);
        shadowOf(Looper.getMainLooper()).idle();
        // Three photos make two albums, because a.png and b.png share Party.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Party", text(row(list, 0), R.id.tvAlbumName));
        assertEquals("2", text(row(list, 0), R.id.tvNoOfImg));
        assertEquals("Cake", text(row(list, 1), R.id.tvAlbumName));
        assertEquals("1", text(row(list, 1), R.id.tvNoOfImg));
        // Covers load asynchronously, so the test polls until Cake's cover shows blue.
        Host.waitFor(() -> pure(coverColour(row(list, 1))) == Color.BLUE);

        row(list, 0).findViewById(R.id.llGridCell).performClick();
        GridView photos = albums.findViewById(R.id.gvAlbumImages);
        assertEquals(2, photos.getCount());
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        // The selection holds content uris in the order they were tapped.
        assertEquals(Arrays.asList(a, b), SelectionState.selectedImages);
        albums.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(row(list, 0), R.id.tvCount));
        // An album with nothing picked shows an empty count.
        assertEquals("", text(row(list, 1), R.id.tvCount));

        albums.findViewById(R.id.tvDone).performClick();
        assertEquals(AllLiveSelectImageActivity.class.getName(),
                shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
        // Done opens the selected-photos screen and also finishes the albums screen.
        assertTrue(albums.isFinishing());
    }
}

/*
 * Builds a photo browser over the media store. loadAlbums runs once at creation and fills albums,
 * with one MediaItem per bucket, and albumImages, which maps each bucket id to its content uris.
 * It also publishes the albums with their counts to SelectionState.albumCounts. PhotoAlbumAdapter
 * shows the albums, and openAlbum swaps the list for a grid of one album. Each tap in that grid
 * appends the photo to the shared selection. Done either returns RESULT_OK to an activity that
 * started this one for a result or opens AllLiveSelectImageActivity.
 */
package brarivex.movie.albums.photosalbums;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import birthday.birthdaymovie.birthdayvideomaker.R;

import gallery.album.model.MediaItem;

import com.android.movie.util.SelectionState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device's photo albums, one per media store bucket; a tapped album shows its photos, and a
 * tapped photo is added to the selection.
 */
public class BirthdayAlbumListActivity extends Activity {
    /**
     * Albums are in the order their first photo appears in the newest-first query, so the album
     * with the most recent photo comes first.
     */
    ArrayList<MediaItem> albums = new ArrayList<MediaItem>();
    /**
     * Keyed by bucket id; each list holds content uri strings, newest first.
     */
    HashMap<String, ArrayList<String>> albumImages = new HashMap<String, ArrayList<String>>();
    PhotoAlbumAdapter albumAdapter;
    RecyclerView albumList;
    GridView imageGrid;
    /**
     * Stays at -1 until openAlbum runs; grid taps read albums.get(openPosition), which works
     * because the grid only gets items from openAlbum.
     */
    int openPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        loadAlbums();
        albumList = (RecyclerView) findViewById(R.id.rvAlbums);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new PhotoAlbumAdapter(this, initImageLoader(this), albums);
        albumList.setAdapter(albumAdapter);
        imageGrid = (GridView) findViewById(R.id.gvAlbumImages);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // There is no duplicate check, so tapping the same photo twice adds it twice,
                // along with its bucket id.
                SelectionState.selectedImages.add((String) parent.getItemAtPosition(i));
                SelectionState.selectedBucketIds.add(albums.get(openPosition).bucketId);
                // Only the open album's row is rebound.
                albumAdapter.notifyItemChanged(openPosition);
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCallingActivity is non-null only when this screen was started for a result;
                // then the caller just gets RESULT_OK, since the picks are already in
                // SelectionState.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(BirthdayAlbumListActivity.this, AllLiveSelectImageActivity.class));
                }
                finish();
            }
        });
    }

    /** Groups the media store's photos by bucket, newest first; an album's cover is its newest photo. */
    void loadAlbums() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor skips the loop, which leaves no albums.
        while (cursor != null && cursor.moveToNext()) {
            String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
            String bucketId = cursor.getString(1);
            // The first row of a bucket is its newest photo because of the DATE_ADDED DESC order,
            // so that row sets the cover and the name.
            if (!albumImages.containsKey(bucketId)) {
                MediaItem album = new MediaItem();
                album.coverUri = Uri.parse(uri);
                album.albumName = cursor.getString(2);
                album.bucketId = bucketId;
                albums.add(album);
                albumImages.put(bucketId, new ArrayList<String>());
            }
            albumImages.get(bucketId).add(uri);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Cleared before it is refilled, so creating the screen again does not duplicate the
        // albums.
        SelectionState.albumCounts.clear();
        for (MediaItem album : albums) {
            // Three rows with the same bucket id give a count of 3.
            album.count = albumImages.get(album.bucketId).size();
            SelectionState.albumCounts.add(album);
        }
    }

    public void openAlbum(int position) {
        openPosition = position;
        // The grid adapter wraps the map's own list for that bucket.
        imageGrid.setAdapter(new ImageGridAdapter(this, albumImages.get(albums.get(position).bucketId)));
        imageGrid.setVisibility(View.VISIBLE);
        albumList.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open album's grid and shows the list again; only the next back
        // leaves the screen.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /** Sets up the shared image loader as the movie maker does, unless it already is. */
    static ImageLoader initImageLoader(Context context) {
        // Initialisation happens only once per process; later calls reuse the first configuration
        // and the context of the first caller.
        if (!ImageLoader.getInstance().isInited()) {
            // Thumbnails are cached on disk, scaled exactly to the target size, and decoded as
            // ARGB_4444, which takes two bytes per pixel instead of four, with weakly held memory
            // caching.
            DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(thumbOptions).memoryCache(new WeakMemoryCache()).build());
        }
        return ImageLoader.getInstance();
    }

    /** Square thumbnails of a list of image uris, three to a row. */
    static class ImageGridAdapter extends BaseAdapter {
        final Context context;
        final ArrayList<String> uris;

        ImageGridAdapter(Context context, ArrayList<String> uris) {
            this.context = context;
            this.uris = uris;
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int i) {
            return uris.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(context);
                // Each cell is a third of the screen width, so 1080 pixels give 360-pixel squares;
                // the size is set only on new views, and recycled views keep theirs.
                int side = SelectionState.getScreenWidth() / 3;
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader.getInstance().displayImage(uris.get(i), view);
            return view;
        }
    }
}

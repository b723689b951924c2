/*
 * Supplies album rows to a RecyclerView. Each row shows the album cover loaded through the
 * universal image loader, the album name, its image count, and a badge with how many selected
 * images come from that album. Counts come from the shared SelectionState lists, read at the same
 * position as items. A tap reads the position back from the cell's tag and calls openAlbum on the
 * context, so the context must be a BirthdayAlbumListActivity.
 */
package brarivex.movie.albums.photosalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import birthday.birthdaymovie.birthdayvideomaker.R;

import gallery.album.model.MediaItem;

import com.android.movie.util.SelectionState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Filled with a copy of the constructor's list, so later changes to the caller's list are not
     * seen here.
     */
    ArrayList<MediaItem> items = new ArrayList<>();
    ImageLoader imageLoader;

    public PhotoAlbumAdapter(Context context, ImageLoader imageLoader, ArrayList<MediaItem> photoAlbumList) {
        this.context = context;
        this.imageLoader = imageLoader;
        items.addAll(photoAlbumList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only AlbumViewHolder instances.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder)holder;
        if(getItemViewType(position) == 1)
            bindAlbumItem(position, albumViewHolder);
        else if (getItemViewType(position) == 2)
        {
            bindHeader(albumViewHolder);
        }
    }

    private void bindAlbumItem(int position, AlbumViewHolder holder) {
        // Options are rebuilt on each bind. A corner radius of 0 gives square corners, the
        // placeholder while loading is transparent, caching uses both memory and disk, and RGB_565
        // decoding takes 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(0))
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(items.get(position).coverUri.toString(), holder.albumPhoto, options);
        holder.albumName.setText("" + items.get(position).albumName);
        // albumCounts is read at the adapter position, so it must list albums in the same order as
        // items.
        holder.imageCountText.setText("" + SelectionState.albumCounts.get(position).count);
        // The position is stored as a string tag, which onClick parses back into a number.
        holder.gridCell.setTag(""+position);


        // Counts the entries in selectedBucketIds equal to this album's bucket id; ids [a, b, a]
        // give 2 for album a.
        int selectedCount = Collections.frequency(SelectionState.selectedBucketIds, items.get(position).bucketId);

        // With nothing selected, the badge text is emptied and its background made transparent.
        if(selectedCount == 0) {
            holder.countText.setText("");
            holder.countBadge.setBackgroundColor(Color.TRANSPARENT);
        } else {

            holder.countText.setText("" + selectedCount);
            holder.countBadge.setBackgroundResource(R.mipmap.album_select_countbg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        AlbumViewHolder viewHolder = null;

        // Only view type 1 builds a holder, which matches the single type that getItemViewType
        // reports.
        if(viewType == 1) {
            view =LayoutInflater.from(context).inflate(R.layout.matrial_row_list, parent, false);
            viewHolder = new AlbumViewHolder(view);
            viewHolder.gridParentCell = (LinearLayout)view.findViewById(R.id.llGridParentCell);
            viewHolder.gridCell = (LinearLayout)view.findViewById(R.id.llGridCell);
            // The adapter itself is the click listener for every row's cell.
            viewHolder.gridCell.setOnClickListener(this);
            viewHolder.albumPhoto = (ImageView)view.findViewById(R.id.ivAlbumPhoto);
            viewHolder.albumName = (TextView)view.findViewById(R.id.tvAlbumName);
            viewHolder.imageCountText = (TextView)view.findViewById(R.id.tvNoOfImg);
            viewHolder.countBadge = (FrameLayout)view.findViewById(R.id.flCount);
            viewHolder.countText = (TextView)view.findViewById(R.id.tvCount);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onBindViewHolder takes the album-row branch each time.
        return 1;
    }

    private void bindHeader(AlbumViewHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llGridCell) {
            // Rebuilds the position from the tag set in bindAlbumItem; a tag of "4" opens album 4.
            int position = Integer.parseInt("" + v.getTag());
            ((BirthdayAlbumListActivity)context).openAlbum(position);
        }
    }

    /**
     * Holds each row's views, looked up once in onCreateViewHolder, so that binding does no view
     * lookups.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout gridParentCell;
        LinearLayout gridCell;
        ImageView albumPhoto;
        TextView albumName;
        TextView countText;
        TextView imageCountText;
        FrameLayout countBadge;
        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}

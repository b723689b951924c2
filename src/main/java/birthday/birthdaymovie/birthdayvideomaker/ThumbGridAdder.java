/*
 * Adds the frame thumbnail at one position of the maker's frameItems to the frameList strip. It
 * inflates the thumbnail layout into a 150 by 150 wrapper, loads the image through the maker's
 * imageLoader and registers the views in the maker's lists.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.movie.util.FrameItem;

class ThumbGridAdder implements Runnable {
    final BirthdayApplyMaker.LoadFrameListTask holder;
    final int position;

    ThumbGridAdder(BirthdayApplyMaker.LoadFrameListTask holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        LinearLayout lin = new LinearLayout(holder.maker.getApplicationContext());
        // The sizes, padding and margins here are raw pixels, not dp, so thumbnails look smaller
        // on denser screens.
        lin.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
        lin.setGravity(Gravity.CENTER);
        lin.setPadding(5, 5, 5, 5);
        View v = holder.maker.getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout llFrameShow = (LinearLayout) v.findViewById(R.id.llThumb);
        ImageView thumbImage = (ImageView) v.findViewById(R.id.ivThumb);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(6, 6, 8, 8);

        thumbImage.setLayoutParams(params);
        FrameItem frameItem = holder.maker.frameItems.get(position);

        holder.maker.imageLoader.displayImage(frameItem.path, thumbImage, holder.maker.thumbOptions);
        llFrameShow.setTag("" + position);
        llFrameShow.setOnClickListener(holder.maker.frameThumbClickListener);

        holder.maker.frameThumbViews.add(llFrameShow);

        lin.addView(v);

        holder.maker.frameList.addView(lin);

        // frameThumbs keeps the highlighted wrappers in the order they were added;
        // ResetClickListener walks all of them to clear the highlight.
        holder.maker.frameThumbs.add((LinearLayout) thumbImage.getParent());

        // The thumbnail whose position equals selectedFrame gets frame_select; -1, as set on
        // reset, matches none.
        if (position == holder.maker.selectedFrame) {
            ((LinearLayout) thumbImage.getParent()).setBackgroundResource(R.mipmap.frame_select);
        } else {
            ((LinearLayout) thumbImage.getParent()).setBackgroundResource(R.mipmap.frame_unselect);
        }
    }
}

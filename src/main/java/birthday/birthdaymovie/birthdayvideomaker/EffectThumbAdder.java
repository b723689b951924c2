/*
 * Builds one effect thumbnail for the maker's effects strip from a given bitmap. It inflates the
 * effect layout into a padded wrapper, labels it with the next effect name and attaches the shared
 * click listener. Each run uses up one step of the shared effectProgress counter, so runs must
 * happen in effect order for names and selection to line up.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EffectThumbAdder implements Runnable {
    final BirthdayApplyMaker activity;
    final Bitmap bitmap;

    EffectThumbAdder(BirthdayApplyMaker activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LinearLayout lin = new LinearLayout(activity.getApplicationContext());
        lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lin.setGravity(Gravity.CENTER);
        int paddingTopBottom = (int) activity.getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingLeftRight = (int) activity.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        lin.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        View v = activity.getLayoutInflater().inflate(R.layout.effcts_layout, null);
        LinearLayout thumbLayout = (LinearLayout) v.findViewById(R.id.llThumb);
        ImageView thumbImage = (ImageView) v.findViewById(R.id.ivThumb);
        thumbImage.setImageBitmap(bitmap);
        TextView tvEffectName = (TextView) v.findViewById(R.id.tvEffectName);
        // effectProgress indexes effectNames, so it must stay below effectNames.length or this
        // throws ArrayIndexOutOfBoundsException.
        tvEffectName.setText(activity.effectNames[activity.effectProgress]);
        activity.effectProgress++;
        thumbLayout.setTag(activity.frameRate);
        thumbLayout.setOnClickListener(activity.effectThumbClickListener);
        // When effectRunning is false the view is dropped. effectProgress has already advanced,
        // though, so later thumbnails still get the names that follow.
        if (!activity.effectRunning) {
            return;
        }

        // effectThumbs and effectThumbFrames grow together, so FrameClickListener can match a
        // tapped thumbnail to its frame by the same index.
        activity.effectThumbs.add(thumbLayout);
        lin.addView(v);
        activity.effectThumbFrames.add((FrameLayout) thumbImage.getParent());
        activity.effectsList.addView(lin);
        // effectProgress has already moved past this thumbnail's index.
        if (activity.effectProgress - 1 == activity.selectedEffect) {
            ((FrameLayout) thumbImage.getParent()).setBackgroundResource(R.mipmap.selected_frame);
        }
    }
}

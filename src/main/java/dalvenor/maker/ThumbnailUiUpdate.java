/*
 * Runnable built by DalveNor.ThumbnailTask with a rendered thumbnail and its effect index. run
 * adds an ImageView to effectResultViews and resultStrip, and a click on that view renders the
 * effect at full size through effectRenderer and shows it as SharedState.currentBitmap.
 */
package dalvenor.maker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dalvenor.b.SharedState;

/** Adds one effect's thumbnail to the result strip; tapping it previews that effect on the photo. */
class ThumbnailUiUpdate implements Runnable, View.OnClickListener {
    final Bitmap thumb;
    final int index;

    ThumbnailUiUpdate(DalveNor.ThumbnailTask task, Bitmap bitmap, int index) {
        thumb = bitmap;
        this.index = index;
    }

    @Override
    public void run() {
        // The activity is taken from editorContainer's context, so editorContainer must be set
        // before this runs.
        DalveNor activity = (DalveNor) DalveNor.editorContainer.getContext();
        ImageView view = new ImageView(activity);
        int pad = SharedState.dpToPx(4), size = SharedState.dpToPx(64);
        view.setPadding(pad, pad, pad, pad);
        view.setImageBitmap(thumb);
        view.setOnClickListener(this);
        activity.effectResultViews.add(view);
        // Each thumbnail is a 64 dp square with 4 dp padding.
        activity.resultStrip.addView(view, size, size);
    }

    @Override
    public void onClick(View view) {
        DalveNor activity = (DalveNor) view.getContext();
        SharedState.currentBitmap = activity.effectRenderer.renderEffect(index);
        activity.mainImageView.setImageBitmap(SharedState.currentBitmap);
    }
}

/*
 * Clears the frame overlay choice. After stopping a running preview, it resets the selected frame
 * index in both the shared SelectionState and the maker and unhighlights every frame thumbnail. It
 * then restores the preview image to fill its parent with no overlay bitmap.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.movie.util.SelectionState;

class ResetClickListener implements View.OnClickListener {
    final BirthdayApplyMaker activity;

    ResetClickListener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playing) {
            activity.playing = false;
            if (activity.slideBitmaps.size() > 0) {
                activity.previewButton.setImageResource(R.mipmap.m_play_btn);
                activity.currentSlide = -1;
                activity.animateSlide(activity.previewImage, activity.currentSlide, false);
            }

            if (activity.playbackTimer != null) {
                activity.playbackTimer.cancel();
            }

            activity.videoSeekBar.setProgress(0);

            activity.controlMusic(BirthdayApplyMaker.audioPath, activity.musicOffsetMs, 0);
        }

        // -1 matches no thumbnail position, so ThumbGridAdder draws every rebuilt thumbnail as
        // unselected.
        SelectionState.selectedFrameIndex = -1;
        activity.selectedFrame = -1;

        for (int i = 0; i < activity.frameThumbs.size(); i++) {
            activity.frameThumbs.get(i).setBackgroundResource(R.mipmap.frame_unselect);
        }

        // MATCH_PARENT in both directions, together with FIT_XY, makes the photo fill the whole
        // preview area again.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        activity.previewImage.setLayoutParams(params);

        activity.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.slideFrame.setImageBitmap(null);

    }
}

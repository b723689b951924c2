/*
 * Runs after a ripple animation completes. If the slideshow preview is playing, it stops it by
 * resetting the preview, timer, seek bar and music, and then asks the maker to show the story name
 * dialog.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import com.andexert.library.RippleView;

class RippleClickListener implements RippleView.OnRippleCompleteListener {
    final BirthdayApplyMaker activity;

    RippleClickListener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Stopping first means the dialog never opens over a running preview and its timer.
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

        activity.showStoryNameDialog();
    }
}

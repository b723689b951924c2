/*
 * Converts the duration seek bar into seconds per slide and recomputes the total video length. A
 * running preview is stopped first so it never keeps playing with stale timing.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.widget.SeekBar;


class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BirthdayApplyMaker activity;

    DurationSeekListener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both branches compute the same values; the playing branch first stops the preview,
        // resets the video seek bar and calls controlMusic.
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

            activity.secondsLabel.setText(String.valueOf(progress + 2));
            // Progress is offset by 2, so the shortest slide lasts 2 seconds. For example,
            // progress 3 gives 5 s, and with slideCount 4 durationMs becomes 5 * 4 * 1000 = 20000.
            activity.secondsPerSlide = progress + 2;
            activity.durationMs = activity.secondsPerSlide * activity.slideCount;
            activity.durationMs = activity.durationMs * 1000;
            try {
                // The label uses the number of loaded slide bitmaps, so 5 s with 6 bitmaps shows
                // formatTime(30000). Any exception from the size lookup or formatTime is caught
                // and printed, so the new timing still applies.
                activity.rightTimeLabel.setText(activity.formatTime(activity.secondsPerSlide * 1000 * activity.slideBitmaps.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.secondsLabel.setText(String.valueOf(progress + 2));
            activity.secondsPerSlide = progress + 2;
            activity.durationMs = activity.secondsPerSlide * activity.slideCount;
            activity.durationMs = activity.durationMs * 1000;
            try {
                activity.rightTimeLabel.setText(activity.formatTime(activity.secondsPerSlide * 1000 * activity.slideBitmaps.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Reacts only when the user lifts a finger from a seek bar. It stops any running preview, then
 * stores the bar's position as the music start offset and mirrors it onto musicSeekBar and the
 * start-time label. The start and progress callbacks are empty, so dragging changes nothing until
 * release.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.widget.SeekBar;


class SeekStopListener implements SeekBar.OnSeekBarChangeListener {
    final BirthdayApplyMaker activity;

    SeekStopListener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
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
            // controlMusic still receives the old offset here, because musicOffsetMs is only
            // updated below.
            activity.controlMusic(BirthdayApplyMaker.audioPath, activity.musicOffsetMs, 0);
        }

        activity.musicOffsetMs = seekBar.getProgress();
        activity.musicSeekBar.setProgress(seekBar.getProgress());
        try {
            activity.musicStartLabel.setText(activity.formatTime(seekBar.getProgress()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}

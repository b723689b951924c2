/*
 * Handles a tap on an effect thumbnail. It stops a running preview, finds the tapped view's index
 * in effectThumbs and highlights only the matching frame in effectThumbFrames. It then re-renders
 * the first slide with the chosen gpuImage filter, or with none.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final BirthdayApplyMaker activity;

    FrameClickListener(BirthdayApplyMaker activity) {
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

        // Views are compared by identity, so a view not in effectThumbs matches nothing and leaves
        // the selection and preview image unchanged.
        for (int i = 0; i < activity.effectThumbs.size(); i++) {
            if (v == activity.effectThumbs.get(i)) {
                activity.selectedEffect = i;
                for (int j = 0; j < activity.effectThumbFrames.size(); j++) {
                    if (j == activity.selectedEffect) {
                        activity.effectThumbFrames.get(j).setBackgroundResource(R.mipmap.selected_frame);
                    } else {
                        activity.effectThumbFrames.get(j).setBackgroundResource(R.mipmap.filter_border);
                    }
                }

                // the first thumbnail shows the image without a filter
                if (i == 0) {
                    activity.effectMode = 0;
                    activity.filterIndex = 999;
                } else {
                    activity.effectMode = 1;
                    // Thumbnail i maps to gpuFilters index i - 1 because index 0 is the unfiltered
                    // entry; tapping thumbnail 3 applies gpuFilters.get(2).
                    activity.filterIndex = i - 1;
                }

                // Only the first slide is rendered, as a still preview of the chosen effect. With
                // no slides loaded the image is left as it was but is still made visible.
                if (activity.slideBitmaps != null && activity.slideBitmaps.size() > 0) {
                    if (activity.effectMode == 0) {
                        activity.previewImage.setImageBitmap(activity.slideBitmaps.get(0));

                    } else {
                        activity.gpuImage.setFilter(activity.gpuFilters.get(activity.filterIndex));
                        activity.gpuImage.setImage(activity.slideBitmaps.get(0));
                        activity.previewImage.setImageBitmap(activity.gpuImage.getBitmapWithFilterApplied());
                    }
                }

                activity.previewImage.setVisibility(View.VISIBLE);
            }
        }
    }
}

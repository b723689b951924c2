/*
 * Handles a tap on one frame thumbnail in the maker screen. A running preview is stopped first,
 * then the tapped view is looked up in frameThumbViews to get its index, every thumbnail in
 * frameThumbs is redrawn as selected or unselected, and the index is stored both on the maker and
 * in SelectionState. When the chosen FrameItem has a frame, the preview image is sized to the rect
 * from computeLayoutRect and the frame asset is decoded into slideFrame; if decoding throws
 * IOException, applyFrameLayout is called instead.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.movie.util.BitmapLoader;
import com.android.movie.util.FrameItem;
import com.android.movie.util.FrameRect;
import com.android.movie.util.SelectionState;

import java.io.IOException;

class FrameSelectClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   FrameSelectClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void onClick(View view) {
      // Same stop sequence as the play/pause button: play icon, slide reset to -1, timer
      // cancelled, seek bar rewound and code 0 sent to controlMusic, so the preview is halted
      // before the frame changes.
      if(this.maker.playing) {
         this.maker.playing = false;
         if(this.maker.slideBitmaps.size() > 0) {
            this.maker.previewButton.setImageResource(R.mipmap.m_play_btn);
            this.maker.currentSlide = -1;
            this.maker.animateSlide(this.maker.previewImage, this.maker.currentSlide, false);
         }

         if(this.maker.playbackTimer != null) {
            this.maker.playbackTimer.cancel();
         }

         this.maker.videoSeekBar.setProgress(0);
         this.maker.controlMusic(BirthdayApplyMaker.audioPath, this.maker.musicOffsetMs, 0);
      }

      // Linear search: the labelled outer loop advances viewCounter until the clicked view
      // matches; if no entry matches, control reaches the return and nothing is selected.
      int viewCounter = 0;

      search:
      while(true) {
         if(viewCounter < this.maker.frameThumbViews.size()) {
            if(view != this.maker.frameThumbViews.get(viewCounter)) {
               ++viewCounter;
               continue;
            }

            this.maker.selectedFrame = viewCounter;
            int i = 0;

            // The inner loop repaints each thumbnail and applies the selection once i passes the
            // last one. Example: three thumbnails with index 1 selected give unselect, select,
            // unselect.
            while(true) {
               if(i >= this.maker.frameThumbs.size()) {
                  SelectionState.selectedFrameIndex = viewCounter;
                  // frameItems is indexed with the view index, so it must line up with
                  // frameThumbViews entry by entry.
                  FrameItem frameItem = this.maker.frameItems.get(viewCounter);
                  if(frameItem.hasFrame) {
                     int width = this.maker.previewFrame.getWidth();
                     int height = this.maker.previewFrame.getHeight();
                     FrameRect rect = this.maker.computeLayoutRect(width, height);
                     FrameLayout.LayoutParams params;
                     // Without a rect the preview image fills the whole frame; with one it takes
                     // the rect's size and top-left margins. Both cases stretch with FIT_XY.
                     if(rect == null) {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        this.maker.previewImage.setLayoutParams(params);
                        this.maker.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                     } else {
                        params = new FrameLayout.LayoutParams(rect.width, rect.height);
                        params.setMargins(rect.left, rect.top, 0, 0);
                        this.maker.previewImage.setLayoutParams(params);
                        this.maker.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                     }

                     try {
                        Bitmap frameBitmap = BitmapLoader.decodeAsset(this.maker.context, frameItem.path.replace("assets://", ""), this.maker.frameSize, this.maker.frameSize);
                        this.maker.slideFrame.setImageBitmap(frameBitmap);
                     } catch (IOException e) {
                        this.maker.applyFrameLayout();
                     }
                  }
                  break search;
               }

               if(i == this.maker.selectedFrame) {
                  this.maker.frameThumbs.get(i).setBackgroundResource(R.mipmap.frame_select);
               } else {
                  this.maker.frameThumbs.get(i).setBackgroundResource(R.mipmap.frame_unselect);
               }

               ++i;
            }
         }

         return;
      }
   }
}

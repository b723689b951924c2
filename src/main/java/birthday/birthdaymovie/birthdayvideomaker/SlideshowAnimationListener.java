/*
 * The end of each slide animation decides what the preview slideshow does next. Each listener
 * holds the index it was started for. When that index differs from currentSlide, it advances to
 * the next slide, or after the last one it ends playback and shows the first slide. When they
 * match, as after a stop sets currentSlide to -1 and animates index -1, it only redraws slide
 * currentSlide + 1. Either way the image is drawn plain when effectMode is 0, or through gpuImage
 * with the filter at filterIndex otherwise.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class SlideshowAnimationListener implements Animation.AnimationListener {
   final BirthdayApplyMaker maker;
   final int index;
   final ImageView imageView;
   final boolean loop;

   SlideshowAnimationListener(BirthdayApplyMaker maker, int index, ImageView imageView, boolean loop) {
      this.maker = maker;
      this.index = index;
      this.imageView = imageView;
      this.loop = loop;
   }

   public void onAnimationStart(Animation animation) {
   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationEnd(Animation animation) {
      if(this.maker.currentSlide != this.index) {
         // More slides remain while index is below the last position: with 5 slides, index 3
         // advances to 4, and index 4 ends playback.
         if(this.maker.slideBitmaps != null && this.maker.slideBitmaps.size() - 1 > this.index) {
            this.maker.currentSlide = this.index;
            this.maker.animateSlide(this.imageView, this.index + 1, this.loop);
         } else {
            // With loop set, animateSlide restarts at slide 0 before the reset below runs.
            if(this.loop) {
               this.maker.animateSlide(this.imageView, 0, this.loop);
            }

            this.maker.currentSlide = -1;
            this.maker.playing = false;
            this.maker.previewButton.setImageResource(R.mipmap.m_play_btn);
            this.maker.previewImage.setVisibility(View.VISIBLE);
            if(this.maker.slideBitmaps != null && this.maker.slideBitmaps.size() > 0) {
               if(this.maker.effectMode == 0) {
                  this.maker.previewImage.setImageBitmap(this.maker.slideBitmaps.get(0));
               } else {
                  this.maker.gpuImage.setFilter(this.maker.gpuFilters.get(this.maker.filterIndex));
                  this.maker.gpuImage.setImage(this.maker.slideBitmaps.get(0));
                  this.maker.previewImage.setImageBitmap(this.maker.gpuImage.getBitmapWithFilterApplied());
               }
            }

            this.maker.previewImage.setVisibility(View.VISIBLE);
         }
      } else {
         // Slide currentSlide + 1 is 0 after a stop, so the first slide is shown again.
         this.maker.previewImage.setVisibility(View.VISIBLE);
         if(this.maker.slideBitmaps != null && this.maker.slideBitmaps.size() > 0) {
            if(this.maker.effectMode == 0) {
               this.maker.previewImage.setImageBitmap(this.maker.slideBitmaps.get(this.maker.currentSlide + 1));
            } else {
               this.maker.gpuImage.setFilter(this.maker.gpuFilters.get(this.maker.filterIndex));
               this.maker.gpuImage.setImage(this.maker.slideBitmaps.get(this.maker.currentSlide + 1));
               this.maker.previewImage.setImageBitmap(this.maker.gpuImage.getBitmapWithFilterApplied());
            }
         }
      }

   }
}

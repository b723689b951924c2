package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.view.View;

/**
 * Drawer toggle tied to LiveStoryTabSelect. Both overrides only pass through to the superclass.
 */
class LiveStoryDrawerToggle extends android.support.v7.a.k {
   final LiveStoryTabSelect owner;

   LiveStoryDrawerToggle(LiveStoryTabSelect owner, Activity activity, android.support.v4.h.d drawerLayout, int openDescRes, int closeDescRes) {
      super(activity, drawerLayout, openDescRes, closeDescRes);
      this.owner = owner;
   }

   @Override
   public void b(View view) {
      super.b(view);
   }

   @Override
   public void a(View view) {
      super.a(view);
   }
}

/*
 * Drawer toggle for the LiveStoryTabSelect screen; its open and close callbacks only defer to
 * ActionBarDrawerToggle, which keeps the toolbar's drawer indicator in step with the drawer.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class LiveStoryDrawerToggle extends ActionBarDrawerToggle {
   final LiveStoryTabSelect owner;

   LiveStoryDrawerToggle(LiveStoryTabSelect owner, Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
      super(activity, drawerLayout, openDescRes, closeDescRes);
      this.owner = owner;
   }

   @Override
   public void onDrawerOpened(View view) {
      super.onDrawerOpened(view);
   }

   @Override
   public void onDrawerClosed(View view) {
      super.onDrawerClosed(view);
   }
}

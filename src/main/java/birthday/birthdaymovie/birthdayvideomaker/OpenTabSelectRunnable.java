/*
 * Opens the LiveStoryTabSelect screen and finishes the current activity, so pressing back does not
 * return to it.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.content.Intent;

class OpenTabSelectRunnable implements Runnable {
    final BirthdayApps app;

    OpenTabSelectRunnable(BirthdayApps app) {
        this.app = app;
    }

    @Override
    public void run() {
        Intent tabSelectIntent = new Intent(app, LiveStoryTabSelect.class);
        app.startActivity(tabSelectIntent);
        app.finish();
    }
}

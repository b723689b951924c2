package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash for a moment, then OpenTabSelectRunnable opens the home screen.
 */
public class BirthdayApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler().postDelayed(new OpenTabSelectRunnable(this), 2000);
    }
}

/*
 * Wires a settings screen with three controls: the back ripple goes to SettingsFinishListener, the
 * rate row to RateUsClickListener, and the colour row opens BirthdayMusicColorAct.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andexert.library.RippleView;

/**
 * Settings: rate the app, choose the colour, and back.
 */
public class BirthdaySettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((RippleView) findViewById(R.id.ripple_back)).setOnRippleCompleteListener(new SettingsFinishListener(this));
        findViewById(R.id.tvRateUs).setOnClickListener(new RateUsClickListener(this));
        findViewById(R.id.tvColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour screen is started on top of this one without finishing it, so going
                // back from it lands here again.
                startActivity(new Intent(BirthdaySettings.this, BirthdayMusicColorAct.class));
            }
        });
    }
}

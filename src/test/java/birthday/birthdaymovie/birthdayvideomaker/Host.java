package birthday.birthdaymovie.birthdayvideomaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.andexert.library.RippleView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device does for the tests: runs the main looper while background work goes on, and draws a ripple to its end. */
public class Host {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap's ripple animation, drawn frame by frame until it completes and tells its listener. */
    public static void ripple(View view) {
        RippleView ripple = (RippleView) view;
        ripple.animateRipple(1f, 1f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            ripple.draw(canvas);
        }
    }
}

/*
 * Reads the launcher activity from the manifest and builds it. It then runs three seconds of
 * main-looper time and builds the activity the launcher started as the home screen. The toolbar's
 * menu titles, whether a navigation icon is set, and every TextView under container_body are
 * printed to standard output. The whole window is then drawn to a bitmap at 720x1280. Nothing is
 * asserted.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would (README: mvn test -Dtest=StartApp), waits for the splash to
 * hand over, prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("launcher: " + launch.getComponent().getClassName());
        // The class is loaded by the name found in the manifest, so the test follows whichever
        // activity is declared as the launcher.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs whatever the splash posted within three seconds of looper time, so a start it
        // delays by up to that long has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash handed over to: " + next.getComponent().getClassName());
        // Built from the splash's own intent, so the home screen receives any extras the splash
        // passed.
        LiveStoryTabSelect home = Robolectric.buildActivity(LiveStoryTabSelect.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            System.out.println("menu: " + toolbar.getMenu().getItem(i).getTitle());
        }
        System.out.println("drawer toggle shown: " + (toolbar.getNavigationIcon() != null));
        printTexts(home.findViewById(R.id.container_body));

        View root = home.getWindow().getDecorView();
        // Without a real window the decor view has no size; measuring and laying it out at
        // 720x1280 first lets draw paint the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, so the file lands in the target folder under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // Depth-first: TextView subclasses such as buttons print too, every ViewGroup is walked
        // child by child, and other views print nothing.
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

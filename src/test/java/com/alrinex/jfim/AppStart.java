/*
 * Walks the app from SplashActivity through up to ten screens, following each activity the
 * previous one starts. Each round idles the main looper for a second, prints the screen's class
 * and visible texts, renders the decor view into a PNG, then polls for the next started activity
 * and builds it with its intent. The walk ends when no activity starts within about five seconds.
 */
package com.alrinex.jfim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README: `mvn -B test -Pstart`): launches SplashActivity with the backend stand-in running,
 * follows the activities it opens, prints each screen's class and visible texts, and writes a screenshot of
 * each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten screens at most, so a loop of activities cannot run forever.
        for (int i = 1; activity != null && i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            String name = activity.getClass().getName();
            System.out.println("SCREEN " + i + ": " + name + "\n  " + texts(root));
            // 720×1280 px equals the configured 360×640 dp at xhdpi's 2× density.
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Canvas canvas = new Canvas(bitmap);
            // Fills with white first so that transparent areas do not come out transparent in the
            // PNG.
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            // Names files by order and screen, e.g. "1-SplashActivity.png".
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = null;
            // Up to 100 polls of 50 ms each, so about five seconds per screen transition.
            for (int t = 0; t < 100 && next == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The started intent is passed along so that the new activity receives its extras, as
            // it would from the system.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}

/*
 * Finds the launcher activity through the package manager rather than by class name, so it follows
 * whatever the manifest declares. It then builds the screen the splash started from the very
 * intent the splash sent, so that screen sees the same extras and action.
 */
package com.example.footread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app's launcher activity in Robolectric, lets the
 * splash pass, prints the screen it reaches and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.footread");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs whatever the splash posted to the main looper with a delay of up to 2000 ms. If
        // nothing was started by then, next is null and the getComponent call below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());

        View root = screen.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is the window size. A width or height
        // of 0 would make createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create folders, and the path is relative to the working
        // directory. It therefore works from the project root, where Maven's target folder exists.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}

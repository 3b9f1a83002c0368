/*
 * Tests the launch screen, which waits and then routes by saved state. launchAndWait builds
 * MainActivity, checks nothing starts at once, advances the main looper by 2000 ms and returns the
 * started intent. With no saved preferences the intro opens and the FootUtils flags keep their
 * defaults. With the "user" preferences filled in, StartActivity opens, and gender, the measured
 * flag and both feet's measures are loaded into FootUtils.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void resetState() {
        // The launch code reads and writes these statics, so each test first sets them to the
        // defaults it expects.
        FootUtils.isFirstLaunch = true;
        FootUtils.isBoy = false;
        FootUtils.hasMeasured = false;
        FootUtils.footMeasures = new int[2][2];
    }

    private Intent launchAndWait() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        // The activity must have finished and started its successor within 2000 ms of simulated
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensIntro() {
        Intent next = launchAndWait();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(FootUtils.isFirstLaunch);
        assertFalse(FootUtils.hasMeasured);
    }

    @Test
    public void laterLaunchOpensStartWithSavedGenderAndMeasures() {
        // commit writes synchronously, so the values are in place before MainActivity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putBoolean("first", false).putBoolean("boy", true).putBoolean("data", true)
                .putInt("left_length", 251).putInt("left_width", 98)
                .putInt("right_length", 249).putInt("right_width", 101).commit();

        Intent next = launchAndWait();

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(FootUtils.isFirstLaunch);
        assertTrue(FootUtils.isBoy);
        assertTrue(FootUtils.hasMeasured);
        // footMeasures is indexed [foot][measure]. Foot 0 is left and 1 is right; measure 0 is
        // length and 1 is width, matching the keys saved above.
        assertEquals(251, FootUtils.footMeasures[0][0]);
        assertEquals(98, FootUtils.footMeasures[0][1]);
        assertEquals(249, FootUtils.footMeasures[1][0]);
        assertEquals(101, FootUtils.footMeasures[1][1]);
    }
}

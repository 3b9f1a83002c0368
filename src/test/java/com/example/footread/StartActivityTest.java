/*
 * Drives StartActivity's buttons, foot images, back key and first-launch look, and checks the
 * screens it starts, its theme colours, and the flags it leaves in FootUtils and the "user"
 * preferences. FootUtils holds these flags in static fields that outlive a test, so reset sets all
 * four before each test. setup() already runs the activity through create and resume, so a flag
 * that should shape the first look must be set before start() is called. assertStarted carries the
 * rule shared by every navigation: the next intent names the target, carries backto 12, and the
 * start screen is finishing.
 */
package com.example.footread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void reset() {
        FootUtils.isFirstLaunch = false;
        FootUtils.isBoy = false;
        FootUtils.hasMeasured = false;
        FootUtils.checkUpdate = true;
    }

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private void assertStarted(StartActivity a, Class<?> target) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // The default is 0, so an intent without backto fails as 0 against 12.
        assertEquals(12, next.getIntExtra("backto", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startTestOpensGuide() {
        StartActivity a = start();
        a.findViewById(R.id.startButton).performClick();
        assertStarted(a, GuideActivity.class);
    }

    @Test
    public void footImagesSwitchThemeAndPauseSavesIt() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity a = c.get();
        // The drawable is fetched once, before any click, and the later colour checks read this
        // same object. They pass only if the activity recolours the existing ColorDrawable; a
        // newly set background would leave this one unchanged.
        ColorDrawable bg = (ColorDrawable) a.findViewById(R.id.contentLayout).getBackground();
        a.findViewById(R.id.rightFoot).performClick();
        assertTrue(FootUtils.isBoy);
        assertEquals(View.GONE, a.findViewById(R.id.girl).getVisibility());
        assertEquals(a.getColor(R.color.bluebkg), bg.getColor());

        a.findViewById(R.id.leftFoot).performClick();
        assertFalse(FootUtils.isBoy);
        assertEquals(View.GONE, a.findViewById(R.id.boy).getVisibility());
        assertEquals(a.getColor(R.color.redbkg), bg.getColor());

        a.findViewById(R.id.rightFoot).performClick();
        // The boy choice must be stored by the time the activity has paused. The read below
        // defaults to false, so only a written true passes.
        c.pause();
        assertTrue(a.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("boy", false));
    }

    @Test
    public void buyShoesNeedsMeasures() {
        StartActivity a = start();
        a.findViewById(R.id.sampleButton).performClick();
        assertEquals(a.getString(R.string.toast_star_shopping), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // The flag is set on an activity that already exists. The second click therefore proves
        // that hasMeasured is read when the button is pressed, not when the screen is built.
        FootUtils.hasMeasured = true;
        a.findViewById(R.id.sampleButton).performClick();
        assertStarted(a, ShoppingActivity.class);
    }

    @Test
    public void firstLaunchLookAndFlagCleared() {
        FootUtils.isFirstLaunch = true;
        StartActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.sampleButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.girl).getVisibility());
        assertEquals("去测数据", ((Button) a.findViewById(R.id.startButton)).getText().toString());
        assertFalse(FootUtils.isFirstLaunch);
        assertFalse(FootUtils.checkUpdate);
        // The default here is true, so this passes only if the activity actually wrote "first" as
        // false.
        assertFalse(a.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    /**
     * Sends a whole key press, the down event then the up event, so the check does not depend on
     * which of the two the activity reacts to.
     */
    private void back(StartActivity a) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        StartActivity a = start();
        back(a);
        assertEquals(a.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second press follows the first with no time advanced in between, so it falls inside
        // the two-second window the test name refers to.
        back(a);
        assertTrue(a.isFinishing());
    }
}

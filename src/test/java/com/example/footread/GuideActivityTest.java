/*
 * Tests the guide screen's navigation and animations. open starts GuideActivity with an optional
 * "backto" extra, and back clicks the back control and returns whatever it started. The tests
 * cover where back and skip lead for each backto code, and the toggle between the animated image
 * and the footer. They also cover the overlay each step opens, whose scale and slide animations
 * are advanced by idling the main looper.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void resetState() {
        // isBoy is static and other tests change it, so it is reset to keep the guide's starting
        // state the same in every test.
        FootUtils.isBoy = false;
    }

    private GuideActivity open(Integer backto) {
        Intent intent = new Intent();
        // A null backto leaves the extra out, which covers the guide being opened without one.
        if (backto != null) intent.putExtra("backto", backto);
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    /** Clicks back and returns the started intent, or null; the guide always finishes. */
    private Intent back(Integer backto) {
        GuideActivity activity = open(backto);
        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
        // Returns null when the click finishes without starting anything.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backReturnsToWhereTheGuideWasOpened() {
        // A missing backto and 12 both lead to StartActivity. 11 leads to SelectActivity carrying
        // goto 13, and an unhandled value such as 5 starts nothing but still finishes.
        assertEquals(StartActivity.class.getName(), back(null).getComponent().getClassName());
        assertEquals(StartActivity.class.getName(), back(12).getComponent().getClassName());
        Intent select = back(11);
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(13, select.getIntExtra("goto", 0));
        assertNull(back(5));
    }

    @Test
    public void skipOpensCameraForLeftFoot() {
        GuideActivity activity = open(12);
        activity.findViewById(R.id.btn_skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("foot", -1));
        // Skip opens the camera for foot 0 with backto 13, the value PhotoActivityTest shows
        // leading back to this guide.
        assertEquals(13, next.getIntExtra("backto", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailButtonTogglesGifAgainstFooter() {
        GuideActivity activity = open(12);
        View detail = activity.findViewById(R.id.btn_next_step);
        assertEquals(View.GONE, activity.gifImage.getVisibility());
        // Each click flips the two views: the image shows while the footer hides, and a second
        // click restores both.
        detail.performClick();
        assertEquals(View.VISIBLE, activity.gifImage.getVisibility());
        assertEquals(View.GONE, activity.footerLayout.getVisibility());
        detail.performClick();
        assertEquals(View.GONE, activity.gifImage.getVisibility());
        assertEquals(View.VISIBLE, activity.footerLayout.getVisibility());
    }

    @Test
    public void stepShowsOverlayAndTappingItHidesIt() {
        // The steps run with isBoy set; resetState clears it before the next test.
        FootUtils.isBoy = true;
        GuideActivity activity = open(12);
        for (int step : new int[] {R.id.layout_first_step, R.id.layout_second_step}) {
            activity.findViewById(step).performClick();
            assertEquals(View.VISIBLE, activity.nextLayout.getVisibility());
            // 400 ms of looper time lets the scale and slide animations reach their end values
            // before they are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(0.8f, activity.rootLayout.getScaleX(), 0.001f);
            assertEquals(0.8f, activity.rootLayout.getScaleY(), 0.001f);
            // The first step slides the left tab and the second the right tab. Each moves up by
            // its own height, so the positive-height check keeps the translation check from
            // passing trivially at 0.
            View tab = step == R.id.layout_first_step ? activity.leftLayout : activity.rightLayout;
            assertTrue(tab.getHeight() > 0);
            assertEquals(-tab.getHeight(), tab.getTranslationY(), 0.5f);

            // Tapping the overlay hides it and runs the animations back to scale 1 and translation
            // 0.
            activity.nextLayout.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(View.GONE, activity.nextLayout.getVisibility());
            assertEquals(1.0f, activity.rootLayout.getScaleX(), 0.001f);
            assertEquals(0f, tab.getTranslationY(), 0.5f);
        }
    }
}

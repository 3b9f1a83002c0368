/*
 * Checks the intro pager: it has two pages and opens on the first. After moving to the second page
 * the start button is shown, and clicking it starts StartActivity and finishes the intro.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void swipeToSecondPageAndStart() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The page changes immediately here, with no swipe to wait for, as the next assertion
        // shows.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        Button start = (Button) activity.findViewById(R.id.btn_start_from_guide);
        assertTrue(start.isShown());
        start.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

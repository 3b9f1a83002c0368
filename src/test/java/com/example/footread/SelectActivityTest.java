/*
 * Tests the gender choice screen. Tapping boy or girl sets FootUtils.isBoy, shows the matching
 * check mark and switches the background colour. Confirming saves the choice to the "user"
 * preferences, clears the first-launch flag and opens the next screen chosen by the "goto" extra.
 */
package com.example.footread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    @Before
    public void reset() {
        // Both statics change when the screen is used, so they are reset to first-launch defaults
        // before each test.
        FootUtils.isFirstLaunch = true;
        FootUtils.isBoy = false;
    }

    @Test
    public void tapBoyOrGirlSwitchesTheme() {
        SelectActivity a = Robolectric.buildActivity(SelectActivity.class).setup().get();
        a.findViewById(R.id.boy).performClick();
        assertTrue(FootUtils.isBoy);
        assertEquals(View.VISIBLE, a.findViewById(R.id.click_boy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.click_girl).getVisibility());
        View bg = a.findViewById(R.id.select_background);
        // The background is a ColorDrawable, and its colour is compared with the app's colour
        // resource.
        assertEquals(a.getColor(R.color.global_blue), ((ColorDrawable) bg.getBackground()).getColor());

        a.findViewById(R.id.girl).performClick();
        assertFalse(FootUtils.isBoy);
        assertEquals(View.VISIBLE, a.findViewById(R.id.click_girl).getVisibility());
        assertEquals(a.getColor(R.color.global_pink), ((ColorDrawable) bg.getBackground()).getColor());
    }

    private Intent confirm(Intent in) {
        // confirm always picks boy before pressing start, so the saved preference checked below is
        // true.
        SelectActivity a = Robolectric.buildActivity(SelectActivity.class, in).setup().get();
        a.findViewById(R.id.boy).performClick();
        a.findViewById(R.id.button_start).performClick();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void confirmSavesAndOpensNextScreen() {
        Intent next = confirm(new Intent().putExtra("goto", 13));
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // goto 13 leads to the guide with backto 11, the value GuideActivityTest shows sending its
        // back control to this screen.
        assertEquals(11, next.getIntExtra("backto", 0));
        assertFalse(FootUtils.isFirstLaunch);
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        assertTrue(p.getBoolean("boy", false));
        assertFalse(p.getBoolean("first", true));

        // A goto of 12, or none at all, opens StartActivity instead.
        for (Intent in : new Intent[] {new Intent().putExtra("goto", 12), new Intent()})
            assertEquals(StartActivity.class.getName(), confirm(in).getComponent().getClassName());
    }
}

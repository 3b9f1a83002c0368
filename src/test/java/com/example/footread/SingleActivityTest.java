/*
 * Checks where the two buttons of SingleActivity lead. Each click must finish the screen and start
 * the next one with int extras. click builds a fresh activity on every call, so the two tests
 * share no activity.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    private Intent click(int id) {
        SingleActivity a = Robolectric.buildActivity(SingleActivity.class).setup().get();
        a.findViewById(id).performClick();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void takeRightFootOpensCamera() {
        Intent next = click(R.id.button1);
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        // The extras default to -1 here, so a missing extra fails the check. For the 0 expected on
        // the home route, a default of 0 would let an absent "foot" pass.
        assertEquals(1, next.getIntExtra("foot", -1));
        assertEquals(16, next.getIntExtra("backto", -1));
    }

    @Test
    public void homeReturnsToLeftFootConfirm() {
        Intent next = click(R.id.home);
        assertEquals(ComfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("foot", -1));
        assertEquals(16, next.getIntExtra("goto", -1));
    }
}

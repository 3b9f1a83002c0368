/*
 * Tests the shopping screen, which shows the measured size next to a web page. resetState fixes
 * gender, foot type and both feet's measures, and open starts the activity with an optional
 * intent. The tests read the size and type panels through ResultActivityTest.shown, copy the size
 * to the clipboard and follow the home button by backto. They also check that the back key first
 * navigates inside the WebView and then needs a second press to leave.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    @Before
    public void resetState() {
        FootUtils.isBoy = false;
        FootUtils.footType = 1;
        // Left foot 257x98 and right 255x101, so the larger length is 257 and the larger width
        // 101.
        FootUtils.footMeasures = new int[][] {{257, 98}, {255, 101}};
    }

    private static ShoppingActivity open(Intent intent) {
        return Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
    }

    @Test
    public void showsSizeAndTypes() {
        // leftText shows the larger length, rightText the larger width and totalText a size of
        // 42.0. footType 1 shows the first two type panels but not the third.
        assertEquals("257 101 42.0 110", ResultActivityTest.shown(open(null), R.id.leftText, R.id.rightText, R.id.totalText,
                R.id.typeOneLayout, R.id.typeTwoLayout, R.id.typeThreeLayout));
        FootUtils.footType = 3;
        assertEquals("001", ResultActivityTest.shown(open(null), R.id.typeOneLayout, R.id.typeTwoLayout, R.id.typeThreeLayout));
    }

    @Test
    public void copyPutsSizeOnClipboard() {
        ShoppingActivity a = open(null);
        a.findViewById(R.id.button3).performClick();
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        // The copied text carries the length and width divided by ten: 257 becomes 25.7 and 101
        // becomes 10.1.
        assertEquals("我的脚长25.7厘米，脚宽10.1厘米", cm.getText().toString());
        assertEquals(a.getString(R.string.shopping_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGoesBackToResultOrStart() {
        Intent toStart = new Intent().putExtra("backto", 12);
        // Without a backto extra home returns to ResultActivity; with backto 12 it goes to
        // StartActivity. The screen finishes either way.
        Object[][] routes = {{new Intent(), ResultActivity.class}, {toStart, StartActivity.class}};
        for (Object[] r : routes) {
            ShoppingActivity a = open((Intent) r[0]);
            a.findViewById(R.id.home).performClick();
            assertEquals(((Class<?>) r[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void backKeyGoesBackInPageThenTwiceToLeave() {
        ShoppingActivity a = open(null);
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        // While the page has history, the back key is consumed and only calls goBack, with no
        // toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        web.setCanGoBack(false);
        // With no history left, the first press is still consumed but only shows the exit hint.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(a.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second press, sent as a full down and up, finishes the screen without another toast
        // or goBack.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, web.getGoBackInvocations());
    }
}

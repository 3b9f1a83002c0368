/*
 * Robolectric tests of the corner-confirmation screen for one foot photo. setUp puts a blank
 * 200x260 picture and a fixed quadrilateral of eight corner values into FootUtils for both feet.
 * start launches the activity for a foot, with an optional "goto" extra. The tests then read
 * views, render them with pixel, or drive touches and clicks. Drags write straight into
 * FootUtils.footCorners, so each test relies on setUp running again before it. The confirm tests
 * check which screen follows for each foot, and the network case waits for the background request
 * to end.
 */
package com.example.footread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ComfirmActivityTest {

    ComfirmActivity a;
    int c;

    @Before
    public void setUp() {
        FootUtils.isBoy = false;
        for (int f = 0; f < 2; f++) {
            FootUtils.footImages[f] = Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888);
            // The eight values are x,y pairs in the order left-top, right-top, right-bottom,
            // left-bottom. This is the same order as the marks checked below, so indexes 2k and
            // 2k+1 belong to mark k.
            FootUtils.footCorners[f] = new int[] {20, 30, 180, 25, 175, 230, 25, 235};
        }
    }

    /**
     * A go of 0 or less leaves "goto" out of the intent. Idling the main looper runs work the
     * activity posted during setup before any position is read. c is the control point size, which
     * offsets the photo and sizes the marks.
     */
    private void start(int foot, int go) {
        Intent i = new Intent().putExtra("foot", foot);
        if (go > 0) i.putExtra("goto", go);
        a = Robolectric.buildActivity(ComfirmActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        c = a.getResources().getDimensionPixelSize(R.dimen.controlPointSize);
    }

    /**
     * Draws the view into a bitmap of its current size and returns the ARGB colour at (x,y); 0
     * means nothing was painted there.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void showsPhotoOutlineAndMarksOnTheCorners() {
        start(0, 0);
        ImageView photo = (ImageView) a.findViewById(R.id.photo_preview);
        assertSame(FootUtils.footImages[0], ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The photo sits c pixels in from the layout's top-left, so a corner at photo coordinates
        // (x,y) lies at (x+c, y+c) in the layout.
        assertEquals(c, photo.getX(), 0);
        assertEquals(c, photo.getY(), 0);
        int[] marks = {R.id.left_top_mark, R.id.right_top_mark, R.id.right_bottom_mark, R.id.left_bottom_mark};
        for (int k = 0; k < 4; k++) {
            View mark = a.findViewById(marks[k]);
            assertEquals(FootUtils.footCorners[0][2 * k], mark.getLeft());
            assertEquals(FootUtils.footCorners[0][2 * k + 1], mark.getTop());
            // Left and top equal the raw corner values while the mark is 2c wide, so the mark is
            // centred on the shifted corner: for (20,30) it spans 20 to 20+2c, centred at 20+c.
            assertEquals(2 * c, mark.getWidth());
        }
        // midway between the corners (20,30) and (180,25), shifted like the photo
        assertEquals(Color.YELLOW, pixel(a.contentLayout, 100 + c, 27 + c));
    }

    private void touch(int action, int x, int y) {
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesCornerWithMagnifier() {
        start(1, 0);
        View mark = a.findViewById(R.id.right_bottom_mark);
        int[] at = new int[2], sv = new int[2];
        mark.getLocationInWindow(at);
        a.shaderView.getLocationInWindow(sv);
        // x,y is the centre of the right-bottom mark, which is corner (175,230) of foot 1, in
        // window coordinates.
        int x = at[0] + c, y = at[1] + c;

        touch(MotionEvent.ACTION_DOWN, x, y);
        // A move far past the edge clamps the corner to the layout size minus 2c minus 1, the
        // largest value that keeps the mark inside contentLayout.
        touch(MotionEvent.ACTION_MOVE, x + 1000, y + 1000);
        assertEquals(a.contentLayout.getWidth() - 2 * c - 1, FootUtils.footCorners[1][4]);
        assertEquals(a.contentLayout.getHeight() - 2 * c - 1, FootUtils.footCorners[1][5]);

        // The corner lands where the finger's offset from the down point puts it, so the earlier
        // clamp leaves no drift: 175-30 = 145 and 230-40 = 190.
        touch(MotionEvent.ACTION_MOVE, x - 30, y - 40);
        assertEquals(145, FootUtils.footCorners[1][4]);
        assertEquals(190, FootUtils.footCorners[1][5]);
        assertEquals(145, mark.getLeft());
        assertEquals(190, mark.getTop());
        // outline redrawn, midway from (145,190) to (25,235)
        assertEquals(Color.YELLOW, pixel(a.contentLayout, 85 + c, 212 + c));
        // magnifier: a circle 160 px above the finger
        int mx = x - 30 - sv[0], my = y - 40 - 160 - sv[1];
        // While the finger is down the magnifier paints something non-zero at that spot of
        // shaderView. mx,my were moved from window to shaderView coordinates using sv.
        assertNotEquals(0, pixel(a.shaderView, mx, my));

        touch(MotionEvent.ACTION_UP, x - 30, y - 40);
        // After the finger lifts, the same pixel is 0 again, so the magnifier is cleared on
        // ACTION_UP.
        assertEquals(0, pixel(a.shaderView, mx, my));
    }

    @Test
    public void backReturnsToTheCameraForTheSameFoot() {
        for (int foot = 0; foot < 2; foot++) {
            start(foot, 0);
            a.findViewById(R.id.layout_back).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(foot, next.getIntExtra("foot", -1));
            // Foot 0 returns with backto 13 and foot 1 with 16. The confirm screen finishes in
            // both cases, so the camera screen replaces it rather than stacking on top.
            assertEquals(foot == 0 ? 13 : 16, next.getIntExtra("backto", -1));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void confirmLeftFootOpensBetweenFeetScreen() {
        // With foot 0 and goto 16, confirming moves on to SingleActivity.
        start(0, 16);
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(SingleActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmRightFootMeasuresOnlyWithNetwork() throws Exception {
        // Foot 1 with goto 17 is the case whose confirm depends on having a network.
        start(1, 17);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after simulating no connection.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_confirm).performClick();
        String off = a.getString(R.string.disconnected);
        assertEquals(off, ShadowToast.getTextOfLatestToast());
        // Without a network the click only shows the disconnected toast and never opens the
        // progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(net);
        a.findViewById(R.id.btn_confirm).performClick();
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.getting_data), shadowOf(d).getMessage());
        // CodeRequestTask runs on: let it end (a toast, or the result screen) before the next test
        for (int i = 0; i < 400 && off.equals(ShadowToast.getTextOfLatestToast())
                && shadowOf(a).peekNextStartedActivity() == null; i++) {
            // Each round advances the main looper's clock by 50 ms and also sleeps 50 ms of real
            // time so the background task can progress. The loop gives up after 400 rounds, about
            // 20 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}

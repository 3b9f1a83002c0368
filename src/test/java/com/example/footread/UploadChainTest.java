/*
 * Drives ComfirmActivity's confirm button end to end. Test bitmaps of a white sheet with a foot
 * drawn on it go into FootUtils' static photo slots, and the click sends them over the network.
 * confirm() then pumps the main looper until a toast or the next screen appears, and the tests
 * read the measures, foot type, preferences and toasts that are left. setUp resets the shared
 * static results and the device id before each test, because FootUtils fields outlive a test and
 * the code request needs an id. The last test instead hands fixed bodies straight to each task's
 * onPostExecute, with no network.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the measuring chain against the server stand-in (stubs/server), which `mvn test` starts. */
@RunWith(RobolectricTestRunner.class)
public class UploadChainTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh 2 x 2 array, so a failed upload shows as 0 rather than as a value left by an
        // earlier test. The failure test checks exactly that 0.
        FootUtils.footMeasures = new int[2][2];
        FootUtils.footType = 0;
        FootUtils.hasMeasured = false;
        deviceId("860000000000001");
    }

    private void deviceId(String id) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Sets a 500 x 674 photo of a white A4 sheet at 2 px/mm (corners 40,40 to 460,634). */
    private static void photo(int foot, Bitmap b) {
        FootUtils.footImages[foot] = b;
        // The sheet's four corners as x,y pairs, clockwise from the top left. The sheet is 460 -
        // 40 = 420 px wide (210 mm at 2 px/mm) and 634 - 40 = 594 px tall (297 mm), which is A4
        // upright.
        FootUtils.footCorners[foot] = new int[] {40, 40, 460, 40, 460, 634, 40, 634};
    }

    /** FootPhotos' oval foot, length and width in mm. */
    private static void oval(int foot, int length, int width) {
        // Millimetres become pixels at 2 px/mm, so oval(0, 250, 100) asks for a 500 x 200 px foot.
        photo(foot, FootPhotos.draw(500, 674, new Rect(40, 40, 460, 634), 2 * length, 2 * width));
    }

    /**
     * A foot 250 mm long, 100 mm wide at the ball, 70 mm at the heel; its toes (30, 20, 18, 16,
     * 16 mm wide, big toe first) end tips[i] mm down the sheet.
     */
    private static void toes(int... tips) {
        Bitmap b = FootPhotos.draw(500, 674, new Rect(40, 40, 460, 634), 0, 0);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        // Its luma, (299·70 + 587·45 + 114·35) / 1000 = 51, is well under the dark threshold of
        // 100 that the measuring code uses.
        p.setColor(Color.rgb(70, 45, 35));
        // In mm on the sheet: the ball block spans 55 to 155 across (100 mm wide) and 60 to 170
        // down. The heel block spans 65 to 135 across (70 mm) and reaches 270 down. The toes end
        // at 61, overlapping the ball at 60, so the foot runs from the smallest tip to 270. With a
        // tip at 20 the length is 270 - 20 = 250 mm.
        mm(c, p, 55, 60, 155, 170);
        mm(c, p, 65, 60, 135, 270);
        int[] widths = {30, 20, 18, 16, 16};
        // x is advanced by widths[i] only after that toe is drawn. The toes cover 55–85, 85–105,
        // 105–123, 123–139 and 139–155, ending at the ball block's right edge.
        for (int i = 0, x = 55; i < 5; x += widths[i++]) mm(c, p, x, tips[i], x + widths[i], 61);
        photo(0, b);
    }

    private static void mm(Canvas c, Paint p, int l, int t, int r, int b) {
        // The sheet's top-left corner sits at pixel 40,40 and each mm is 2 px. So mm(c, p, 55, 60,
        // 155, 170) fills pixels 150,160 to 350,380.
        c.drawRect(40 + 2 * l, 40 + 2 * t, 40 + 2 * r, 40 + 2 * b, p);
    }

    /** Confirms the right foot with the network up and waits for a toast or the next screen. */
    private ComfirmActivity confirm() throws InterruptedException {
        // Clears earlier toasts, so the loop below waits for this confirm's own outcome and not an
        // older toast.
        ShadowToast.reset();
        Intent intent = new Intent(app, ComfirmActivity.class).putExtra("foot", 1).putExtra("goto", 17);
        ComfirmActivity activity = Robolectric.buildActivity(ComfirmActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_confirm).performClick();
        // The dialog must already be showing straight after the click, before any answer can have
        // arrived.
        assertTrue(activity.progressDialog.isShowing());
        // The answer arrives off the main thread, so real time must pass, and each idle runs what
        // was posted back to the main looper. A toast ends the loop on failure and a finishing
        // activity ends it on success. After 60 s of real time the assert fails.
        for (long end = System.currentTimeMillis() + 60000; ShadowToast.shownToastCount() == 0
                && !activity.isFinishing(); Thread.sleep(20)) {
            assertTrue("no answer within 60 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted along with the last step, so the dialog check below
        // sees the final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void measuresBothFeetAndOpensResult() throws Exception {
        oval(0, 250, 100);
        oval(1, 240, 96);

        ComfirmActivity activity = confirm();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The third argument is a delta: any length within 3 mm of 250 passes.
        assertEquals(250, FootUtils.footMeasures[0][0], 3);
        assertEquals(240, FootUtils.footMeasures[1][0], 3);
        assertEquals(100, FootUtils.footMeasures[0][1], 3);
        assertEquals(96, FootUtils.footMeasures[1][1], 3);
        SharedPreferences prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("data", false));
        // The stored preferences must hold exactly the ints that are in footMeasures.
        assertEquals(FootUtils.footMeasures[0][0], prefs.getInt("left_length", 0));
        assertEquals(FootUtils.footMeasures[1][1], prefs.getInt("right_width", 0));
    }

    @Test
    public void footTypeFollowsTheLongestToe() throws Exception {
        oval(1, 250, 100);
        // Only the left photo is redrawn in each round; the right oval stays. The big toe tip is
        // at 20 and the second at 26, so the big toe is 6 mm ahead, which is more than the 2 mm
        // margin, giving type 1. At 20 and 20 the tips are level, giving 2. At 26 and 20 the
        // second toe is 6 mm ahead, giving 3.
        toes(20, 26, 30, 34, 38);
        confirm();
        assertEquals(1, FootUtils.footType);
        toes(20, 20, 26, 32, 36);
        confirm();
        assertEquals(2, FootUtils.footType);
        toes(26, 20, 24, 30, 36);
        confirm();
        assertEquals(3, FootUtils.footType);
        // Every set's shortest tip is 20, so the left length stays 270 - 20 = 250 mm across all
        // three rounds.
        assertEquals(250, FootUtils.footMeasures[0][0], 3);
    }

    @Test
    public void failuresEndInTheirToasts() throws Exception {
        oval(1, 250, 100);
        oval(0, 250, 100);
        // The server answers code 400 to a code request without a device id.
        deviceId("");
        confirm();
        assertEquals(app.getString(R.string.notify_no_code), ShadowToast.getTextOfLatestToast());
        deviceId("860000000000001");

        // A sheet with no foot on it: code 422.
        oval(0, 0, 0);
        confirm();
        assertEquals(app.getString(R.string.sever_failed), ShadowToast.getTextOfLatestToast());

        // A photo whose JPEG is over the server's 2 MB: HTTP 413.
        Bitmap noise = Bitmap.createBitmap(1300, 1300, Bitmap.Config.ARGB_8888);
        // Random(1) gives the same noise on every run. OR-ing in 0xFF000000 makes each pixel fully
        // opaque. Noise compresses poorly, which is what pushes this 1300 x 1300 image's JPEG over
        // the limit.
        int[] pixels = new Random(1).ints(1300 * 1300).map(i -> i | 0xFF000000).toArray();
        noise.setPixels(pixels, 0, 1300, 0, 0, 1300, 1300);
        FootUtils.footImages[0] = noise;
        // The corners span the whole bitmap.
        FootUtils.footCorners[0] = new int[] {0, 0, 1300, 0, 1300, 1300, 0, 1300};
        confirm();
        assertEquals(app.getString(R.string.sever_failed), ShadowToast.getTextOfLatestToast());
        // Checks that none of the failed uploads wrote a length; the 0 left by setUp remains.
        assertEquals(0, FootUtils.footMeasures[0][0]);
    }

    /** A 200 answer whose body is not the expected JSON closes the dialog and shows the task's toast. */
    @Test
    public void unreadableAnswersEndInTheirToasts() throws Exception {
        // Built from a bare Intent and never clicked, so no request goes over the network. Only
        // the answers handed in below reach the tasks.
        ComfirmActivity activity = Robolectric.buildActivity(ComfirmActivity.class,
                new Intent().putExtra("foot", 1).putExtra("goto", 17)).setup().get();
        for (int task = 0; task < 3; task++) {
            ShadowToast.reset();
            // A new dialog is shown in each round because the previous round's task closed the
            // last one. The check below needs a dialog that was showing.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.show();
            HttpResponse answer = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
            // Task 1 gets JSON with code 200 but no data; the other two get a body that is not
            // JSON.
            answer.setEntity(new StringEntity(task == 1 ? "{\"code\":200}" : "<html>busy</html>"));
            // onPostExecute is called directly on the test thread, which Robolectric treats as the
            // main thread.
            if (task == 0) new CodeRequestTask(activity).onPostExecute(answer);
            if (task == 1) new LeftFootUploadTask(activity).onPostExecute(answer);
            if (task == 2) new RightFootUploadTask(activity).onPostExecute(answer);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(app.getString(task == 0 ? R.string.notify_no_code : R.string.sever_failed),
                    ShadowToast.getTextOfLatestToast());
        }
        // None of the three unreadable answers may have started another screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}

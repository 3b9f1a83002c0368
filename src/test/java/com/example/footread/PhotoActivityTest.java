/*
 * Tests the camera screen with a shadow camera and synthetic scenes. scene renders a foot on a
 * sheet and stores it as JPEG in DeviceCamera. open starts PhotoActivity and fires surfaceCreated
 * so the preview starts. A click on the shoot button makes DeviceCamera hand the picture straight
 * to the activity's JPEG callback, and the activity stores the scaled picture and the detected
 * sheet corners in FootUtils, which the tests read after keeping the shot. Other tests drive the
 * orientation sensor for the level hint, retake and camera release, and the back routes.
 */
package com.example.footread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Registering DeviceCamera as a shadow replaces Camera.takePicture for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoActivityTest.DeviceCamera.class)
public class PhotoActivityTest {

    /** The device's camera: takePicture hands over {@link #picture} and stops the preview. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static so scene can set it before the activity exists; each test that shoots calls scene
         * first.
         */
        static byte[] picture;

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The preview is stopped before delivery, which
            // retakeRestartsThePreviewAndLeavingReleasesIt checks through isPreviewing. The JPEG
            // callback then runs synchronously, so the picture has been handled by the time
            // performClick returns.
            stopPreview();
            jpeg.onPictureTaken(picture, null);
        }
    }

    private SensorManager sensors;

    @Before
    public void setUp() {
        // Fresh arrays mean corners and pictures left by an earlier test cannot satisfy this
        // test's assertions.
        FootUtils.footImages = new Bitmap[2];
        FootUtils.footCorners = new int[2][8];
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adding the sensor lets getDefaultSensor find one and lets the activity's listener
        // receive readings sent through the shadow.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    /** The camera shoots a portrait 600x800 scene sideways; PictureTakenCallback turns it back and scales it by 0.6. */
    private static void scene(Rect sheet) {
        // The drawing turns from 600x800 into 800x600 before encoding. After the activity turns it
        // back and scales it, it is 360x480, the size shootAndKeepFindsTheSheetCorners asserts.
        DeviceCamera.picture = FootPhotos.jpeg(FootUtils.rotateBitmap(FootPhotos.draw(600, 800, sheet, 250, 100), -90));
    }

    private static PhotoActivity open(int foot, int backto) {
        Intent intent = new Intent().putExtra("foot", foot).putExtra("backto", backto);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Robolectric does not create the surface by itself, so each registered callback is told
        // it was created, and the preview is running afterwards.
        FakeSurfaceHolder holder = shadowOf(activity.previewSurface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    private static int[] shootAndKeep(PhotoActivity activity) {
        // Shooting and then clicking cancelButton keeps the picture. It opens ComfirmActivity for
        // foot 0 with goto 16, finishes, and leaves the detected corners in
        // FootUtils.footCorners[0].
        activity.shootButton.performClick();
        activity.cancelButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("foot", -1));
        assertEquals(16, next.getIntExtra("goto", -1));
        assertTrue(activity.isFinishing());
        return FootUtils.footCorners[0];
    }

    @Test
    public void shootAndKeepFindsTheSheetCorners() {
        // The sheet is 400x566 in the 600x800 drawing. Scaled by 0.6 it becomes
        // (60,90)-(300,429.6), so the expected bottom edge is 430, with 3 pixels of slack for JPEG
        // and detection.
        scene(new Rect(100, 150, 500, 716));
        int[] corners = shootAndKeep(open(0, 13));

        assertEquals(360, FootUtils.footImages[0].getWidth());
        assertEquals(480, FootUtils.footImages[0].getHeight());
        int[] sheet = {60, 90, 300, 90, 300, 430, 60, 430};
        for (int i = 0; i < 8; i++) {
            assertEquals("corner value " + i, sheet[i], corners[i], 3);
        }
    }

    @Test
    public void noSheetOrWrongShapeIsNotFound() throws Exception {
        scene(null);
        // With no sheet the corners fall back to the whole 360x480 picture, in the same left-top,
        // right-top, right-bottom, left-bottom order.
        assertArrayEquals(new int[] {0, 0, 360, 0, 360, 480, 0, 480}, shootAndKeep(open(0, 13)));

        File strip = File.createTempFile("strip", ".jpg");
        // This sheet is 200x700, much narrower than the 400x566 one. It is written unrotated to a
        // temporary file for the native detector to read directly.
        Files.write(strip.toPath(), FootPhotos.jpeg(FootPhotos.draw(600, 800, new Rect(200, 50, 400, 750), 250, 100)));
        int[] corners = new int[8];
        assertFalse(JNI.getCoordinatesOfA4Main(strip.getPath(), 1.0, corners));
        // The call reports success as its return value and fills the array. With 1.0 it rejects
        // the strip; with 3.0 it accepts it, and the first corner lands at the strip's left edge,
        // x=200.
        assertTrue(JNI.getCoordinatesOfA4Main(strip.getPath(), 3.0, corners));
        assertEquals(200, corners[0], 3);
    }

    @Test
    public void captureHintShowsOnlyWhenLevel() {
        PhotoActivity activity = open(0, 13);
        // Readings are azimuth, pitch and roll in that order. Pitch 4 with roll -9 counts as
        // level, so the balls and the capture hint show.
        shadowOf(sensors).sendSensorEventToListeners(orientation(0, 4, -9));
        assertEquals(View.VISIBLE, activity.ballsView.getVisibility());
        assertEquals(View.VISIBLE, activity.hintLayout.getVisibility());
        assertEquals(activity.getString(R.string.capture_hint), activity.hintTitle.getText().toString());

        // Pitch 15 counts as tilted: the hint layout hides and the title switches to the tilt
        // hint.
        shadowOf(sensors).sendSensorEventToListeners(orientation(0, 15, 0));
        assertEquals(View.GONE, activity.hintLayout.getVisibility());
        assertEquals(activity.getString(R.string.tilt_hint), activity.hintTitle.getText().toString());

        activity.shootButton.performClick();
        // After a shot even a level reading leaves both views hidden, so the sensor no longer
        // shows them.
        shadowOf(sensors).sendSensorEventToListeners(orientation(0, 0, 0));
        assertEquals(View.GONE, activity.ballsView.getVisibility());
        assertEquals(View.GONE, activity.hintLayout.getVisibility());
    }

    private SensorEvent orientation(float azimuth, float pitch, float roll) {
        // The reading is addressed to the default orientation sensor, the one added in setUp.
        return SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] {azimuth, pitch, roll}).build();
    }

    @Test
    public void retakeRestartsThePreviewAndLeavingReleasesIt() {
        scene(new Rect(100, 150, 500, 716));
        PhotoActivity activity = open(0, 13);
        // Shadow.extract returns the DeviceCamera behind the activity's camera, so its preview and
        // release state can be read.
        DeviceCamera camera = Shadow.extract(activity.camera);
        assertTrue(camera.isPreviewing());
        activity.shootButton.performClick();
        assertEquals(View.GONE, activity.shootButton.getVisibility());
        assertEquals(View.GONE, activity.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        // The preview is off because DeviceCamera.takePicture stopped it.
        assertFalse(camera.isPreviewing());

        activity.retryButton.performClick();
        assertEquals(View.VISIBLE, activity.shootButton.getVisibility());
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals(View.GONE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
        // Retry brings back the shooting controls and restarts the preview without leaving the
        // screen.
        assertTrue(camera.isPreviewing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        FakeSurfaceHolder holder = shadowOf(activity.previewSurface).getFakeSurfaceHolder();
        // Destroying the surface releases the camera; only the first registered callback is told.
        holder.getCallbacks().iterator().next().surfaceDestroyed(holder);
        assertTrue(camera.isReleased());
    }

    @Test
    public void backOpensGuideOrSingleByBackto() {
        PhotoActivity activity = open(0, 13);
        activity.findViewById(R.id.layout_back).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // From foot 0 with backto 13, back goes to the guide with backto 12, which
        // GuideActivityTest shows leads on to StartActivity.
        assertEquals(12, next.getIntExtra("backto", -1));
        assertTrue(activity.isFinishing());

        activity = open(1, 16);
        activity.findViewById(R.id.layout_back).performClick();
        // From foot 1 with backto 16, back goes to SingleActivity instead.
        assertEquals(SingleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

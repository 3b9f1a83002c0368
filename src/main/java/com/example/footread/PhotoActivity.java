/*
 * Camera screen for photographing one foot, chosen by the "foot" intent extra. Loading the
 * footread native library when the class initializes makes JNI's native method callable.
 * Orientation readings go to TiltSensorListener, camera surface events go to
 * CameraSurfaceCallback, and clicks on five views go to PhotoClickListener. Each of these receives
 * this activity, and fields without private, such as camera, isPreviewing, isPictureTaken and
 * ballsView, are reachable from them within the package. onResume puts the screen back into the
 * shooting state.
 */
package com.example.footread;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhotoActivity extends BaseActivity {

    private Sensor orientationSensor;
    private SensorManager sensorManager;
    private SensorEventListener orientationListener;

    SurfaceView previewSurface;
    private LinearLayout bottomBar;
    Button shootButton;
    Button retryButton;
    Button cancelButton;
    RelativeLayout hintLayout;
    RelativeLayout resultLayout;
    TextView hintTitle;
    private TextView hintText;
    BallsView ballsView;
    Camera camera;
    private ImageView modeIcon;
    private ImageView hintIcon;

    /**
     * Both start false, and onResume clears isPictureTaken each time the activity returns to the
     * foreground.
     */
    boolean isPreviewing = false;
    int footIndex = 0;
    boolean isPictureTaken = false;

    static {
        // Runs once, when the class is first initialized. If the library cannot be found it throws
        // UnsatisfiedLinkError, and the activity cannot start.
        System.loadLibrary("footread");
    }

    private void applyState() {

        Typeface font = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        hintTitle.setTypeface(font);
        hintText.setTypeface(font);
        retryButton.setTypeface(font);
        cancelButton.setTypeface(font);

        // footIndex 0 selects the left-foot hint text and swing icon; any other value selects the
        // right-foot ones.
        if (footIndex == 0) {
            hintText.setText(getResources().getString(R.string.camera_hint_text_left));
            hintIcon.setImageResource(R.drawable.left_guide_swing_left);
        } else {
            hintText.setText(getResources().getString(R.string.camera_hint_text_right));
            hintIcon.setImageResource(R.drawable.left_guide_swing_right);
        }

        if (FootUtils.isBoy) {
            modeIcon.setImageResource(R.drawable.icon_image_boy);
            hintLayout.setBackgroundResource(R.color.mainColorBoy30);
        } else {
            modeIcon.setImageResource(R.drawable.icon_image_girl);
            hintLayout.setBackgroundResource(R.color.mainColorGirl30);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("xxx", "PhotoActivity OnCreate");
        super.onCreate(savedInstanceState);
        // Window features and flags are set before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while this window is visible, so it does not dim while the shot is
        // being framed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_photo);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        footIndex = getIntent().getIntExtra("foot", 0);

        previewSurface = (SurfaceView)findViewById(R.id.surface_preview);

        bottomBar = (LinearLayout)findViewById(R.id.layout_back);
        modeIcon = (ImageView)findViewById(R.id.icon_foot);
        shootButton = (Button)findViewById(R.id.btn_shoot);
        retryButton = (Button)findViewById(R.id.btn_retry_shoot);
        cancelButton = (Button)findViewById(R.id.btn_cancel_shoot);
        hintLayout = (RelativeLayout)findViewById(R.id.layout_camera_hint);
        ballsView = (BallsView)findViewById(R.id.view_balls);
        hintTitle = (TextView)findViewById(R.id.text_hint_title);
        hintText = (TextView)findViewById(R.id.text_hint_text);
        resultLayout = (RelativeLayout)findViewById(R.id.layout_result_button);
        hintIcon = (ImageView)findViewById(R.id.icon_dialog);

        applyState();

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        orientationListener = new TiltSensorListener(this);
        // Registered here and unregistered only in onDestroy, so readings keep arriving while the
        // activity is paused.
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);

        CameraSurfaceCallback callback = new CameraSurfaceCallback(this);
        // Push-buffer surfaces are needed for camera preview on old Android releases and are
        // ignored on newer ones.
        previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewSurface.getHolder().addCallback(callback);

        PhotoClickListener photoClickListener = new PhotoClickListener(this);

        // One listener instance serves cancel, retry, the back area, shoot and taps on the preview
        // surface.
        cancelButton.setOnClickListener(photoClickListener);
        retryButton.setOnClickListener(photoClickListener);
        bottomBar.setOnClickListener(photoClickListener);
        shootButton.setOnClickListener(photoClickListener);
        previewSurface.setOnClickListener(photoClickListener);
    }

    @Override
    public void onDestroy() {
        Log.d("xxx", "PhotoActivity OnDestroy");

        sensorManager.unregisterListener(orientationListener);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d("xxx", "PhotoActivity OnPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("xxx", "PhotoActivity OnResume");
        // Runs on first start and on every return: the shoot button is shown, retry and cancel are
        // hidden, and the result layout is visible.
        isPictureTaken = false;

        shootButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        super.onResume();
    }
}

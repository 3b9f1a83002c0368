/*
 * Launch screen that shows the app name and version in the asset font, then posts LaunchRunnable
 * to run after 2000 ms. While waiting, it sets up analytics and crash reporting. It also copies
 * the gender and any saved foot measurements from the "user" preferences into FootUtils statics;
 * this is the same file ComfirmActivity writes.
 */
package com.example.footread;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

	private TextView appNameText;
	private TextView versionText;
	private Handler launchHandler;

	/**
	 * Defaults to true when the "first" key has never been written.
	 */
	final boolean isFirstLaunch() {
		
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
	    return preferences.getBoolean("first", true);
	}

	/**
	 * Missing key leaves isBoy false.
	 */
	private void loadGender() {
		FootUtils.isBoy = getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("boy", false);
	}

    /**
     * Reads the four sizes only when "data" is true; otherwise FootUtils.hasMeasured and
     * footMeasures keep their current values. The keys match those saveMeasurements writes, and
     * any missing size reads as 0.
     */
    private void loadSavedMeasurements() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        if (preferences.getBoolean("data", false)) {

            FootUtils.hasMeasured = true;
            FootUtils.footMeasures[0][0] = preferences.getInt("left_length", 0);
            FootUtils.footMeasures[0][1] = preferences.getInt("left_width", 0);
            FootUtils.footMeasures[1][0] = preferences.getInt("right_length", 0);
            FootUtils.footMeasures[1][1] = preferences.getInt("right_width", 0);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch_page);
        appNameText = (TextView)findViewById(R.id.text_app);
        versionText = (TextView)findViewById(R.id.text_version);
        Typeface font = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        appNameText.setTypeface(font);
        versionText.setTypeface(font);

		// Kept in a field so onDestroy can remove the pending launch callback.
		launchHandler = new Handler();
		launchHandler.postDelayed(new LaunchRunnable(this), 2000);

        Context context = getApplicationContext();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device id becomes the crash-report user id set below.
        String userID = telephonyManager.getDeviceId();

        MobclickAgent.updateOnlineConfig(this);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel("Normal");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setUserId(userID);

        // These run after the delayed launch is posted, but on the same main thread, so they
        // finish before LaunchRunnable can run.
        loadGender();
        loadSavedMeasurements();

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early (Back twice) must not open the next screen afterwards.
		launchHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

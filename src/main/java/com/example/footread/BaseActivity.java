/*
 * Base for the app's screens: it reports pause and resume to MobclickAgent, and it lets the back
 * key act only when pressed twice within two seconds.
 */
package com.example.footread;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {	
	long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A press more than 2000 ms after the last hint only shows the hint and consumes the key.
		// A quicker second press reaches super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(this, R.string.double_back_to_exit,
						Toast.LENGTH_LONG).show();
				lastBackPressTime = currentTime;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}

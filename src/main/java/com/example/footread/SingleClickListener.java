/*
 * Routes away from the single screen. button1 opens PhotoActivity with "foot" 1, and home opens
 * ComfirmActivity with "foot" 0 and "flag" true. Both pass 16, as "backto" or "goto", and finish
 * this activity.
 */
package com.example.footread;

import android.content.Intent;
import android.view.View;

class SingleClickListener implements View.OnClickListener{
	
	final SingleActivity activity;
	
	SingleClickListener(SingleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button1:
				Intent intent = new Intent(activity, PhotoActivity.class);
				intent.putExtra("backto", 16);
				intent.putExtra("foot", 1);
				activity.startActivity(intent);
				activity.finish();
				break;
			case R.id.home:
				intent = new Intent(activity, ComfirmActivity.class);
				intent.putExtra("goto", 16);
				intent.putExtra("foot", 0);
				intent.putExtra("flag", true);
				activity.startActivity(intent);
				activity.finish();
				break;
		}
	}

}

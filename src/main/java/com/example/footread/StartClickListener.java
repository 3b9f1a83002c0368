/*
 * Handles the start screen. The start button opens GuideActivity with "backto" 12. The foot
 * buttons set the static FootUtils.isBoy (left false, right true) and refresh the UI. The sample
 * button leads to ShoppingActivity.
 */
package com.example.footread;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class StartClickListener implements View.OnClickListener{

	final StartActivity activity;
	
	StartClickListener(StartActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.startButton:
			intent = new Intent(activity, GuideActivity.class);
			intent.putExtra("backto", 12);
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.leftFoot:
			FootUtils.isBoy = false;
			activity.updateUi();
			break;
		case R.id.rightFoot:
			FootUtils.isBoy = true;
			activity.updateUi();
			break;
		case R.id.sampleButton:
			// Shopping opens only when FootUtils.hasMeasured is set; otherwise a toast shows and
			// this screen stays.
			if(FootUtils.hasMeasured){
				intent = new Intent(activity, ShoppingActivity.class);
				// Passing 12 makes ShoppingClickListener's home button return to StartActivity
				// rather than its default ResultActivity.
				intent.putExtra("backto", 12);
				activity.startActivity(intent);
				activity.finish();
			}else{
				Toast.makeText(activity, R.string.toast_star_shopping, 
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}

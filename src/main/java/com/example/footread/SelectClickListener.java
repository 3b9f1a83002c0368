/*
 * Saves the selected gender and a not-first-launch flag to the "user" preferences, then opens the
 * next screen named by the launching intent's "goto" extra. The gender buttons only set the static
 * FootUtils.isBoy and re-theme the activity, so the start button saves whichever gender was
 * clicked last.
 */
package com.example.footread;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SelectClickListener implements View.OnClickListener{
	
	final SelectActivity activity;
	
	SelectClickListener(SelectActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_start:
				// 获取SharedPreferences对象
				SharedPreferences.Editor editor = activity.getSharedPreferences("user",
						Context.MODE_PRIVATE).edit();
				// 标记是否为男性化模式
				editor.putBoolean("boy", FootUtils.isBoy);
				// 标记不是第一次启动app
				editor.putBoolean("first", false);
				editor.commit();
				FootUtils.isFirstLaunch = false;

				Intent intent = activity.getIntent();
				// A missing extra defaults to 12, which opens StartActivity; any value other than
				// 12 or 13 starts nothing, yet the activity still finishes.
				int target = intent.getIntExtra("goto", 12);
				if(target == 13){
					intent = new Intent(activity, GuideActivity.class);
					intent.putExtra("backto", 11);
					activity.startActivity(intent);
				}else if(target == 12){
					intent = new Intent(activity, StartActivity.class);
					activity.startActivity(intent);
				}
				activity.finish();
				break;
			case R.id.boy:
				FootUtils.isBoy = true;
				activity.applyGenderTheme();
				break;
			case R.id.girl:
				FootUtils.isBoy = false;
				activity.applyGenderTheme();
				break;
		}
	}

}

/*
 * Handles clicks for ComfirmActivity's back area and confirm button. Back returns to PhotoActivity
 * for the current foot. Confirm either starts the server request behind a blocking spinner or
 * moves on to SingleActivity, depending on the "goto" extra.
 */
package com.example.footread;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ConfirmClickListener implements View.OnClickListener {
	
	final ComfirmActivity activity;
	
	ConfirmClickListener(ComfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_back:
			Intent intent = new Intent(activity, PhotoActivity.class);			
			// Foot 0 sends backto 13 and any other index sends 16; the foot index is passed along
			// as well.
			if (activity.footIndex == 0)
				intent.putExtra("backto", 13);
			else 
				intent.putExtra("backto", 16);
			intent.putExtra("foot", activity.footIndex);
			activity.startActivity(intent);			
			activity.finish();
			break;
		case R.id.btn_confirm:		
			
			// A missing "goto" extra counts as 17, and values other than 17 and 16 do nothing.
			int flag = activity.getIntent().getIntExtra("goto", 17);
			
			if (flag == 17) {
				if (activity.isNetworkAvailable() == true) {
					
					// The dialog is stored on the activity because the upload tasks cancel it when
					// the chain finishes or fails.
					activity.progressDialog = new ProgressDialog(activity);
					activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					activity.progressDialog.setCancelable(false);
					activity.progressDialog.setCanceledOnTouchOutside(false);
					activity.progressDialog.setMessage(activity.getResources().getString(R.string.getting_data));
					activity.progressDialog.show();
					
					CodeRequestTask weibuCodeTask = new CodeRequestTask(activity);
					weibuCodeTask.execute(new Integer[0]);
					
				} else {
					Toast.makeText(activity, R.string.disconnected, Toast.LENGTH_LONG).show();
				}
			} else if (flag == 16) {
				activity.startActivity(new Intent(activity, SingleActivity.class));
				activity.finish();			
			}							
			break;
		default:
			break;
		}
	}
}

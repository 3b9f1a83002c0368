/*
 * Handles the shopping screen's buttons. Home returns to a screen picked by the intent's "backto"
 * extra. The copy button puts the formatted maximum foot length and width on the clipboard and
 * confirms with a toast.
 */
package com.example.footread;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ShoppingClickListener implements View.OnClickListener{
	
	final ShoppingActivity activity;
	
	ShoppingClickListener(ShoppingActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home:
			Intent intent = activity.getIntent();
			// A missing extra defaults to 17, which opens ResultActivity; a value other than 17 or
			// 12 starts nothing but still closes this screen.
			int target = intent.getIntExtra("backto", 17);
			if(target == 17){
				Intent it = new Intent(activity, ResultActivity.class);
				activity.startActivity(it);
			}else if(target == 12){
				Intent it = new Intent(activity, StartActivity.class);
				activity.startActivity(it);
			}
			activity.finish();
			break;
		case R.id.button3:
			ClipboardManager cm = (ClipboardManager)activity.getSystemService(
					Context.CLIPBOARD_SERVICE);
			cm.setText(activity.formatSize(FootUtils.maxLength(),FootUtils.maxWidth()));
			Toast.makeText(activity, R.string.shopping_copied, Toast.LENGTH_LONG).show();
			break;
		}
	}

}

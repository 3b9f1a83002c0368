/*
 * Any click on a view using this listener moves from FirstActivity to StartActivity and finishes
 * FirstActivity, so Back does not return to it.
 */
package com.example.footread;

import android.content.Intent;
import android.view.View;

class FirstClickListener implements View.OnClickListener{

    final FirstActivity activity;
    
    FirstClickListener(FirstActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,StartActivity.class));
        activity.finish();
    }

}

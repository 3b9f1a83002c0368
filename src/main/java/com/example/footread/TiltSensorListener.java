/*
 * Turns orientation-sensor readings into the level indicator on the capture screen. Each reading
 * passes pitch and roll to ballsView. The hint layout and capture prompt show only while both
 * angles stay within 10 degrees either way; otherwise the layout is hidden and the title is set to
 * the tilt hint.
 */
package com.example.footread;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

class TiltSensorListener implements SensorEventListener{

    final PhotoActivity activity;
    
    TiltSensorListener(PhotoActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // isPictureTaken becomes true once the shutter is pressed, so readings are ignored while
        // the taken picture is shown.
        if(event.sensor.getType() == Sensor.TYPE_ORIENTATION && !activity.isPictureTaken){
            float azimuth_angle = event.values[0];
            float pitch_angle = event.values[1];
            float roll_angle = event.values[2];
            
            // The shutter hides ballsView; it is shown again on the first reading after retry
            // clears isPictureTaken.
            activity.ballsView.setVisibility(View.VISIBLE);
            activity.ballsView.setTilt(pitch_angle, roll_angle);
            
            // Exactly 10 still counts as level: pitch 12 with roll 3 hides the hint, while pitch
            // -5 with roll 9 shows it.
            if(pitch_angle > 10 || pitch_angle < -10 || roll_angle > 10 || roll_angle < -10){
                activity.hintLayout.setVisibility(View.GONE);
                activity.hintTitle.setText(R.string.tilt_hint);
            }else{
                activity.hintLayout.setVisibility(View.VISIBLE);
                activity.hintTitle.setText(R.string.capture_hint);
            }
        }
    }

}

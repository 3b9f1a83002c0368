/*
 * Receives the JPEG bytes from takePicture, decodes them, turns them 90 degrees to match the
 * portrait preview and scales to 60%, storing the bitmap in FootUtils.footImages at the activity's
 * footIndex. A failed decode is logged and leaves the slot as it was.
 */
package com.example.footread;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.util.Log;

class PictureTakenCallback implements PictureCallback{

    final PhotoActivity activity;
    
    PictureTakenCallback(PhotoActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("xxx","picture taken");
        try{
            // A 1920x1080 photo becomes 1080x1920 after rotation and about 648x1152 after scaling.
            FootUtils.footImages[activity.footIndex] = FootUtils.scaleBitmap(FootUtils.rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), 90), 0.6f);
        }catch(Exception e){
            Log.e("", e.toString());
        }
    }

}

/*
 * Opens the camera when the preview surface is created, picks the preview and picture sizes
 * closest to the screen, sets JPEG output at full quality and half zoom, and starts the preview on
 * the activity's surface. When the surface is destroyed it stops the preview if one is running and
 * releases the camera. The camera handle and the isPreviewing flag live on PhotoActivity and are
 * shared with PhotoClickListener, so surfaceCreated must have run before those clicks touch the
 * camera. Any exception during setup shows a toast and finishes the activity.
 */
package com.example.footread;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;

class CameraSurfaceCallback implements Callback{

    final PhotoActivity activity;
    
    CameraSurfaceCallback(PhotoActivity activity){
        this.activity = activity;
    }
    
    /**
     * Scores each size against the display with width and height swapped, because the preview is
     * turned 90 degrees, and keeps the smallest summed difference. For a 720 by 1280 display,
     * 1280x720 scores 0 and 1920x1080 scores 640 + 360 = 1000, so 1280x720 wins. An empty list
     * returns null, and a size scoring 99999 or more is never chosen.
     */
    public Size findBestSize(List<Size> sizes, Display display){
        
        if(sizes.size() >= 1){
            Size result = null;
            int minDiff = 99999;
            for (Size size : sizes) {
                int difference = Math.abs(size.width - display.getHeight()) + Math.abs(size.height - display.getWidth());
                if(difference < minDiff){
                    minDiff = difference;
                    result = size;
                }
            }
            return result;
        }
        return null;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        //surfaceView尺寸发生变化
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            //界面刚刚创建时
            Log.d("xxx","Camera initialing");
            // The handle is stored on the activity so the click listener, the picture callback and
            // surfaceDestroyed all use the same camera.
            activity.camera = Camera.open();
            //设置相机预览旋转90度
            activity.camera.setDisplayOrientation(90);
            // The returned parameters are a working copy; none of the settings below take effect
            // until setParameters is called.
            Camera.Parameters parameters = activity.camera.getParameters();
                    
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display display   = wm.getDefaultDisplay();
            Log.d("xxx","screen size ： " + display.getHeight() +" "+ display.getWidth());
                    
            List<Size> previewSizes = parameters.getSupportedPreviewSizes(); 
            Size previewSize  = findBestSize(previewSizes,display);
            
            if(previewSize != null){
                parameters.setPreviewSize(previewSize.width , previewSize.height);
            }
            Log.d("xxx", "preview size :  " + previewSize.width + " " + previewSize.height); 
                
            List<Size> pictureSizes = parameters.getSupportedPictureSizes();
            Size pictureSize  = findBestSize(pictureSizes,display);
            
            if(pictureSize != null){
                parameters.setPictureSize(pictureSize.width , pictureSize.height);
            }
            Log.d("xxx","picture size : " + pictureSize.width + " " + pictureSize.height);
        
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
                    
            if(parameters.isZoomSupported()){
                // Integer division sets half the maximum zoom step: a maximum of 30 gives 15, and
                // a maximum of 1 gives 0.
                parameters.setZoom(parameters.getMaxZoom() / 2);
            }
                    
            activity.camera.setParameters(parameters);
        
            //通过SurfaceView显示取景
            activity.camera.setPreviewDisplay(activity.previewSurface.getHolder());
            //开始预览
            activity.camera.startPreview();
            
            // isPreviewing is true while the preview runs. surfaceDestroyed uses it to decide
            // whether stopPreview is needed before release.
            activity.isPreviewing = true;
        }catch(Exception e){
            // Any setup failure, including a camera that cannot be opened, ends here: the activity
            // closes and no preview runs.
            Log.e("xxx", e.toString());
            Toast.makeText(activity, R.string.camera_no_found, Toast.LENGTH_LONG).show();
            activity.finish();
        }
                
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //销毁时
        if(activity.camera != null){
            if(activity.isPreviewing){
                // The preview is stopped before release while it is running; after a shutter press
                // isPreviewing is false and the camera is only released.
                activity.camera.stopPreview();
                activity.camera.release();
            }else{
                activity.camera.release();
            }
        }
    }

}

/*
 * Drives the capture screen: shutter, retry, accept, back and tap-to-focus. The shutter calls
 * takePicture with PictureTakenCallback, which stores the photo in FootUtils.footImages. Accept
 * writes that bitmap to a temporary JPEG, has JNI.getCoordinatesOfA4Main fill
 * FootUtils.footCorners for footIndex, deletes the file and opens ComfirmActivity. The
 * isPictureTaken and isPreviewing flags on PhotoActivity are shared with TiltSensorListener and
 * CameraSurfaceCallback and have to follow the camera's real preview state.
 */
package com.example.footread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

class PhotoClickListener implements View.OnClickListener{

    /**
     * Time of the last autofocus request in milliseconds; starting at 0 lets the first tap focus
     * at once.
     */
    private long lastFocusTime;
    
    final PhotoActivity activity;
    
    PhotoClickListener(PhotoActivity activity){
        this.activity = activity;
        lastFocusTime = 0;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.layout_back:
            //获取返回的activity
            int nextIndex = activity.getIntent().getIntExtra("backto", 13);
            if(nextIndex == 13){
                Intent intent = new Intent(activity,GuideActivity.class);
                intent.putExtra("backto", 12);
                activity.startActivity(intent);
            }else if(nextIndex == 16){
                activity.startActivity(new Intent(activity,SingleActivity.class));
            }
            activity.finish();
            break;
        case R.id.btn_shoot:
            // isPictureTaken blocks a second shutter press while the taken picture is shown.
            // isPreviewing is cleared because the preview stops after takePicture.
            if(!activity.isPictureTaken){
                //拍摄底纹
                Log.d("xxx","Picture taking");
                
                //让摄像机拍摄图像
                
                activity.camera.takePicture(null, null, new PictureTakenCallback(activity));
                
                //让底纹不可见
                activity.isPictureTaken = true;
                // takePicture stops the preview, so clearing the flag here keeps focus taps from
                // calling autoFocus on a stopped preview.
                activity.isPreviewing = false;
                
                //显示确认取消按钮
                activity.shootButton.setVisibility(View.GONE);
                activity.retryButton.setVisibility(View.VISIBLE);
                activity.cancelButton.setVisibility(View.VISIBLE);

                activity.resultLayout.setVisibility(View.GONE);
                activity.ballsView.setVisibility(View.GONE);
            }
            break;
        case R.id.btn_cancel_shoot:
            //底纹确认
            try{
                Log.d("xxx","picture ok");
                
                //存储照片到SDCard中
                String picureName = System.currentTimeMillis()+".jpg";
                // The name is the current time in milliseconds and the file sits in the external
                // storage root; the native call below reads it by path.
                File jpegFile     = new File(Environment.getExternalStorageDirectory(),picureName);
                FileOutputStream outputStream = new FileOutputStream(jpegFile);
                // If the picture callback has not stored an image for footIndex yet, this throws.
                // The catch below then skips detection, but the confirm screen still opens.
                FootUtils.footImages[activity.footIndex].compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                
                String footPicturePath = Environment.getExternalStorageDirectory().getPath() + "/" + picureName;
                
                //对照片中的A4纸进行边缘检测,取得A4纸的角点坐标
                if(JNI.getCoordinatesOfA4Main(footPicturePath, 1.0 , FootUtils.footCorners[activity.footIndex])){
                    Log.d("xxx",footPicturePath + "\n "+
                            FootUtils.footCorners[activity.footIndex][0] + " " + FootUtils.footCorners[activity.footIndex][1] + " " + 
                            FootUtils.footCorners[activity.footIndex][2] + " " + FootUtils.footCorners[activity.footIndex][3] + " " +
                            FootUtils.footCorners[activity.footIndex][4] + " " + FootUtils.footCorners[activity.footIndex][5] + " " + 
                            FootUtils.footCorners[activity.footIndex][6] + " " + FootUtils.footCorners[activity.footIndex][7]);
                }else{
                    // When detection fails, the corners become the whole image, (0,0), (w,0),
                    // (w,h) and (0,h), so cropToFoot later keeps the full photo.
                    FootUtils.footCorners[activity.footIndex][0] = 0;
                    FootUtils.footCorners[activity.footIndex][1] = 0;
                    FootUtils.footCorners[activity.footIndex][2] = FootUtils.footImages[activity.footIndex].getWidth();
                    FootUtils.footCorners[activity.footIndex][3] = 0;
                    FootUtils.footCorners[activity.footIndex][4] = FootUtils.footImages[activity.footIndex].getWidth(); 
                    FootUtils.footCorners[activity.footIndex][5] = FootUtils.footImages[activity.footIndex].getHeight();
                    FootUtils.footCorners[activity.footIndex][6] = 0;
                    FootUtils.footCorners[activity.footIndex][7] = FootUtils.footImages[activity.footIndex].getHeight();
                }
                
                if(jpegFile.exists()){
                    jpegFile.delete();
                }
            }catch(Exception e){
                Log.e("", e.toString());
            }
            
            Intent intent = new Intent(activity,ComfirmActivity.class);
            intent.putExtra("foot", activity.footIndex);
            // goto is 16 for foot 0 and 17 for foot 1; any other index sends no goto extra.
            if(activity.footIndex == 0){
                intent.putExtra("goto", 16);
            }else if(activity.footIndex == 1){
                intent.putExtra("goto", 17);
            }
            activity.startActivity(intent);
            activity.finish();
            break;
        case R.id.btn_retry_shoot:
            //底纹取消,让底纹可见
            Log.d("xxx","Picutre cancel");
            activity.isPictureTaken = false;
            // The flags are reset before restarting the preview so tilt readings and focus taps
            // resume.
            activity.isPreviewing = true;
            
            activity.shootButton.setVisibility(View.VISIBLE);
            activity.retryButton.setVisibility(View.GONE);
            activity.cancelButton.setVisibility(View.GONE);
            
            //显示图像取景
            activity.resultLayout.setVisibility(View.VISIBLE);

            // The preview must be restarted here because takePicture stopped it.
            activity.camera.startPreview();
            break;
        case R.id.surface_preview:
            //自动对焦
            long currentTime = System.currentTimeMillis();
            // Autofocus is limited to once per second and only while previewing; the null callback
            // means the focus result is ignored.
            if(currentTime - lastFocusTime > 1000 && activity.isPreviewing){
                Log.d("xxx","Auto-focusing");
                activity.camera.autoFocus(null);
                lastFocusTime = currentTime;
            }
            break;
        default:
            break;
        }
    }

}

/*
 * Handles the result screen's buttons. Giving up returns to StartActivity, and buying opens
 * ShoppingActivity with backto 17; both finish ResultActivity. Saving renders resultBackground
 * into a bitmap and writes it as a JPEG to a Dujiaoshou folder on external storage, with a toast
 * for success or failure.
 */
package com.example.footread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

class ResultClickListener implements View.OnClickListener{

    final ResultActivity activity;
    
    ResultClickListener(ResultActivity activity){
        this.activity = activity;
    }

    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.buton_give_up:
            activity.startActivity(new Intent(activity,StartActivity.class));
            activity.finish();
            break;
        case R.id.button_buy_shoes:
            Intent intent_shopping = new Intent(activity,ShoppingActivity.class);
            intent_shopping.putExtra("backto", 17);  
            activity.startActivity(intent_shopping);
            activity.finish();
            break;
        case R.id.button_save:
            // The view draws from its top, so subtracting buttonsLayout's height cuts off a bottom
            // strip of that height: a 1280-pixel view with 200-pixel buttons gives a 1080-pixel
            // image.
            Bitmap resultImage = Bitmap.createBitmap(activity.resultBackground.getWidth(), activity.resultBackground.getHeight() - activity.buttonsLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultImage);
            activity.resultBackground.draw(canvas);
            
            try{
                String fileName = System.currentTimeMillis() + ".jpg";
                File saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Dujiaoshou");
                // The result of mkdirs is not checked; if the folder cannot be made, the
                // FileOutputStream below throws and the failure toast is shown.
                if(!saveDir.exists()){
                    saveDir.mkdirs();
                }
                File outputFile = new File(saveDir,fileName);
                FileOutputStream fileStream = new FileOutputStream(outputFile);
                resultImage.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                fileStream.close();
                Toast.makeText(activity, R.string.notify_save_result, Toast.LENGTH_LONG).show();
            }catch(Exception e){
                Toast.makeText(activity, R.string.notify_save_result_failed, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }


}

/*
 * Holds app-wide static state for two foot photos (the bitmaps, the eight corner coordinates of
 * the A4 sheet in each, and the measured length and width) together with size formulas, rounding
 * helpers and bitmap utilities. Index 0 or 1 of every array picks one photo, chosen elsewhere by
 * footIndex. Each size formula takes length and width in the same unit as footMeasures and adds a
 * one-size bonus for wide feet through thresholdBonus, whose cut-off depends on isBoy.
 * readResponse turns an HTTP body into a string for the network tasks.
 */
package com.example.footread;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * 存放常用常量和方法
 */
public class FootUtils {
    /** 是否首次启动*/
    public static boolean isFirstLaunch = true;
    
    /** 是否检查更新*/
    public static boolean checkUpdate = true;
    
    /**是否为男生*/
    public static boolean isBoy = false;
    
    /**是否已有测量数据*/
    public static boolean hasMeasured = false;

    /** 脚型类型*/
    public static int footType = 1;
    
    /**存放照片*/
    public static Bitmap[] footImages = new Bitmap[2];
    
    /**
     * 每张照片中A4纸四个角点的坐标，依次为x、y
     */
    public static int[][] footCorners = new int[2][8];

    /**脚的长宽*/
    public static int[][] footMeasures = new int[2][2];
    
    /**
     * Adds 1 to a size when width exceeds the cut-off: above 105 for boys, above 95
     * otherwise. For example, 100 gives 1 for girls and 0 for boys.
     */
    private static double thresholdBonus(int width){
        return ((isBoy && width > 105) || (!isBoy && width > 95))?1:0;
    }
    
    public static double chinaSize(int length , int width){
        // For length 250 and width 90 for a girl: 25 * 2 - 10 = 40, with no bonus, gives 40.0.
        return length / 10.0 * 2 - 10 + thresholdBonus(width);
    }
    
    /**
     * For length 100 the result is (10 + 2) * 1.5 = 18, plus the threshold bonus.
     */
    public static double europeSize(int length, int width){
        return (length / 10.0 + 2) * 1.5 + thresholdBonus(width);
    }
    
    public static double americaSize(int length, int width){
        // Below 200 no threshold bonus is added. For length 150 the result is 17.7 - 9.67 = 8.03.
        if(length < 200){
            return length * 1.18 / 10.0 - 9.67;
        }else{
            // At 200 and above the offset depends on isBoy: length 250 for a boy with width 100
            // gives 29.5 - 22 + 0 = 7.5.
            return (isBoy) ?
                    length * 1.18 / 10.0 - 22 + thresholdBonus(width):
                    length * 1.18 / 10.0 - 20.5 + thresholdBonus(width);
        }
    }
    
    public static double britishSize(int length, int width){
        // For length 250 and width 100 for a girl: 29.5 - 22.5 + 1 = 8.0; below 200 the bonus is
        // never added.
        return (length < 200) ?
                length * 1.18 / 10.0 - 9 :
                length * 1.18 / 10.0 - 22.5 + thresholdBonus(width) ;
    }
    
    /**获取最大长度*/
    public static int maxLength(){
        // On a tie the second entry is returned, which is the same number.
        return footMeasures[0][0] > footMeasures[1][0] ? footMeasures[0][0] : footMeasures[1][0];
    }
    /**获取最大宽度*/
    public static int maxWidth(){
        return footMeasures[0][1] > footMeasures[1][1] ? footMeasures[0][1] : footMeasures[1][1];
    }

    /**进到下一个0.5*/
    public static double ceilToHalf(double size){
        // Truncates to tenths, counts whole halves and adds one more half: 38.2 gives 382 / 5 =
        // 76, then 77 * 5 = 385, so 38.5; an exact 38.5 gives 39.0.
        return ((int)(size * 10) / 5 + 1) * 5 / 10.0;
    }
    
    /**向下取整到0.5*/
    public static double floorToHalf(double size){
        // 38.7 gives 387 / 5 = 77, then 77 * 5 = 385, so 38.5.
        return ((int)(size * 10) / 5 ) * 5 / 10.0;
    }
 
    /**根据长宽比计算*/
    public static int ratioScore(int length,int width){
        double ratio;
        // A zero length returns 0 before the division, so no ratio is formed.
        if(length == 0){
            return 0;
        }else{
            ratio = width/(double)length;
        }
        // The score is piecewise in width over length. Below 0.37 it is 101. Up to 0.43 it falls
        // along a steep line: 0.40 gives 70 and 0.43 gives 40. Above that it falls slowly: 0.50
        // gives 34.4, truncated to 34.
        if(ratio < 0.37){
            return 101;
        }else if(ratio <= 0.43){
            return (int)(-1000 * ratio + 470);
        }else{
            return (int)(-80 * ratio + 74.4);
        }
        
    }
    
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio){
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Filtering is on for smoother scaling; a new bitmap is returned and the input is left as
        // is.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return scaledBitmap;
    }
    
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation){
        Matrix matrix = new Matrix();
        // Rotation is about the centre, and createBitmap sizes the output to the rotated bounds,
        // so a 90-degree turn swaps width and height.
        matrix.postRotate(rotation, bitmap.getWidth() / 2.0f , bitmap.getHeight() / 2.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    /**
     * 将结果生成为字符串
     */
    public static String readResponse(HttpResponse response){
        String str = "";
        StringBuffer strBuffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // Lines are appended without separators, so line breaks in the body are dropped. On a
            // read error the stack trace is printed and whatever was read so far is returned,
            // possibly an empty string.
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            while((str = reader.readLine()) != null){
                strBuffer.append(str);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }                   
        Log.d("xxx", strBuffer.toString());
        return strBuffer.toString();
    }
    
    /**将脚截取出来*/
    public static Bitmap cropToFoot(Bitmap bitmap,int index){
        
        // Minimums start at the bitmap size and maximums at 0, so the loop leaves the bounding box
        // of the four stored corners.
        int minX = bitmap.getWidth();
        int maxX = 0;
        int minY = bitmap.getHeight();
        int maxY = 0;
        
        for( int i = 0; i < 4; i ++){
            if(footCorners[index][i * 2] < minX){
                minX = footCorners[index][i * 2];
            }
            if(footCorners[index][i * 2] > maxX){
                maxX = footCorners[index][i * 2];
            }
            if(footCorners[index][i * 2 + 1] < minY){
                minY =footCorners[index][i * 2 + 1];
            }
            if(footCorners[index][i * 2 +1] > maxY){
                maxY =footCorners[index][i * 2 +1];
            }
        }
        
        // Adds a 30-pixel margin clamped to the bitmap: corners with x from 100 to 500 in a
        // 720-wide image crop x from 70 to 530, and corners at the image edges keep the full
        // image.
        minX = minX - 30 > 0 ? minX - 30 : 0;
        minY = minY - 30 > 0 ? minY - 30 : 0;
        maxX = maxX + 30 < bitmap.getWidth() ? maxX + 30 : bitmap.getWidth();
        maxY = maxY + 30 < bitmap.getHeight() ? maxY + 30 : bitmap.getHeight();
        
        android.util.Log.d("xxx",minX + " " + minY + " " + maxX + " " + maxY);
        // The crop size is the clamped box, maxX - minX by maxY - minY.
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX, maxY - minY);
    }
}

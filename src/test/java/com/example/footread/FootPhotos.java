/*
 * Builds synthetic foot photos for the camera tests. draw paints a grey floor, an optional white
 * sheet and a dark oval foot, and jpeg compresses the result into the bytes a camera callback or a
 * file would hold.
 */
package com.example.footread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/** Test photos of a foot standing on an A4 sheet (needs graphicsMode NATIVE). */
final class FootPhotos {

    /**
     * A width x height picture: grey floor, a white sheet filling {@code sheet} (pixels; null for
     * none) and a dark oval foot footLength tall and footWidth wide centred on the sheet (or the picture).
     */
    static Bitmap draw(int width, int height, Rect sheet, int footLength, int footWidth) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(128, 128, 128));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        if (sheet != null) {
            canvas.drawRect(sheet, paint);
        }
        // The oval is centred on the sheet's exact midpoint, or on the picture's centre when there
        // is no sheet; for Rect(100,150,500,716) that is (300,433).
        float x = sheet != null ? sheet.exactCenterX() : width / 2f;
        float y = sheet != null ? sheet.exactCenterY() : height / 2f;
        paint.setColor(Color.rgb(70, 45, 35));
        // The bounds reach half the width and half the length either side of the centre, so
        // footLength runs along y and the foot stands upright in a portrait picture.
        canvas.drawOval(new RectF(x - footWidth / 2f, y - footLength / 2f, x + footWidth / 2f, y + footLength / 2f), paint);
        return picture;
    }

    static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 JPEG; these bytes are what the shadow camera hands over and what the native
        // detector reads from a file.
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}

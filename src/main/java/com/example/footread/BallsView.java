/*
 * Draws two translucent white circles that move in opposite directions from the view centre as the
 * tilt angles change. setTilt stores the angles in degrees and requests a redraw, and onDraw turns
 * the angles into offsets.
 */
package com.example.footread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BallsView extends View {

    private Paint paint = new Paint();
    private int viewHeight;
    private int viewWidth;
    /**
     * Angles in degrees: tiltY moves the balls horizontally and tiltX moves them vertically.
     */
    private float tiltX = 0;
    private float tiltY = 0;

    public BallsView(Context context) {
        super(context);
    }

    public BallsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTilt(float newX, float newY) {
        this.tiltX = newX;
        this.tiltY = newY;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example: width 500 and tiltY 30 give sin 0.5 and an offset of 0.5*2/5*500 = 100,
        // so the balls sit at x 350 and x 150. At ±90 degrees they reach 90% and 10% of the width.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(150);
        // Two balls mirrored around the center, offset by the sine of the tilt angles
        canvas.drawCircle((float) (viewWidth / 2 + Math.sin(tiltY / 180 * Math.PI) * 2 / 5 * viewWidth), (float) (viewHeight / 2 + Math.sin(tiltX / 180 * Math.PI) * 2 / 5 * viewHeight), viewHeight / 10, paint);
        canvas.drawCircle((float) (viewWidth / 2 - Math.sin(tiltY / 180 * Math.PI) * 2 / 5 * viewWidth), (float) (viewHeight / 2 - Math.sin(tiltX / 180 * Math.PI) * 2 / 5 * viewHeight), viewHeight / 10, paint);
    }
}

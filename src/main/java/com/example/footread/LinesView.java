/*
 * Draws a closed yellow quadrilateral through four points held in an eight-int array, with each
 * coordinate shifted by corner_offset. setPos only stores the array, which suits setup before the
 * first draw, while updatePos also requests a redraw.
 */
package com.example.footread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LinesView extends View {

    private Paint paint = new Paint();
    /**
     * Stored by reference, so changes to the caller's array appear on the next draw. It must be
     * set before the first onDraw.
     */
    private int[] positions;
    private int offset = getResources().getDimensionPixelSize(R.dimen.corner_offset);

    public LinesView (Context context) {
        super(context);
    }

    public LinesView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinesView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updatePos(int[] pos) {
        setPos(pos);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5);

        // The lines run point 0→1→2→3 and back to 0, using the coordinate pairs at indices 0-1,
        // 2-3, 4-5 and 6-7.
        canvas.drawLine(offset+ positions[0], offset+ positions[1], offset+ positions[2], offset+ positions[3], paint);
        canvas.drawLine(offset+ positions[2], offset+ positions[3], offset+ positions[4], offset+ positions[5], paint);
        canvas.drawLine(offset+ positions[4], offset+ positions[5], offset+ positions[6], offset+ positions[7], paint);
        canvas.drawLine(offset+ positions[6], offset+ positions[7], offset+ positions[0], offset+ positions[1], paint);
    }

    public void setPos(int[] pos) { positions = pos; }
}

/*
 * Draws a circular zoom lens. showAt stores the point and a content snapshot and prepares the
 * shader, onDraw paints the lens only while the showing flag is set, and hide clears that flag.
 * Both calls invalidate, so the change appears on the next frame.
 */
package com.example.footread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ShaderView extends View {

	private Paint shaderPaint;
	private Paint ringPaint;
	private Paint glowPaint;

	private boolean showing = false;

	private int centerX, centerY;
	private Matrix matrix;
	private Bitmap bitmap;

	private int offsetX, offsetY;
	
	private Context context;

	public ShaderView(Context context) {
		super(context);
		matrix = new Matrix();
		this.context = context;
		initPaints();
	}

	public ShaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		this.context = context;
		initPaints();
	}

	public ShaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		this.context = context;
		initPaints();
	}

	public void initPaints() {
		shaderPaint = new Paint();
		ringPaint = new Paint();
		glowPaint = new Paint();

		shaderPaint.setAntiAlias(true);
		ringPaint.setAntiAlias(true);
		glowPaint.setAntiAlias(true);

		// The ring colour is read from FootUtils.isBoy once, at construction; a later change does
		// not recolour an existing view.
		if (FootUtils.isBoy)
			ringPaint.setColor(context.getResources().getColor(R.color.bluebkg));
		else
			ringPaint.setColor(context.getResources().getColor(R.color.redbkg));
		glowPaint.setColor(Color.YELLOW);

	}

	// Shows the bitmap magnified 2x in a circle drawn 160px above the given point
	public void showAt(int x, int y, Bitmap bitmap, int offsetX, int offsetY) {

		Log.d("xxx", x + " " + y + " " + offsetX + " " + offsetY);

		this.showing = true;

		this.centerX = x;
		this.centerY = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		this.bitmap = bitmap;

		float scale = 2f;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		matrix.setScale(scale, scale);
		// The matrix maps snapshot pixel (bx, by) to (2·bx + 2·offsetX − centerX, 2·by + 2·offsetY
		// − centerY − 160). Solving for the lens centre gives bx = centerX − offsetX, the touched
		// pixel relative to the snapshot origin. For example, centerX 300 with offsetX 0 puts
		// snapshot x 300 at view x 300.
		matrix.postTranslate(offsetX * 2 - centerX * 1, offsetY * 2 - centerY
				* 1 - 160);

		shader.setLocalMatrix(matrix);

		this.shaderPaint.setShader(shader);

		this.invalidate();
	}

	public void hide() {

		this.showing = false;

		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showing != true)
			return;

		// The order matters: the yellow disc 5 px wider forms the border, the ring colour fills
		// behind, and the shader paints on top, with CLAMP repeating edge pixels outside the
		// snapshot.
		canvas.drawCircle(centerX, centerY - 160, 85, glowPaint);
		canvas.drawCircle(centerX, centerY - 160, 80, ringPaint);
		canvas.drawCircle(centerX, centerY - 160, 80, shaderPaint);
	}
}

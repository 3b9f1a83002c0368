/*
 * Drags a corner marker of the foot outline. Each touch event moves the marker under the finger
 * and keeps it inside contentLayout. It then writes the position into the current foot's row of
 * FootUtils.footCorners, redraws the outline and shows a magnified snapshot through ShaderView
 * until the finger lifts.
 */
package com.example.footread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

class ConfirmTouchListener implements View.OnTouchListener {
	
	final ComfirmActivity activity;

	int touchX;
	int touchY;
	
	/**
	 * Half the marker's side in pixels; each marker is 2 × halfSize square.
	 */
	int halfSize;
	
	ConfirmTouchListener(ComfirmActivity activity) {
		this.activity = activity;
		
		halfSize = activity.getResources().getDimensionPixelSize(R.dimen.controlPointSize);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Event coordinates are relative to the marker, so adding its left and top gives the
		// position in the parent. Subtracting halfSize centres the marker on the finger.
		touchX = (int) (event.getX() - halfSize + v.getLeft());
		touchY = (int) (event.getY() - halfSize + v.getTop());

		if (touchX <= 0)
			touchX = 1;
		if (touchY <= 0)
			touchY = 1;

		// Clamped so the whole marker fits: with a 600 px wide layout and halfSize 20, touchX
		// stays in 1..559.
		if (touchX >= activity.contentLayout.getWidth() - halfSize * 2)
			touchX = activity.contentLayout.getWidth() - halfSize * 2 - 1;
		if (touchY >= activity.contentLayout.getHeight() - halfSize * 2)
			touchY = activity.contentLayout.getHeight() - halfSize * 2 - 1;

		v.layout(touchX, touchY, touchX + halfSize * 2, touchY + halfSize * 2);
		
		switch(v.getId()) {
		// Corners are stored clockwise as x,y pairs: 0-1 left top, 2-3 right top, 4-5 right
		// bottom, 6-7 left bottom.
		case R.id.left_top_mark:
			FootUtils.footCorners[activity.footIndex][0] = touchX;
			FootUtils.footCorners[activity.footIndex][1] = touchY;
			break;
		case R.id.right_bottom_mark:
			FootUtils.footCorners[activity.footIndex][4] = touchX;
			FootUtils.footCorners[activity.footIndex][5] = touchY;
			break;
		case R.id.right_top_mark:
			FootUtils.footCorners[activity.footIndex][2] = touchX;
			FootUtils.footCorners[activity.footIndex][3] = touchY;
			break;
		case R.id.left_bottom_mark:
			FootUtils.footCorners[activity.footIndex][6] = touchX;
			FootUtils.footCorners[activity.footIndex][7] = touchY;
			break;
		}
		activity.outlineView.updatePos(FootUtils.footCorners[activity.footIndex]);

		int[] loc = new int[2];
		activity.contentLayout.getLocationOnScreen(loc);

		int dstx = (int) event.getRawX();
		int dsty = (int) event.getRawY();

		// The magnifier works in screen coordinates, so the raw finger point is clamped to within
		// halfSize of the layout's on-screen edges.
		if (dstx < loc[0] + halfSize)
			dstx = loc[0] + halfSize;
		if (dstx > loc[0] + activity.contentLayout.getWidth() - halfSize)
			dstx = loc[0] + activity.contentLayout.getWidth() - halfSize;

		if (dsty < loc[1] + halfSize)
			dsty = loc[1] + halfSize;
		if (dsty > loc[1] + activity.contentLayout.getHeight() - halfSize)
			dsty = loc[1] + activity.contentLayout.getHeight() - halfSize;

		// 得到当前的截图
		Bitmap shot = Bitmap.createBitmap(activity.contentLayout.getWidth(),
				activity.contentLayout.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(shot);
		activity.contentLayout.draw(canvas);

		activity.shaderView.showAt(dstx, dsty, shot, loc[0], loc[1]);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.shaderView.hide();
		}

		// Returning false leaves the event to the view's own onTouchEvent as well.
		return false;
	}
}

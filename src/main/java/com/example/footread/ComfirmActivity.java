/*
 * Shows the captured photo of one foot, chosen by the "foot" intent extra, with a quadrilateral
 * outline and four corner marks placed from FootUtils.footCorners. Clicks go to
 * ConfirmClickListener and mark touches go to ConfirmTouchListener, and both receive this
 * activity. Most state lives in FootUtils statics, and footImages and footCorners must hold an
 * entry at footIndex before onCreate runs. saveMeasurements writes FootUtils.footMeasures to the
 * "user" preferences under the keys MainActivity reads back on launch. onCreate must find every
 * view before loadPicture, applyOutline, layoutCorners and applyTheme run, since all four use
 * those fields.
 */
package com.example.footread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ComfirmActivity extends BaseActivity{

	private ImageView photoView;
	ShaderView shaderView;
	LinesView outlineView;

	private RelativeLayout rootLayout;
	private LinearLayout buttonLayout;
	private RelativeLayout bottomLayout;
	RelativeLayout contentLayout;

	private TextView titleView;
	private TextView hintText;
    private Button confirmButton;

    private ImageView topLeftCorner;
    private ImageView topRightCorner;
    private ImageView bottomLeftCorner;
    private ImageView bottomRightCorner;
    private ImageView footIcon;

	int errorType;
	String pictureName;
	String thumbName;
	/**
	 * Index into the per-foot FootUtils arrays. onCreate sets it from the intent, and a missing
	 * extra leaves it at 0.
	 */
	int footIndex = 0;

	ProgressDialog progressDialog = null;

    /**
     * Sizes the outline view to the bitmap plus foot_padding on each axis: a 600x800 bitmap with
     * 40 px padding gives 640x840. It then passes the corner row itself, not a copy, because
     * setPos only stores the reference.
     */
    private void applyOutline() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) outlineView.getLayoutParams();
        params.width = FootUtils.footImages[footIndex].getWidth() + getResources().getDimensionPixelSize(R.dimen.foot_padding);
        params.height = FootUtils.footImages[footIndex].getHeight() + getResources().getDimensionPixelSize(R.dimen.foot_padding);
        outlineView.setLayoutParams(params);
        outlineView.setPos(FootUtils.footCorners[footIndex]);
    }

	private void loadPicture() {

        Log.d("xxx", "picture loaded");

        // When footImages is null, the preview is left without an image.
        if (FootUtils.footImages != null) {
            photoView.setImageBitmap(FootUtils.footImages[footIndex]);
        }
	}

    private void applyTheme() {

        Typeface font = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        confirmButton.setTypeface(font);
        titleView.setTypeface(font);
        hintText.setTypeface(font);

        // isBoy picks between two matching resource sets, and all four corner marks use the same
        // left_icon_mark drawable.
        if (FootUtils.isBoy) {
            rootLayout.setBackgroundResource(R.color.mainColorBoy);
            footIcon.setImageResource(R.drawable.icon_image_boy);
            topLeftCorner.setImageResource(R.drawable.left_icon_mark_boy);
            topRightCorner.setImageResource(R.drawable.left_icon_mark_boy);
            bottomRightCorner.setImageResource(R.drawable.left_icon_mark_boy);
            bottomLeftCorner.setImageResource(R.drawable.left_icon_mark_boy);
        } else {
            rootLayout.setBackgroundResource(R.color.mainColorGirl);
            footIcon.setImageResource(R.drawable.icon_image_girl);
            topLeftCorner.setImageResource(R.drawable.left_icon_mark_girl);
            topRightCorner.setImageResource(R.drawable.left_icon_mark_girl);
            bottomRightCorner.setImageResource(R.drawable.left_icon_mark_girl);
            bottomLeftCorner.setImageResource(R.drawable.left_icon_mark_girl);
        }
    }

    /**
     * Each footCorners row holds four x,y pairs: top-left at 0-1, top-right at 2-3, bottom-right
     * at 4-5 and bottom-left at 6-7, the same order LinesView connects. Each mark is placed using
     * only its left and top margins.
     */
    private void layoutCorners() {

        int width;
        int height;

        width = FootUtils.footImages[footIndex].getWidth();
        height = FootUtils.footImages[footIndex].getHeight();
        
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)topLeftCorner.getLayoutParams();
        layoutParams1.setMargins(FootUtils.footCorners[footIndex][0], FootUtils.footCorners[footIndex][1], 0, 0);
        topLeftCorner.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)topRightCorner.getLayoutParams();
        // Right-side marks subtract the bitmap width from their x, and bottom marks subtract the
        // bitmap height from their y. Left and top coordinates are used unchanged.
        layoutParams2.setMargins(FootUtils.footCorners[footIndex][2]-width, FootUtils.footCorners[footIndex][3], 0, 0);
        topRightCorner.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)bottomRightCorner.getLayoutParams();
        layoutParams3.setMargins(FootUtils.footCorners[footIndex][4]-width, FootUtils.footCorners[footIndex][5]-height, 0, 0);
        bottomRightCorner.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)bottomLeftCorner.getLayoutParams();
        layoutParams4.setMargins(FootUtils.footCorners[footIndex][6], FootUtils.footCorners[footIndex][7] - height, 0, 0);
        bottomLeftCorner.setLayoutParams(layoutParams4);

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. No active
     * network gives false.
     */
    final boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null) {
            return info.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * Records the measurement as done, both in memory and on disk. In footMeasures, row 0 is the
     * left foot and row 1 the right, with column 0 the length and column 1 the width. commit
     * writes synchronously, so the values are stored by the time this returns.
     */
    final void saveMeasurements() {

        FootUtils.hasMeasured = true;
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("data", FootUtils.hasMeasured);
        editor.putInt("left_length", FootUtils.footMeasures[0][0]);
        editor.putInt("left_width", FootUtils.footMeasures[0][1]);
        editor.putInt("right_length", FootUtils.footMeasures[1][0]);
        editor.putInt("right_width", FootUtils.footMeasures[1][1]);
        editor.commit();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirm);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        footIndex = getIntent().getIntExtra("foot", 0);
        buttonLayout = (LinearLayout)findViewById(R.id.layout_back);
    	confirmButton = (Button)findViewById(R.id.btn_confirm);
        photoView = (ImageView)findViewById(R.id.photo_preview);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        contentLayout = (RelativeLayout)findViewById(R.id.layout_content);
    	bottomLayout = (RelativeLayout)findViewById(R.id.layout_bottom);
        titleView = (TextView)findViewById(R.id.text_title);
        hintText = (TextView)findViewById(R.id.text_hint);
        topLeftCorner = (ImageView)findViewById(R.id.left_top_mark);
        topRightCorner = (ImageView)findViewById(R.id.right_top_mark);
        bottomRightCorner = (ImageView)findViewById(R.id.right_bottom_mark);
        bottomLeftCorner = (ImageView)findViewById(R.id.left_bottom_mark);
        footIcon = (ImageView)findViewById(R.id.icon_foot);
        outlineView = (LinesView)findViewById(R.id.img_lines);
        shaderView = (ShaderView)findViewById(R.id.img_shader);

        loadPicture();

        applyOutline();

        layoutCorners();

        applyTheme();

    	// One click listener instance serves both the back area and the confirm button, and one
    	// touch listener instance serves all four corner marks.
    	ConfirmClickListener clickListener = new ConfirmClickListener(this);
    	ConfirmTouchListener touchListener = new ConfirmTouchListener(this);

    	buttonLayout.setOnClickListener(clickListener);
    	confirmButton.setOnClickListener(clickListener);

    	topLeftCorner.setOnTouchListener(touchListener);
        topRightCorner.setOnTouchListener(touchListener);
        bottomRightCorner.setOnTouchListener(touchListener);
        bottomLeftCorner.setOnTouchListener(touchListener);
	}
	
	@Override
	protected void onDestroy() {
		
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// cancelled first. The field stays null until something assigns it.
		if (progressDialog != null) progressDialog.cancel();
		
		super.onDestroy();
	}
}

/*
 * Screen with a themed foot picture, a confirm button and a home area, both handled by
 * SingleClickListener; the theme follows FootUtils.isBoy.
 */
package com.example.footread;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SingleActivity extends BaseActivity {

	private LinearLayout homeLayout;
	private Button confirmButton;

	private RelativeLayout rootLayout;

	private ImageView footImage;

	private TextView headerText;
	private TextView titleText;

	private ImageView iconImage;

	/**
	 * When FootUtils.isBoy is set, the left-foot images and bluebkg are used; otherwise the
	 * right-foot images and redbkg. The custom font is reloaded from assets on each call.
	 */
	private void applyTheme() {

		Typeface tf = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
		headerText.setTypeface(tf);
		titleText.setTypeface(tf);
		confirmButton.setTypeface(tf);

		if (FootUtils.isBoy) {
			footImage.setImageResource(R.drawable.foot_left);
			rootLayout.setBackgroundResource(R.color.bluebkg);
			iconImage.setImageResource(R.drawable.home_symbol_left);
		} else {
			footImage.setImageResource(R.drawable.foot_right);
			rootLayout.setBackgroundResource(R.color.redbkg);
			iconImage.setImageResource(R.drawable.home_symbol_right);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and every view must be found
		// before applyTheme uses it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		homeLayout = (LinearLayout) findViewById(R.id.home);
		confirmButton = (Button) findViewById(R.id.button1);
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		footImage = (ImageView) findViewById(R.id.footImage);
		headerText = (TextView) findViewById(R.id.header);
		titleText = (TextView) findViewById(R.id.titleText);
		iconImage = (ImageView) findViewById(R.id.symbol);

		applyTheme();

		SingleClickListener listener = new SingleClickListener(this);

		homeLayout.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);

	}

}

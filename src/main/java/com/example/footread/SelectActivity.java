package com.example.footread;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;

/**
 * 选择性别页面
 */
public class SelectActivity extends BaseActivity {

	private ImageView boyImage, clickBoyImage, girlImage, clickGirlImage;
	private Button startButton;
	private RelativeLayout selectBackground;

	/**
	 * 根据性别应用主题
	 */
	final void applyGenderTheme() {
		// Every image and colour follows isBoy, with true giving the blue set. The selected
		// gender's click marker is shown and the other is hidden.
		if (FootUtils.isBoy) {// 男生
			clickGirlImage.setVisibility(ImageView.GONE);
			clickBoyImage.setVisibility(ImageView.VISIBLE);
			selectBackground.setBackgroundResource(R.color.global_blue);
			boyImage.setImageResource(R.drawable.boy_blue);
			girlImage.setImageResource(R.drawable.girl_blue);
			startButton.setTextColor(getResources().getColor(R.color.global_blue));
		} else {// 女生
			clickGirlImage.setVisibility(ImageView.VISIBLE);
			clickBoyImage.setVisibility(ImageView.GONE);
			selectBackground.setBackgroundResource(R.color.global_pink);
			boyImage.setImageResource(R.drawable.boy_pink);
			girlImage.setImageResource(R.drawable.girl_pink);
			startButton.setTextColor(getResources().getColor(R.color.global_pink));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统的标题栏
		setContentView(R.layout.activity_select);
		// 要施加透明效果的话。
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Clearing the flag after the update check stops it running again when this screen is
		// recreated, until checkUpdate is set back to true.
		if (FootUtils.checkUpdate) {
			XiaomiUpdateAgent.update(SelectActivity.this);
			FootUtils.checkUpdate = false;
		}

		// UI组件
		boyImage = (ImageView) findViewById(R.id.boy);
		clickBoyImage = (ImageView) findViewById(R.id.click_boy);
		girlImage = (ImageView) findViewById(R.id.girl);
		clickGirlImage = (ImageView) findViewById(R.id.click_girl);
		startButton = (Button) findViewById(R.id.button_start);
		selectBackground = (RelativeLayout) findViewById(R.id.select_background);

		// 根据性别应用主题
		applyGenderTheme();

		// 事件监听
		SelectClickListener listener = new SelectClickListener(this);
		girlImage.setOnClickListener(listener);
		boyImage.setOnClickListener(listener);
		startButton.setOnClickListener(listener);
	}
}

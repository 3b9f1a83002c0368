/*
 * Displays a finished foot measurement, read entirely from static FootUtils state: both feet's
 * lengths and widths, shoe sizes for four regions in a loose and a tight form, a match score with
 * a tip and picture, and the foot shape with its picture and tip. onCreate binds every view into
 * the fields, sets the font, fills the views once through showResults, and then attaches one
 * ResultClickListener to the three buttons. FootUtils must already hold the measurements when this
 * screen is created, because nothing here reads them again later.
 */
package com.example.footread;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 比较Activity，展示测量结果。
 */
public class ResultActivity extends BaseActivity {

	/**
	 * UI组件
	 */

	LinearLayout resultBackground;// 整体背景
	//按钮
	private Button giveUpButton, saveButton, buyShoesButton;

	// 脚型
	private ImageView footShapeImage;
	private LinearLayout rectangleLayout, ovalLayout, sharpLayout;
	private TextView footShapeText, footShapeTip;

	// 榜上有名
	private TextView rankText, rankTipText;
	/**
	 * Set only when the score is 100 or less; above 100 it keeps whatever image the layout gives
	 * it.
	 */
	private ImageView rankPic;

	// 我的数据
	private TextView myDataText;
	/**
	 * Row 0 holds lengths and row 1 widths; column 0 is the left foot and column 1 the right, as
	 * bound in onCreate.
	 */
	private TextView[][] footMeasureTexts = new TextView[2][2];// 数据，脚长宽
	/**
	 * Columns 0 to 3 are China, Europe, America and Britain. This matches chinaSize to britishSize
	 * in showResults. Row 0 is loose and row 1 is tight.
	 */
	private TextView[][] regionValueTexts = new TextView[2][4];// 中、欧、美、英尺码，[0]宽松 [1]紧

	//按钮所在布局
	LinearLayout buttonsLayout;

	/**
	 * Needs myDataText already bound, so onCreate calls it only after all the view lookups.
	 */
	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
		myDataText.setTypeface(typeface);
		if (FootUtils.isBoy) {
			getResources().getColor(R.color.global_blue);
		} else {
			getResources().getColor(R.color.global_pink);
		}
	}

	/**
	 * 根据计算的结果显示页面
	 */
	private void showResults() {
		// 数据区域
		// 脚长、脚宽
		footMeasureTexts[0][0].setText("" + FootUtils.footMeasures[0][0]);
		// footMeasures is indexed the other way round, foot first and then length or width, so the
		// right length comes from footMeasures[1][0] and the left width from footMeasures[0][1].
		footMeasureTexts[0][1].setText("" + FootUtils.footMeasures[1][0]);
		footMeasureTexts[1][0].setText("" + FootUtils.footMeasures[0][1]);
		footMeasureTexts[1][1].setText("" + FootUtils.footMeasures[1][1]);
		// 各个尺码的分值
		int footL = FootUtils.maxLength();
		int footW = FootUtils.maxWidth();
		//中国、欧州、美国、英国尺码（宽松）
		regionValueTexts[0][0].setText(FootUtils.ceilToHalf(FootUtils.chinaSize(footL, footW)) + "");
		regionValueTexts[0][1].setText(FootUtils.ceilToHalf(FootUtils.europeSize(footL, footW)) + "");
		regionValueTexts[0][2].setText(FootUtils.ceilToHalf(FootUtils.americaSize(footL, footW)) + "");
		regionValueTexts[0][3].setText(FootUtils.ceilToHalf(FootUtils.britishSize(footL, footW)) + "");

		//中国、欧州、美国、英国尺码（紧）
		regionValueTexts[1][0].setText(FootUtils.floorToHalf(FootUtils.chinaSize(footL, footW)) + "");
		// The tight row repeats the same four size calculations on footL and footW but rounds
		// through floorToHalf, where the loose row used ceilToHalf.
		regionValueTexts[1][1].setText(FootUtils.floorToHalf(FootUtils.europeSize(footL, footW)) + "");
		regionValueTexts[1][2].setText(FootUtils.floorToHalf(FootUtils.americaSize(footL, footW)) + "");
		regionValueTexts[1][3].setText(FootUtils.floorToHalf(FootUtils.britishSize(footL, footW)) + "");
		// 匹配度。
		int score = FootUtils.ratioScore(footL, footW);
		// Scores above 100 show the bomb text in place of a number and get their own tip.
		if (score > 100) {
			rankText.setText(getResources().getString(R.string.bomb));
			rankTipText.setText(getResources().getString(R.string.rank_tip_100));
		} else {
			rankText.setText(score + "");

			// Each test is strict, so a boundary score falls into the lower band: a score of 90
			// gets the 80 to 90 tip and picture, and a score of 40 reaches the final branch.
			if (score > 90) {// 匹配度90-100之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_90_100));
				rankPic.setImageResource(R.drawable.p90_100);
			} else if (score > 80) {// 匹配度80-90之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_80_90));
				rankPic.setImageResource(R.drawable.p80_90);
			} else if (score > 70) {// 匹配度70-80之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_70_80));
				rankPic.setImageResource(R.drawable.p70_80);
			} else if (score > 60) {// 匹配度60-70之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_60_70));
				// Scores from 61 to 70, 51 to 60 and 41 to 50 all share the p40_70 picture while
				// keeping separate tips.
				rankPic.setImageResource(R.drawable.p40_70);
			} else if (score > 50) {// 匹配度50-60之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_50_60));
				rankPic.setImageResource(R.drawable.p40_70);
			} else if (score > 40) {// 匹配度40-50之间
				rankTipText.setText(getResources().getString(R.string.rank_tip_40_50));
				rankPic.setImageResource(R.drawable.p40_70);
			} else {// 匹配度40以下
				rankTipText.setText(getResources().getString(R.string.rank_tip_40));
				rankPic.setImageResource(R.drawable.p_40);
			}

		}

		// 脚型判断
		switch (FootUtils.footType) {
		// Only foot types 1, 2 and 3 are handled; any other value leaves the shape image, text,
		// tip and panels as the layout defines them.
		case 2:
			if (FootUtils.isBoy) {
				footShapeTip.setText(R.string.roman_tip);
			} else {
				footShapeTip.setText(R.string.roman_tip);
			}
			footShapeImage.setImageResource(R.drawable.roman);
			// Roman and Egyptian feet show the rectangle and oval panels and hide the sharp one;
			// Greek feet do the reverse.
			rectangleLayout.setVisibility(View.VISIBLE);
			ovalLayout.setVisibility(View.VISIBLE);
			sharpLayout.setVisibility(View.GONE);
			footShapeText.setText(R.string.roman);
			break;
		case 1:
			if (FootUtils.isBoy) {
				footShapeTip.setText(R.string.egypt_tip);
			} else {
				footShapeTip.setText(R.string.egypt_tip);
			}
			footShapeImage.setImageResource(R.drawable.egypt);
			rectangleLayout.setVisibility(View.VISIBLE);
			ovalLayout.setVisibility(View.VISIBLE);
			sharpLayout.setVisibility(View.GONE);
			footShapeText.setText(R.string.egypt);
			break;
		case 3:
			if (FootUtils.isBoy) {
				// Only the Greek type picks a different tip string for each gender.
				footShapeTip.setText(R.string.greece_tip_boy);
			} else {
				footShapeTip.setText(R.string.greece_tip_girl);
			}
			footShapeImage.setImageResource(R.drawable.greece);
			rectangleLayout.setVisibility(View.GONE);
			ovalLayout.setVisibility(View.GONE);
			sharpLayout.setVisibility(View.VISIBLE);
			footShapeText.setText(R.string.greece);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统的标题栏
		setContentView(R.layout.activity_result);
		// 要施加透明效果的话。
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// 获得Ui组件
		resultBackground = (LinearLayout) findViewById(R.id.result_background);
		
		//按钮
		giveUpButton = (Button) findViewById(R.id.buton_give_up);
		saveButton = (Button) findViewById(R.id.button_save);
		buyShoesButton = (Button) findViewById(R.id.button_buy_shoes);

		// 脚型
		footShapeImage = (ImageView) findViewById(R.id.foot_shape_2);
		// These three panels are shown or hidden in showResults according to the foot type.
		rectangleLayout = (LinearLayout) findViewById(R.id.rectangle);
		ovalLayout = (LinearLayout) findViewById(R.id.oval);
		sharpLayout = (LinearLayout) findViewById(R.id.sharp);
		
		//按钮所在布局
		buttonsLayout  = (LinearLayout)findViewById(R.id.buttons);

		footShapeText = (TextView) findViewById(R.id.foot_shape_text);
		footShapeTip = (TextView) findViewById(R.id.foot_shape_tip);

		// 榜上有名
		rankText = (TextView) findViewById(R.id.rank);
		rankTipText = (TextView) findViewById(R.id.rank_tip);

		// 我的数据
		myDataText = (TextView) findViewById(R.id.wodeshuju);
		rankPic = (ImageView)findViewById(R.id.rank_pic);
		footMeasureTexts[0][0] = (TextView) findViewById(R.id.left_foot_length);
		footMeasureTexts[0][1] = (TextView) findViewById(R.id.right_foot_length);
		footMeasureTexts[1][0] = (TextView) findViewById(R.id.left_foot_width);
		footMeasureTexts[1][1] = (TextView) findViewById(R.id.right_foot_width);

		regionValueTexts[0][0] = (TextView) findViewById(R.id.China_soft);
		regionValueTexts[0][1] = (TextView) findViewById(R.id.Europe_soft);
		regionValueTexts[0][2] = (TextView) findViewById(R.id.America_soft);
		regionValueTexts[0][3] = (TextView) findViewById(R.id.British_soft);
		regionValueTexts[1][0] = (TextView) findViewById(R.id.China_tight);
		regionValueTexts[1][1] = (TextView) findViewById(R.id.Europe_tight);
		regionValueTexts[1][2] = (TextView) findViewById(R.id.America_tight);
		regionValueTexts[1][3] = (TextView) findViewById(R.id.British_tight);

		// 换字体。
		applyTypeface();

		// 按计算结果展示
		showResults();

		// One listener instance serves all three buttons and is given this activity; it is
		// attached last, after the views have been filled.
		ResultClickListener listener = new ResultClickListener(this);
		//给按钮加监听器
		giveUpButton.setOnClickListener(listener);
		saveButton.setOnClickListener(listener);
		buyShoesButton.setOnClickListener(listener);
	}

}

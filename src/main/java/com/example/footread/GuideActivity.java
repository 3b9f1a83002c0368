/*
 * A guide screen themed by FootUtils.isBoy. onCreate finds every view and applies the font and the
 * gender resources. It then builds one GuideAnimatorListener and passes it into a single
 * GuideClickListener, which handles the back area, the skip and next buttons, both step layouts
 * and the next-step area. Fields without private, such as the root, footer, left and right layouts
 * and the GIF view, can be reached from other classes in this package.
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

import pl.droidsonroids.gif.GifImageView;

public class GuideActivity extends BaseActivity {

    RelativeLayout rootLayout;
    private LinearLayout backLayout;
    private ImageView mainImage;
    private TextView titleText;

    RelativeLayout footerLayout;
    LinearLayout nextLayout;
    private Button skipButton;
    private Button nextButton;
    private LinearLayout firstStepLayout;
    private LinearLayout secondStepLayout;

    LinearLayout leftLayout;
    LinearLayout rightLayout;
    private ImageView firstStepIconA;
    private ImageView firstStepIconB;
    private ImageView secondStepIconA;
    private ImageView secondStepIconB;
    private ImageView thirdStepIconA;
    private ImageView thirdStepIconB;

    /**
     * Shows the animated guide from a GIF drawable resource chosen in applyTheme.
     */
    GifImageView gifImage;

    /**
     * Sets the asset font on the title and both buttons, then loads the resource set that matches
     * isBoy. The colour is resolved to an int here and set with setBackgroundColor, while
     * ComfirmActivity passes the colour resource id to setBackgroundResource. Both give the same
     * background colour.
     */
    private void applyTheme() {

        Typeface font = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        titleText.setTypeface(font);
        skipButton.setTypeface(font);
        nextButton.setTypeface(font);

        int rootColor;

        // The A and B icons of each step get the same drawable. The GIF and the background colour
        // switch with isBoy as well.
        if (FootUtils.isBoy) {
            rootColor = getResources().getColor(R.color.mainColorBoy);
            mainImage.setImageResource(R.drawable.icon_image_boy);
            firstStepIconA.setImageResource(R.drawable.left_guide_foot_boy);
            firstStepIconB.setImageResource(R.drawable.left_guide_foot_boy);
            secondStepIconA.setImageResource(R.drawable.icon_guide_camera_boy);
            secondStepIconB.setImageResource(R.drawable.icon_guide_camera_boy);
            thirdStepIconA.setImageResource(R.drawable.icon_guide_frame_boy);
            thirdStepIconB.setImageResource(R.drawable.icon_guide_frame_boy);
            gifImage.setImageResource(R.drawable.guide_flow_tip_boy);
        } else {
            rootColor = getResources().getColor(R.color.mainColorGirl);
            mainImage.setImageResource(R.drawable.icon_image_girl);
            firstStepIconA.setImageResource(R.drawable.left_guide_foot_girl);
            firstStepIconB.setImageResource(R.drawable.left_guide_foot_girl);
            secondStepIconA.setImageResource(R.drawable.icon_guide_camera_girl);
            secondStepIconB.setImageResource(R.drawable.icon_guide_camera_girl);
            thirdStepIconA.setImageResource(R.drawable.icon_guide_frame_girl);
            thirdStepIconB.setImageResource(R.drawable.icon_guide_frame_girl);
            gifImage.setImageResource(R.drawable.guide_flow_tip_girl);
        }

        // Applied once after the branch, so both genders share this single call.
        rootLayout.setBackgroundColor(rootColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);

        // Requests a 32-bit RGBA surface, so translucent images and gradients are drawn with 8
        // bits per channel.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        backLayout = (LinearLayout)findViewById(R.id.layout_back);
        mainImage = (ImageView)findViewById(R.id.icon_foot);
        titleText = (TextView)findViewById(R.id.text_guide_slogan);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        footerLayout = (RelativeLayout)findViewById(R.id.layout_footer);
        nextButton = (Button)findViewById(R.id.btn_next_step);
        skipButton = (Button)findViewById(R.id.btn_skip);
        firstStepIconA = (ImageView)findViewById(R.id.icon_first_step_left);
        firstStepIconB = (ImageView)findViewById(R.id.icon_first_step_right);
        firstStepLayout = (LinearLayout)findViewById(R.id.layout_first_step);
        secondStepLayout = (LinearLayout)findViewById(R.id.layout_second_step);
        nextLayout = (LinearLayout)findViewById(R.id.layout_next_step);
        leftLayout = (LinearLayout)findViewById(R.id.layout_left);
        rightLayout = (LinearLayout)findViewById(R.id.layout_right);
        secondStepIconA = (ImageView)findViewById(R.id.icon_second_step_left);
        secondStepIconB = (ImageView)findViewById(R.id.icon_second_step_right);
        thirdStepIconA = (ImageView)findViewById(R.id.icon_third_step_left);
        thirdStepIconB = (ImageView)findViewById(R.id.icon_third_step_right);
        // The GifImageView from the pl.droidsonroids.gif library plays animated GIF resources.
        gifImage = (GifImageView)findViewById(R.id.gif_guide);

        // Runs after every findViewById above, because it writes to those views.
        applyTheme();

        // The animator listener is created first because the click listener takes it in its
        // constructor.
        GuideAnimatorListener animatorListener = new GuideAnimatorListener(this);
        GuideClickListener guideClickListener = new GuideClickListener(this, animatorListener);

        // All six clickable views share this one listener instance.
        backLayout.setOnClickListener(guideClickListener);
        skipButton.setOnClickListener(guideClickListener);
        nextButton.setOnClickListener(guideClickListener);
        firstStepLayout.setOnClickListener(guideClickListener);
        secondStepLayout.setOnClickListener(guideClickListener);
        nextLayout.setOnClickListener(guideClickListener);
    }
}

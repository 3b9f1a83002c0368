/*
 * Start screen: it shows foot pictures, gender icons and buttons themed by FootUtils.isBoy, and
 * sends clicks to StartClickListener. Settings are kept in the private "user" preferences. On the
 * very first launch it shows a reduced screen and records "first" as false so later launches skip
 * it, and the gender flag is written on every pause.
 */
package com.example.footread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class StartActivity extends BaseActivity {

    private Button startButton;
    private Button sampleButton;

    private LinearLayout backgroundLayout;

    private TextView leftLabel;
    private TextView rightLabel;

    private ImageView leftFootImage;
    private ImageView rightFootImage;

    private ImageView girlIcon;
    private ImageView boyIcon;

    private TextView footTitleText;

    /**
     * commit writes synchronously, so the flag is stored before onPause returns.
     */
    private void savePreferences() {
        SharedPreferences ref = this.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor editor = ref.edit();

        editor.putBoolean("boy", FootUtils.isBoy);

        editor.commit();
    }

    /**
     * Applies the font and the gender theme: only one of the boy and girl icons is visible, and
     * the foot pictures and background colour follow FootUtils.isBoy.
     */
    final void updateUi() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        startButton.setTypeface(tf);
        sampleButton.setTypeface(tf);
        footTitleText.setTypeface(tf);
        leftLabel.setTypeface(tf);
        rightLabel.setTypeface(tf);

        int color;
        if (FootUtils.isBoy) {
            boyIcon.setVisibility(View.VISIBLE);
            girlIcon.setVisibility(View.GONE);

            rightFootImage.setImageResource(R.drawable.rf_ship);
            leftFootImage.setImageResource(R.drawable.lf_star);

            color = getResources().getColor(R.color.bluebkg);
        } else {
            boyIcon.setVisibility(View.GONE);
            girlIcon.setVisibility(View.VISIBLE);

            rightFootImage.setImageResource(R.drawable.rf_heart);
            leftFootImage.setImageResource(R.drawable.lf_flower);

            color = getResources().getColor(R.color.redbkg);
        }

        backgroundLayout.setBackgroundColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start);

        // The flag is cleared after the call, so recreating this screen in the same process does
        // not check again.
        if (FootUtils.checkUpdate == true) {
            XiaomiUpdateAgent.update(this);
            FootUtils.checkUpdate = false;
        }

        footTitleText = (TextView) findViewById(R.id.footTitle);
        backgroundLayout = (LinearLayout) findViewById(R.id.contentLayout);

        startButton = (Button) findViewById(R.id.startButton);
        sampleButton = (Button) findViewById(R.id.sampleButton);

        leftLabel = (TextView) findViewById(R.id.leftLabel);
        rightLabel = (TextView) findViewById(R.id.rightLabel);

        leftFootImage = (ImageView) findViewById(R.id.leftFoot);
        rightFootImage = (ImageView) findViewById(R.id.rightFoot);

        girlIcon = (ImageView) findViewById(R.id.girl);
        boyIcon = (ImageView) findViewById(R.id.boy);

        updateUi();

        StartClickListener listener = new StartClickListener(this);
        startButton.setOnClickListener(listener);
        sampleButton.setOnClickListener(listener);

        leftFootImage.setOnClickListener(listener);
        rightFootImage.setOnClickListener(listener);

        // This runs after updateUi, so its fixed pictures and hidden icons override the gender
        // theme on first launch.
        if (FootUtils.isFirstLaunch == true) {
            sampleButton.setVisibility(View.GONE);

            boyIcon.setVisibility(View.GONE);
            girlIcon.setVisibility(View.GONE);

            leftFootImage.setImageResource(R.drawable.lf_flower);
            rightFootImage.setImageResource(R.drawable.rf_ship);

            startButton.setText("去测数据");
        }

        // 如果是第一次启动，则写入xml文件，保证以后启动都非第一次
        if (FootUtils.isFirstLaunch == true) {
            // The preference and the static flag are cleared only after the first-launch look has
            // been applied; swapping the two blocks would skip that look.
            SharedPreferences ref = this.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
            Editor editor = ref.edit();

            editor.putBoolean("first", false);

            editor.commit();

            FootUtils.isFirstLaunch = false;
        }
    }

    @Override
    public void onPause() {
        // Saving on every pause keeps the gender choice even if the process is killed while in the
        // background.
        savePreferences();

        super.onPause();
    }

}

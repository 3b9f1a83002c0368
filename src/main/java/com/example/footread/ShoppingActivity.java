/*
 * Shows the measurement summary beside an embedded web page. onCreate binds the views and fills in
 * length, width and total from FootUtils. It shows the foot-type panels matching
 * FootUtils.footType and loads the page in a WebView with JavaScript enabled. The back key first
 * walks back through page history and only then applies the double-press exit rule.
 */
package com.example.footread;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class ShoppingActivity extends BaseActivity {

    private WebView webView;
    ProgressBar progressBar;

    private LinearLayout loadingLayout;
    private TextView lengthText;
    private TextView widthText;
    private Button copyButton;

    private TextView totalText;

    private LinearLayout typeOneLayout;
    private LinearLayout typeTwoLayout;
    private LinearLayout typeThreeLayout;

    private LinearLayout backLayout;

    /**
     * This is kept apart from the inherited lastBackPressTime, and onKeyDown writes both at once.
     */
    long lastBackPressTime2 = 0;

    /**
     * Values are divided by 10.0 for display, so a length of 245 reads as 24.5 between the
     * localized labels.
     */
    final String formatSize(int length, int width) {
        return getResources().getString(R.string.shopping_hint)
                + length / 10.0
                + getResources().getString(R.string.shopping_width)
                + width / 10.0
                + getResources().getString(R.string.unit);
    }

    private void applyFont() {

        // The font is loaded from assets on each call, and only the copy button uses it here.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        copyButton.setTypeface(tf);

        int color;
        if (FootUtils.isBoy)
            color = getResources().getColor(R.color.bluebkg);
        else
            color = getResources().getColor(R.color.redbkg);

    }

    private void updateViews() {
        // Length and width come from FootUtils.maxLength and maxWidth. The total is chinaSize of
        // those two values passed through floorToHalf.
        lengthText.setText(FootUtils.maxLength() + "");
        widthText.setText(FootUtils.maxWidth() +  "");
        totalText.setText(FootUtils.floorToHalf(FootUtils.chinaSize(FootUtils.maxLength(), FootUtils.maxWidth()))+ "");

        // Types 1 and 2 show the same two panels and type 3 shows only the third. Any other value
        // leaves the visibility set by the layout.
        switch (FootUtils.footType) {
            case 1:
                typeOneLayout.setVisibility(View.VISIBLE);
                typeTwoLayout.setVisibility(View.VISIBLE);
                typeThreeLayout.setVisibility(View.GONE);
                break;
            case 2:
                typeOneLayout.setVisibility(View.VISIBLE);
                typeTwoLayout.setVisibility(View.VISIBLE);
                typeThreeLayout.setVisibility(View.GONE);
                break;
            case 3:
                typeOneLayout.setVisibility(View.GONE);
                typeTwoLayout.setVisibility(View.GONE);
                typeThreeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopping);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        lengthText = (TextView) findViewById(R.id.leftText);
        widthText = (TextView) findViewById(R.id.rightText);
        copyButton = (Button) findViewById(R.id.button3);

        typeOneLayout = (LinearLayout) findViewById(R.id.typeOneLayout);
        typeTwoLayout = (LinearLayout) findViewById(R.id.typeTwoLayout);
        typeThreeLayout = (LinearLayout) findViewById(R.id.typeThreeLayout);

        backLayout = (LinearLayout) findViewById(R.id.home);
        totalText = (TextView) findViewById(R.id.totalText);

        // The views are looked up first because both calls use them.
        applyFont();
        updateViews();

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("http://h5.m.taobao.com/app/category/www/shoesbag/index.html");
        webView.setWebViewClient(new ShoppingWebViewClient(this));

        ShoppingClickListener listener = new ShoppingClickListener(this);
        backLayout.setOnClickListener(listener);
        copyButton.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Page history takes priority: back returns to the previous page while there is one.
            if (webView.canGoBack() == true) {
                webView.goBack();
                return true;
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime2 > 2000) {
                    Toast.makeText(this, R.string.double_back_to_exit,
                            Toast.LENGTH_LONG).show();
                    // Both timestamps are set because super.onKeyDown is BaseActivity's, which
                    // checks lastBackPressTime. With presses at 10000 ms and 11000 ms, both checks
                    // see 1000 ms, so the key reaches the default handler.
                    lastBackPressTime = lastBackPressTime2 = currentTime;
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}

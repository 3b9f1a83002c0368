/*
 * A two-page introduction shown in a ViewPager. Both page layouts are inflated here, their text
 * and the start button get the asset font, and the pages go to ViewPagerAdapter in display order.
 * FirstClickListener, built with this activity, handles the start button on the second page.
 */
package com.example.footread;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity{

    private TextView firstTitle;
    private TextView firstBody;
    private TextView secondTitle;
    private TextView secondBody;
    private Button startButton;

    private ViewPager pager;

    private View firstPage;
    private View secondPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_pager);

        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated without a parent, so their child views must be found on the page
        // view, since they are not yet part of this activity's content view.
        firstPage = inflater.inflate(R.layout.guide_first_view, null);
        secondPage = inflater.inflate(R.layout.guide_second_view, null);
        pager = (ViewPager) findViewById(R.id.guide_view_pager);
        firstTitle = (TextView)firstPage.findViewById(R.id.text_first_title);
        firstBody = (TextView)firstPage.findViewById(R.id.text_first_body);
        secondTitle = (TextView)secondPage.findViewById(R.id.text_second_title);
        secondBody = (TextView)secondPage.findViewById(R.id.text_second_body);
        startButton = (Button)secondPage.findViewById(R.id.btn_start_from_guide);

        Typeface font = Typeface.createFromAsset(getAssets(), "font/lv.ttf");
        firstTitle.setTypeface(font);
        firstBody.setTypeface(font);
        secondTitle.setTypeface(font);
        secondBody.setTypeface(font);
        startButton.setTypeface(font);

        // List order is page order: the first page's text comes first and the page with the start
        // button comes last.
        List<View> pages = new ArrayList<>();
        pages.add(firstPage);
        pages.add(secondPage);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        pager.setAdapter(adapter);

        startButton.setOnClickListener(new FirstClickListener(this));
    }
}

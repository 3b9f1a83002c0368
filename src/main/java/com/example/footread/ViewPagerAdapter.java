/*
 * Supplies a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that view as its key, and destroyItem removes it again.
 * The page count is the list size, read on each call.
 */
package com.example.footread;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter{

    private List<View> views;
    
    public ViewPagerAdapter(List<View> views){
        this.views = views;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // The first argument is a page view, and since each key is the view itself, a match is an
        // identity comparison.
        return container == object;
    }

}

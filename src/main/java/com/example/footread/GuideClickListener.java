/*
 * Handles clicks on the guide screen: going back, skipping to the camera, toggling between an
 * animated image and the footer, and showing or hiding a panel. showPanel shrinks rootLayout to
 * 80%, fades nextLayout in to 0.6 alpha and slides one tab up by its own height, all over 300 ms;
 * hidePanel reverses each of these. isLeftPanel, set when a step layout is clicked, picks which
 * tab moves. It stays the same from show to hide, so the same tab slides back. The listener passed
 * in ends hidePanel by hiding nextLayout.
 */
package com.example.footread;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;

class GuideClickListener implements View.OnClickListener{

    final GuideActivity activity;
    
    /**
     * True moves leftLayout and false moves rightLayout, in both showPanel and hidePanel.
     */
    boolean isLeftPanel;
    
    private final AnimatorListener listener;
    
    GuideClickListener(GuideActivity activity, AnimatorListener listener){
        this.activity = activity;
        this.listener = listener;
        isLeftPanel = true;
    }
    
    /**显示流程选择布局*/
    private void showPanel(){
        // With a single target value the animators start from the current scale, so repeated shows
        // or hides do not jump.
        Animator rootScaleX = ObjectAnimator.ofFloat(activity.rootLayout,"ScaleX",0.8f);
        rootScaleX.setDuration(300);
        Animator rootScaleY = ObjectAnimator.ofFloat(activity.rootLayout,"ScaleY",0.8f);
        rootScaleY.setDuration(300);
        Animator nextAlpha  = ObjectAnimator.ofFloat(activity.nextLayout,"alpha",0.0f,0.6f);
        nextAlpha.setDuration(300);
        Animator tabTranslate;
        if(isLeftPanel){
            tabTranslate = ObjectAnimator.ofFloat(activity.leftLayout,"translationY",0.0f,- activity.leftLayout.getHeight());
        }else{
            tabTranslate = ObjectAnimator.ofFloat(activity.rightLayout,"translationY",0.0f,- activity.rightLayout.getHeight());
        }
        tabTranslate.setDuration(300);
        
        AnimatorSet set = new AnimatorSet();
        set.play(rootScaleX).with(rootScaleY).with(nextAlpha).with(tabTranslate);
        //将流程选择可见
        activity.nextLayout.setVisibility(View.VISIBLE);
        set.start();
    }
    
    /**隐藏流程选择布局*/
    private void hidePanel(){
        Animator rootScaleX = ObjectAnimator.ofFloat(activity.rootLayout,"ScaleX",1.0f);
        rootScaleX.setDuration(300);
        Animator rootScaleY = ObjectAnimator.ofFloat(activity.rootLayout,"ScaleY",1.0f);
        rootScaleY.setDuration(300);
        Animator nextAlpha  = ObjectAnimator.ofFloat(activity.nextLayout,"alpha",0.6f,0.0f);
        nextAlpha.setDuration(300);
        // Only the fade carries the listener; all four animations share one duration, so its end
        // marks the end of the hide.
        nextAlpha.addListener(listener);
        Animator tabTranslate;
        if(isLeftPanel){
            tabTranslate = ObjectAnimator.ofFloat(activity.leftLayout,"translationY",-activity.leftLayout.getHeight(),0.0f);
        }else{
            tabTranslate = ObjectAnimator.ofFloat(activity.rightLayout,"translationY",-activity.rightLayout.getHeight(),0.0f);
        }
        tabTranslate.setDuration(300);
        
        AnimatorSet set = new AnimatorSet();
        set.play(rootScaleX).with(rootScaleY).with(nextAlpha).with(tabTranslate);
        set.start();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.layout_back:
            //获取返回的activity
            int nextIndex = activity.getIntent().getIntExtra("backto", 12);
            if(nextIndex == 12){
                activity.startActivity(new Intent(activity,StartActivity.class));
            }else if(nextIndex == 11){
                Intent intent = new Intent(activity,SelectActivity.class);
                intent.putExtra("goto", 13);
                activity.startActivity(intent);
            }
            activity.finish();
            break;
        case R.id.btn_next_step:
            // Each press swaps which of the two views is shown, starting from whichever is hidden.
            if(activity.gifImage.getVisibility() == View.GONE){
                activity.gifImage.setVisibility(View.VISIBLE);
                activity.footerLayout.setVisibility(View.GONE);
            }else{
                activity.gifImage.setVisibility(View.GONE);
                activity.footerLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.layout_first_step:
            isLeftPanel = true;
            showPanel();
            break;
        case R.id.layout_second_step:
            isLeftPanel = false;
            showPanel();
            break;
        case R.id.btn_skip:
            // Opens the camera for foot 0 with backto 13; PhotoClickListener's back button with 13
            // returns to this screen with backto 12.
            Intent intent = new Intent(activity, PhotoActivity.class);
            intent.putExtra("backto", 13);
            intent.putExtra("foot", 0);
            activity.startActivity(intent);
            activity.finish();
            break;
        case R.id.layout_next_step:
            hidePanel();
            break;
        default:
            break;
        }
    }

}

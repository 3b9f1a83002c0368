/*
 * Finishes the hide animation started by GuideClickListener.hidePanel: when the fade-out ends,
 * nextLayout is set to GONE so the panel no longer covers the screen or takes touches. The other
 * callbacks do nothing.
 */
package com.example.footread;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;

class GuideAnimatorListener implements AnimatorListener{

    final GuideActivity activity;
    
    GuideAnimatorListener(GuideActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        //将流程选择布局隐藏
        activity.nextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

    @Override
    public void onAnimationStart(Animator animator) {
        
    }

}

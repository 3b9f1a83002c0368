/*
 * Runs at launch and routes to FirstActivity on the first start after install, or to StartActivity
 * otherwise. It copies that result into FootUtils.isFirstLaunch for other screens and then
 * finishes MainActivity so it leaves the back stack. The first-launch test itself is
 * MainActivity.isFirstLaunch.
 */
package com.example.footread;

import android.content.Intent;

class LaunchRunnable implements Runnable{

    final MainActivity activity;
    
    LaunchRunnable(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        //判断安装启动的时候是否执行过载入
        if(activity.isFirstLaunch()){
            //首次安装后第一次启动
            FootUtils.isFirstLaunch = true;
            activity.startActivity(new Intent(activity,FirstActivity.class));
        }else{
            FootUtils.isFirstLaunch = false;
            //非首次安装后第一次启动
            activity.startActivity(new Intent(activity,StartActivity.class));
        }
        //结束当前的activity
        activity.finish();
    }

}

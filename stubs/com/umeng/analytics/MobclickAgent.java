/*
 * Stand-in for the analytics service's agent (not served with updateOnlineConfig). It keeps the
 * calls the app makes and reports nothing outside the app: each call is only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }

    public static void updateOnlineConfig(Context context) {
        Log.d("MobclickAgent", "updateOnlineConfig: no online config here");
    }
}

/*
 * Stand-in for the crash reporting service. The served package posts to its maker's servers and
 * takes over the uncaught-exception handler; this one keeps the settings it is given, logs them
 * and sends nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String userId;

    public static class UserStrategy {

        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.d("CrashReport", "init " + appId + " channel " + strategy.appChannel);
    }

    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "user " + userId);
    }
}

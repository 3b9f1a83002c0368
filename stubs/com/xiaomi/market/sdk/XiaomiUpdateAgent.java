/*
 * Stand-in for the app store's update check (not served). It asks no store and always answers
 * that there is no update.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent {

    public static void update(Context context) {
        Log.d("XiaomiUpdateAgent", "no update");
    }
}

/* Stand-in for the ad SDK (not rebuilt here): no ad is shown, each call only logs. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void onBackPressed(Context context) {
        Log.i("StartAppAd", "onBackPressed");
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }
}

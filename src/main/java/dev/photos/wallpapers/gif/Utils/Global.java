/*
 * Builds Retrofit clients and shows toasts and ads. The two init methods differ only in the
 * address: a system property when set, else a string resource.
 */
package dev.photos.wallpapers.gif.Utils;

import android.content.Context;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import parth.samthaan.photos.wallpappers.R;
import retrofit2.Retrofit;

public class Global {

    /** The profile site; the system property base.url overrides its address. */
    public static ApiService initRetrofit(Context context) {
        return create(System.getProperty("base.url", context.getString(R.string.base_url)));
    }

    /** The apps site; the system property apps.url overrides its address. */
    public static ApiService initRetrofit2(Context context) {
        return create(System.getProperty("apps.url", context.getString(R.string.apps_url)));
    }

    /**
     * Makes a new client on each call and caches nothing. Retrofit's baseUrl throws
     * IllegalArgumentException unless the address parses and its path ends in a slash.
     */
    private static ApiService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(d.a.a.a_2.a())
                .build()
                .create(ApiService.class);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setAds(Context context) {
        StartAppAd.showAd(context);
    }
}

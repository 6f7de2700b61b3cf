/*
 * Static helpers shared by the screens: an int store in the app's SharedPreferences, a counter for
 * back-press interstitials, and intents that share the app or open its store page, the developer's
 * store page or the privacy page.
 */
package com.valnoren.PunjabiSong.utillities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valnoren.PunjabiSong.Constants;
import com.valnoren.PunjabiSong.R;

public class Utillities {

    /**
     * Prefix of every store link; details?id= or developer?id= is appended to it.
     */
    private static final String STORE_URL = "http://play.google.com/store/apps/";
    private static final String PUBLISHER = "Valnoren";
    private static final String PRIVACY_URL = "http://songapps.example/privacy-policy.html";

    /**
     * Screens left since the last back interstitial; MainActivity and VideoDescriptionActivity
     * compare it with AllListsOfCategoriesActivity.adsShowenBackCount.
     */
    public static int overAllCount = 0;

    public static int getIntPreference(Context context, String key) {
        // A key that was never written reads as 0.
        return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntInPreference(Context context, int value, String key) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getIntPreference already sees the new value.
        context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void shareIt(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the app name, a space, then the store details link for this package.
        share.putExtra(Intent.EXTRA_TEXT, appName + " " + STORE_URL + "details?id=" + context.getPackageName());
        // Wrapped in a chooser so the user picks which app shares it.
        context.startActivity(Intent.createChooser(share, appName));
    }

    public static void rateThisApps(Context context) {
        view(context, STORE_URL + "details?id=" + context.getPackageName());
    }

    public static void moreApps(Context context) {
        view(context, STORE_URL + "developer?id=" + PUBLISHER);
    }

    public static void privacy(Context context) {
        view(context, PRIVACY_URL);
    }

    private static void view(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/*
 * Holds static strings read elsewhere: two service base addresses, a registration address, app
 * identifiers, a banner ad unit id and shared-preferences names. ServiceUrl, ImageUrl and BannerB
 * are not final, so other code may reassign them.
 */
package com.valnoren.PunjabiSong;

public class Constants {

    public static String ServiceUrl = "http://songapps.example/cate_api/cat-response.php";
    public static String ImageUrl = "http://songapps.example/upload-images/";

    
    public static final String appId = "128";
    public static final String ytNumber = "1";

    public static final String SERVER_URL = "http://songapps.example/notify_register.php";

    public static String BannerB="ca-app-pub-0000000000000000/0000000000";


    public static final String RatingAttempt = "RatingAttempt";
    public static final String PREFS_NAME = "PunjabiSongLW";
}

package com.valnoren.PunjabiSong.utillities;

/**
 * Addresses and credentials of the servers the app talks to. Not final, like
 * Constants.ServiceUrl, so that they can be pointed at another server.
 */
public class ServerUtillities {

    public static String apiUrl = "https://www.googleapis.com/youtube/v3/";
    /** YouTube Data API key used when a category brings none of its own. */
    public static String apiKey = "YOUTUBE_DATA_API_KEY";
    public static String videoThumbUrl = "https://i.ytimg.com/vi/";
    /** The app's account on its category feed server. */
    public static String username = "punjabisong";
    public static String password = "feed-128";
}

/*
 * Plain holder for one slide: the constructor fills its public fields once, the three "is" flags
 * stay strings, and the redirection target is already parsed into a Uri.
 */
package com.valnoren.PunjabiSong.model;

import android.net.Uri;

/**
 * One slide of the category screen's slider. Exactly one of the three flags is "1": a store
 * redirection, a single video or a playlist.
 */
public class RedirectionModel {

    public String appImage;
    public String isSliderRedirection;
    public Uri sliderRedirectionCode;
    public String isSliderPlaylist;
    public String sliderPlaylistCode;
    public String isSingalSliderVideo;
    public String singalSliderVideoURL;
    /**
     * Kept as text; a playlist slide passes it on unchanged, as the max_records extra "5" in the
     * tests shows.
     */
    public String maxRecords;
    public String name;

    /**
     * Stores each argument as given; the constructor itself does not look at the flags.
     */
    public RedirectionModel(String appImage, String isSliderRedirection, Uri sliderRedirectionCode,
                            String isSliderPlaylist, String sliderPlaylistCode, String isSingalSliderVideo,
                            String singalSliderVideoURL, String maxRecords, String name) {
        this.appImage = appImage;
        this.isSliderRedirection = isSliderRedirection;
        this.sliderRedirectionCode = sliderRedirectionCode;
        this.isSliderPlaylist = isSliderPlaylist;
        this.sliderPlaylistCode = sliderPlaylistCode;
        this.isSingalSliderVideo = isSingalSliderVideo;
        this.singalSliderVideoURL = singalSliderVideoURL;
        this.maxRecords = maxRecords;
        this.name = name;
    }
}

package com.valnoren.PunjabiSong.model;

import android.net.Uri;

/**
 * One row of a video list. viewType is 0 for the header row, 1 for a full-width
 * video and 2 for a video in a row of two.
 */
public class Video {

    private int viewType;
    private String videoTitle;
    private String videoDescription;
    private String videoDuration;
    private String videoId;
    private String isRedirection;
    private Uri redirectionURL;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getIsRedirection() {
        return isRedirection;
    }

    public void setIsRedirection(String isRedirection) {
        this.isRedirection = isRedirection;
    }

    /**
     * The page ACTION_VIEW opens for a redirection item.
     */
    public Uri getRedirectionURL() {
        return redirectionURL;
    }
}

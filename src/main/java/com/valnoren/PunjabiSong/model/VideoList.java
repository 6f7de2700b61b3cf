package com.valnoren.PunjabiSong.model;

import java.util.ArrayList;

/**
 * One page of a YouTube listing: its videos and the token of the page after it.
 */
public class VideoList {

    private String nextPageToken;
    private String totalPages;
    private ArrayList<Video> videoList;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videoList = videoList;
    }
}

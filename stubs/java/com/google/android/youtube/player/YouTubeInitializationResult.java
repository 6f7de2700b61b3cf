// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which can't be had here.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}

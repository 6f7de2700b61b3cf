/*
 * Plays one YouTube video: onCreate reads the video id and a key from the intent and starts
 * initializing the player view, and the success callback later loads the id it stored.
 */
package com.valnoren.PunjabiSong;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;

/**
 * Plays the "videoId" extra in the YouTube player, keyed with the "App_YT_KEY" extra or, when
 * that is empty, ServerUtillities.apiKey.
 */
public class VideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Kept as a field because the player only becomes available in the later callback.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        videoId = getIntent().getStringExtra("videoId");
        String key = getIntent().getStringExtra("App_YT_KEY");
        // isEmpty covers both an absent extra, which is null, and an empty one.
        if (TextUtils.isEmpty(key))
            key = ServerUtillities.apiKey;
        YouTubePlayerView playerView = findViewById(R.id.youtubePlayerView);
        playerView.initialize(key, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player brings back its own video and position, so loading again would restart
        // it.
        if (!wasRestored)
            player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The failure reason is only shown, and the screen stays open.
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
    }
}

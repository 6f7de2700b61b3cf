package com.valnoren.PunjabiSong.listener;

import android.net.Uri;

/**
 * Hands a slide tap to the category screen: 0 a store redirection, 1 a single video, 2 a playlist.
 */
public class ClickCallbackListener {

    private static ClickCallbackListener mInstance;
    private CustomStateClickListener mListener;

    public static ClickCallbackListener getInstance() {
        if (mInstance == null) {
            mInstance = new ClickCallbackListener();
        }
        return mInstance;
    }

    /**
     * The screen created last receives the clicks.
     */
    public void setListener(CustomStateClickListener listener) {
        mListener = listener;
    }

    public void changeState(int caseNumber, Uri code, String playListCode, String maxRecords) {
        mListener.stateChangedClicked(caseNumber, code, playListCode, maxRecords);
    }

    public interface CustomStateClickListener {
        void stateChangedClicked(int caseNumber, Uri code, String playListCode, String maxRecords);
    }
}

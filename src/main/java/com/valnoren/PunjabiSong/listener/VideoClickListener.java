package com.valnoren.PunjabiSong.listener;

/**
 * Hands a video tap to the video list.
 */
public class VideoClickListener {

    private static VideoClickListener mInstance;
    private CustomStateVideoClickListener mListener;

    public static VideoClickListener getInstance() {
        if (mInstance == null) {
            mInstance = new VideoClickListener();
        }
        return mInstance;
    }

    /**
     * The screen created last receives the clicks.
     */
    public void setListener(CustomStateVideoClickListener listener) {
        mListener = listener;
    }

    public void changeState(int position) {
        mListener.stateChangedVideos(position);
    }

    public interface CustomStateVideoClickListener {
        void stateChangedVideos(int position);
    }
}

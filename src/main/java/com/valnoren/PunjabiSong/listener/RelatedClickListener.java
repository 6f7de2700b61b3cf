package com.valnoren.PunjabiSong.listener;

/**
 * Hands a related video tap to the video page.
 */
public class RelatedClickListener {

    private static RelatedClickListener mInstance;
    private CustomStateRelatedClickListener mListener;

    public static RelatedClickListener getInstance() {
        if (mInstance == null) {
            mInstance = new RelatedClickListener();
        }
        return mInstance;
    }

    /**
     * The screen created last receives the clicks.
     */
    public void setListener(CustomStateRelatedClickListener listener) {
        mListener = listener;
    }

    public void changeState(int position) {
        mListener.stateChangedRelatedVideos(position);
    }

    public interface CustomStateRelatedClickListener {
        void stateChangedRelatedVideos(int position);
    }
}

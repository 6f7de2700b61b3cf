package com.valnoren.PunjabiSong.listener;

/**
 * Hands a category tile tap to the category screen.
 */
public class CategoryClickListener {

    private static CategoryClickListener mInstance;
    private CustomStateCategoryClickListener mListener;

    public static CategoryClickListener getInstance() {
        if (mInstance == null) {
            mInstance = new CategoryClickListener();
        }
        return mInstance;
    }

    /**
     * The screen created last receives the clicks.
     */
    public void setListener(CustomStateCategoryClickListener listener) {
        mListener = listener;
    }

    public void changeState(int position) {
        mListener.stateChangedCategoryVideos(position);
    }

    public interface CustomStateCategoryClickListener {
        void stateChangedCategoryVideos(int position);
    }
}

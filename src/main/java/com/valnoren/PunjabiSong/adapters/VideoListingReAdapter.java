/*
 * Binds a list of Video items into a RecyclerView. The header row shows the text passed to the
 * constructor, and video rows load thumbnails through Universal Image Loader while a spinner shows
 * during each load. Every video tap goes to the shared VideoClickListener instance as the adapter
 * position, and the screen resolves that index. Each item's getViewType() is read both when the
 * holder is chosen and when the row is bound, so the numbers in the two switches must agree.
 */
package com.valnoren.PunjabiSong.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnoren.PunjabiSong.R;
import com.valnoren.PunjabiSong.listener.VideoClickListener;
import com.valnoren.PunjabiSong.model.Video;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.List;

/**
 * Video list with three row kinds taken from getViewType(): 0 is a header text row, 1
 * is a single video card, 2 is a two-video card layout. Any other value maps to type -1, for which
 * onCreateViewHolder returns null.
 */
public class VideoListingReAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same text is used for every row of type 0; when it is null or empty, the header text is
     * hidden instead.
     */
    String headerText;
    List<Video> videos;
    /**
     * Holds the list size at construction only; getItemCount reads the live list, so this value
     * does not track later changes.
     */
    int itemCount;
    private Context vContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;



    /*Constructor for VideoListingReAdapter*/

    public VideoListingReAdapter(Context context, List<Video> videos, String headerText) {
        this.vContext = context;
        this.videos = videos;
        this.itemCount = videos.size();
        this.headerText = headerText;

        // ImageLoader is a process-wide singleton, so this configures it with the library defaults
        // for the whole app, not just for this adapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(vContext));
        // cacheOnDisc keeps downloaded thumbnails on storage, so a row bound again after scrolling
        // can use the stored image.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .build();
    }

    /*Count of items in recyclerview*/
    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Only 0, 1 and 2 pass through unchanged; a video with view type 3, for example, gets -1,
        // and onCreateViewHolder has no holder for that.
        switch (videos.get(position).getViewType()) {

            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;

            default:
                return -1;
        }
    }


    /*function for binding data to item views*/
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video video = videos.get(position);
        if (video != null) {
            // The casts below depend on getItemViewType having picked the holder from this same
            // value; if the two ever disagree, the cast throws ClassCastException.
            switch (video.getViewType()) {

                case 0:
                    // TextUtils.isEmpty treats null and "" alike, and GONE also removes the space
                    // the text view would take up.
                    if (!TextUtils.isEmpty(headerText)) {
                        ((TextViewHolder) holder).textContent.setVisibility(View.VISIBLE);
                        ((TextViewHolder) holder).textContent.setText(headerText);
                    } else {
                        ((TextViewHolder) holder).textContent.setVisibility(View.GONE);
                    }
                    break;

                // listeners of onClick of single video view
                case 1:
                    ((SingleVideoViewHolder) holder).txtTitle.setText(video.getVideoTitle());
                    // Same thumbnail rule as the related list: an id of "abc" gives videoThumbUrl
                    // + "abc/hqdefault.jpg".
                    String imgUrl = ServerUtillities.videoThumbUrl + video.getVideoId() + "/hqdefault.jpg";
                    // The loading listener shows the row's spinner when loading starts and hides
                    // it on completion, failure or cancellation, so every outcome of the load
                    // clears it. The progress listener does nothing.
                    imageLoader.displayImage(imgUrl, ((SingleVideoViewHolder) holder).imgIcon, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    ((SingleVideoViewHolder) holder).videoProgress.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    ((SingleVideoViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    ((SingleVideoViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    ((SingleVideoViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });

                    ((SingleVideoViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card and the thumbnail both send the position this row was bound
                            // at.
                            VideoClickListener.getInstance().changeState(position);
                        }
                    });
                    ((SingleVideoViewHolder) holder).imgIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoClickListener.getInstance().changeState(position);
                        }
                    });
                    break;

                // listeners of onClick of two video view
                case 2:
                    ((TwoVideosViewHolder) holder).txtTitle.setText(video.getVideoTitle());
                    // Two-video rows use the same thumbnail rule and spinner handling as single
                    // rows and differ only in the layout their holder was inflated from.
                    String imgUrl1 = ServerUtillities.videoThumbUrl + video.getVideoId() + "/hqdefault.jpg";
                    imageLoader.displayImage(imgUrl1, ((TwoVideosViewHolder) holder).imgIcon, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    ((TwoVideosViewHolder) holder).videoProgress.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    ((TwoVideosViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    ((TwoVideosViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    ((TwoVideosViewHolder) holder).videoProgress.setVisibility(View.GONE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                    ((TwoVideosViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoClickListener.getInstance().changeState(position);
                        }
                    });
                    ((TwoVideosViewHolder) holder).imgIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoClickListener.getInstance().changeState(position);
                        }
                    });
                    break;
            }
        }

    }


    /*fucntion for creating views controlled by different view type*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every branch inflates with attachToRoot false, because RecyclerView adds the item view
        // to the parent itself.
        switch (viewType) {

            case 1:
                View singleVideoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_item_row_single, parent, false);
                return new SingleVideoViewHolder(singleVideoView);


            case 2:
                View twoVideosView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.video_item_row_re, parent, false);
                return new TwoVideosViewHolder(twoVideosView);

            case 0:

                View headerView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.singlecategorytext, parent, false);
                return new TextViewHolder(headerView);

        }
        // Reached only for type -1, that is, an item whose view type is not 0, 1 or 2.
        return null;
    }

    /*view Holders for different recyclerview items*/
    public static class SingleVideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both video holders bind the same four view ids, so their layouts must each contain
         * txtTitle, imgIcon, card_view and videoProgress.
         */
        private TextView txtTitle;
        private ImageView imgIcon;
        private CardView card_view;
        private ProgressBar videoProgress;

        public SingleVideoViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            card_view = itemView.findViewById(R.id.card_view);
            videoProgress = itemView.findViewById(R.id.videoProgress);
        }
    }

    public static class TwoVideosViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView imgIcon;
        private CardView card_view;
        private ProgressBar videoProgress;

        public TwoVideosViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            card_view = itemView.findViewById(R.id.card_view);
            videoProgress = itemView.findViewById(R.id.videoProgress);
        }
    }


    /**
     * Holds only the header text view, which onBindViewHolder shows or hides according to
     * headerText.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textContent;

        public TextViewHolder(View view) {
            super(view);

            textContent = view.findViewById(R.id.txtcontent);

        }
    }

}

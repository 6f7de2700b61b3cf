/*
 * Pages banner images for a ViewPager, with one inflated image view per RedirectionModel, and
 * turns a tap on a banner into a ClickCallbackListener call that says what kind of target it
 * opens. Each page is built in instantiateItem and returned as its own key, which isViewFromObject
 * then matches and destroyItem removes.
 */
package com.valnoren.PunjabiSong.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnoren.PunjabiSong.R;
import com.valnoren.PunjabiSong.listener.ClickCallbackListener;
import com.valnoren.PunjabiSong.model.RedirectionModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<RedirectionModel> imageModelArrayList;

    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<RedirectionModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        assert imageLayout != null;
        final ImageView imageView = imageLayout.findViewById(R.id.image);
        // Spaces are escaped before loading, so "top banner.png" becomes "top%20banner.png"; no
        // other character is changed.
        String imgUrl = imageModelArrayList.get(position).appImage.replaceAll(" ", "%20");
        Picasso.with(context)
                .load(imgUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.transparent_image)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickFor = 0;
                Uri bannerCode = null;
                String playCode = "", maxRecords = "";
                // The flags are tried in this order, so a model with both isSliderRedirection and
                // isSliderPlaylist at "1" yields clickFor 0 with no play code. If no flag is "1",
                // the click returns without any callback. Each flag that is reached must be
                // non-null, since equals is called on it.
                if (imageModelArrayList.get(position).isSliderRedirection.equals("1")) {
                    clickFor = 0;
                    bannerCode = imageModelArrayList.get(position).sliderRedirectionCode;
                    playCode = "";
                    maxRecords = "";
                } else if (imageModelArrayList.get(position).isSingalSliderVideo.equals("1")) {
                    clickFor = 1;
                    //Single Video Link/Id
                    bannerCode = imageModelArrayList.get(position).sliderRedirectionCode;
                    playCode = imageModelArrayList.get(position).singalSliderVideoURL;
                    maxRecords = "";
                } else if (imageModelArrayList.get(position).isSliderPlaylist.equals("1")) {
                    clickFor = 2;
                    bannerCode = imageModelArrayList.get(position).sliderRedirectionCode;
                    playCode = imageModelArrayList.get(position).sliderPlaylistCode;
                    maxRecords = imageModelArrayList.get(position).maxRecords;
                } else {
                    return;
                }

                // clickFor 0 carries only the redirection Uri, 1 adds the single video link, and 2
                // adds the playlist code and its record limit.
                ClickCallbackListener.getInstance().changeState(clickFor, bannerCode, playCode, maxRecords);
            }
        });

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Equality holds because instantiateItem returns the very layout it added to the
        // container.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state, which is why restoreState has
        // nothing to read.
        return null;
    }

}

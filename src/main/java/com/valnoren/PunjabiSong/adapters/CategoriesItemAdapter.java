package com.valnoren.PunjabiSong.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.PunjabiSong.R;
import com.valnoren.PunjabiSong.listener.CategoryClickListener;
import com.valnoren.PunjabiSong.model.Category;
import com.valnoren.PunjabiSong.model.RedirectionModel;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * RecyclerView adapter for the category screen. Rows whose getViewType() is 0 become
 * an auto-sliding banner pager, rows with 5 become a thumbnail card with a title, and any other
 * value yields view type -1, which onCreateViewHolder answers with null.
 */
public class CategoriesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Category> categories;
    int categoryCount;
    ArrayList<RedirectionModel> redirections;
    /**
     * Static, so the slide position is shared by every instance of this adapter and survives the
     * adapter being recreated; a new adapter resumes from the old index rather than from 0.
     */
    private static int currentPage = 0;
    /**
     * Also static and set only when the banner row is first bound; the Runnable compares
     * currentPage against it to wrap back to the first slide.
     */
    private static int NUM_PAGES;
    private Context vContext;
    private float density;
    /**
     * Guards the banner row so the pager, indicator and timer are set up once while its holder is
     * bound; later binds of the same row leave the running slider alone. onViewRecycled clears it.
     */
    private boolean isRedirectionStarted = false;
    private Timer swipeTimer;

    /*Constructor for CategoriesItemAdapter*/

    public CategoriesItemAdapter(Context context, List<Category> categories, ArrayList<RedirectionModel> redirections, float density) {
        this.vContext = context;
        this.categories = categories;
        this.density = density;
        // Snapshot of the size at construction; getItemCount reads the live list instead, so this
        // value goes stale if the list changes.
        this.categoryCount = categories.size();
        this.redirections = redirections;
    }


  /*Count of items in recyclerview*/

    @Override
    public int getItemCount() {
        return categories.size();
    }


   @Override
    public int getItemViewType(int position) {
        // The view type is the raw category code, so onBindViewHolder and onCreateViewHolder must
        // handle the same values (0 and 5) for the casts there to hold.
        switch (categories.get(position).getViewType()) {
            case 0:
                return 0;
            case 5:
                return 5;

            default:
                return -1;
        }
    }

    /*function for binding data to item views*/
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Category category = categories.get(position);
        if (category != null) {
            switch (category.getViewType()) {

                case 0:
                    // Once the holder is recycled the flag is clear again, so the holder bound next
                    // gets its own pager adapter and timer.
                    if (!isRedirectionStarted) {
                        ((RedirectionTypeViewHolder) holder).viewPager.setAdapter(new SlidingImage_Adapter(vContext, redirections));
                        ((RedirectionTypeViewHolder) holder).indicator.setViewPager(((RedirectionTypeViewHolder) holder).viewPager);
                        ((RedirectionTypeViewHolder) holder).indicator.setRadius(5 * density);
                        // An empty redirections list gives 0, so on the first tick currentPage (0)
                        // equals NUM_PAGES, resets to 0, and setCurrentItem(0) is called on an
                        // empty pager.
                        NUM_PAGES = redirections.size();

                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        final Runnable update = new Runnable() {
                            public void run() {
                                // Wraps at the end: with 3 slides the ticks show 0, 1, 2, then
                                // currentPage reaches 3, resets to 0, and the cycle repeats.
                                if (currentPage == NUM_PAGES) {
                                    currentPage = 0;
                                }
                                ((RedirectionTypeViewHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                            }
                        };

                        // The Timer holds the holder through the Runnable and fires every 3 s until
                        // the holder is recycled, which the screen's onDestroy also brings about.
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread; posting to a Handler
                                // created on the binding (main) thread moves the pager change onto
                                // the UI thread.
                                handler.post(update);
                            }
                        }, 3000, 3000);

                        // Pager listener over indicator
                        ((RedirectionTypeViewHolder) holder).indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                // A manual swipe resets the auto-slide counter so the next tick
                                // continues from the page the user chose instead of jumping back.
                                currentPage = position;

                            }

                            @Override
                            public void onPageScrolled(int pos, float arg1, int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int pos) {

                            }
                        });
                        isRedirectionStarted = true;
                    }
                    break;

                case 5:
                    // Only spaces are percent-encoded; other characters in the image URL are
                    // passed to Picasso unchanged.
                    String thumpUrl = category.getImage().replaceAll(" ", "%20");

                    Picasso.with(vContext)
                            .load(thumpUrl).fit()
                            .centerCrop()
                            .placeholder(R.drawable.transparent_image)
                            .into(((MyViewHolder) holder).thumbImage);
                    ((MyViewHolder) holder).txtTitle.setText(category.getName());
                    ((MyViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bound position is captured here, so if the list shifts without a
                            // rebind the click reports the old index.
                            CategoryClickListener.getInstance().changeState(position);
                        }
                    });
                    ((MyViewHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryClickListener.getInstance().changeState(position);
                        }
                    });
                    break;

            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof RedirectionTypeViewHolder && swipeTimer != null) {
            swipeTimer.cancel();
            isRedirectionStarted = false;
        }
    }

    /*fucntion for creating views controlled by different view type*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.redirections_slider, parent, false);
                return new RedirectionTypeViewHolder(v);

            // Single 1 View required for Thumb And Title .
            case 5:
                View itemView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.categories_item_adapter, parent, false);
                return new MyViewHolder(itemView);

        }
        // Reached for view type -1, that is any category code other than 0 or 5; RecyclerView does
        // not accept a null holder.
        return null;
    }

    /*view Holders for different recyclerview items*/

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView txtTitle;
        private ImageView thumbImage;
        private CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            thumbImage = view.findViewById(R.id.imgIcon);
            card_view = view.findViewById(R.id.card_view);

        }
    }


    public static class RedirectionTypeViewHolder extends RecyclerView.ViewHolder {

        CirclePageIndicator indicator;
        ViewPager viewPager;

        public RedirectionTypeViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.pager);
            indicator = view.findViewById(R.id.indicator);
        }
    }


}

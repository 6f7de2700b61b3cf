/*
 * Shows related videos as rows of a title and a thumbnail, and sends each tap to the shared
 * RelatedClickListener instance as the row's list position, so the listening screen maps that
 * index back to its own video list. The adapter keeps the List it is given and reads it on every
 * call, so getItemCount follows later changes made to that same object.
 */
package com.valnoren.PunjabiSong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoren.PunjabiSong.R;
import com.valnoren.PunjabiSong.listener.RelatedClickListener;
import com.valnoren.PunjabiSong.model.Video;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReleatedVideosAdapter extends RecyclerView.Adapter<ReleatedVideosAdapter.ViewHolder> {

    List<Video> videos;
    Context context;

    public ReleatedVideosAdapter(Context context, List<Video> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /*Function to bind data to item view*/
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Video video = videos.get(position);
        holder.title.setText(video.getVideoTitle());
        // The thumbnail address is the server thumb base joined with the video id and
        // "/hqdefault.jpg", so an id of "abc" yields videoThumbUrl + "abc/hqdefault.jpg"; Picasso
        // fits and crops it to the view and shows a transparent placeholder until it arrives.
        String thumbnailUrl = ServerUtillities.videoThumbUrl + video.getVideoId() + "/hqdefault.jpg";
        Picasso.with(context)
                .load(thumbnailUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.transparent_image)
                .into(holder.thumbImage);

        // The row and its image report the same position, so a tap on either has the same effect.
        holder.videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(position);
            }
        });
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.relatedvideos_items, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout videosLayout;
        TextView title;
        ImageView thumbImage;

        public ViewHolder(View view) {
            super(view);

            thumbImage = view.findViewById(R.id.imgIcon);
            title = view.findViewById(R.id.txtTitle);
            videosLayout = view.findViewById(R.id.videosLayOut);

        }
    }

}

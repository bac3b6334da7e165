/*
 * Backs the image grids: each bind asks getUrl for the cell's url, loads it with Glide and sets a
 * click that starts GifViewActivity with that url as the "url" extra. getUrl and getItemCount read
 * urls, and subclasses override both together to serve another source.
 */
package dev.photos.wallpapers.gif.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dev.photos.wallpapers.gif.GifViewActivity;

import java.util.ArrayList;

import parth.samthaan.photos.wallpappers.R;

/**
 * One image a cell, loaded with Glide; tapping a cell opens the viewer on its url.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ImageHolder> {

    /**
     * Should be an Activity, because the click starts an activity without FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    ArrayList<String> urls;

    public FavAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    String getUrl(int position) {
        return urls.get(position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Final so the listener keeps this bind's url; a recycled holder gets a new listener, so a
        // tap opens what the cell shows.
        final String url = getUrl(position);
        Glide.with(context).load(url).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GifViewActivity.class).putExtra("url", url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Finds the ImageView once per inflated cell.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}

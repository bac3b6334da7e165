/*
 * Serves FavAdapter's cells from a list of Edges. The parent gets no url list, so getUrl and
 * getItemCount are both overridden to read edges.
 */
package dev.photos.wallpapers.gif.Adapter;

import android.content.Context;

import dev.photos.wallpapers.gif.model.Edges;

import java.util.ArrayList;

/**
 * The profile grid: the cells of FavAdapter over the edges' display urls.
 */
public class DpAdapter extends FavAdapter {

    ArrayList<Edges> edges;

    public DpAdapter(Context context, ArrayList<Edges> edges) {
        super(context, null);
        this.edges = edges;
    }

    /**
     * Appends to the list given at construction without notifying the RecyclerView, so call a
     * notify method afterwards.
     */
    public void add(ArrayList<Edges> list) {
        edges.addAll(list);
    }

    @Override
    String getUrl(int position) {
        return edges.get(position).getNode().getDisplay_url();
    }

    @Override
    public int getItemCount() {
        return edges.size();
    }
}

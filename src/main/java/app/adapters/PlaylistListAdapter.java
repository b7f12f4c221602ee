/*
 * Binds PlaylistItem2 entries into home-card rows with a name and a cover, one row per list entry
 * and a single view type. The list is held by reference, so the owner must notify this adapter
 * after changing it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.List;

import app.items.PlaylistItem2;

/**
 * Server playlists of a home section (horizontal row). Taps are caught by HomeAdapter's
 * RecyclerItemClickListener.
 */
public class PlaylistListAdapter extends RecyclerView.Adapter {

    List<PlaylistItem2> playlists;

    public PlaylistListAdapter(List<PlaylistItem2> playlists) {
        this.playlists = playlists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_card, parent, false);
        // Every row is a CardViewHolder, which onBindViewHolder casts to without a type check.
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        viewHolder.title.setText(playlists.get(position).getName());
        // Entries must be non-null, because each bind reads both the name and the image.
        CoverImage.load(playlists.get(position).getImage(), viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        CardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_home_card);
            title = view.findViewById(R.id.tv_home_card_title);
        }
    }
}

/*
 * Binds a list of EqualizerEvent album items into horizontal home rows of a single layout, with no
 * ad slots, footer or filter. Each position maps straight to the same list index. The list is read
 * live, so the owner must notify the adapter after changing it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.List;

import app.models.EqualizerEvent;

/**
 * Albums of a home section (horizontal row), with their song count. Taps are caught by
 * HomeAdapter's RecyclerItemClickListener.
 */
public class AlbumListAdapter extends RecyclerView.Adapter {

    Context context;
    List<EqualizerEvent> albums;

    public AlbumListAdapter(Context context, List<EqualizerEvent> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The shared row_home_song layout supplies a cover plus a title line and a detail line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_song, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is an AlbumViewHolder and the cast always
        // holds.
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        EqualizerEvent album = albums.get(position);
        viewHolder.title.setText(album.getName());
        // The detail is shown as a song count followed by the localized word for songs; a detail
        // of 8 gives "8 " plus R.string.songs.
        viewHolder.detail.setText(album.getDetail() + " " + context.getString(R.string.songs));
        CoverImage.load(album.getImage(), viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, detail;

        AlbumViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_home_song);
            title = view.findViewById(R.id.tv_home_song_title);
            detail = view.findViewById(R.id.tv_home_song_detail);
        }
    }
}

/*
 * Binds a list of DownloadedSong objects to row_home_song rows. onCreateViewHolder inflates a row
 * and SongViewHolder caches its three views. onBindViewHolder fills those views from the song at
 * that position and hooks a click that reports the row's current index to the shared
 * ListActionListener.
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

import interfaces.ListActionListener;

import items.DownloadedSong;

/**
 * Songs of the home "recent" section (horizontal row): cover, title and artist. A tap reports the
 * song's position to listener.onClick.
 */
public class RecentAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so getItemCount and every bind read the caller's list live;
     * the caller must notify after changing it.
     */
    List<DownloadedSong> songs;
    ListActionListener listener;

    public RecentAdapter(Context context, List<DownloadedSong> songs, ListActionListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        viewHolder.title.setText(songs.get(position).getTitle());
        viewHolder.artist.setText(songs.get(position).getArtist());
        CoverImage.load(songs.get(position).getImage(), viewHolder.image);
        // The position is read when the row is clicked, not captured from the bind argument, so a
        // row that moved since binding still reports its current index.
        viewHolder.itemView.setOnClickListener(view -> listener.onClick(viewHolder.getAbsoluteAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, artist;

        SongViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_home_song);
            title = view.findViewById(R.id.tv_home_song_title);
            artist = view.findViewById(R.id.tv_home_song_detail);
        }
    }
}

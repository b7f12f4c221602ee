/*
 * Shows playlist names as cards and reports a tapped card to a ListActionListener. The listener
 * gets the row's position, not the playlist, so it has to look up the item in the same list given
 * to this adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import interfaces.ListActionListener;

import items.PlaylistItem;

public class PlaylistDialogAdapter extends RecyclerView.Adapter {

    ArrayList<PlaylistItem> playlists;
    ListActionListener listener;

    public PlaylistDialogAdapter(ArrayList<PlaylistItem> playlists, ListActionListener listener) {
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public PlaylistDialogAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_dialog, parent, false);
        return new PlaylistDialogAdapter.PlaylistViewHolder(view);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the row position.
        return pos;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Reads the absolute adapter position at tap time, so the index stays right after rows move.
     */
    private void onPlaylistClicked(PlaylistDialogAdapter.PlaylistViewHolder holder, View view) {
        listener.onClick(holder.getAbsoluteAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistDialogAdapter.PlaylistViewHolder viewHolder = (PlaylistDialogAdapter.PlaylistViewHolder) holder;
        bindPlaylist(viewHolder, position);
    }

    /**
     * Sets the playlist name and routes taps on the whole card to onPlaylistClicked.
     */
    public void bindPlaylist(PlaylistDialogAdapter.PlaylistViewHolder holder, int position) {
        holder.title.setText(playlists.get(position).getName());
        holder.card.setOnClickListener(view -> onPlaylistClicked(holder, view));
    }

    /**
     * Static, so it holds no reference to the adapter; the click handling lives in the adapter
     * instead.
     */
    static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView title;

        PlaylistViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cv_playlist_dialog);
            title = view.findViewById(R.id.textView_playlist_dialog);
        }
    }
}

/*
 * Lists local PlaylistItem rows from DatabaseHelper with a placeholder cover, reports taps by
 * position, and confirms deletions through a dialog. A deletion goes through confirmDelete and
 * then deletePlaylist, which removes the database row first and then the in-memory entries before
 * one refresh. The filter sets `playlists` to a new list or back to `allPlaylists`, so the two
 * fields are sometimes one object and sometimes two, and deletePlaylist handles both cases. The
 * DatabaseHelper opened in the constructor lives until release().
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import interfaces.ListActionListener;

import items.PlaylistItem;

import utils.DatabaseHelper;

/**
 * Local playlists (2 columns). A tap reports the row position to listener.onClick; a long press
 * asks to delete the playlist, removes it from the database and the list, and then calls
 * listener.onDismiss() so the screen can update its empty state. `online` is the playlist kind of
 * DatabaseHelper. `playlists` is what is shown; `allPlaylists` keeps the unfiltered list.
 */
public class PlaylistAdapter2 extends RecyclerView.Adapter implements Filterable {

    Context context;
    ArrayList<PlaylistItem> playlists, allPlaylists;
    ListActionListener listener;
    boolean online;
    /**
     * This is opened once per adapter in the constructor and is used only for deletions.
     */
    DatabaseHelper database;
    PlaylistFilter filter;

    public PlaylistAdapter2(Context context, ArrayList<PlaylistItem> playlists, ListActionListener listener, boolean online) {
        this.context = context;
        this.playlists = playlists;
        this.allPlaylists = playlists;
        this.listener = listener;
        this.online = online;
        database = new DatabaseHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        viewHolder.name.setText(playlists.get(position).getName());
        // Local playlists load no picture; every row gets the placeholder directly rather than
        // through CoverImage.
        viewHolder.image.setImageResource(R.drawable.placeholder_song);
        // The position is read when the click happens, not at bind time, so rows that moved after
        // a delete report their current index.
        viewHolder.itemView.setOnClickListener(view -> listener.onClick(viewHolder.getAbsoluteAdapterPosition()));
        viewHolder.itemView.setOnLongClickListener(view -> {
            // The playlist is looked up in the shown list at press time, so in a filtered list the
            // long press still yields the item the user pressed.
            confirmDelete(playlists.get(viewHolder.getAbsoluteAdapterPosition()));
            return true;
        });
    }

    private void confirmDelete(PlaylistItem playlist) {
        // Only the positive button deletes; the cancel button has no listener and just closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(playlist.getName())
                .setMessage(R.string.sure_delete_this_playlist)
                .setPositiveButton(R.string.delete, (dialog, which) -> deletePlaylist(playlist))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deletePlaylist(PlaylistItem playlist) {
        // The database row goes first, keyed by play id and the `online` kind, before the item
        // leaves the lists.
        database.removePlaylist(playlist.getPlayId(), online);
        allPlaylists.remove(playlist);
        // With no filter active both fields are one list and the item is already gone; after a
        // search the shown list is a separate object and needs its own removal.
        if (playlists != allPlaylists) {
            playlists.remove(playlist);
        }
        notifyDataSetChanged();
        // This is called after the refresh, so the screen sees the updated list when it checks for
        // an empty state.
        listener.onDismiss();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PlaylistItem getItem(int position) {
        // Unlike the grid adapters, there is no bounds guard here, so callers must pass a position
        // inside the shown list.
        return playlists.get(position);
    }

    /**
     * Closes the database the adapter opened; the owner calls it when the screen is destroyed.
     */
    public void release() {
        database.close();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PlaylistFilter();
        }
        return filter;
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        PlaylistViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_row_playlist);
            name = view.findViewById(R.id.tv_row_playlist_name);
        }
    }

    /**
     * Case-insensitive match on playlist names over `allPlaylists`.
     */
    private class PlaylistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query and names are lowercased with the default locale, so "mix" matches "Gym
            // Mix".
            String text = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (text.length() > 0) {
                ArrayList<PlaylistItem> filtered = new ArrayList<>();
                for (PlaylistItem playlist : allPlaylists) {
                    if (playlist.getName().toLowerCase().contains(text)) {
                        filtered.add(playlist);
                    }
                }
                result.values = filtered;
                result.count = filtered.size();
            } else {
                // An empty query restores `allPlaylists` itself, so later deletions again act on a
                // single shared list.
                result.values = allPlaylists;
                result.count = allPlaylists.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on, onBindViewHolder, getItem and the click handlers all work on the
            // filtered list.
            playlists = (ArrayList<PlaylistItem>) results.values;
            notifyDataSetChanged();
        }
    }
}

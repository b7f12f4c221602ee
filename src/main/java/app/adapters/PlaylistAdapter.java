/*
 * Drives a grid of PlaylistItem2 entries in which getItemViewType sorts each position into a
 * playlist row, an empty ad row for a null entry, or a progress row at index playlists.size().
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills only playlist rows.
 * There is no filter; the constructor's list is read live. The loading row stays until
 * hideLoading().
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.items.PlaylistItem2;

/**
 * Server playlist grid (2 columns). Null entries are native-ad slots (view type -2, an empty row),
 * and a loading footer follows the last playlist until hideLoading(). Taps are handled by the
 * screens through getItemAt(position).
 */
public class PlaylistAdapter extends RecyclerView.Adapter {

    static final int VIEW_TYPE_AD = -2;
    static final int VIEW_TYPE_LOADING = -1;
    static final int VIEW_TYPE_PLAYLIST = 0;

    ArrayList<PlaylistItem2> playlists;
    /**
     * This is true at construction, so even an empty list shows one loading position.
     */
    boolean showLoading = true;
    ArrayList<NativeAd> adItems = new ArrayList<>();

    public PlaylistAdapter(Context context, ArrayList<PlaylistItem2> playlists) {
        this.playlists = playlists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new PlainViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            return new PlainViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new PlaylistViewHolder(inflater.inflate(R.layout.row_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            // Null entries are typed as ads and get a PlainViewHolder, so the entry read here is
            // never null.
            viewHolder.name.setText(playlists.get(position).getName());
            CoverImage.load(playlists.get(position).getImage(), viewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // With 20 playlists and loading shown the count is 21, and index 20 is the loading row.
        return showLoading ? playlists.size() + 1 : playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // isFullWidth is tested before playlists.get because the loading index is one past the end
        // of the list.
        if (isFullWidth(position)) {
            return VIEW_TYPE_LOADING;
        } else if (playlists.get(position) == null) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_PLAYLIST;
    }

    /**
     * Null for an ad slot and for the loading row.
     */
    public PlaylistItem2 getItemAt(int position) {
        // Past-the-end indices return null, so the loading row never reaches playlists.get.
        return position < playlists.size() ? playlists.get(position) : null;
    }

    /**
     * True for the loading row, which spans the whole grid.
     */
    public boolean isFullWidth(int position) {
        return showLoading && position == playlists.size();
    }

    public void hideLoading() {
        showLoading = false;
        notifyDataSetChanged();
    }

    public void setAdItems(ArrayList<NativeAd> ads) {
        // This replaces the list reference and keeps the caller's list without copying it.
        adItems = ads;
        notifyDataSetChanged();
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

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View view) {
            super(view);
        }
    }
}

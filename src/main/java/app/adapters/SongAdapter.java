/*
 * Shows DownloadedSong rows from row_song in one of two modes fixed at construction: a play list,
 * where a tap reports the song's index in the full list, or a selection list, where a tap toggles
 * the song in selectedSongs. Binding reads global player state (PlayerService.isPlaying,
 * AppConfig.playlist, AppConfig.playPosition) to choose the row with the equalizer, so screens
 * must rebind rows when playback changes. SongFilter only swaps `songs` and leaves allSongs alone,
 * so indexes sent to the listener stay stable while filtering.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.dorvaza.onlinemp3.PlayerService;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.utils.AppConfig;

import interfaces.ListActionListener;

import items.DownloadedSong;

/**
 * Song rows of the online lists (source "online"): cover, title, artist, and the equalizer on the
 * song PlayerService is playing. Built without a source it is the checkbox list of
 * SelectSongActivity, where a tap checks or unchecks the row. `songs` is what is shown;
 * `allSongs` keeps the unfiltered list, the one the screens copy into AppConfig.playlist.
 * Native ads handed in are only kept (and destroyed with the screen): the ad services never fill,
 * so no ad row is laid out.
 */
public class SongAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Both start as the same list object, and only publishResults points songs elsewhere, so until
     * a filter runs, a change to one is a change to the other.
     */
    ArrayList<DownloadedSong> songs, allSongs;
    /**
     * contains and remove compare with DownloadedSong.equals, so that method decides what counts
     * as the same song here.
     */
    ArrayList<DownloadedSong> selectedSongs = new ArrayList<>();
    ListActionListener listener;
    /**
     * False for the four-argument constructor, set only by the three-argument one, and never
     * changed afterwards.
     */
    boolean selectMode;
    SongFilter filter;
    ArrayList<NativeAd> nativeAds = new ArrayList<>();
    ArrayList<NativeAdDetails> startAppNativeAds = new ArrayList<>();
    boolean nativeAdsEnabled = false;

    /**
     * The screens pass "online", the one source of these lists.
     */
    public SongAdapter(Context context, ArrayList<DownloadedSong> songs, ListActionListener listener, String source) {
        this.songs = songs;
        this.allSongs = songs;
        this.listener = listener;
    }

    /**
     * Selection mode: every row has a checkbox, and each change reports the checked count.
     */
    public SongAdapter(Context context, ArrayList<DownloadedSong> songs, ListActionListener listener) {
        this(context, songs, listener, null);
        selectMode = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        DownloadedSong song = songs.get(position);
        viewHolder.title.setText(song.getTitle());
        viewHolder.artist.setText(song.getArtist());
        CoverImage.load(song.getImage(), viewHolder.cover);

        // the playing song is matched by id at AppConfig.playPosition of the queue
        if (PlayerService.isPlaying() && AppConfig.playPosition < AppConfig.playlist.size()
                && AppConfig.playlist.get(AppConfig.playPosition).getId().equals(song.getId())) {
            viewHolder.equalizer.setVisibility(View.VISIBLE);
            viewHolder.equalizer.animateBars();
        } else {
            viewHolder.equalizer.setVisibility(View.GONE);
            viewHolder.equalizer.stopBars();
        }

        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The check state comes from selectedSongs on every bind, not from the view, so a
            // recycled row never carries another song's check.
            viewHolder.checkBox.setChecked(selectedSongs.contains(song));
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(view -> onRowClick(viewHolder));
    }

    /**
     * A song tap reports the song's index in `allSongs`, so a tap on a filtered row still points
     * into the list the screen plays from. In selection mode the tap toggles the row and reports
     * the new checked count.
     */
    private void onRowClick(SongViewHolder holder) {
        int position = holder.getAbsoluteAdapterPosition();
        DownloadedSong song = songs.get(position);
        if (selectMode) {
            if (selectedSongs.contains(song)) {
                selectedSongs.remove(song);
            } else {
                selectedSongs.add(song);
            }
            // Only the tapped row is rebound to redraw its checkbox. The count sent is the size
            // after the toggle: with 2 checked, tapping a third reports 3.
            notifyItemChanged(position);
            listener.onClick(selectedSongs.size());
        } else {
            // indexOf returns the first equal song, so a song listed twice always reports its
            // first index; with no filter active this equals the tapped position.
            listener.onClick(allSongs.indexOf(song));
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<DownloadedSong> getSelectedSongs() {
        return selectedSongs;
    }

    /**
     * Replaces the selection rather than adding to it. With select true it takes the shown,
     * possibly filtered, songs, so after filtering by "ab" only the matches get checked.
     */
    public void selectAll(boolean select) {
        selectedSongs.clear();
        if (select) {
            selectedSongs.addAll(songs);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedSongs.size();
    }

    public void addNativeAd(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
    }

    public void addStartAppNativeAds(ArrayList<NativeAdDetails> ads) {
        startAppNativeAds.addAll(ads);
    }

    public void setNativeAdsEnabled(boolean enabled) {
        nativeAdsEnabled = enabled;
    }

    /**
     * Each NativeAd is destroyed before the list is cleared; the StartApp details are only removed
     * from their list.
     */
    public void destroyNativeAds() {
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.destroy();
        }
        nativeAds.clear();
        startAppNativeAds.clear();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
        }
        return filter;
    }

    class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        EqualizerView equalizer;
        TextView title, artist;
        CheckBox checkBox;

        SongViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_row_song);
            equalizer = view.findViewById(R.id.equalizer_row_song);
            title = view.findViewById(R.id.tv_row_song_title);
            artist = view.findViewById(R.id.tv_row_song_artist);
            checkBox = view.findViewById(R.id.cb_row_song);
        }
    }

    /**
     * Case-insensitive match on titles over `allSongs`; an empty text shows `allSongs` again.
     */
    private class SongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // Example: allSongs titled "Rain", "Brain" and "Sun" with text "ra" give "Rain" and
            // "Brain", count 2; toLowerCase uses the default locale on both sides.
            if (text.length() > 0) {
                ArrayList<DownloadedSong> filtered = new ArrayList<>();
                for (DownloadedSong song : allSongs) {
                    if (song.getTitle().toLowerCase().contains(text)) {
                        filtered.add(song);
                    }
                }
                result.values = filtered;
                result.count = filtered.size();
            } else {
                // The empty case hands back allSongs itself, not a copy, so songs and allSongs
                // become one object again.
                result.values = allSongs;
                result.count = allSongs.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the UI thread, so
            // songs is swapped here right before notifying.
            songs = (ArrayList<DownloadedSong>) results.values;
            notifyDataSetChanged();
        }
    }
}

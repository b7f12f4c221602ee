/*
 * Passes all three arguments straight to RecentAdapter and adds nothing, so a home song section
 * and the recent section bind, lay out and report taps identically.
 */
package app.adapters;

import android.content.Context;

import java.util.List;

import interfaces.ListActionListener;

import items.DownloadedSong;

/**
 * Songs of a home "song" section (horizontal row). The rows are those of the recent section: cover,
 * title and artist, and a tap reports the song's position to listener.onClick.
 */
public class SongListAdapter extends RecentAdapter {

    public SongListAdapter(Context context, List<DownloadedSong> songs, ListActionListener listener) {
        super(context, songs, listener);
    }
}

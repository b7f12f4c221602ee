/*
 * Feeds a RecyclerView with album rows built from EqualizerEvent items, choosing per position
 * between an album row, an empty ad row and a progress footer. getItemViewType decides the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only album rows, so
 * ad and footer holders stay blank. The shown list `albums` starts as the same object as
 * `allAlbums`. The search filter replaces `albums` with a new list, or with `allAlbums` again. The
 * footer count and getItem always read whichever list is currently shown.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.models.EqualizerEvent;

/**
 * Album grid. For server albums (`fromServer` true) the detail line is the song count, null
 * entries are native-ad slots (view type -2, an empty row) and a loading footer follows the
 * last album until hideFooter(). Device albums show their artist and have no footer. Taps are
 * handled by the screens through getItem(position).
 */
public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * These values are compared in getItemViewType and onCreateViewHolder; any view type other
     * than -2 or -1 inflates an album row.
     */
    static final int VIEW_TYPE_AD = -2;
    static final int VIEW_TYPE_FOOTER = -1;
    static final int VIEW_TYPE_ALBUM = 0;

    Context context;
    /**
     * `albums` is what gets bound and counted, while `allAlbums` keeps the constructor's list so
     * filtering can start from it and an empty query can return to it.
     */
    ArrayList<EqualizerEvent> albums, allAlbums;
    boolean fromServer, showFooter;
    ArrayList<NativeAd> nativeAds = new ArrayList<>();
    AlbumFilter filter;

    public AlbumAdapter(Context context, ArrayList<EqualizerEvent> albums, boolean fromServer) {
        this.context = context;
        this.albums = albums;
        this.allAlbums = albums;
        this.fromServer = fromServer;
        // Server lists start with the footer shown; device lists never get one, since only the
        // constructor ever sets showFooter to true.
        this.showFooter = fromServer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new PlainViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return new PlainViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new AlbumViewHolder(inflater.inflate(R.layout.row_album, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad and footer rows use PlainViewHolder and are skipped here, so a null entry is never
        // dereferenced during binding.
        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            EqualizerEvent album = albums.get(position);
            viewHolder.name.setText(album.getName());
            if (fromServer) {
                // The detail of a server album holds a count, shown with the localized word for
                // songs; a detail of 12 reads as "12 " followed by R.string.songs.
                viewHolder.detail.setText(album.getDetail() + " " + context.getString(R.string.songs));
            } else {
                viewHolder.detail.setText(album.getDetail());
            }
            CoverImage.load(album.getImage(), viewHolder.cover);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one position after the last entry: 10 albums with the footer shown give
        // 11 items, and index 10 is the footer.
        return showFooter ? albums.size() + 1 : albums.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever entries before it are
        // added, removed or filtered out.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer index equals albums.size(), which
        // albums.get would reject.
        if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else if (albums.get(position) == null) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_ALBUM;
    }

    /**
     * Null for an ad slot and for the footer.
     */
    public EqualizerEvent getItem(int position) {
        // The bounds check covers the footer index, while a null ad entry inside the list is
        // returned as it is.
        return position < albums.size() ? albums.get(position) : null;
    }

    public boolean isFooterPosition(int position) {
        return showFooter && position == albums.size();
    }

    public void hideFooter() {
        showFooter = false;
        // A full refresh follows because the item count drops by one once the footer is gone.
        notifyDataSetChanged();
    }

    public void addNativeAds(ArrayList<NativeAd> ads) {
        nativeAds.addAll(ads);
        notifyDataSetChanged();
    }

    /**
     * Redraws the grid from the list it was given (the screen fills AppConfig.albumList in place).
     */
    public void updateItems() {
        notifyDataSetChanged();
    }

    public Filter getSearchFilter() {
        // The filter is created on first use and then reused for every later search.
        if (filter == null) {
            filter = new AlbumFilter();
        }
        return filter;
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name, detail;

        AlbumViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_row_album);
            name = view.findViewById(R.id.tv_row_album_name);
            detail = view.findViewById(R.id.tv_row_album_detail);
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Case-insensitive match on album names over `allAlbums` (ad slots are left out).
     */
    private class AlbumFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query and each name are lowercased with the default locale before the substring
            // test, so "ro" matches "Rock Hits".
            String text = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query returns `allAlbums` itself, ad slots included, so clearing the search
            // restores the original list object.
            if (text.length() > 0) {
                ArrayList<EqualizerEvent> filtered = new ArrayList<>();
                for (EqualizerEvent album : allAlbums) {
                    // Ad slots are skipped before getName is called on an entry.
                    if (album != null && album.getName().toLowerCase().contains(text)) {
                        filtered.add(album);
                    }
                }
                result.values = filtered;
                result.count = filtered.size();
            } else {
                result.values = allAlbums;
                result.count = allAlbums.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread; from now on binding, counting and getItem read the
            // filtered list, and a footer that is still shown follows its last entry.
            albums = (ArrayList<EqualizerEvent>) results.values;
            notifyDataSetChanged();
        }
    }
}

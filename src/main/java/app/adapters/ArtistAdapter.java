/*
 * Drives a searchable artist grid in which getItemViewType splits positions into artist rows,
 * empty ad rows for null entries and a trailing progress row. Only artist rows are bound; the
 * others are bare inflated layouts. `artists` is the list on screen and `allArtists` is the
 * constructor's list, and the filter swaps `artists` between a new filtered list and `allArtists`.
 * The loading row sits at index artists.size() while showLoading is true. Once removeLoadingItem
 * or refreshLayout drops it, it never returns.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.models.Artist;

/**
 * Artist grid (3 columns). Null entries are native-ad slots (view type -2, an empty row), and a
 * loading footer follows the last artist until removeLoadingItem() or refreshLayout(). Taps are
 * handled by the screens through getItem(position).
 */
public class ArtistAdapter extends RecyclerView.Adapter implements Filterable {

    static final int VIEW_TYPE_AD = -2;
    static final int VIEW_TYPE_LOADING = -1;
    static final int VIEW_TYPE_ARTIST = 0;

    ArrayList<Artist> artists, allArtists;
    /**
     * This starts true, so even an empty list reports one item, the progress row.
     */
    boolean showLoading = true;
    ArrayList<NativeAd> nativeAds = new ArrayList<>();
    ArtistFilter filter;

    /**
     * The context argument is not stored; rows inflate from the parent's context instead.
     */
    public ArtistAdapter(Context context, ArrayList<Artist> artists) {
        this.artists = artists;
        this.allArtists = artists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new PlainViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            return new PlainViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new ArtistViewHolder(inflater.inflate(R.layout.row_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArtistViewHolder) {
            ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
            // The entry is read by position and is never null here, because null entries get the
            // ad view type and no ArtistViewHolder.
            viewHolder.name.setText(artists.get(position).getName());
            CoverImage.load(artists.get(position).getImage(), viewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // With 30 artists and the loading row shown the grid has 31 positions, and index 30 is the
        // loading row.
        return showLoading ? artists.size() + 1 : artists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked first because artists.get(artists.size()) would throw for the loading
        // index.
        if (isLoadingItem(position)) {
            return VIEW_TYPE_LOADING;
        } else if (artists.get(position) == null) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_ARTIST;
    }

    /**
     * Null for an ad slot and for the loading row.
     */
    public Artist getItem(int position) {
        // Indices past the end of the list, meaning the loading row, return null without touching
        // the list.
        return position < artists.size() ? artists.get(position) : null;
    }

    public boolean isLoadingItem(int position) {
        return showLoading && position == artists.size();
    }

    public void removeLoadingItem() {
        // Only the field initializer sets this to true, so later pages cannot bring the loading
        // row back.
        showLoading = false;
        notifyDataSetChanged();
    }

    public void addNativeAds(ArrayList<NativeAd> ads) {
        nativeAds.addAll(ads);
        notifyDataSetChanged();
    }

    /**
     * Device artists (ArtistFragment2) come as one complete list: the loading row goes and the
     * grid is redrawn from the list the screen filled.
     */
    public void refreshLayout() {
        // This has the same effect as removeLoadingItem: a single full refresh with the loading
        // row gone.
        removeLoadingItem();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ArtistFilter();
        }
        return filter;
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ArtistViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_row_artist);
            name = view.findViewById(R.id.tv_row_artist_name);
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Case-insensitive match on artist names over `allArtists` (ad slots are left out).
     */
    private class ArtistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (text.length() > 0) {
                ArrayList<Artist> filtered = new ArrayList<>();
                for (Artist artist : allArtists) {
                    // Null ad slots are skipped before getName is read, so filtered results never
                    // contain ads.
                    if (artist != null && artist.getName().toLowerCase().contains(text)) {
                        filtered.add(artist);
                    }
                }
                result.values = filtered;
                result.count = filtered.size();
            } else {
                // An empty query hands back `allArtists` itself, ad slots and all.
                result.values = allArtists;
                result.count = allArtists.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A loading row that is still on now sits after the last match.
            artists = (ArrayList<Artist>) results.values;
            notifyDataSetChanged();
        }
    }
}

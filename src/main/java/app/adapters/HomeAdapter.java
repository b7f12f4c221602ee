/*
 * Builds the home screen as a vertical list of sections, each a horizontal row or a banner pager,
 * from a list of HomeSection objects whose type string picks the row layout. getItemViewType maps
 * that string to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it, mostly only the first time a holder is bound. A tap on an item inside
 * a row first stores the section's index in selectedIndex and then hands the tap to the ApiClient
 * built in the constructor. itemClickListener reads items.get(selectedIndex) to find the tapped
 * artist, album, category or playlist. Song taps also rewrite the shared play queue in AppConfig
 * before the player service is started, and "view all" links push a full-list fragment over the
 * current one in the activity's R.id.fragment container.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.dorvaza.onlinemp3.SongByCatActivity;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;

import ir.ahangat.apk.R;

import java.util.ArrayList;
import java.util.Objects;

import app.ui.AlbumsFragment;
import app.ui.ArtistFragment;
import app.ui.CategoriesFragment;
import app.ui.LatestSongsFragment;
import app.ui.ServerAlbumsFragment;
import app.ui.SongByCatFragment2;
import app.ui.TrendingSongsFragment;

import interfaces.ListActionListener;
import app.listeners.OnItemClickListener;

import app.items.HomeSection;
import items.PlaylistItem;

import app.utils.AppConfig;
import utils.ApiClient;
import app.utils.AppEventBus;
import utils.RecyclerItemClickListener;

/**
 * RecyclerView adapter for the home sections; the context it receives is cast to AppCompatActivity
 * and MainActivity by the "view all" handlers, so it must be a MainActivity for those clicks to
 * work.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Adapter position of the section whose row was tapped last; the row touch listeners set it
     * right before calling homeNavigator.handleItemClick, and itemClickListener uses it to pick
     * the section. It starts at 0, so it must be set before itemClickListener needs a section.
     */
    int selectedIndex = 0;

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any code
     * without its own branch there, including VIEW_TYPE_DEFAULT, gets the progress bar row.
     */
    final int VIEW_TYPE_DEFAULT = 0;
    final int VIEW_TYPE_BANNER = 1;
    final int VIEW_TYPE_SONG = 2;
    final int VIEW_TYPE_ARTIST = 3;
    final int VIEW_TYPE_ALBUM = 4;
    final int VIEW_TYPE_CATEGORY = 5;
    final int VIEW_TYPE_PLAYLIST = 6;
    final int VIEW_TYPE_RECENT = 7;

    /**
     * Used for inflating nothing but for strings, intents, toasts and activity casts; the same
     * context is captured by every listener this adapter creates.
     */
    Context context;
    /**
     * Handles a tap by its type string, which is one of the localized strings the row listeners
     * pass to handleItemClick; a string matching no branch does nothing. position is the index
     * within the section's own list, for example position 2 in an artist row means
     * getArtists().get(2) of the section at selectedIndex.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position, String type) {
            // Compared against localized resource strings, so the caller must pass the same
            // R.string values, not literal text.
            if (type.equals(context.getString(R.string.songs))) {

                // Song taps do not pass position to the service. The player relies on
                // AppConfig.playlist and AppConfig.playPosition, which the song listeners set
                // before this runs.
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                context.startService(intent);

            } else if (type.equals(context.getString(R.string.artist))) {

                // Artist, album and category taps all open SongByCatActivity with the same three
                // extras, differing only in the "type" value and in which list of the section
                // supplies id and name.
                Intent intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.artist));
                intent.putExtra("id", items.get(selectedIndex).getArtists().get(position).getId());
                intent.putExtra("name", items.get(selectedIndex).getArtists().get(position).getName());
                context.startActivity(intent);

            } else if (type.equals(context.getString(R.string.albums))) {

                Intent intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.albums));
                intent.putExtra("id", items.get(selectedIndex).getAlbums().get(position).getId());
                intent.putExtra("name", items.get(selectedIndex).getAlbums().get(position).getName());
                context.startActivity(intent);

            } else if (type.equals(context.getString(R.string.categories))) {

                Intent intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.categories));
                intent.putExtra("id", items.get(selectedIndex).getCategories().get(position).getId());
                intent.putExtra("name", items.get(selectedIndex).getCategories().get(position).getName());
                context.startActivity(intent);

            } else if (type.equals(context.getString(R.string.playlist))) {

                // Playlists open a different activity that receives the whole playlist item rather
                // than an id and name.
                Intent intent = new Intent(context, SongByServerPlaylistActivity.class);
                // The playlist object goes into the Intent as a Serializable extra.
                intent.putExtra("item", items.get(selectedIndex).getPlaylists().get(position));
                context.startActivity(intent);
            }
        }
    };
    /**
     * Created in the constructor with itemClickListener; the row listeners call its
     * handleItemClick for taps and the song listeners call isNetworkAvailable before playing.
     */
    ApiClient homeNavigator;
    /**
     * Held by reference, not copied, so the list passed in is the one read by every bind and click
     * handler, with positions matching adapter positions.
     */
    ArrayList<HomeSection> items;
    /**
     * itemClickListener is a field initializer, so it already exists when it is handed to
     * ApiClient here.
     */
    public HomeAdapter(Context context, ArrayList<HomeSection> items) {
        this.context = context;
        this.items = items;
        homeNavigator = new ApiClient(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row type except the banner and the fallback reuses layout_home_ui_categories; only
        // the holder class differs, which decides how onBindViewHolder fills it.
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == VIEW_TYPE_ARTIST) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new ArtistViewHolder(view);
        } else if (viewType == VIEW_TYPE_ALBUM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new AlbumViewHolder(view);
        } else if (viewType == VIEW_TYPE_PLAYLIST) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new PlaylistViewHolder(view);
        } else if (viewType == VIEW_TYPE_RECENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new RecentViewHolder(view);
        } else if (viewType == VIEW_TYPE_SONG) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_ui_categories, parent, false);
            return new SongViewHolder(view);
        } else {
            // Reached for VIEW_TYPE_DEFAULT, that is any section whose type string getItemViewType
            // does not know.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class made in onCreateViewHolder; each branch reads its section
        // with getAbsoluteAdapterPosition rather than the position argument, and the click
        // handlers read it again at click time so they follow the holder's current position.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;

            // The pager is set up only on the first bind of a holder; later binds leave the
            // adapter it already has.
            if (bannerHolder.bannerAdapter == null) {
                bannerHolder.bannerPager.setFocusable(false);
                bannerHolder.bannerAdapter = new BannerAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getBanners());
                bannerHolder.bannerPager.setAdapter(bannerHolder.bannerAdapter);
                // With more than two banners the pager starts on the second page, for example with
                // 3 banners it opens at index 1 so a page shows on each side; with 1 or 2 banners
                // it stays at index 0.
                if (bannerHolder.bannerAdapter.getCount() > 2) {
                    bannerHolder.bannerPager.setCurrentItem(1);
                }
            }
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());

            // Unlike the other rows, the category adapter is rebuilt on every bind, but the touch
            // listener is added only on the first bind so repeated binds do not stack several
            // listeners that would each fire on one tap.
            boolean firstBind = ((CategoryViewHolder) holder).categoryAdapter == null;
            ((CategoryViewHolder) holder).categoryAdapter = new CategoryAdapter(items.get(holder.getAbsoluteAdapterPosition()).getCategories());
            ((CategoryViewHolder) holder).categoryList.setAdapter(((CategoryViewHolder) holder).categoryAdapter);
            // RecyclerItemClickListener reports the tapped child's position inside the horizontal
            // list, which becomes the index into the section's categories.
            if (firstBind) ((CategoryViewHolder) holder).categoryList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Must run before handleItemClick, because itemClickListener looks up the
                    // section through selectedIndex.
                    selectedIndex = holder.getAbsoluteAdapterPosition();
                    homeNavigator.handleItemClick(position, context.getString(R.string.categories));
                }
            }));

            ((CategoryViewHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full category list for this section, with "ishome" set and the
                    // section's id as arguments.
                    Fragment fragment = new CategoriesFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("ishome", true);
                    args.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                    fragment.setArguments(args);
                    // The current fragment in R.id.fragment is hidden, not replaced, and the
                    // transaction is put on the back stack, so pressing back pops it, removes the
                    // added fragment and shows the hidden one again.
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Hides the screen shown in R.id.fragment (the one added there last).
                    fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                            R.id.fragment
                    ));
                    // The new fragment is added to the same container with a localized tag, and
                    // the back stack entry has the same name.
                    fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.categories));
                    fragmentTransaction.addToBackStack(context.getString(R.string.categories));
                    fragmentTransaction.commit();

                    ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.categories));
                    // Turns on the up arrow in the action bar so the user can leave the opened
                    // list.
                    Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                }
            });
        } else if (holder instanceof ArtistViewHolder) {

            // The title, adapter, touch listener and "view all" link are all set only on the first
            // bind of an artist holder.
            if (((ArtistViewHolder) holder).artistAdapter == null) {
                ((ArtistViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());

                ((ArtistViewHolder) holder).artistAdapter = new ArtistListAdapter(items.get(holder.getAbsoluteAdapterPosition()).getArtists());
                ((ArtistViewHolder) holder).artistList.setAdapter(((ArtistViewHolder) holder).artistAdapter);
                ((ArtistViewHolder) holder).artistList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedIndex = holder.getAbsoluteAdapterPosition();
                        homeNavigator.handleItemClick(position, context.getString(R.string.artist));
                    }
                }));

                ((ArtistViewHolder) holder).viewAllView.setOnClickListener(view -> openArtists(holder, view));
            }
        } else if (holder instanceof AlbumViewHolder) {

            // Same one-time setup as the artist row, with AlbumListAdapter and openAlbums.
            if (((AlbumViewHolder) holder).albumAdapter == null) {
                ((AlbumViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());

                ((AlbumViewHolder) holder).albumAdapter = new AlbumListAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getAlbums());
                ((AlbumViewHolder) holder).albumList.setAdapter(((AlbumViewHolder) holder).albumAdapter);
                ((AlbumViewHolder) holder).albumList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedIndex = holder.getAbsoluteAdapterPosition();
                        homeNavigator.handleItemClick(position, context.getString(R.string.albums));
                    }
                }));

                ((AlbumViewHolder) holder).viewAllView.setOnClickListener(view -> openAlbums(holder, view));
            }
        } else if (holder instanceof PlaylistViewHolder) {

            // Same one-time setup, with the playlist list and openPlaylists; taps here lead to
            // SongByServerPlaylistActivity through itemClickListener.
            if (((PlaylistViewHolder) holder).playlistAdapter == null) {
                ((PlaylistViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());

                ((PlaylistViewHolder) holder).playlistAdapter = new PlaylistListAdapter(items.get(holder.getAbsoluteAdapterPosition()).getPlaylists());
                ((PlaylistViewHolder) holder).playlistList.setAdapter(((PlaylistViewHolder) holder).playlistAdapter);
                ((PlaylistViewHolder) holder).playlistList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedIndex = holder.getAbsoluteAdapterPosition();
                        homeNavigator.handleItemClick(position, context.getString(R.string.playlist));
                    }
                }));

                ((PlaylistViewHolder) holder).viewAllView.setOnClickListener(view -> openPlaylists(holder, view));
            }
        } else if (holder instanceof RecentViewHolder) {

            // Recently played row; its tap listener comes from RecentAdapter through
            // ListActionListener instead of a RecyclerItemClickListener, and songPosition is the
            // index in this section's songs.
            if (((RecentViewHolder) holder).recentAdapter == null) {
                ((RecentViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());

                ((RecentViewHolder) holder).recentAdapter = new RecentAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(),
                        new ListActionListener() {
                            @Override
                            public void onClick(int songPosition) {
                                // Without a network connection the tap only shows a toast and
                                // leaves the play queue and position as they were.
                                if (homeNavigator.isNetworkAvailable()) {
                                    AppConfig.isOnline = true;
                                    // The play queue of a home section is keyed by its title
                                    String listID = "home".concat(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                                    // The queue is rebuilt only when the tapped section differs
                                    // from the one that filled it last; a second tap in the same
                                    // section just moves the play position. AppConfig.playlistKey
                                    // must not be null here, since equals is called on it.
                                    if (!AppConfig.playlistKey.equals(listID)) {
                                        AppConfig.playlist.clear();
                                        AppConfig.playlist.addAll(items.get(holder.getAbsoluteAdapterPosition()).getSongs());
                                        AppConfig.playlistKey = listID;
                                        // isOnline was set to true just above, so isNewPlaylist is
                                        // always true at this point.
                                        AppConfig.isNewPlaylist = AppConfig.isOnline;
                                        // The posted PlaylistItem has empty strings and a null
                                        // third argument; any exception from the bus is printed
                                        // and the song still plays.
                                        try {
                                            AppEventBus.getBus().post(new PlaylistItem("", "", null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Set before handleItemClick because the player reads
                                    // AppConfig.playPosition rather than the position passed
                                    // along.
                                    AppConfig.playPosition = songPosition;
                                    homeNavigator.handleItemClick(songPosition, context.getString(R.string.songs));
                                } else {
                                    // Shown with the localized no-connection message for a short
                                    // duration.
                                    Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                ((RecentViewHolder) holder).recentList.setAdapter(((RecentViewHolder) holder).recentAdapter);

                ((RecentViewHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full recently played list; no arguments are passed, and the
                        // action bar title is copied from the row's title text.
                        Fragment fragment = new LatestSongsFragment();
                        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                                R.id.fragment
                        ));
                        // Tagged and named on the back stack with the recently played string, so
                        // back returns to the hidden home fragment.
                        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.recently_played));
                        fragmentTransaction.addToBackStack(context.getString(R.string.recently_played));
                        fragmentTransaction.commit();

                        ((MainActivity) context).getSupportActionBar().setTitle(((RecentViewHolder) holder).titleView.getText().toString());
                        Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                    }
                });
            }
        } else if (holder instanceof SongViewHolder) {

            // Song rows get the same one-time setup as the recent row, with a different "view all"
            // target.
            if (((SongViewHolder) holder).songAdapter == null) {
                // A section titled exactly "Trending Songs" shows the localized trending title
                // instead; any other title is shown as it comes from the data.
                if (!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs")) {
                    ((SongViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                } else {
                    ((SongViewHolder) holder).titleView.setText(context.getString(R.string.trending_songs));
                }

                ((SongViewHolder) holder).songAdapter = new SongListAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(),
                        new ListActionListener() {
                            @Override
                            public void onClick(int songPosition) {
                                // Same play flow as the recent row: check the network, rebuild the
                                // queue keyed by "home" plus the section title only when that key
                                // changes, then set the position and start playback.
                                if (homeNavigator.isNetworkAvailable()) {
                                    AppConfig.isOnline = true;
                                    String listID = "home".concat(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                                    // For a section titled "New Hits" the key is "homeNew Hits",
                                    // so two sections with the same title share one queue key.
                                    if (!AppConfig.playlistKey.equals(listID)) {
                                        AppConfig.playlist.clear();
                                        AppConfig.playlist.addAll(items.get(holder.getAbsoluteAdapterPosition()).getSongs());
                                        AppConfig.playlistKey = listID;
                                        AppConfig.isNewPlaylist = AppConfig.isOnline;
                                        try {
                                            AppEventBus.getBus().post(new PlaylistItem("", "", null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    AppConfig.playPosition = songPosition;
                                    homeNavigator.handleItemClick(songPosition, context.getString(R.string.songs));
                                } else {
                                    Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                ((SongViewHolder) holder).songList.setAdapter(((SongViewHolder) holder).songAdapter);
                ((SongViewHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw section title, not the shown text, decides the target: "Trending
                        // Songs" opens TrendingSongsFragment, any other title opens
                        // SongByCatFragment2 with the section id.
                        if (!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs")) {
                            Fragment fragment = new SongByCatFragment2();
                            Bundle args = new Bundle();
                            args.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                            fragment.setArguments(args);
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                                    R.id.fragment
                            ));
                            fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.songs));
                            fragmentTransaction.addToBackStack(context.getString(R.string.songs));
                            fragmentTransaction.commit();
                        } else {
                            // The trending list gets no arguments, so it does not depend on the
                            // section id.
                            Fragment fragment = new TrendingSongsFragment();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                                    R.id.fragment
                            ));
                            fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.trending_songs));
                            fragmentTransaction.addToBackStack(context.getString(R.string.trending_songs));
                            fragmentTransaction.commit();
                        }

                        ((MainActivity) context).getSupportActionBar().setTitle(((SongViewHolder) holder).titleView.getText().toString());
                        Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per HomeSection, including sections whose type falls back to the progress row.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever sections are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The section's type string picks the row, for example "slider" gives VIEW_TYPE_BANNER and
        // the banner layout. A null type throws a NullPointerException in the switch.
        String type = items.get(position).getType();
        switch (type) {
            case "slider":
                return VIEW_TYPE_BANNER;
            case "song":
                return VIEW_TYPE_SONG;
            case "artist":
                return VIEW_TYPE_ARTIST;
            case "album":
                return VIEW_TYPE_ALBUM;
            case "category":
                return VIEW_TYPE_CATEGORY;
            case "playlist":
                return VIEW_TYPE_PLAYLIST;
            case "recent":
                return VIEW_TYPE_RECENT;
            // Any unknown string, such as one with different case like "Song", becomes the
            // progress bar row.
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

    /**
     * Holds the banner pager and the adapter built for it on first bind; a null bannerAdapter
     * marks a holder that has not been set up yet.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        EnchantedViewPager bannerPager;
        BannerAdapter bannerAdapter;

        BannerViewHolder(View view) {
            super(view);
            bannerPager = view.findViewById(R.id.viewPager_home);
            // Pages fade and scale as they move, and the negative margin pulls neighbouring pages
            // 5 pixels closer together.
            bannerPager.useAlpha();
            bannerPager.useScale();
            bannerPager.setPageMargin(-5);
        }
    }

    /**
     * Row holder for categories; the title, "view all" link and horizontal list come from the
     * shared row layout, and categoryAdapter is replaced on every bind.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryList;
        TextView titleView, viewAllView;
        CategoryAdapter categoryAdapter;
        CategoryViewHolder(View view) {
            super(view);
            categoryList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            // Horizontal, not reversed, so the first item of the section is at the start of the
            // row.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            categoryList.setLayoutManager(llm);
            categoryList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row holder for artists; artistAdapter stays null until the first bind and is used as the
     * marker that the row is already set up.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {
        RecyclerView artistList;
        TextView titleView, viewAllView;
        ArtistListAdapter artistAdapter;
        ArtistViewHolder(View view) {
            super(view);
            artistList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            artistList.setLayoutManager(llm);
            artistList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row holder for albums; a non-null albumAdapter means the row has been filled once and is not
     * filled again.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        RecyclerView albumList;
        TextView titleView, viewAllView;
        AlbumListAdapter albumAdapter;
        AlbumViewHolder(View view) {
            super(view);
            albumList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            albumList.setLayoutManager(llm);
            albumList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row holder for playlists; playlistAdapter doubles as the marker for a holder that is already
     * set up.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        RecyclerView playlistList;
        TextView titleView, viewAllView;
        PlaylistListAdapter playlistAdapter;
        PlaylistViewHolder(View view) {
            super(view);
            playlistList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            playlistList.setLayoutManager(llm);
            playlistList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row holder for recently played songs; recentAdapter both feeds the list and marks a holder
     * that is already set up.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recentList;
        TextView titleView, viewAllView;
        RecentAdapter recentAdapter;
        RecentViewHolder(View view) {
            super(view);
            recentList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recentList.setLayoutManager(llm);
            recentList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row holder for song sections such as trending songs; songAdapter marks that the one-time
     * setup has run.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        RecyclerView songList;
        TextView titleView, viewAllView;
        SongListAdapter songAdapter;
        SongViewHolder(View view) {
            super(view);
            songList = view.findViewById(R.id.rv_home_cat);
            titleView = view.findViewById(R.id.tv_home_title);
            viewAllView = view.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            songList.setLayoutManager(llm);
            songList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Row shown for sections of unknown type; it is given no data in onBindViewHolder.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the progress bar of whichever progress holder was created last,
         * shared by all instances.
         */
        private static ProgressBar progressBar;
        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Opens the full artist list for this section above the currently shown fragment. It follows
     * the same rule as the other "view all" handlers: the fragment shown in R.id.fragment is
     * hidden.
     */
    private void openArtists(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        // "ishome" and the section id tell the opened fragment which home section it came from.
        args.putBoolean("ishome", true);
        args.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                R.id.fragment
        ));
        // The artist string serves as the fragment tag, the back stack name and the action bar
        // title.
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.artist));
        fragmentTransaction.addToBackStack(context.getString(R.string.artist));
        fragmentTransaction.commit();

        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.artist));
        Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Opens the full album list for this section over the fragment in R.id.fragment, hiding that
     * fragment and adding a back stack entry so back shows it again; the view argument is not
     * read.
     */
    private void openAlbums(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putBoolean("ishome", true);
        // The id is read at click time, so it belongs to the section the holder shows when tapped.
        args.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                R.id.fragment
        ));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.albums));
        fragmentTransaction.addToBackStack(context.getString(R.string.albums));
        fragmentTransaction.commit();

        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.albums));
        Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Opens the full playlist list for this section using ServerAlbumsFragment, with the same
     * hide, add and back stack steps as the other "view all" handlers; the view argument is not
     * read.
     */
    private void openPlaylists(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new ServerAlbumsFragment();
        Bundle args = new Bundle();
        args.putBoolean("ishome", true);
        args.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                R.id.fragment
        ));
        // Tag, back stack name and action bar title all use the playlist string, matching the type
        // string itemClickListener tests for playlist taps.
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.playlist));
        fragmentTransaction.addToBackStack(context.getString(R.string.playlist));
        fragmentTransaction.commit();

        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.playlist));
        Objects.requireNonNull(((MainActivity) context).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
}

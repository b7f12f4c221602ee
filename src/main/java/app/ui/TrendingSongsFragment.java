/*
 * Loads the trending songs in one request, shows them in a vertical list, and puts up an error
 * layout with retry when nothing can be shown. The loadSongs listener appends songs and calls
 * setupAdapter, which builds a SongAdapter and then requests native ads for the configured
 * network. A tap copies this list into the shared AppConfig playlist, tagged with listKey, and
 * starts PlayerService at the tapped position. While the fragment is started, equalizer events
 * from the app event bus refresh the list, and a submitted search opens a search fragment on top.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.PlayerService;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.SongAdapter;
import app.fetch.LatestSongsTask;
import app.listeners.LatestSongsCallback;
import interfaces.ListActionListener;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;
import items.PlaylistItem;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.ThemeStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendingSongsFragment  extends Fragment {
    private RecyclerView recyclerView;
    private SongAdapter adapter;
    /**
     * Songs in display order; a tap copies them into AppConfig.playlist in the same order, so a
     * position here is also a playlist position.
     */
    private ArrayList songs;
    private ApiClient musicHelper;
    private CircularProgressBar progressBar;
    private FrameLayout emptyLayout;
    private String emptyMessage;
    private String listKey;
    /**
     * Typing returns true, so a text change triggers nothing; submitting opens
     * SearchSongsFragment.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            return true;
        }

        public boolean onQueryTextSubmit(String query) {
            // Spaces are encoded as %20 before the shared query is stored, so "new song" becomes
            // "new%20song".
            AppConfig.searchQuery = query.replace(" ", "%20");
            SearchSongsFragment fragment = new SearchSongsFragment();
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // This fragment is hidden rather than removed and the transaction goes on the back
            // stack, so Back returns to this list with its songs still loaded.
            ft.hide(TrendingSongsFragment.this);
            ft.add(R.id.fragment, fragment, getString(R.string.search));
            ft.addToBackStack(getString(R.string.search));
            ft.commit();
            // Returning false lets the SearchView run its default submit handling as well.
            return false;
        }
    };

    public TrendingSongsFragment() {
        // This tag is compared with AppConfig.playlistKey, so a tap can tell whether the
        // player already holds this list.
        this.listKey = "trend_all";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);

        // Playback handler held by musicHelper; adapter taps reach musicHelper.handleItemClick
        // from the listener in setupAdapter.
        musicHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String type) {
                // Playback is flagged as online before the player is started.
                AppConfig.isOnline = true;
                // The playlist is replaced only when it belongs to another list. A second tap in
                // this list keeps the same playlist and only moves playPosition; the PlaylistItem
                // event is posted only when the contents were replaced.
                if (!AppConfig.playlistKey.equals(listKey)) {
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(songs);
                    AppConfig.playlistKey = listKey;
                    AppConfig.isNewPlaylist = true;
                    // A failure to post the event is logged, and playback still starts.
                    try {
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // pos is used as an index into AppConfig.playlist, which holds this fragment's
                // songs once the list types match.
                AppConfig.playPosition = pos;
                // The service is started with the play action only after the shared playlist and
                // position are set.
                Intent player = new Intent(getActivity(), PlayerService.class);
                player.setAction("action.ACTION_PLAY");
                getActivity().startService(player);
            }
        });
        songs = new ArrayList<>();
        emptyLayout = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        recyclerView = rootView.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The single trending request starts as soon as the views exist; there is no scroll paging
        // here.
        loadSongs();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Chooses how native ads are supplied from AppConfig.adNetwork, only when ads are enabled and
     * at least 10 songs are shown; a network value not listed adds no ads.
     */
    private void loadAds() {
        if (musicHelper.isAdsEnabled(getActivity()) && songs.size() >= 10) {
            switch (AppConfig.adNetwork) {
                case "Admob":
                    // Requests up to five ads and adds each one to the adapter as it loads; a
                    // failure to add is logged.
                    new AdLoader.Builder(getActivity(), AppConfig.nativeAdId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd ad) {
                                    try {
                                        adapter.addNativeAd(ad);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).build()
                            .loadAds(new AdRequest.Builder().build(), 5);
                    break;
                // These two network values only switch on the adapter's native ad flag; no ads are
                // loaded here.
                case "Wortise":
                case "AppLovins MAX":
                    adapter.setNativeAdsEnabled(true);
                    break;
                case "StartApp":
                    // Requests three native ads with their images downloaded; on success they go
                    // to the adapter if one exists, and a failed load is ignored.
                    final StartAppNativeAd nativeAd = new StartAppNativeAd(getActivity());
                    nativeAd.loadAd(new NativeAdPreferences()
                            .setAdsNumber(3)
                            .setAutoBitmapDownload(true)
                            .setPrimaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(@NonNull Ad ad) {
                            if (adapter != null) {
                                adapter.addStartAppNativeAds(nativeAd.getNativeAds());
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(@NonNull Ad ad) {
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Sends the trending request with the user id from ThemeStore; the listener returns early once
     * the fragment has no activity.
     */
    private void loadSongs() {
        if (musicHelper.isNetworkAvailable()) {
            LatestSongsTask songsTask = new LatestSongsTask(new LatestSongsCallback() {
                @Override
                public void onEnd(String success, String status, String message,
                              ArrayList arr_song) {
                    if (getActivity() == null) {
                        return;
                    }

                    // A success of "1" with status -1 shows the unauthorized dialog. An empty
                    // list, or any other success value, leads to the matching error layout.
                    if (success.equals("1")) {
                        if (status.equals("-1")) {
                            musicHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else {
                            if (arr_song.size() == 0) {
                                emptyMessage = getString(R.string.err_no_songs_found);
                                updateEmptyView();
                            } else {
                                // The reply is appended to songs and a new adapter is built over
                                // the list.
                                songs.addAll(arr_song);
                                setupAdapter();
                            }
                        }
                    } else {
                        emptyMessage = getString(R.string.err_server);
                        updateEmptyView();
                    }
                    // Hidden on every reply, including the unauthorized case.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    // The progress bar replaces the list only while nothing has loaded yet.
                    if (songs.size() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, musicHelper.buildRequest("https://panel.musicapp.example/public/api/v1/trending_songs", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            songsTask.execute("https://panel.musicapp.example/public/api/v1/trending_songs");
        } else {
            // Offline, nothing is requested and the internet error layout is shown.
            emptyMessage = getString(R.string.err_internet_not_conn);
            updateEmptyView();
        }
    }

    /**
     * A new adapter is built each time songs arrive, and loadAds then requests native ads for it.
     */
    private void setupAdapter() {
        adapter = new SongAdapter(getActivity(), songs, new ListActionListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onClick(int pos) {
                // Taps go through musicHelper, which was created with the playback handler in
                // onCreateView.
                musicHelper.handleItemClick(pos, "");
            }
        }, "online");
        recyclerView.setAdapter(adapter);
        updateEmptyView();
        loadAds();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
    }

    @Override
    public void onDestroy() {
        // Native ads held by the adapter are released with the fragment; adapter is null if no
        // songs ever loaded.
        if (adapter != null)
            adapter.destroyNativeAds();

        super.onDestroy();
    }

    /**
     * Sticky delivery on the main thread hands over an equalizer event posted while this fragment
     * was stopped as soon as it registers in onStart. Removing the event afterwards keeps it from
     * being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        // adapter is created only once songs have loaded, so it may still be null here.
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so bus events arrive only while the fragment
        // is started.
        AppEventBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Shows the list when songs holds anything. Otherwise it rebuilds the empty area from the
     * layout matching emptyMessage, which must then hold one of the three error strings.
     */
    public void updateEmptyView() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            // Earlier error views are removed so repeated calls do not stack layouts.
            if (emptyLayout.getChildCount() > 0) {
                emptyLayout.removeAllViews();
            }

            LayoutInflater inflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (emptyMessage.equals(getString(R.string.err_no_songs_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (emptyMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry runs the same single request again; a successful reply builds a fresh
                    // adapter.
                    loadSongs();
                }
            });

            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(i);
                }
            });

            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(i);
                }
            });
            emptyLayout.addView(view);
        }
    }
}

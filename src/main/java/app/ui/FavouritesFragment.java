/*
 * Shows the signed-in user's favourite songs, fetched page by page from a remote API, and loads
 * the next page when scrolling nears the end of the list. onCreateView resets the paging state and
 * calls loadFavourites. Each non-empty answer is appended to songs, advances page and reaches
 * setupAdapter, which builds the adapter on the first pass and only refreshes it afterwards. A tap
 * copies songs into the shared AppConfig playlist when that playlist holds another source's list,
 * then hands the position to ApiClient. Empty, offline and server-error results replace the list
 * with a panel, and equalizer events arrive through the event bus only between onStart and onStop.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import interfaces.ListActionListener;
import app.listeners.LatestSongsCallback;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;
import items.PlaylistItem;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.EndlessScrollListener;
import app.utils.ThemeStore;

public class FavouritesFragment extends Fragment {

    private RecyclerView songList;
    private SongAdapter songAdapter;
    /**
     * Every song received so far, in arrival order; the adapter shows this same list and taps copy
     * it into the shared playlist.
     */
    private ArrayList songs;
    private CircularProgressBar progressBar;
    private ApiClient playbackHelper;
    private String emptyMessage;
    /**
     * Next page to request, starting at 1; it grows only after a successful answer with at least
     * one song, so a failed or empty answer asks for the same page again.
     */
    private int page;
    /**
     * noSongs turns true when a page comes back empty and then blocks further scroll loads. loaded
     * stays false until the first scroll-triggered load, after which setupAdapter refreshes
     * instead of building a new adapter. loadingMore keeps a second scroll load from starting
     * while one is pending.
     */
    private Boolean noSongs = false, loaded = false, loadingMore = false;
    private FrameLayout emptyView;
    /**
     * Marks the shared playlist as holding this list; compared with AppConfig.playlistKey on taps
     * and after each extra page.
     */
    private String sourceKey = "fav";

    public static FavouritesFragment newInstance(int sectionNumber) {
        return new FavouritesFragment();
    }

    public FavouritesFragment() {
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        // Whatever ApiClient reports through this callback, the player service is started with the
        // play action; position and url are not used here.
        playbackHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String url) {
                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);
            }
        });

        songs = new ArrayList<>();
        // A view made anew (a pager's page shown again) lists the songs again from the first page.
        page = 1;
        loaded = false;
        noSongs = false;

        progressBar = rootView.findViewById(R.id.pb_latest);
        songList = rootView.findViewById(R.id.rv_latest);

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        songList.setLayoutManager(layoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());

        emptyView = rootView.findViewById(R.id.fl_empty);

        // The listener's own page argument is ignored; loadFavourites requests the page held in
        // the field. Posting with zero delay moves the load out of the scroll callback onto a
        // later turn of the main message loop.
        songList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noSongs&&!loadingMore) {
                    loadingMore = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // From here on setupAdapter only refreshes the existing adapter, since
                            // the first answer already built it.
                            loaded = true;
                            loadFavourites();
                        }
                    }, 0);
                }
            }

        });

        loadFavourites();

        return rootView;
    }

    /**
     * On the first successful page it creates the adapter bound to songs, shows the list and
     * requests ads once; on later pages the adapter already holds the same list object, so a
     * data-set refresh is enough.
     */
    private void setupAdapter(){

        if (!loaded) {
            songAdapter = new SongAdapter(getActivity(), songs, new ListActionListener() {
                @Override
                public void onClick(int id) {
                    AppConfig.isOnline = true;
                    // Rebuilds the shared queue only when it holds another source's list; repeated
                    // taps here just move the play position. The blank PlaylistItem posted on the
                    // bus announces the new queue.
                    if (!AppConfig.playlistKey.equals(sourceKey)) {
                        AppConfig.playlist.clear();
                        AppConfig.playlist.addAll(songs);
                        AppConfig.playlistKey = sourceKey;
                        AppConfig.isNewPlaylist = true;
                        try {
                            AppEventBus.getBus()
                                    .post(new PlaylistItem("","",null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppConfig.playPosition = id;
                    playbackHelper.handleItemClick(id,"");
                }

                @Override
                public void onDismiss() {
                }
            }, "online");

            songList.setAdapter(songAdapter);

            updateEmptyState();
            loadAd();
        }else {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a request carrying the user id from ThemeStore and runs it against the favourites
     * endpoint with the current page, so page 3 gives a url ending in "?page=3". Offline, it shows
     * the no-connection panel and clears loadingMore so a later scroll can try again.
     */
    private void loadFavourites(){

        if(playbackHelper.isNetworkAvailable()) {

            LatestSongsTask latestSongsTask;

            latestSongsTask = new LatestSongsTask(new LatestSongsCallback() {
                @Override
                public void onStart() {

                    // The spinner replaces the list only while nothing is shown yet; loading later
                    // pages leaves the current rows visible.
                    if (songs.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        songList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String status, String message, ArrayList items) {
                    if (getActivity() != null) {
                        // Success "1" with status "-1" opens an error dialog with the server's
                        // message. Any success other than "1" shows the server error panel.
                        if (success.equals("1")) {
                            if (!status.equals("-1")) {
                                if (items.size() == 0) {
                                    // With songs already listed, updateEmptyState keeps the list,
                                    // so an empty later page just ends paging; with none listed,
                                    // the no-songs panel appears.
                                    noSongs = true;
                                    emptyMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();

                                } else {
                                    songs.addAll(items);

                                    // After a scroll load, a queue that already plays this list is
                                    // refilled with all pages so far, so playback can go past the
                                    // earlier end.
                                    if (loaded) {
                                        if (AppConfig.playlistKey.equals(sourceKey)) {
                                            AppConfig.playlist.clear();
                                            AppConfig.playlist.addAll(songs);
                                            try {
                                                AppEventBus.getBus()
                                                        .post(new PlaylistItem("","",null));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    page = page + 1;

                                    setupAdapter();

                                }
                            } else {
                                playbackHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Cleared on every answer, errors included, so scrolling can request
                        // again. Only noSongs stops paging, for this view.
                        progressBar.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }
            }, playbackHelper.buildRequest("https://panel.songs.example/public/api/v1/user_favourite_songs", 0,
                    "", "", "", "", "", "", "",
                    "", "", "", "", "",
                    "", new ThemeStore(getActivity()).getUserId(),
                    "", null));

            String url = "https://panel.songs.example/public/api/v1/user_favourite_songs".concat("?page=") + page;

            latestSongsTask.execute(url);
        }else {
            loadingMore = false;
            emptyMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * Ads are requested only when the user has them enabled and at least 10 songs are loaded; the
     * AppConfig.adNetwork string chooses the network, and a name matching no case loads none.
     */
    private void loadAd(){

        if(playbackHelper.isAdsEnabled(getActivity()) && songs.size() >= 10) {

            switch (AppConfig.adNetwork) {
                case "Admob":

                    AdLoader adLoader = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd ad) {
                                    try {
                                        songAdapter.addNativeAd(ad);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).build();

                    // Asks for up to 5 native ads, each passed to the adapter as it arrives; an
                    // adapter error is printed and ignored.
                    adLoader.loadAds(new AdRequest.Builder().build(),5);

                    break;

                case "StartApp":

                    final StartAppNativeAd nativeAd = new StartAppNativeAd(getActivity());

                    // Requests three ads with their images downloaded automatically, then passes
                    // the whole loaded set to the adapter.
                    nativeAd.loadAd(new NativeAdPreferences()
                            .setAdsNumber(3)
                            .setAutoBitmapDownload(true)
                            .setPrimaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            if(songAdapter!=null) {
                                songAdapter.addStartAppNativeAds(nativeAd.getNativeAds());
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });

                    break;

                // For these two names nothing is requested here; the adapter is only told that
                // native ads are enabled.
                case "Wortise":
                case "AppLovins MAX":

                    songAdapter.setNativeAdsEnabled(true);

                    break;
            }
        }
    }

    /**
     * Shows the list when songs has rows; otherwise it swaps in an error panel picked by comparing
     * emptyMessage with the three error strings, so emptyMessage must hold one of those strings
     * whenever songs is empty.
     */
    public void updateEmptyState() {

        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            songList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking panels.
            emptyView.removeAllViews();

            View empty = null;

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (emptyMessage.equals(getString(R.string.err_no_songs_found)))
                empty = inflater.inflate(R.layout.layout_err_nodata, null);
            else if (emptyMessage.equals(getString(R.string.err_internet_not_conn)))
                empty = inflater.inflate(R.layout.layout_err_internet, null);
            else if (emptyMessage.equals(getString(R.string.err_server)))
                empty = inflater.inflate(R.layout.layout_err_server, null);

            TextView tv = empty.findViewById(R.id.tv_empty_msg);
            tv.setText(emptyMessage);

            empty.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries the current page without clearing songs or resetting page.
                    loadFavourites();
                }
            });

            empty.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent viewIntent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(viewIntent);
                }
            });

            empty.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent viewIntent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(viewIntent);
                }
            });

            emptyView.addView(empty);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the ads held by the adapter; skipped when no page ever loaded.
        if (songAdapter != null) {
            songAdapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Being sticky, an event posted while unregistered is delivered on the next register in
     * onStart; removing it afterwards stops it arriving again on every later start. The catch also
     * covers songAdapter still being null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        try {
            songAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so events reach the fragment only while it is started.
        AppEventBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

}

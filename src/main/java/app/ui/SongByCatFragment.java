/*
 * Lists songs already downloaded: a background task reads download records from the local database
 * and keeps those whose file exists in the app's external temp folder, then builds an adapter over
 * the result. A tap copies the list into the shared AppConfig playlist when that playlist holds
 * another source, then passes the position to ApiClient, whose callback starts the player service.
 * The search action in the options menu filters the adapter, and an empty result shows a panel
 * that leads only to the music library. Equalizer events refresh the rows while the fragment is
 * started.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.PlayerService;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapters.OfflineSongsAdapter;
import app.listeners.OnItemClickListener;
import interfaces.DownloadClickListener;
import items.DownloadedSong;
import app.models.EqualizerEvent;
import items.PlaylistItem;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.DatabaseHelper;

public class SongByCatFragment extends Fragment {

    private RecyclerView songList;
    private OfflineSongsAdapter songAdapter;
    /**
     * Filled off the main thread by loadLocalSongs and read by the adapter only after the task
     * finishes; onPreExecute empties it before each load.
     */
    private ArrayList songs;
    /**
     * Set once to the no-songs string in onCreateView; it is the only message this list shows.
     */
    private String emptyMessage = "";
    private DatabaseHelper songDatabase;
    private SearchView searchView;
    private CircularProgressBar progressBar;
    private ApiClient playbackHelper;
    private FrameLayout emptyView;

    /**
     * Compared with AppConfig.playlistKey, so the shared playlist is rebuilt only when the user
     * switches to this list from another source, or after the list is loaded anew.
     */
    private String sourceKey = "download";

    /**
     * Replaces any existing menu items with the search item and hooks queryListener to its action
     * view; searchView is kept so the listener can check whether the search box is open.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //清除搜索栏旧菜单
        menu.clear();
        //开启搜索菜单
        inflater.inflate(R.menu.menu_search, menu);

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(queryListener);
    }

    //创建该碎片活动
    //Create This Fragment Activity
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);

        // Kept when the view is made again, so that onDestroy closes the one helper.
        if (songDatabase == null) songDatabase = new DatabaseHelper(getActivity());

        // Whatever ApiClient reports through this callback, the player service is started with the
        // play action.
        playbackHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String url) {
                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);
            }
        });

        emptyMessage = getString(R.string.err_no_songs_found);

        songs = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        emptyView = rootView.findViewById(R.id.fl_empty);

        songList = rootView.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        songList.setLayoutManager(layoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        // Loading runs on an AsyncTask and the adapter is built only when it finishes, so until
        // then the list has no adapter and songAdapter stays null.
        new LoadLocalSongsTask().execute();

        // Without this the fragment's onCreateOptionsMenu is not called and no search item
        // appears.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

    //当活动销毁时一会就会被调用
    //This Method will be call when the activity destroy for a while
    @Override
    public void onDestroy() {
        // The adapter's database exists only once the adapter does.
        songDatabase.close();
        if (songAdapter != null) {
            songAdapter.closeDatabase();
        }
        super.onDestroy();
    }

    /**
     * Sticky delivery means an event posted while stopped is handled on the next onStart; removing
     * it stops repeat delivery on later starts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppEventBus.getBus().register(this);
    }

    /**
     * Builds a fresh adapter over songs each time a load finishes, tagged "downloads" for the
     * adapter.
     */
    private void setupAdapter(){
        songAdapter = new OfflineSongsAdapter(getActivity(), songs, new DownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                AppConfig.isOnline = false;
                // Only the first tap after coming from another source, or after a load, copies
                // this list into the shared playlist and marks it as new. Later taps only change
                // the play position.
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
                AppConfig.playPosition = position;
                playbackHelper.handleItemClick(position,"");
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onDeleteError(int position, Exception e, int fileDeleteRequest, int contentDeleteRequest) {
            }
        },"downloads");
        // A list loaded anew may differ from the queue's copy, so the next tap copies it again.
        if (AppConfig.playlistKey.equals(sourceKey)) AppConfig.playlistKey = "";

        songList.setAdapter(songAdapter);
        updateEmptyState();
    }

    /**
     * Only the no-data panel is used here; its retry and downloads buttons are hidden, leaving the
     * music library button. Clearing emptyView first keeps repeated calls from stacking panels.
     */
    public void updateEmptyState() {

        if (songs.size() > 0 ) {
            songList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            songList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View empty = inflater.inflate(R.layout.layout_err_nodata, null);

            TextView tv = empty.findViewById(R.id.tv_empty_msg);
            tv.setText(emptyMessage);

            empty.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            empty.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);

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

    /**
     * onPreExecute clears songs and shows the spinner on the main thread, doInBackground fills
     * songs, and onPostExecute builds the adapter only if the fragment is still attached to an
     * activity.
     */
    class LoadLocalSongsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            songs.clear();
            emptyView.setVisibility(View.GONE);
            songList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            loadLocalSongs();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (getActivity() != null) {
                setupAdapter();

                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // Matches downloaded entries from the database against the files in the temp folder
    private void loadLocalSongs(){

        try {
            ArrayList<DownloadedSong> dbSongs = songDatabase.getDownloadedSongs();

            // The folder is "temp" under the app's external files root; listFiles gives null when
            // that folder is missing or unreadable, which leaves the list empty.
            File[] files = new File(getActivity().getExternalFilesDir("").getAbsolutePath() + File.separator + "temp").listFiles();


            if (files != null)
                for (File f1 : files) {
                    // Each file takes the download whose file key + ".mp3" is its whole name.
                    // For example, key "12" matches "12.mp3" but not "2.mp3" or "x_12.tmp".
                    // Downloads with no file are left out. The order follows listFiles, not the
                    // database.
                    for (int i = 0; i < dbSongs.size(); i++) {
                        if (f1.getName().equals(dbSongs.get(i).getId() + ".mp3")) {
                            DownloadedSong downloadedSong = dbSongs.get(i);
                            downloadedSong.setPath(f1.getAbsolutePath());
                            songs.add(downloadedSong);
                            break;
                        }
                    }

                }
        }catch (Exception e){
            // Any exception stops the scan; songs keeps what was added before it and is then shown
            // as is.
            e.printStackTrace();
        }
    }

    /**
     * Filters only while the search box is open and an adapter exists; returning false on submit
     * leaves the submit to SearchView's default handling.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            if (songAdapter != null) {
                if (!searchView.isIconified()) {
                    songAdapter.getFilter().filter(query);
                    songAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }
    };

}

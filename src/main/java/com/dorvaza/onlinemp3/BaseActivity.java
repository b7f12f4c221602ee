/*
 * Hosts the shared player panel for its subclasses. onCreate inflates the base layout, binds the
 * panel views and their click handlers, and draws the current song. The panel reads the queue from
 * AppConfig.playlist and playPosition, sends every playback command to PlayerService as a
 * started-service intent, and polls PlayerService.getInstance() once a second for the position and
 * duration. While the screen is started it is registered on the event bus and redraws on each
 * PlaylistItem event; onStop ends both the polling and the subscription. Favourite and rating
 * calls go through server tasks and need a ThemeStore login and a network.
 */
package com.dorvaza.onlinemp3;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Locale;

import app.fetch.ToggleStatusTask;
import app.fetch.UserRateTask;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.ThemeStore;
import ir.ahangat.apk.R;
import items.DownloadedSong;
import items.PlaylistItem;
import listener.DeleteListener;
import listener.UserRateListener;
import utils.ApiClient;

/**
 * Base of the screens that show the player: a toolbar as action bar, the content_frame the
 * subclass inflates its layout into, and the player panel sliding up from the bottom with the
 * song at AppConfig.playPosition. The panel sends its actions to PlayerService and refreshes on
 * the PlaylistItem event of the AppEventBus.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected SlidingUpPanelLayout slidingPanel;
    /**
     * The dialog the panel opens (rating); back closes it first.
     */
    protected Dialog rateDialog;

    ImageView miniCover, playerCover;
    TextView miniTitle, miniArtist, playerTitle, playerArtist, currentTime, totalTime;
    Button miniPlayButton, playButton, previousButton, nextButton;
    Button favouriteButton, rateButton, downloadButton, playlistButton, equalizerButton, reportButton;
    ColorStateList favouriteColors;
    SeekBar seekBar;
    ApiClient apiClient;
    ThemeStore themeStore;
    /**
     * The song now drawn in the panel. It is compared by reference to tell whether the panel has
     * moved to a different song, and async callbacks use it to check that a reply still belongs to
     * the shown song.
     */
    DownloadedSong shownSong;
    /**
     * Panel and shadow heights of the layout; both are 0 while there is no song to show.
     */
    int panelHeight, shadowHeight;

    /**
     * Bound to the main looper, so progressUpdater runs on the UI thread and may touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms. It starts in onStart, pauses while the user drags the seek
     * bar, and is removed in onStop, so it never runs while the screen is stopped.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        slidingPanel = findViewById(R.id.slidingPanel);
        // Read from the layout before anything hides the panel, because showPanel sets both
        // heights to 0 and needs these original values to restore them.
        panelHeight = slidingPanel.getPanelHeight();
        shadowHeight = slidingPanel.getShadowHeight();

        apiClient = new ApiClient(this);
        themeStore = new ThemeStore(this);

        miniCover = findViewById(R.id.iv_min_song);
        miniTitle = findViewById(R.id.tv_min_title);
        miniArtist = findViewById(R.id.tv_min_artist);
        miniPlayButton = findViewById(R.id.btn_min_play);
        playerCover = findViewById(R.id.iv_player_song);
        playerTitle = findViewById(R.id.tv_player_title);
        playerArtist = findViewById(R.id.tv_player_artist);
        seekBar = findViewById(R.id.seekbar_player);
        currentTime = findViewById(R.id.tv_player_current);
        totalTime = findViewById(R.id.tv_player_total);
        previousButton = findViewById(R.id.btn_player_previous);
        playButton = findViewById(R.id.btn_player_play);
        nextButton = findViewById(R.id.btn_player_next);
        favouriteButton = findViewById(R.id.btn_player_fav);
        rateButton = findViewById(R.id.btn_player_rate);
        downloadButton = findViewById(R.id.btn_player_download);
        playlistButton = findViewById(R.id.btn_player_playlist);
        equalizerButton = findViewById(R.id.btn_player_equalizer);
        reportButton = findViewById(R.id.btn_player_report);
        // The button's default colours, restored when a different song is shown or the song is
        // unfavourited; the accent colour marks a favourite.
        favouriteColors = favouriteButton.getTextColors();

        // Both play buttons send the same toggle action. The labels change when the PlaylistItem
        // event arrives and triggers refreshPanel.
        miniPlayButton.setOnClickListener(v -> sendAction(PlayerService.ACTION_TOGGLE));
        playButton.setOnClickListener(v -> sendAction(PlayerService.ACTION_TOGGLE));
        previousButton.setOnClickListener(v -> sendAction(PlayerService.ACTION_PREVIOUS));
        nextButton.setOnClickListener(v -> sendAction(PlayerService.ACTION_NEXT));
        favouriteButton.setOnClickListener(v -> toggleFavourite());
        rateButton.setOnClickListener(v -> showRateDialog());
        downloadButton.setOnClickListener(v -> startDownload());
        // Uses the song shown at tap time and the current online flag.
        playlistButton.setOnClickListener(v -> apiClient.openPlaylists(shownSong, AppConfig.isOnline));
        equalizerButton.setOnClickListener(v -> startActivity(new Intent(this, EquilizerActivity.class)));
        reportButton.setOnClickListener(v -> startActivity(new Intent(this, ReportActivity.class)));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; the setProgress calls in updateProgress
                // already set the text themselves.
                if (fromUser)
                    currentTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops polling, so updateProgress doesn't pull the thumb back to the player's
                // position during the drag.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The position is in milliseconds, the same unit as the max set from getDuration.
                startService(new Intent(BaseActivity.this, PlayerService.class)
                        .setAction(PlayerService.ACTION_SEEK)
                        .putExtra("seek", bar.getProgress()));
                // Polling resumes after one second instead of at once.
                handler.postDelayed(progressUpdater, 1000);
            }
        });

        refreshPanel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids EventBus's exception on a second registration of the same subscriber.
        if (!AppEventBus.getBus().isRegistered(this))
            AppEventBus.getBus().register(this);
        refreshPanel();
        handler.post(progressUpdater);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(progressUpdater);
        // While stopped, the screen misses any events posted; the refreshPanel call in onStart
        // catches up from AppConfig.
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here avoids a leaked-window error when the activity is destroyed
        // with it still open.
        if (rateDialog != null && rateDialog.isShowing())
            rateDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back collapses an expanded panel first; back reaches the activity only when the panel is
        // not expanded.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else
            super.onBackPressed();
    }

    /**
     * Posted by PlayerService when the song or the play state changes, and by the screens when
     * they replace the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueChanged(PlaylistItem event) {
        refreshPanel();
    }

    /**
     * Shows the song in the panel without playing it (HomeFragment: the first song of the queue
     * it filled from the home sections, which are server songs).
     */
    public void loadSong(DownloadedSong song, String from) {
        // Any other value of from leaves isOnline as it was.
        if (from.equals("home"))
            AppConfig.isOnline = true;
        showSong(song);
    }

    void refreshPanel() {
        // The bounds check covers an empty queue and a position left behind after the queue
        // shrank. Example: position 3 in a queue of 3 songs hides the panel.
        if (AppConfig.playPosition >= 0 && AppConfig.playPosition < AppConfig.playlist.size())
            showSong(AppConfig.playlist.get(AppConfig.playPosition));
        else
            showPanel(false);

        // The label follows PlayerService's static play state, not the queue.
        String label = getString(PlayerService.isPlaying() ? R.string.pause : R.string.play);
        miniPlayButton.setText(label);
        playButton.setText(label);
        // The equalizer needs a live service instance, so the button stays disabled until one
        // exists.
        equalizerButton.setEnabled(PlayerService.getInstance() != null);
        updateProgress();
    }

    void showSong(DownloadedSong song) {
        // Moving to a different song resets the favourite colour, since the previous song's state
        // no longer applies; redrawing the same song keeps the colour.
        if (song != shownSong)
            favouriteButton.setTextColor(favouriteColors);
        shownSong = song;
        miniTitle.setText(song.getTitle());
        miniArtist.setText(song.getArtist());
        playerTitle.setText(song.getTitle());
        playerArtist.setText(song.getArtist());
        // The placeholder shows while each cover loads.
        Picasso.get().load(Uri.parse(song.getImage())).placeholder(R.drawable.placeholder_song).into(miniCover);
        Picasso.get().load(Uri.parse(song.getImage())).placeholder(R.drawable.placeholder_song).into(playerCover);

        // Favourite, rating and report go to the server, so they are for online songs only.
        int online = AppConfig.isOnline ? View.VISIBLE : View.GONE;
        favouriteButton.setVisibility(online);
        rateButton.setVisibility(online);
        reportButton.setVisibility(online);
        // Download needs both an online song and the songDownload setting from AppDetailsTask.
        downloadButton.setVisibility(AppConfig.isOnline && AppConfig.songDownload ? View.VISIBLE : View.GONE);

        showPanel(true);
    }

    /**
     * Shows or hides the collapsed panel by its height, which takes effect at the next layout
     * (the panel's HIDDEN state would need an animation to come back).
     */
    void showPanel(boolean shown) {
        slidingPanel.setPanelHeight(shown ? panelHeight : 0);
        slidingPanel.setShadowHeight(shown ? shadowHeight : 0);
    }

    void updateProgress() {
        PlayerService service = PlayerService.getInstance();
        // With no service instance both values are 0, which gives an empty bar and 0:00 / 0:00.
        int position = service != null ? service.getCurrentPosition() : 0;
        int duration = service != null ? service.getDuration() : 0;
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currentTime.setText(formatTime(position));
        totalTime.setText(formatTime(duration));
    }

    String formatTime(int millis) {
        // Integer division drops the remainder: 125999 ms gives 125 s, shown as 2:05.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    void sendAction(String action) {
        // startService delivers the action to the running service, or creates the service first.
        startService(new Intent(this, PlayerService.class).setAction(action));
    }

    void toggleFavourite() {
        // Login is checked first and then the network; either failure returns before any request
        // is sent.
        if (!themeStore.isLogged()) {
            apiClient.showLoginRequired();
            return;
        }
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured now so the reply is matched against the song it was sent for. If the panel has
        // moved on, the colour is left alone but the toast still shows.
        final DownloadedSong song = shownSong;
        String url = "https://panel.example/public/api/v1/song_favourite";
        new ToggleStatusTask(new DeleteListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result, String status, String message) {
                // A result of "1" means the call went through; any other value is reported as a
                // server error.
                if (result.equals("1")) {
                    // status "1": the song is now a favourite, "0": it no longer is.
                    if (song == shownSong) {
                        if (status.equals("1"))
                            favouriteButton.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.accent));
                        else
                            favouriteButton.setTextColor(favouriteColors);
                    }
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, apiClient.buildRequest(url, 0, "", song.getId(), "", "", "", "", "", "", "", "", "", "", "",
                themeStore.getUserId(), "", null)).execute(url);
    }

    void showRateDialog() {
        if (!themeStore.isLogged()) {
            apiClient.showLoginRequired();
            return;
        }
        // Captured when the dialog opens, so the rating goes to this song even if the panel
        // changes before submit.
        final DownloadedSong song = shownSong;
        View view = getLayoutInflater().inflate(R.layout.layout_rating_dialog, null);
        final RatingBar ratingBar = view.findViewById(R.id.rb_player_rate);
        rateDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rating))
                .setView(view)
                .setPositiveButton(getString(R.string.submit), (dialog, which) -> {
                    // A zero rating is ignored; otherwise the float is truncated, so 3.5 stars
                    // sends 3.
                    if (ratingBar.getRating() > 0)
                        sendRating(song, (int) ratingBar.getRating());
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        rateDialog.show();
    }

    void sendRating(DownloadedSong song, int rate) {
        // The network is checked at submit time, not when the dialog opened.
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://panel.example/public/api/v1/song_rating";
        new UserRateTask(new UserRateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result, String status, String message, int userRate) {
                // This task reports success as "true", unlike the "1" the favourite task returns.
                if (result.equals("true"))
                    Toast.makeText(BaseActivity.this, getString(R.string.rating) + ": " + userRate, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(BaseActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
            }
        }, apiClient.buildRequest(url, 0, "", song.getId(), "", "", "", "", "", "", "", "", "", "", "",
                themeStore.getUserId(), String.valueOf(rate), null)).execute(url);
    }

    /**
     * Queues the online song in DownloadService; it is saved to the "temp" folder that the
     * downloads screen lists, named by the song id.
     */
    void startDownload() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("downloadUrl", shownSong.getUrl());
        intent.putExtra("file_path", getExternalFilesDir("").getAbsolutePath() + File.separator + "temp");
        // The same song id always gives the same file name, so a repeat download of a song targets
        // the same file.
        intent.putExtra("file_name", shownSong.getId() + ".mp3");
        intent.putExtra("item", shownSong);
        // A running download service gets an ADD intent through startService. Otherwise START goes
        // through startForegroundService, which requires the service to call startForeground soon
        // after.
        if (DownloadService.isDownloading()) {
            intent.setAction("com.mydownload.action.ADD");
            startService(intent);
        } else {
            intent.setAction("com.mydownload.action.START");
            ContextCompat.startForegroundService(this, intent);
        }
        // Shown as soon as the intent is sent, before any download progress.
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
    }
}

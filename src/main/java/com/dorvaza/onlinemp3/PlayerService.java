package com.dorvaza.onlinemp3;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import app.models.EqualizerEvent;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import items.DownloadedSong;
import items.PlaylistItem;
import utils.DatabaseHelper;

/**
 * Plays AppConfig.playlist from AppConfig.playPosition with one MediaPlayer (so the audio session
 * id the equalizer attaches to stays the same). The screens fill the queue and send the actions;
 * every change of song or play state is posted on the AppEventBus.
 */
public class PlayerService extends Service {

    public static final String ACTION_PLAY = "action.ACTION_PLAY";
    public static final String ACTION_TOGGLE = "action.ACTION_TOGGLE";
    public static final String ACTION_NEXT = "action.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "action.ACTION_PREVIOUS";
    public static final String ACTION_SEEK = "action.ACTION_SEEK";

    private static PlayerService instance;

    MediaPlayer player;
    /**
     * The song loaded last (AppConfig.playlist may be replaced while it prepares).
     */
    DownloadedSong current;
    /**
     * True once the current song is prepared, until the next song is loaded or an error.
     */
    boolean prepared = false;
    boolean preparing = false;

    public static PlayerService getInstance() {
        return instance;
    }

    public static boolean isPlaying() {
        return instance != null && instance.prepared && instance.player.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                mp.start();
                DatabaseHelper db = new DatabaseHelper(PlayerService.this);
                db.addToRecent(current);
                db.close();
                notifyChange();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The song is dropped; the player waits for the next action.
                preparing = false;
                prepared = false;
                mp.reset();
                notifyChange();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_PLAY:
                    play();
                    break;
                case ACTION_TOGGLE:
                    toggle();
                    break;
                case ACTION_NEXT:
                    next();
                    break;
                case ACTION_PREVIOUS:
                    previous();
                    break;
                case ACTION_SEEK:
                    seekTo(intent.getIntExtra("seek", 0));
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Loads the song at AppConfig.playPosition and starts it once it is prepared.
     */
    private void play() {
        if (AppConfig.playPosition < 0 || AppConfig.playPosition >= AppConfig.playlist.size())
            return;
        current = AppConfig.playlist.get(AppConfig.playPosition);
        prepared = false;
        player.reset();
        try {
            // An online song streams from its URL; an offline one is a local path or content Uri.
            player.setDataSource(this, Uri.parse(current.getUrl()));
            preparing = true;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            preparing = false;
            player.reset();
        }
        notifyChange();
    }

    /**
     * Pauses or resumes; with nothing loaded yet it plays the song at AppConfig.playPosition.
     */
    private void toggle() {
        if (prepared) {
            if (player.isPlaying())
                player.pause();
            else
                player.start();
            notifyChange();
        } else if (!preparing) {
            play();
        }
    }

    private void next() {
        if (AppConfig.playlist.size() == 0)
            return;
        AppConfig.playPosition = (AppConfig.playPosition + 1) % AppConfig.playlist.size();
        play();
    }

    private void previous() {
        if (AppConfig.playlist.size() == 0)
            return;
        AppConfig.playPosition = AppConfig.playPosition > 0 ? AppConfig.playPosition - 1 : AppConfig.playlist.size() - 1;
        play();
    }

    private void seekTo(int position) {
        if (prepared)
            player.seekTo(position);
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * The caller has already appended the song to AppConfig.playlist, which is the queue this
     * service plays from. With nothing loaded the added song starts.
     */
    public void addToQueue(Uri uri) {
        if (!prepared && !preparing) {
            AppConfig.playPosition = AppConfig.playlist.size() - 1;
            play();
        }
    }

    /**
     * The panel refreshes on the PlaylistItem event; the song lists redraw their "now playing"
     * marks on the sticky EqualizerEvent (each subscriber removes it).
     */
    private void notifyChange() {
        AppEventBus.getBus().post(new PlaylistItem("", "", null));
        AppEventBus.getBus().postSticky(new EqualizerEvent("", "", "", ""));
    }

    @Override
    public void onDestroy() {
        prepared = false;
        player.release();
        instance = null;
        notifyChange();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Holds process-wide state as public static fields that screens, tasks and PlayerService read and
 * write directly. Nothing here is persisted, so after a process restart the lists are empty again
 * and the other fields go back to their initial values or to null. Screens fill the queue fields
 * and then start PlayerService, which plays from them. BaseActivity reads playlist and
 * playPosition to draw its player panel.
 */
package app.utils;

import java.util.ArrayList;

import app.models.Artist;
import app.models.EqualizerEvent;
import items.DownloadedSong;
import model.AppDetails;
import model.Page;

/**
 * App-wide state shared through static fields: the play queue handed to PlayerService, the search
 * text, the settings loaded by AppDetailsTask and a few screen caches.
 */
public class AppConfig {

    // Play queue. The screens fill these before starting PlayerService with ACTION_PLAY.
    public static ArrayList<DownloadedSong> playlist = new ArrayList<>();
    /**
     * Index into playlist of the current song. It is written separately from playlist, so readers
     * such as BaseActivity.refreshPanel check it against playlist.size() before use.
     */
    public static int playPosition = 0;
    /**
     * Id of the list now in playlist; a tap replaces the queue only when the key differs.
     */
    public static String playlistKey = "";
    public static boolean isNewPlaylist = false;
    /**
     * True when the queue streams from the server.
     */
    public static boolean isOnline = false;
    public static boolean isDownloads = false;
    /**
     * Most recent songs listed when adding recent plays to a playlist.
     */
    public static int recentLimit = 50;

    /**
     * Search text, with spaces already replaced by %20 by the writer.
     */
    public static String searchQuery = "";

    // Ads
    /**
     * The ad network name ("Admob", "StartApp", ...).
     */
    public static String adNetwork = "";
    public static String nativeAdId = "";
    public static boolean nativeOnOff = false;
    /**
     * Native-ad interval, used as a modulus wherever native ads are on.
     */
    public static int nativeAdPosition = 0;

    // Written by AppDetailsTask
    public static String appPackageName;
    /**
     * These stay null, false or 0 until AppDetailsTask fills them, so any code that reads them
     * earlier sees those defaults.
     */
    public static String updateVersionCode;
    public static String updateDesc;
    public static String updateLink;
    public static String galmefenPublisherKey;
    public static String youtubeLink;
    public static String instagramLink;
    public static String twitterLink;
    public static String facebookLink;
    public static String admobFacebookPublisherId;
    public static String startAppPublisherId;
    public static String wortisePublisherId;
    public static String unityAdsPublisherId;
    public static String bannerId;
    public static String interstitialId;
    public static String bannerAdsName;
    public static String interstitialAdsName;
    public static String nativeAdsName;
    public static String openAdsId;
    public static String openAdsName;
    /**
     * BaseActivity.showSong shows the player's download button only when this and isOnline are
     * both true.
     */
    public static boolean songDownload;
    public static boolean updateHideShow;
    public static boolean updateCancelOption;
    public static boolean galmefenOnOff;
    public static boolean galmefenConsent;
    public static boolean bannerOnOff;
    public static boolean interstitialOnOff;
    public static boolean openAdsOnOff;
    public static int interstitialClicks;

    /**
     * The about details; set by AppDetailsTask or loaded by DatabaseHelper.hasAboutInfo().
     */
    public static AppDetails aboutInfo;
    /**
     * Info pages listed in Settings.
     */
    public static ArrayList<Page> pages = new ArrayList<>();
    /**
     * Set by the profile editor; the profile screen refreshes once when it is set.
     */
    public static boolean profileUpdated = false;
    /**
     * Passed to ApiClient.checkAccess before the downloads screen opens.
     */
    public static boolean downloadsAccess = false;
    /**
     * Request code for the storage permission prompt; the result callback must compare against
     * this same value.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 101;

    // Device albums and artists, read from MediaStore once
    public static ArrayList<EqualizerEvent> albumList = new ArrayList<>();
    /**
     * Both lists start empty, so screens see no device albums or artists until the lists are
     * filled.
     */
    public static ArrayList<Artist> artistList = new ArrayList<>();
}

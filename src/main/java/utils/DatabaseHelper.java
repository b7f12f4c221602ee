/*
 * Keeps the app's local SQLite data in five tables: recent plays, playlists, the songs in each
 * playlist, finished downloads and one row of about details. The recent, playlist-song and
 * download tables share the same nine text song columns, so songValues writes and readSongs reads
 * any of them by column name. The kind of a song or playlist is stored as 1 or 0 in an online
 * column and matched through string arguments made by flag. Each public method opens the database
 * through the helper and runs one or a few statements.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.utils.AppConfig;
import items.DownloadedSong;
import items.PlaylistItem;
import model.AppDetails;

/**
 * Local store: recently played songs, playlists and their songs, downloaded songs and the last
 * about details. The boolean of the song and playlist methods is the kind: true for server songs
 * (the "my playlists" list), false for songs on the device (offline playlists).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "music.db";
    /**
     * Raising DB_VERSION runs onUpgrade, which drops every table, so all stored plays, playlists
     * and downloads are lost.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_RECENT = "recent";
    private static final String TABLE_PLAYLIST = "playlist";
    private static final String TABLE_PLAYLIST_SONG = "playlist_song";
    private static final String TABLE_DOWNLOAD = "download";
    private static final String TABLE_ABOUT = "about";

    private static final String SONG_ID = "song_id";
    private static final String TITLE = "title";
    private static final String ARTIST = "artist";
    private static final String URL = "url";
    private static final String IMAGE = "image";
    private static final String VIEWS = "views";
    private static final String DOWNLOADS = "downloads";
    private static final String AVG_RATE = "avg_rate";
    private static final String CATEGORY_NAME = "category_name";
    private static final String ONLINE = "online";
    private static final String TIME = "time";
    private static final String PLAY_ID = "play_id";
    private static final String NAME = "name";

    /**
     * Every value is TEXT, so counts and ratings come back as strings, and readSongs relies on
     * these names rather than on column order.
     */
    private static final String SONG_COLUMNS = SONG_ID + " TEXT, " + TITLE + " TEXT, " + ARTIST + " TEXT, " + URL + " TEXT, "
            + IMAGE + " TEXT, " + VIEWS + " TEXT, " + DOWNLOADS + " TEXT, " + AVG_RATE + " TEXT, " + CATEGORY_NAME + " TEXT";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // one row per song id (and kind), replaced on every play
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (" + SONG_COLUMNS + ", " + ONLINE + " INTEGER, " + TIME + " INTEGER, "
                + "PRIMARY KEY (" + SONG_ID + ", " + ONLINE + "))");
        // AUTOINCREMENT never reuses a play id after a delete, and both kinds draw from the same
        // counter, so a play id names only one playlist.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (" + PLAY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT, "
                + ONLINE + " INTEGER)");
        // a song once per playlist
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_SONG + " (" + PLAY_ID + " TEXT, " + ONLINE + " INTEGER, " + SONG_COLUMNS + ", "
                + "PRIMARY KEY (" + PLAY_ID + ", " + SONG_ID + "))");
        // Keyed by song id alone: a second download of the same id replaces the first row.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD + " (" + SONG_COLUMNS + ", PRIMARY KEY (" + SONG_ID + "))");
        // No key; only saveAboutInfo writes it, and hasAboutInfo reads just its first row.
        db.execSQL("CREATE TABLE " + TABLE_ABOUT + " (app_name TEXT, app_logo TEXT, description TEXT, version TEXT, company TEXT, "
                + "contact TEXT, email TEXT, website TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped and rebuilt, not migrated; the old and new version numbers are not
        // used.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_SONG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ABOUT);
        onCreate(db);
    }

    /**
     * Selection arguments are strings; the online column's INTEGER affinity turns "1" or "0" back
     * into a number before comparing, so these match the 1 and 0 the writers store.
     */
    private static String flag(boolean online) {
        return online ? "1" : "0";
    }

    /**
     * Fills only the nine song columns; each caller adds its own online, time or play id.
     */
    private static ContentValues songValues(DownloadedSong song) {
        ContentValues values = new ContentValues();
        values.put(SONG_ID, song.getId());
        values.put(TITLE, song.getTitle());
        values.put(ARTIST, song.getArtist());
        values.put(URL, song.getUrl());
        values.put(IMAGE, song.getImage());
        values.put(VIEWS, song.getViews());
        values.put(DOWNLOADS, song.getDownloads());
        values.put(AVG_RATE, song.getAverageRating());
        values.put(CATEGORY_NAME, song.getCategoryName());
        return values;
    }

    /**
     * Reads every remaining row by column name, so a SELECT * on any of the three song tables
     * works and extra online, time or play_id columns are skipped. The cursor is closed here, so
     * callers pass a fresh query and cannot reuse it.
     */
    private static ArrayList<DownloadedSong> readSongs(Cursor cursor) {
        ArrayList<DownloadedSong> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            songs.add(new DownloadedSong(
                    cursor.getString(cursor.getColumnIndexOrThrow(SONG_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(URL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(IMAGE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(VIEWS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOADS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(AVG_RATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_NAME))));
        }
        cursor.close();
        return songs;
    }

    // Recently played

    /**
     * Called when a song starts; the song moves to the top of the recent list. Songs streamed from
     * the server (an http url) are kept apart from device songs.
     */
    public void addToRecent(DownloadedSong song) {
        ContentValues values = songValues(song);
        // The kind comes from the url, not from the caller: a url starting "http" (which also
        // covers "https") gives 1, a device file path gives 0.
        values.put(ONLINE, song.getUrl().startsWith("http") ? 1 : 0);
        values.put(TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row for the same id and kind and inserts a new one, so
        // a replayed song gets a fresh time and rowid and sorts first.
        getWritableDatabase().insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Ids of the recently played server songs, newest first, joined with ","; "" when none.
     */
    public String getRecentSongIds(String limit) {
        // Always reads server songs (online 1), whatever kinds are stored. The limit is bound as
        // text into LIMIT, and rowid DESC breaks ties between plays in the same millisecond. Rows
        // with ids 12, 9 and 4, newest first, give "12,9,4"; a single row gives "12" with no
        // comma.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + SONG_ID + " FROM " + TABLE_RECENT + " WHERE " + ONLINE + " = ?"
                + " ORDER BY " + TIME + " DESC, rowid DESC LIMIT ?", new String[]{"1", limit});
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(cursor.getString(0));
        }
        cursor.close();
        return ids.toString();
    }

    /**
     * The recently played songs of one kind, newest first.
     */
    public ArrayList<DownloadedSong> loadRecent(boolean online, int limit) {
        // Same order and tie-break as getRecentSongIds, but for either kind and with whole song
        // rows.
        return readSongs(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_RECENT + " WHERE " + ONLINE + " = ?"
                + " ORDER BY " + TIME + " DESC, rowid DESC LIMIT ?", new String[]{flag(online), String.valueOf(limit)}));
    }

    // Playlists

    public ArrayList<PlaylistItem> getPlaylists(boolean online) {
        ArrayList<PlaylistItem> playlists = new ArrayList<>();
        // Ordered by play id, which is creation order; for each playlist a second query loads its
        // songs while this cursor is still open.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + PLAY_ID + ", " + NAME + " FROM " + TABLE_PLAYLIST
                + " WHERE " + ONLINE + " = ? ORDER BY " + PLAY_ID, new String[]{flag(online)});
        while (cursor.moveToNext()) {
            // The INTEGER id is read back as a string, the form loadPlaylistSongs binds and the
            // playlist-song table's TEXT play_id holds.
            String playId = cursor.getString(0);
            playlists.add(new PlaylistItem(playId, cursor.getString(1), loadPlaylistSongs(playId, online)));
        }
        cursor.close();
        return playlists;
    }

    /**
     * Adds a playlist and returns all playlists of that kind.
     */
    public ArrayList<PlaylistItem> addPlaylist(String name, boolean online) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(ONLINE, online ? 1 : 0);
        // Names are not unique, so adding the same name twice makes two playlists.
        getWritableDatabase().insert(TABLE_PLAYLIST, null, values);
        return getPlaylists(online);
    }

    /**
     * Deletes the playlist and its songs.
     */
    public void removePlaylist(String playId, boolean online) {
        SQLiteDatabase db = getWritableDatabase();
        // Both deletes also match the kind, so a play id passed with the other kind deletes
        // nothing.
        db.delete(TABLE_PLAYLIST, PLAY_ID + " = ? AND " + ONLINE + " = ?", new String[]{playId, flag(online)});
        db.delete(TABLE_PLAYLIST_SONG, PLAY_ID + " = ? AND " + ONLINE + " = ?", new String[]{playId, flag(online)});
    }

    public void addToPlaylist(DownloadedSong song, String playId, boolean online) {
        ContentValues values = songValues(song);
        values.put(PLAY_ID, playId);
        values.put(ONLINE, online ? 1 : 0);
        // CONFLICT_IGNORE on the (play_id, song_id) key: adding a song already in that playlist
        // keeps the first row and its place, and changes nothing.
        getWritableDatabase().insertWithOnConflict(TABLE_PLAYLIST_SONG, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes the song from every playlist of that kind (no playlist id is given).
     */
    public void removeFromPlaylist(String songId, boolean online) {
        getWritableDatabase().delete(TABLE_PLAYLIST_SONG, SONG_ID + " = ? AND " + ONLINE + " = ?", new String[]{songId, flag(online)});
    }

    public ArrayList<DownloadedSong> loadPlaylistSongs(String playId, boolean online) {
        // Both the play id and the kind must match; ORDER BY rowid gives the order the songs were
        // added.
        return readSongs(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_PLAYLIST_SONG + " WHERE " + PLAY_ID + " = ? AND "
                + ONLINE + " = ? ORDER BY rowid", new String[]{playId, flag(online)}));
    }

    // Downloads

    /**
     * Called when a download completes.
     */
    public void addToDownloads(DownloadedSong song) {
        // REPLACE deletes the old row for that id and inserts a new one with a higher rowid, so a
        // repeated download moves to the end of getDownloadedSongs.
        getWritableDatabase().insertWithOnConflict(TABLE_DOWNLOAD, null, songValues(song), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<DownloadedSong> getDownloadedSongs() {
        // Oldest download first, by rowid.
        return readSongs(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DOWNLOAD + " ORDER BY rowid", null));
    }

    public void removeFromDownloads(String songId) {
        // Only the database row is removed; nothing here touches the file on storage.
        getWritableDatabase().delete(TABLE_DOWNLOAD, SONG_ID + " = ?", new String[]{songId});
    }

    // About details

    /**
     * Loads the stored about details into AppConfig.aboutInfo; false when none are stored.
     */
    public boolean hasAboutInfo() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT app_name, app_logo, description, version, company, contact, email, website"
                + " FROM " + TABLE_ABOUT, null);
        // Only the first row is read, which is the only one saveAboutInfo leaves.
        boolean found = cursor.moveToFirst();
        if (found) {
            AppConfig.aboutInfo = new AppDetails(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            // The description column is passed again through setText after the constructor.
            AppConfig.aboutInfo.setText(cursor.getString(2));
        }
        cursor.close();
        return found;
    }

    /**
     * Stores AppConfig.aboutInfo as the one about row.
     */
    public void saveAboutInfo() {
        // AppConfig.aboutInfo must be set before this call; a null fails on the first getter,
        // before the table is touched.
        AppDetails details = AppConfig.aboutInfo;
        ContentValues values = new ContentValues();
        values.put("app_name", details.getAppName());
        values.put("app_logo", details.getLogoUrl());
        values.put("description", details.getDescription());
        values.put("version", details.getVersion());
        values.put("company", details.getCompany());
        values.put("contact", details.getContact());
        values.put("email", details.getEmail());
        values.put("website", details.getSite());
        SQLiteDatabase db = getWritableDatabase();
        // Emptying the table first keeps a single row, the one hasAboutInfo reads.
        db.delete(TABLE_ABOUT, null, null);
        db.insert(TABLE_ABOUT, null, values);
    }
}

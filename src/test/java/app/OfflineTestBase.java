package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.utils.AppConfig;
import com.dorvaza.onlinemp3.PlayerService;
import ir.ahangat.apk.R;
import items.DownloadedSong;

/**
 * The device's media for the offline screens: a media store of three songs (DeviceMedia), the
 * player able to play any song, the app's shared lists emptied, and the steps a user takes.
 */
public abstract class OfflineTestBase extends ServerTestBase {

    @Before
    public void setUpDeviceMedia() {
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // Songs of ten minutes: the "now playing" bars advance the clock while they move, and a
        // short song would end and start again without end.
        ShadowMediaPlayer.MediaInfo song = new ShadowMediaPlayer.MediaInfo(600000, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> song);
        for (int id = 1; id <= 24; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.origin() + "/media/" + id + ".wav"), song);
        }
        AppConfig.albumList.clear();
        AppConfig.artistList.clear();
        AppConfig.playlist.clear();
        AppConfig.playlistKey = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void stopPlayer() {
        if (PlayerService.getInstance() != null) PlayerService.getInstance().onDestroy();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of the list, laid out on the screen. */
    public static View row(Activity screen, int list, int position) {
        screenText(screen);
        return ((RecyclerView) screen.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on a row (the grids take taps by touch). */
    public static void tap(Activity screen, int list, int position) {
        View row = row(screen, list, position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        RecyclerView view = screen.findViewById(list);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the toolbar's search and types text. */
    public static void search(Activity screen, String text) {
        screen.invalidateOptionsMenu();
        idle();
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    /** Clicks the option of a row's sheet, then the sheet's confirm button, if any. */
    public static void option(View row, int... ids) {
        row.findViewById(R.id.iv_off_songlist_option).performClick();
        for (int id : ids) {
            idle();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        idle();
    }

    /** The list of the playlist picker last shown, laid out. */
    public static RecyclerView pickerList() {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1000, decor.getMeasuredHeight());
        return find(decor);
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the view with that id in the row at position of a list. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Starts what the screen asked of PlayerService and lets the song start. */
    public static DownloadedSong play(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        waitFor(PlayerService::isPlaying);
        return AppConfig.playlist.get(AppConfig.playPosition);
    }

    /**
     * The device's media store as the app asks it (authority "media"): three songs on two albums
     * by two artists. Song 3 belongs to another app: deleting it needs the user's consent, which
     * MediaStore.createDeleteRequest asks through call().
     */
    public static class DeviceMedia extends ContentProvider {
        /** _id, title, artist, artist_id, album_id, album */
        public static final String[][] SONGS = {
                {"1", "Amber Road", "Lio Vance", "7", "3", "Coastline"},
                {"2", "Blue Hour", "Lio Vance", "7", "3", "Coastline"},
                {"3", "Cinder", "Mara Holt", "8", "4", "Embers"}};
        public static List<String[]> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            songs = new ArrayList<>(List.of(SONGS));
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String table = uri.getPathSegments().get(2);
            Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
            for (String[] s : songs) {
                Map<String, Object> row = new LinkedHashMap<>();
                if (table.equals("media")) {
                    if (selection.contains("album_id = ?") && !s[4].equals(args[0])) continue;
                    if (selection.contains("artist_id = ?") && !s[3].equals(args[0])) continue;
                    row.put("_id", s[0]);
                    row.put("title", s[1]);
                    row.put("album_id", s[4]);
                } else if (table.equals("albums")) {
                    row.put("_id", s[4]);
                    row.put("album", s[5]);
                    row.put("album_art", null);
                    row.put("numsongs", 1);
                } else if (table.equals("artists")) {
                    row.put("_id", s[3]);
                } else {
                    return new MatrixCursor(projection);
                }
                row.put("artist", s[2]);
                rows.put(String.valueOf(row.get("_id")), row);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows.values()) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (!row.containsKey(projection[i])) throw new IllegalArgumentException("no such column: " + projection[i]);
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String id = uri.getLastPathSegment();
            if (id.equals("3")) throw new SecurityException("not the owner of " + uri);
            return songs.removeIf(s -> s[0].equals(id)) ? 1 : 0;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

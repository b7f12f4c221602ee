/*
 * Gives the offline-screen tests a device media store served by DeviceMedia, a cleared app state
 * and helpers that act as a user would. Before each test, after the server base's setup,
 * DeviceMedia is registered again and the shared album, artist and queue lists are emptied; after
 * each test a running PlayerService is destroyed. The helpers drive screens through Robolectric:
 * open takes the intent a screen started, tap and option act on list rows, and play runs the
 * service until a song plays.
 */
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
        // Registering creates the provider, whose onCreate rebuilds the static song list, so a
        // delete in one test does not carry into the next.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        AppConfig.albumList.clear();
        AppConfig.artistList.clear();
        AppConfig.playlist.clear();
        AppConfig.playlistKey = "";
        // Granted up front so screens that check the audio permission find it; answer covers tests
        // where a screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void stopPlayer() {
        // JUnit runs a subclass's @After methods first, so this runs before the server base's
        // closeActivities.
        if (PlayerService.getInstance() != null) PlayerService.getInstance().onDestroy();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen from asked to open. */
    public static <T extends Activity> T open(Class<T> screen, Activity from) {
        // getNextStartedActivity takes the oldest intent the screen started and removes it, so
        // each call opens the next one.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The user's answer to the permission the screen asked for last. */
    public static void answer(Activity screen, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The request code and permissions are the ones the screen asked with, so its own handler
        // matches the request.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    /** The row at position of the list, laid out on the screen. */
    public static View row(Activity screen, int list, int position) {
        // Laying the window out first gives the layout manager views to find; a position that is
        // not laid out gives null.
        screenText(screen);
        return ((RecyclerView) screen.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on a row (the grids take taps by touch). */
    public static void tap(Activity screen, int list, int position) {
        View row = row(screen, list, position);
        // getX and getY place the row in the list's coordinates, which the dispatched events use;
        // the row's centre is tapped.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        RecyclerView view = screen.findViewById(list);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, short enough for a GestureDetector
        // to count a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the toolbar's search and types text. */
    public static void search(Activity screen, String text) {
        // Rebuilding the menu and idling gives the toolbar its search item before it is looked up.
        screen.invalidateOptionsMenu();
        idle();
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        // setQuery with false types without submitting, so only the query-text change is reported.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    /** Clicks the option of a row's sheet, then the sheet's confirm button, if any. */
    public static void option(View row, int... ids) {
        row.findViewById(R.id.iv_off_songlist_option).performClick();
        for (int id : ids) {
            idle();
            // Idling before each click lets the dialog opened by the previous click appear;
            // option(row, a, b) clicks a in the row's sheet and then b in the dialog that a
            // opened.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        idle();
    }

    /** Starts what the screen asked of PlayerService and lets the song start. */
    public static DownloadedSong play(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        waitFor(PlayerService::isPlaying);
        return AppConfig.playlist.get(AppConfig.playPosition);
    }

    /**
     * The device's media store as the app asks it (authority "media"): three songs on two albums
     * by two artists. Deleting song 3, another app's, needs the user's consent, which
     * MediaStore.createDeleteRequest asks through call(). Unknown columns fail.
     */
    public static class DeviceMedia extends ContentProvider {
        /**
         * The order of a song's values: the six stored per song fill the first six, and the last
         * two stay null.
         */
        static final List<String> COLUMNS = List.of("_id", "title", "artist", "artist_id", "album_id", "album", "album_art", "numsongs");
        public static List<String[]> songs;

        @Override
        public boolean onCreate() {
            songs = new ArrayList<>(List.of(new String[]{"1", "Amber Road", "Lio Vance", "7", "3", "Coastline"},
                    new String[]{"2", "Blue Hour", "Lio Vance", "7", "3", "Coastline"}, new String[]{"3", "Cinder", "Mara Holt", "8", "4", "Embers"}));
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The third path segment names the table: for a uri ending "/audio/albums" it is
            // "albums".
            String table = uri.getPathSegments().get(2);
            MatrixCursor cursor = new MatrixCursor(projection);
            Set<String> ids = new HashSet<>();
            for (String[] song : songs) {
                String[] row = Arrays.copyOf(song, COLUMNS.size());
                // Albums and artists use the album or artist id as _id, so songs 1 and 2 on album
                // 3 give one album row after the duplicate check; any other table gives an empty
                // cursor.
                if (table.equals("albums")) row[0] = song[4];
                else if (table.equals("artists")) row[0] = song[3];
                else if (!table.equals("media")) break;
                // With arguments, the first must equal the song's album id when the selection
                // names album_id, else its artist id; args {"3"} on album_id keeps songs 1 and 2.
                // A row whose _id was already added is skipped.
                if (args != null && !args[0].equals(song[selection.contains("album_id") ? 4 : 3]) || !ids.add(row[0])) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String id = uri.getLastPathSegment();
            // Song 3 refuses a direct delete, so the app must go through the consent request for
            // it.
            if (id.equals("3")) throw new SecurityException("not the owner of " + uri);
            return songs.removeIf(s -> s[0].equals(id)) ? 1 : 0;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Every call, whatever its method, answers with a PendingIntent to an activity whose
            // action is the method name.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

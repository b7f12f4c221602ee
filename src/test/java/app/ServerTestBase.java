/*
 * Base for Robolectric tests that run the app against a local API server. The server starts once
 * per test class and its origin goes into the api.server system property. Before each test the
 * queue, media player and animations are reset, and activities opened with open are torn down
 * after it. The static helpers lay screens out at phone size, read their text, tap rows, and wait
 * by running the main looper while background work finishes.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.utils.ThemeStore;
import app.utils.AppConfig;
import ir.ahangat.apk.R;
import server.ApiServer;

/**
 * Starts the stand-in API server on a free local port and points the app at it through the
 * api.server setting, as the README's start command does; and gives the app what Android would
 * at its start and Robolectric leaves out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Shared by every test in the class and by logIn.
     */
    protected static ApiServer server;
    /**
     * A new list per test, as JUnit makes a fresh instance for each test method.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system choose a free port; origin() gives the address to reach it.
        server = ApiServer.start(0);
        System.setProperty("api.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Before
    public void setUpHost() {
        // The queue is static app state: each test starts with none, as the app does.
        AppConfig.playlist.clear();
        AppConfig.playlistKey = "";
        AppConfig.playPosition = 0;
        // Android starts the manifest's content providers with the app; Picasso finds its context there.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ahangat.apk.com.squareup.picasso");
        // Robolectric's MediaPlayer plays only the media it is told of: every song lasts ten
        // minutes, so that none ends while a test runs the main looper.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Animations off, as on a test device: an endless animation (the playing song's bars)
        // would have each idle of the main looper run frames, and move its clock, for ever.
        ValueAnimator.setDurationScale(0);
    }

    /** Signs up a new account on the server and keeps its id on the device, as a login does. */
    public static String logIn(Context context, String email) {
        try {
            // setDoOutput makes the request a POST whose body is the form fields written next.
            HttpURLConnection request = (HttpURLConnection) new URL(server.origin() + "/public/api/v1/signup").openConnection();
            request.setDoOutput(true);
            request.getOutputStream().write(("type=Normal&name=Ann&password=pw&email=" + email).getBytes(StandardCharsets.UTF_8));
            // Takes the quoted digits after that key in the JSON reply: a reply holding that field
            // as "42" gives "42".
            Matcher id = Pattern.compile("\"firebase_id\"\\s*:\\s*\"(\\d+)\"")
                    .matcher(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (!id.find()) throw new AssertionError("no account made for " + email);
            new ThemeStore(context).setUserId(id.group(1));
            return id.group(1);
        } catch (IOException e) {
            // Network errors fail the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Starts an activity as the system would (null intent: its plain start); it is stopped and
     * destroyed after the test, so that it leaves the app's event bus.
     */
    public <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeActivities() {
        // Each activity is paused, stopped and destroyed, in the order it was opened.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * Static: the network saved by setOnline(false) is the one setOnline(true) restores, so a test
     * must go offline before going online.
     */
    private static NetworkInfo network;

    /** Takes the device's network away (false), or gives back the one it had (true). */
    public static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved only when going offline; going online twice restores the same saved network.
        if (!online) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /** The requests the screens have sent are done (AsyncTask runs them one after another). */
    public static void tasksDone() {
        // Idling first lets the screens post and start their pending tasks before the marker is
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        // The marker joins the same serial queue as the app's AsyncTasks, so it reaches FINISHED
        // only after every task queued before it, and after its own onPostExecute, which waitFor's
        // idling runs.
        waitFor(() -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Runs the main looper until done holds (tasks run on background threads), for up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        // Each round idles the main looper and then checks done; the test fails only after a
        // failed check past the 10 s deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep gives background threads time between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the screen out on a phone-sized window and gives the text of its shown views, one a line. */
    public static String screenText(Activity activity) {
        return viewText(activity.getWindow().getDecorView());
    }

    /** The text of the shown views in view, one a line, once its window is laid out as a phone's. */
    public static String viewText(View view) {
        // The whole window is laid out, even when only part of it is read, so the part has its
        // real size.
        layOut(view.getRootView());
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    /** The section row at position of a home-like list, scrolled into view and laid out. */
    public static RecyclerView section(RecyclerView list, int position) {
        // Scrolling and then laying out makes the row's view holder exist; without it
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        layOut(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_home_cat);
    }

    /**
     * A tap on the row at position of a list: a click on a row that listens for clicks, else a
     * finger's down and up for the list's touch listeners.
     */
    public static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list.getRootView());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Rows with their own click listener are clicked; rows that rely on a list touch listener,
        // such as RecyclerItemClickListener, get a down and an up at their centre instead.
        if (row.hasOnClickListeners()) {
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        // getLeft and getTop place the row in the list's coordinates, which the dispatched events
        // use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            // Events are recycled after dispatch, since obtain takes them from a pool.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher screen once home shows the server's sections. */
    public MainActivity openHome() {
        MainActivity activity = open(MainActivity.class, null);
        // The text appears only once the server's home sections have loaded and been laid out.
        waitFor(() -> screenText(activity).contains("Popular Artists"));
        return activity;
    }

    /** The screen shown last in the main activity's R.id.fragment, once the looper has run. */
    public static Fragment shown(MainActivity activity) {
        // Idling lets pending fragment transactions commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps "view all" of the home section at position. */
    public static Fragment viewAll(MainActivity activity, int position) {
        return viewAll(activity, activity.findViewById(R.id.rv_home), position);
    }

    /** Taps "view all" of the section at position of a home-like list (home, search results). */
    public static Fragment viewAll(MainActivity activity, RecyclerView sections, int position) {
        sections.scrollToPosition(position);
        layOut(sections.getRootView());
        // The section's view holder must be laid out before its view-all button can be clicked.
        sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_home_view_all).performClick();
        return shown(activity);
    }

    /** Taps an option of the library sheet (the home screen's button). */
    public static Fragment libraryOption(MainActivity activity, int option) {
        activity.findViewById(R.id.fab_home_library).performClick();
        // The button opens a dialog, and the option is clicked in the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shown(activity);
    }

    /** Goes back one screen, as the up arrow does. */
    public static void back(MainActivity activity) {
        // popBackStack is queued, so the looper is idled to carry it out.
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls list to its end, as a finger would, until it holds count rows. */
    public static void pageTo(RecyclerView list, int count) {
        // Waits for the first page before any counts are compared.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        while (list.getAdapter().getItemCount() < count) {
            int had = list.getAdapter().getItemCount();
            // viewText lays the window out so the scroll has rows to move past.
            viewText(list);
            // A scroll far longer than the list moves it to its end, as a fling to the bottom
            // would.
            list.scrollBy(0, 100000);
            // Each round must add rows, or waitFor fails after 10 s; with pages of 20,
            // pageTo(list, 50) scrolls twice, from 20 to 40 and then from 40 to 60.
            waitFor(() -> list.getAdapter().getItemCount() > had);
        }
    }

    /**
     * Runs the player service on the intent the activity sent it until the song plays, then
     * pauses and ends it (Robolectric's player would go on through the queue after its release).
     */
    public static void playOnce(Activity activity) {
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        waitFor(PlayerService::isPlaying);
        // The toggle is sent while the song plays, with start id 2, and the controller is
        // destroyed right after.
        player.withIntent(new Intent(PlayerService.ACTION_TOGGLE)).startCommand(0, 2).destroy();
    }

    /** The search box of the shown toolbar, opened as a tap on its icon opens it. */
    public static SearchView searchBox(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible Toolbar that has a menu_search item is used.
        MenuItem item = searchItem(activity.getWindow().getDecorView());
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    private static MenuItem searchItem(View view) {
        // A view that is not VISIBLE is skipped together with everything it contains.
        if (view.getVisibility() != View.VISIBLE) return null;
        // A Toolbar without the item returns null, so the search goes on through later siblings.
        if (view instanceof Toolbar) return ((Toolbar) view).getMenu().findItem(R.id.menu_search);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MenuItem item = searchItem(((ViewGroup) view).getChildAt(i));
            if (item != null) return item;
        }
        return null;
    }

    private static void layOut(View root) {
        // A fixed 1080 by 2200 pixel window, so lists lay out the same rows in every test.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses count; empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order, so a parent's text comes before its children's.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}

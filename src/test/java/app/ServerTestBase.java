package app;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.utils.ThemeStore;
import server.ApiServer;

/**
 * Starts the stand-in API server on a free local port and points the app at it through the
 * api.server setting, as the README's start command does; and gives the app what Android would
 * at its start and Robolectric leaves out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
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
        // Android starts the manifest's content providers with the app; Picasso finds its context there.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ahangat.apk.com.squareup.picasso");
        // Robolectric's MediaPlayer plays only the media it is told of: the server's songs.
        for (int id = 1; id <= 24; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.origin() + "/media/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // Animations off, as on a test device: an endless animation (the playing song's bars)
        // would have each idle of the main looper run frames, and move its clock, for ever.
        ValueAnimator.setDurationScale(0);
    }

    /** Signs up a new account on the server and keeps its id on the device, as a login does. */
    public static String logIn(Context context, String email) {
        try {
            HttpURLConnection request = (HttpURLConnection) new URL(server.origin() + "/public/api/v1/signup").openConnection();
            request.setDoOutput(true);
            request.getOutputStream().write(("type=Normal&name=Ann&password=pw&email=" + email).getBytes(StandardCharsets.UTF_8));
            Matcher id = Pattern.compile("\"firebase_id\"\\s*:\\s*\"(\\d+)\"")
                    .matcher(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (!id.find()) throw new AssertionError("no account made for " + email);
            new ThemeStore(context).setUserId(id.group(1));
            return id.group(1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds (tasks run on background threads), for up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the screen out on a phone-sized window and gives the text of its shown views, one a line. */
    public static String screenText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2200);
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}

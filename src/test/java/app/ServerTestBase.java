package app;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * Starts the stand-in API server on a free local port and points the app at it through the
 * api.server setting, as the README's start command does.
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
}

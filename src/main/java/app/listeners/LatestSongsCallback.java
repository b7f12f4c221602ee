/*
 * In onEnd, result is "1" when the reply parsed, and status holds the server's own value.
 */
package app.listeners;

import java.util.ArrayList;

/**
 * Listener of LatestSongsTask.
 */
public interface LatestSongsCallback {
    void onStart();

    void onEnd(String result, String status, String message, ArrayList list);
}

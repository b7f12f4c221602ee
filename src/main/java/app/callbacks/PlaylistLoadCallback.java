/*
 * Lets a screen follow PlaylistFetchTask: onStart before the request, onEnd once with its outcome.
 */
package app.callbacks;

import java.util.ArrayList;

/**
 * Listener of PlaylistFetchTask; the list holds PlaylistItem2 objects.
 */
public interface PlaylistLoadCallback {
    void onStart();

    void onEnd(String result, String status, String message, ArrayList list);
}

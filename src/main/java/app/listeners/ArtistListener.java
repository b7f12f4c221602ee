/*
 * HomeTask calls onStart before its request and onEnd once after it.
 */
package app.listeners;

import java.util.ArrayList;

/**
 * Listener of HomeTask; the items are HomeSection objects.
 */
public interface ArtistListener {
    void onStart();

    void onEnd(String success, String message, ArrayList items);
}

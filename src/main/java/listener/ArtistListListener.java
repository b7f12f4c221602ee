package listener;

import java.util.ArrayList;

/**
 * Listener of ArtistListTask.
 */
public interface ArtistListListener {
    void onStart();

    void onResult(String result, String status, String message, ArrayList list);
}

package listener;

import java.util.ArrayList;

/**
 * Listener of AlbumListTask.
 */
public interface AlbumListListener {
    void onStart();

    void onResult(String result, String status, String message, ArrayList list);
}

/*
 * Callback pair through which a search task reports its start and its result list.
 */
package app.listeners;

import java.util.ArrayList;

/**
 * Listener of SearchTask; the items are HomeSection objects.
 */
public interface SearchCallback {
    void onStart();

    void onEnd(String success, ArrayList items);
}

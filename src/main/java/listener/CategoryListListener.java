package listener;

import java.util.ArrayList;

/**
 * Listener of CategoryListTask.
 */
public interface CategoryListListener {
    void onStart();

    void onCategoriesLoaded(String result, String status, String message, ArrayList list);
}

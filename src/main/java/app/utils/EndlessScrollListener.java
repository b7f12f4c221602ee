/*
 * Infinite-scroll trigger for a RecyclerView driven by a LinearLayoutManager. On each scroll event
 * it compares the item count and the last visible position with the state it has stored, then asks
 * the subclass for the next page.
 */
package app.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ApiClient;

/**
 * Calls onLoadMore when the list is scrolled near its end, once per growth of the list, or again
 * on the next scroll when it was asked without a network. A list that shrinks (new search,
 * refresh) or gets a new adapter (new search) starts again from page 0.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // Items left below the last visible one when the next page is asked for.
    private int visibleThreshold = 5;
    /**
     * The page number handed to onLoadMore: the first request gets 1, and 0 means no page has been
     * asked for since the last reset.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    // True while waiting for the list to grow after a load was asked for with a network.
    private boolean loading = true;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter<?> adapter;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A swapped adapter means a new list, so all paging state is reset. The comparison is by
        // reference, so the same adapter holding new data is not treated as new.
        if (view.getAdapter() != adapter) {
            adapter = view.getAdapter();
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }

        // Example: a refresh cuts 40 items to 20, so the page count restarts and the baseline
        // becomes 20, which lets growth past 20 be detected.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for its first load to arrive before asking for more.
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The awaited page has arrived. Example: 20 items grow to 40, loading clears, and 40
        // becomes the new baseline.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example: with 40 items and the last visible index at 36, 36 + 5 = 41 > 40, so the next
        // page is asked for.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Without a network no page goes out and the list won't grow.
            loading = new ApiClient(view.getContext()).isNetworkAvailable();
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}

package lantevik.online.live.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once per page when the end of the list comes into view. The loading flag blocks
 * further calls until the item count grows.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // Sets the starting page index
    private final int startingPageIndex = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int visibleThreshold = 1;
    private int currentPage = 0;
    private final LinearLayoutManager mLinearLayoutManager;


    public EndlessRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLinearLayoutManager.getItemCount();

        // If the total item count is zero and the previous isn't, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // Only an empty list sets loading again. A shrink to a non-zero count keeps the
            // current flag.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (totalItemCount <= (lastVisibleItemPosition + visibleThreshold))) {
            // With 20 items and threshold 1, this fires when the last visible position is 19,
            // since 20 <= 19 + 1. The first request is page 1 because currentPage starts at 0.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Stays true until the count grows, so a load that adds no items stops further pages.
            loading = true;
        }
    }
}

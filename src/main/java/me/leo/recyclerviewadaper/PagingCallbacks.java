package me.leo.recyclerviewadaper;

/** What a paged list tells its scroller: load the next page, unless one is loading or all are in. */
public interface PagingCallbacks {
    /**
     * Callers check isLoading and hasLoadedAllItems before asking for another page.
     */
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}

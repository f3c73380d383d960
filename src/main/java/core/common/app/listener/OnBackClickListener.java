package core.common.app.listener;

/** The back button of a search bar ({@code com.pt.leo.search.SearchView}) was pressed. */
public interface OnBackClickListener {
    /**
     * Carries no data; the listener decides what back means here.
     */
    void onBackClick();
}

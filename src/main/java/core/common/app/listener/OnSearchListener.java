package core.common.app.listener;

/** A search bar ({@code com.pt.leo.search.SearchView}) submitted its keyword. */
public interface OnSearchListener {
    /**
     * keyword is the text the search bar submitted.
     */
    void onSearch(String keyword);
}

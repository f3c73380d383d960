package lib.recycler.binder;

import android.view.View;

/**
 * click on an item of a list (a feed item, a comment, a quick reply)
 */
public interface CommentClickListener<T> {
    /**
     * data is the clicked item and position its place in the list.
     */
    void onItemClick(View view, T data, int position);
}

/*
 * Extends the main feed list with three extra behaviours. When the publish manager's upload state
 * turns true, it refreshes the feed loader and shows a toast. On a deletion event delivered on the
 * main thread, it removes the item from the page's repository. When rows are inserted at position
 * 0 while row 0 is visible, it smooth-scrolls to the top so the new rows come into view.
 */
package app.feed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;

import app.repository.PublishPostManager;
import app.storage.db.FeedEvents;
import app.ui.ToastUtils;
import app.feed.loader.DataSource;
import app.feed.loader.FeedLoader;
import app.feed.loader.MultiTypeAdapter;

import com.pt.leo.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoScrollFeedFragment extends MainFeedListFragment {
    @Override
    public DataSource createLoader() {
        DataSource loader = super.createLoader();
        if (loader instanceof FeedLoader) {
            FeedLoader feedLoader = (FeedLoader) loader;

            // Observing with this fragment as lifecycle owner stops delivery once the fragment is
            // destroyed; the observer is only attached when the superclass loader is a FeedLoader.
            PublishPostManager.getInstance().getUploadState().observe(this, bool -> {
                if (bool) {
                    feedLoader.refresh();
                    ToastUtils.show(getContext(), getResources().getString(
                            bool ? R.string.post_upload_succeed : R.string.post_upload_failed), Toast.LENGTH_SHORT);
                }
            });
        }
        return loader;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemDeleted(FeedEvents.FeedItemDeletedEvent event) {
        int pageType = getPageType();
        // page type 2 is the recommend feed
        if (pageType == 2) {
            // Events with an empty id are ignored, as are events that arrive before the view model
            // or its repository exists.
            if (!TextUtils.isEmpty(event.getId()) && pageViewModel != null && pageViewModel.feedRepo != null) {
                pageViewModel.feedRepo.removeById(event.getId());
            }
        }
    }

    @Override
    public MultiTypeAdapter createAdapter() {
       MultiTypeAdapter adapter = super.createAdapter();

       adapter.addListUpdateCallback(new ListUpdateCallback() {
           @Override
           public void onInserted(int position, int count) {
               // -1 stands for an unknown first row, for example when there is no list yet or the
               // layout manager is not linear, so the scroll check below fails.
               int firstPos = -1;
               if (recyclerView != null && recyclerView.getLayoutManager() instanceof  LinearLayoutManager) {
                   firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
               }

               // Only follows new rows when the user is already at the top: inserting 3 rows at 0
               // while row 0 is visible scrolls, but if the first visible row is 10 the user's
               // place is kept.
               if (position == 0 && count > 0 && firstPos == 0) {
                   recyclerView.smoothScrollToPosition(0);
               }
           }

           @Override
           public void onRemoved(int position, int count) {

           }

           @Override
           public void onMoved(int fromPosition, int toPosition) {

           }

           @Override
           public void onChanged(int position, int count, @Nullable Object payload) {

           }
       });
        return adapter;
    }
}

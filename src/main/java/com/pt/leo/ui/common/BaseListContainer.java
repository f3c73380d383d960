/*
 * A FrameLayout that inflates a vertical RecyclerView beside a placeholder view and switches
 * between them by following a ListDataViewModel. setViewModel observes the model's paged list,
 * load state, header and footer LiveData. A list update either hands the data to the adapter or
 * shows the no-data placeholder, and a failed load shows the network-error placeholder. While
 * scrolling, the container tells the model whether the floating header position is still near the
 * top.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.ui.loader.LoaderState;
import com.pt.leo.util.PrefUtil;
import com.pt.leo.viewmodel.ListDataViewModel;

/**
 * 带缺省页功能的列表容器
 */
public class BaseListContainer extends FrameLayout {
    private static final String TAG = "BaseListContainer";

    private RecyclerView mRecyclerView;
    private BasePagedListAdapter mPagedListAdapter;
    private ListDataViewModel mListDataViewModel;

    // 缺省页控件
    private View mEmptyView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    private String mEmptyHint;

    /**
     * FLOAT_POS and FLOAT_OFFSET are read only by aboutToShowHeader, which applies them to the
     * first visible item's position and its top pixel offset.
     */
    public static final int FLOAT_POS = 1; // 悬浮式头部的位置
    public static final int FLOAT_OFFSET = -70; // 悬浮式头部的偏移阈值

    public BaseListContainer(@NonNull Context context) {
        this(context, null);
    }

    public BaseListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.base_list_container, this, true);

        mRecyclerView = findViewById(R.id.recyclerView);

        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = findViewById(R.id.empty_view_image);
        mEmptyTextView = findViewById(R.id.empty_view_text);

        // Default hint; setEmptyHint only changes what later onLoadEmpty calls display, because
        // the text is read when the placeholder is shown.
        setEmptyHint(getResources().getString(R.string.empty_content_hint));

        initRecyclerView();
    }

    public void setEmptyHint(String emptyHint) {
        this.mEmptyHint = emptyHint;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(getDefaultAdapter());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener reports nothing until setViewModel has stored a model.
                if (mListDataViewModel != null) {
                    LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns a negative value (NO_POSITION) when no
                    // item is laid out, so the view lookup is skipped.
                    if (firstVisiblePosition >= 0) {
                        View itemView = lm.findViewByPosition(firstVisiblePosition);
                        // The item's top turns negative as it scrolls above the list's top edge.
                        int top = itemView.getTop();
                        mListDataViewModel.setHeaderVisible(aboutToShowHeader(firstVisiblePosition, top));
                    }
                }
            }
        });
    }

    private PagedListAdapter getDefaultAdapter() {
        if (mPagedListAdapter == null) {
            mPagedListAdapter = new BasePagedListAdapter(getContext());
        }

        return mPagedListAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PagedListAdapter getAdapter() {
        return mPagedListAdapter;
    }

    public void setAdapter(BasePagedListAdapter adapter) {
        // Passing the adapter already held does nothing, so the RecyclerView is not reset.
        if (this.mPagedListAdapter != adapter) {
            this.mPagedListAdapter = adapter;
            mRecyclerView.setAdapter(mPagedListAdapter);
        }
    }

    public void setViewModel(LifecycleOwner owner, ListDataViewModel listDataViewModel) {
        // Wires whichever adapter is held at call time, so a custom adapter must be set with
        // setAdapter before this call.
        mPagedListAdapter.setViewModel(owner, listDataViewModel);

        this.mListDataViewModel = listDataViewModel;
        // Header or footer changes rebind every row.
        mListDataViewModel.getHeaderItem().observe(owner, headerItem -> mPagedListAdapter.notifyDataSetChanged());
        mListDataViewModel.getFooterItem().observe(owner, footerItem -> mPagedListAdapter.notifyDataSetChanged());

        mListDataViewModel.getListData().observe(owner, pagedList -> {
            LoaderState networkState = mListDataViewModel.getLoadState().getValue();
            // While the last known load state is a failure, list updates are ignored, so the
            // network-error placeholder stays up.
            if (networkState != null && networkState.isFailed()) {
                return;
            }
            if (pagedList == null || pagedList.isEmpty()) {
                onLoadEmpty();
            } else {
                onLoadComplete(pagedList);
            }
        });
        mListDataViewModel.getLoadState().observe(owner, networkState -> {
            // Any non-failed state passes false, which hides the placeholder; a later empty list
            // shows it again through onLoadEmpty.
            onNetworkError(networkState != null && networkState.isFailed());
        });
    }

    protected void onNetworkError(boolean hasError) {
        bindEmptyView(hasError, R.drawable.ic_empty_network_error, getContext().getResources().getString(R.string.network_error_hint));
    }

    protected void onLoadEmpty() {
        // Clearing the adapter first makes bindEmptyView see an empty list, so the placeholder is
        // shown.
        mPagedListAdapter.submitList(null);
        showEmptyView(R.drawable.ic_empty_no_data, mEmptyHint);
    }

    protected void onLoadComplete(PagedList<DataItem> pagedList) {
        hideEmptyView();
        mPagedListAdapter.submitList(pagedList);
        // 数据加载后，尝试播放
        if (PrefUtil.isAutoPlayEnabled()) {
            // The 300 ms delay lets the submitted list lay out first, and the attach check skips
            // the call if the view has since left the window; the cast requires the layout's
            // recyclerView to be a BaseRecyclerView.
            mRecyclerView.postDelayed(() -> {
                if (BaseListContainer.this.isAttachedToWindow()) {
                    ((BaseRecyclerView)mRecyclerView).setAutoPlay(true);
                }
            }, 300);
        }
    }

    private void hideEmptyView() {
        bindEmptyView(false, 0, null);
    }

    public void showEmptyView(int imageResId, String text) {
        bindEmptyView(true, imageResId, text);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private void bindEmptyView(boolean enable, int imageResId, String text) {
        // The placeholder appears only when the adapter holds no items, so a failure while loading
        // later pages keeps the rows already shown.
        boolean showEmptyView = enable && (mPagedListAdapter.getCurrentList() == null || mPagedListAdapter.getCurrentList().size() == 0);
        mEmptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
        if (showEmptyView) {
            mEmptyImageView.setImageResource(imageResId);
            mEmptyTextView.setText(text);
        }
    }


    private boolean aboutToShowHeader(int position, int offset) {
        // Example: position 0 gives true; position 1 with top -50 gives true because -50 > -70;
        // position 1 with top -80 gives false; position 2 or more gives false.
        return position < FLOAT_POS || (position == FLOAT_POS && offset > FLOAT_OFFSET);
    }
}

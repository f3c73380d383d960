package com.pt.leo.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import app.analytics.Analytics;
import app.storage.db.User;
import app.repository.account.UserManager;
import app.repository.MessageUnreadRepository;
import app.feed.MessageListViewModel;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.util.ResourceUtil;
import app.util.Logger;
import app.util.hmac.DisplayUtil;
import app.quickreply.CommentViewModel;
import app.feed.vertical.VideoAbConfig;

import com.pt.leo.R;
import com.pt.leo.ui.MessageActivity;
import com.pt.leo.ui.itemview.MessageItemViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends RecyclerListLoaderFragment {
    public static final String TAG = "MessageFragment";

    @BindView(R.id.title_bar_layout)
    public QMUITopBarLayout mTopBarLayout;
    @BindView(R.id.message_spinner_title)
    public TextView mSpinnerTitle;
    @BindView(R.id.message_spinner_icon)
    public ImageView mSpinnerIcon;
    @BindView(R.id.bg_spinner_mask)
    public View mMaskBg;

    public CheckedArrayAdapter spinnerAdapter;
    public ListPopupWindow popupWindow;
    public boolean needScrollToTop = false;
    public boolean hasUnread = false;
    public MessageListViewModel viewModel;
    public int selectedType = -1;
    public int selectedIndex = 0;
    public String referrer;

    /**
     * Shows the message type popup below the given anchor.
     */
    private void showPopup(View anchor) {
        mSpinnerIcon.setImageResource(R.drawable.ic_back_up_black_24);
        mMaskBg.setVisibility(View.VISIBLE);
        initPopup();
        popupWindow.setAnchorView(anchor);
        spinnerAdapter.setSelectedPosition(selectedIndex);
        popupWindow.show();
    }

    /**
     * Creates the message type popup on first use.
     */
    private void initPopup() {
        if (popupWindow == null) {
            Context context = getContext();
            Resources resources = context.getResources();
            List<String> titleList = new ArrayList<>();
            titleList.add(resources.getString(R.string.message_all));
            titleList.add(resources.getString(R.string.message_like));
            titleList.add(resources.getString(R.string.message_comment));
            titleList.add(resources.getString(R.string.message_follow));
            popupWindow = new ListPopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // background drawable resolved from a theme attribute
            popupWindow.setBackgroundDrawable(ResourceUtil.getDrawable(context, R.attr.message_popup_bg));
            popupWindow.setModal(true);
            spinnerAdapter = new CheckedArrayAdapter<>(context, R.layout.layout_item_spinner, R.id.spinner_item_title, titleList);
            popupWindow.setAdapter(spinnerAdapter);
            popupWindow.setOnItemClickListener((parent, view, position, id) -> {
                Logger.debug(TAG + " user selected: " + position);
                selectedIndex = position;
                popupWindow.dismiss();
                setSpinnerTitle(titleList.get(position));
                // maps the popup position to the message type
                switch (position) {
                    case 0:
                        selectMessageType(-1);
                        break;
                    case 1:
                        selectMessageType(2);
                        break;
                    case 2:
                        selectMessageType(1);
                        break;
                    case 3:
                        selectMessageType(3);
                        break;
                }
            });
            popupWindow.setOnDismissListener(() -> {
                mMaskBg.setVisibility(View.GONE);
                mSpinnerIcon.setImageResource(R.drawable.ic_back_down_black_24);
            });
        }
    }

    private void setSpinnerTitle(String title) {
        mSpinnerTitle.setText(title);
    }

    private void selectMessageType(final int messageType) {
        selectedType = messageType;
        if (viewModel == null || UserManager.getInstance().getUser() == null) {
            return;
        }
        viewModel.setPosition(messageType);
        needScrollToTop = true;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("need_login", true);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void loadUnread(boolean asyncRefresh) {
        if (viewModel == null || !(hasUnread || asyncRefresh) || recyclerView == null) {
            return;
        }
        DataSource dataSource = viewModel.getPager(selectedType);
        if (dataSource != null && !dataSource.isLoaded()) {
            dataSource.refresh(true);
            needScrollToTop = true;
        }
        hasUnread = false;
    }

    @Override
    public int getLayoutResId() {
        return getActivity() instanceof MessageActivity ? R.layout.activity_message : R.layout.fragment_message;
    }

    @Override
    public DataSource createLoader() {
        viewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
        return viewModel.getPager(selectedType);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout layout) {
        // empty view drawable from a theme attribute, with a fallback drawable
        int drawable = ResourceUtil.resolveAttrResId(getContext(), R.attr.emptyIconNoMessage, R.drawable.ic_empty);
        layout.setEmptyConfig(drawable, 0, getResources().getString(R.string.feed_empty), null);
        super.onLoaderLayoutBound(layout);
    }

    @OnClick(R.id.left_back)
    @Optional
    public void finishMessageActivity() {
        if (getActivity() instanceof MessageActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoaderStateChanged(final int oldState, final int newState) {
        super.onLoaderStateChanged(oldState, newState);
        if (newState == 2) {
            if (needScrollToTop) {
                recyclerView.scrollToPosition(0);
                needScrollToTop = false;
            }
            boolean isTabHost = isSupportVisible();
            if (isTabHost) {
                MessageUnreadRepository.getInstance().updateUnread(false, 0);
            }
        }
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(TAG);
        referrer = getArguments() != null ? getArguments().getString("ref") : null;
        MessageUnreadRepository.getInstance().getUnreadLiveData().observe(this, unread -> {
            if (unread != null) {
                if (unread.showRedPoint) {
                    hasUnread = true;
                    boolean isTabHost = isSupportVisible();
                    if (isTabHost) {
                        loadUnread(true);
                    }
                }
            }
        });

        CommentViewModel.of(this).getUserLiveData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user == null && viewModel != null) {
                    viewModel.refreshMessages();
                } else {
                    loadUnread(true);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (VideoAbConfig.getInstance().isSmallVideo()) {
            DisplayUtil.adjustForStatusBar(view);
        }
        String pageTitle = view.getResources().getString(R.string.message_all);
        setSpinnerTitle(pageTitle);
        mTopBarLayout.setOnClickListener(this::showPopup);
        mTopBarLayout.setBottomDividerAlpha(0);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onSupportInvisible() {
        Analytics.logEventWithLabel(hostContext, "message_tab_exposure", referrer);
        super.onSupportInvisible();
        dismissPopup();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadUnread(false);
        Analytics.logEventWithLabel(hostContext, "main_tab_page_exposure", "message_tab");
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new MessageItemViewBinder());
        return adapter;
    }

    public static class CheckedArrayAdapter<T> extends ArrayAdapter {
        public int selectedPosition = 0;

        public CheckedArrayAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        public CheckedArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.spinner_item_title);
            if (textView != null) {
                if (selectedPosition == position) {
                    textView.setTextColor(ResourceUtil.getColor(getContext(), R.attr.message_popup_checked_text_color));
                } else {
                    textView.setTextColor(ResourceUtil.getColor(getContext(), R.attr.message_popup_normal_text_color));
                }
            }
            return view;
        }
    }
}

package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import app.feed.FeedListFragmentBase;
import app.feed.ListFeedRepository;
import app.feed.loader.MultiTypeAdapter;
import app.util.hmac.DisplayUtil;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.HotListItemViewBinder;
import com.pt.leo.ui.widget.StickyNavLayout;

import java.util.HashMap;

public class HotListFeedListFragment extends FeedListFragmentBase {
  @BindView(R.id.header_stub)
  public View mStatusBarView;
  @BindView(R.id.top_bar_stub)
  public ViewStub mTopBarStub;
  @BindView(R.id.back)
  public View mBackView;
  @BindView(R.id.sticky_nav_layout)
  public StickyNavLayout mStickyNavLayout;

  public View topBarView;

  @NonNull
  @Override
  public BaseViewModel getFeedSource() {
    return pageViewModel;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (extraParams == null) {
      extraParams = new HashMap<>();
    }
    if (pageViewModel == null) {
      pageViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
          return (T) new ListFeedRepository(url, extraParams, getPageType());
        }
      }).get(ListFeedRepository.class);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DisplayUtil.fitStatusBar(view);
    mStatusBarView.setVisibility(View.INVISIBLE);
    RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
    backLp.topMargin = DisplayUtil.getStatusBarHeight(getContext());
    mBackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    setupStickyNav();
    int deltaHeight = getResources().getDimensionPixelOffset(R.dimen.leo_44dp);
    int offset = DisplayUtil.getStatusBarHeight(getContext()) + deltaHeight;
    mStickyNavLayout.setTagHeight(offset);
    refreshData();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_hot_list;
  }

  private void setupStickyNav() {
    mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
      @Override
      public void show() {
        // The top bar is inflated lazily the first time it is shown
        if (topBarView == null) {
          topBarView = mTopBarStub.inflate();
          topBarView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getActivity().finish();
            }
          });
        }
        mStatusBarView.setVisibility(View.VISIBLE);
        topBarView.setVisibility(View.VISIBLE);
        DisplayUtil.setDarkStatusBarIcons(getActivity());
      }

      @Override
      public void hide() {
        if (topBarView == null) {
          return;
        }
        mStatusBarView.setVisibility(View.INVISIBLE);
        topBarView.setVisibility(View.GONE);
        DisplayUtil.setLightStatusBarIcons(getActivity());
      }
    });
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    adapter.register(new HotListItemViewBinder(createClickListener()));
    return adapter;
  }

  @Override
  public boolean isRefreshable() {
    return true;
  }

  @Override
  public int pageTypeFromPath(String tag) {
    return 22;
  }
}

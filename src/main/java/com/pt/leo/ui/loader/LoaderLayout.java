/*
 * Adds a loading-state machine, driven by a bound data source, to a pull-to-refresh layout.
 * bindLoader subscribes dataObserver to the source's live data. requestData sets the state to
 * LOADING when no data is held yet, or to REFRESHING otherwise, and then asks the source to load.
 * Each delivery copies the source's error code and message and calls updateState(STATE_LOADED),
 * which ends the refresh, chooses the content, empty or error display, switches load-more and
 * notifies the state listener. Releasing the pull header and tapping the empty view both force a
 * reload; without a bound loader, requestData only logs a warning.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.LiveData2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import app.analytics.Analytics;
import app.ui.ToastUtils;
import app.feed.loader.DataSource;
import app.feed.VisibilityListener;
import app.feed.item.ListItem;
import app.util.Logger;
import app.util.ResourceUtil;
import com.pt.leo.R;
import com.pt.leo.ui.widget.EmptyView;

import java.util.List;

/**
 * 通用骨架布局与状态切换控件
 *
 * <p>支持显示空状态、错误状态、数据列表等情况下的骨架布局和状态切换。
 * 支持数据加载前和实际数据加载后的不同展示，并处理错误情况的展示和用户交互。</p>
 *
 * <p>额外功能：</p>
 * <ul>
 *     <li>在数据源加载完毕后自动更新状态</li>
 *     <li>如果加载失败，显示提示或错误信息</li>
 *     <li>数据为空时显示空状态或默认提示</li>
 *     <li>通过监听器回调不同状态的变化</li>
 * </ul>
 */
public class LoaderLayout extends SmartRefreshLayout implements VisibilityListener {

  public static final String TAG = "LoaderLayout";
  public static final int STATE_NONE = -1;
  public static final int STATE_LOADING = 0;
  public static final int STATE_REFRESHING = 1;
  public static final int STATE_LOADED = 2;

  // 空视图绑定
  public EmptyView emptyView;

  // 数据加载相关变量
  public DataSource loader;
  public LiveData2<List<ListItem>> dataLiveData;
  public List<ListItem> dataList;
  /**
   * Copied from the loader on each delivery; only 200 counts as success, so the initial 0 is a
   * failure until data arrives.
   */
  public int errorCode;
  public String errorMessage;
  public int state = STATE_NONE;
  @DrawableRes public int emptyIconRes;
  public String emptyText;
  @StringRes public int emptyActionRes;
  public View.OnClickListener emptyClickListener;
  public StateListener stateListener;
  /**
   * When true, the loading, empty and error states also call showContent, and loading runs
   * onEmptyLoading instead of the empty view's spinner.
   */
  public boolean refreshEnabled;

  // 数据监听器，当数据源更新时触发
  public Observer<List<ListItem>> dataObserver = data -> {
    dataList = data;
    // Without a bound loader the previous error values are kept and judged again in updateState.
    if (loader != null) {
      errorCode = loader.getErrorCode();
      errorMessage = loader.getErrorMessage();
    }
    // 请求的数据加载完毕，更新状态
    updateState(STATE_LOADED);
  };

  public LoaderLayout(@NonNull Context context) {
    super(context);
  }

  public LoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs);
  }

  public RefreshStateListener refreshStateListener;

  /**
   * 绑定数据加载器，并监听 LiveData 数据变化
   *
   * @param loader 数据加载器
   * @param owner 用于监听 LiveData 的生命周期
   */
  public void bindLoader(DataSource loader, LifecycleOwner owner) {
    DataSource oldLoader = this.loader;
    // The old loader is stopped only when a different one replaces it; binding the same loader
    // again leaves it running.
    if (oldLoader != loader && oldLoader != null) {
      oldLoader.stop();
    }
    LiveData2<List<ListItem>> dataLiveData = loader.getLiveData();
    LiveData2<List<ListItem>> oldLiveData = this.dataLiveData;
    // Removing the observer from the previous live data keeps an old source from still calling
    // updateState after the switch.
    if (oldLiveData != dataLiveData && oldLiveData != null) {
      oldLiveData.removeObserver(dataObserver);
    }
    this.loader = loader;
    this.dataLiveData = dataLiveData;
    dataLiveData.observe(owner, dataObserver);
  }

  /** 设置是否启用刷新功能 */
  /** moves the pull-to-refresh header down by {@code offset} dp (under a bar over the list) */
  public void setRefreshOffset(float offset) {
    setHeaderInsetStart(offset);
  }

  public void setRefreshEnabled(boolean refreshEnabled) {
    this.refreshEnabled = refreshEnabled;
  }

  public void finishLoad(boolean success, boolean hasMore) {
    // Ends the header refresh after a 300 ms delay, passing null for the no-more-data flag; the
    // footer's no-more-data mark is reset only after a successful load that has more pages.
    finishRefresh(300, success, null);
    if (success && hasMore) {
      resetNoMoreData();
    }
  }

  public boolean hasMore() {
    // With no loader this returns false, so updateState then turns load-more off.
    if (loader != null) {
      return loader.hasMore();
    }
    return false;
  }

  /** 隐藏空状态视图 */
  public void hideEmptyView() {
    if (emptyView != null) {
      emptyView.hide();
    }
  }

  /** 检查数据是否为空 */
  public boolean isDataEmpty() {
    return dataList == null || dataList.isEmpty();
  }

  /** 检查当前是否处于刷新状态 */
  public boolean isRefreshing() {
    // Reads the refresh library's header state, not the STATE_* value held in state.
    return getState() == RefreshState.Refreshing;
  }

  /** 检查数据加载是否成功 */
  public boolean isSuccess() {
    // Only an exact 200 counts; any other code takes the error branch of updateState.
    return errorCode == 200;
  }

  /** 强制刷新内容 */
  public void forceRefresh() {
    requestData(true);
  }

  /** 设置空状态下的图标、文字及点击事件 */
  public void setEmptyConfig(
      @DrawableRes int iconId, @StringRes int actionId, String text, OnClickListener clickListener) {
    this.emptyClickListener = clickListener;
    this.emptyIconRes = iconId;
    this.emptyText = text;
    this.emptyActionRes = actionId;
  }

  public void showContent() {
    // NOOP
  }

  public void hideContent() {
    // NOOP
  }

  /** 数据改变后调用 */
  public void onDataChanged(List<ListItem> data) {
    if (emptyView != null) {
      emptyView.hide();
    }
    // The empty view is hidden at once, while showContent runs later from the view's message
    // queue.
    post(
        new Runnable() {
          @Override
          public void run() {
            showContent();
          }
        });
  }

  public void onLoadEmpty() {
    // NOOP
  }

  /** Hook for subclasses. */
  public void onReset() {
    // NOOP
  }

  public ActionCallback createActionCallback(boolean isEmpty) {
    return null;
  }

  /** 显示空状态视图 */
  public void showEmptyState() {
    if (refreshEnabled) {
      showContent();
    }
    if (emptyView != null) {
      // Uses the default empty text when none is set, and the theme's emptyIconNoComment
      // attribute, or else the default drawable, when no icon id is set.
      String text = TextUtils.isEmpty(emptyText) ? getResources().getString(R.string.empty_view_text_empty) : emptyText;
      int iconRes = emptyIconRes == 0 ? ResourceUtil.resolveAttrResId(getContext(), R.attr.emptyIconNoComment, R.drawable.leo_ic_empty_view_no_comment) : emptyIconRes;
      emptyView.showEmpty(false, text, iconRes, emptyActionRes == 0 ? 0 : emptyActionRes, emptyClickListener);
      // Without a configured listener, tapping the empty view forces a reload.
      if (emptyClickListener == null) {
        emptyView.setOnClickListener(v -> forceRefresh());
      }
    }
  }

  /** 显示错误状态视图 */
  public void showErrorState(int errorCode, @Nullable String errorMessage) {
      if (refreshEnabled) {
          showContent();
      }
      if (emptyView != null) {
          // The error display uses fixed error text and the same themed icon as the empty state.
          String text = getResources().getString(R.string.empty_view_text_error);
          int iconRes = ResourceUtil.resolveAttrResId(getContext(), R.attr.emptyIconNoComment, R.drawable.leo_ic_empty_view_no_comment);
          emptyView.showError(false, text, iconRes);
      }
  }

  /** 显示加载中状态视图 */
  public void showLoadingState() {
    if (refreshEnabled) {
      if (emptyView != null) {
        emptyView.hide();
      }
      onEmptyLoading();
    } else {
      if (emptyView != null) {
        emptyView.showLoading(true);
      }
    }
  }

  public void onEmptyLoading() {
  }

  /** 加载数据 */
  public void loadData() {
    requestData(false);
  }

  public void requestData(boolean force) {
    if (loader == null) {
      Logger.warn(TAG + " no loader.");
      return;
    }
    // A forced request goes ahead even while loading, so a pull can start a new load during one
    // already in progress.
    if (loader.isLoading() && !force) {
      // 正在加载的情况下，不允许再加载
      return;
    }
    // Example: the first call with dataList null gives STATE_LOADING and the spinner; once items
    // are held, a later call gives STATE_REFRESHING, which updateState only reports to the
    // listener.
    if (isDataEmpty()) {
      // 数据为空，说明是初始状态
      updateState(STATE_LOADING);
    } else {
      // 否则是刷新
      updateState(STATE_REFRESHING);
    }
    loader.load(force);
  }

  public void loadOrRefresh(boolean refresh) {
    // A refresh goes through the layout's own header refresh; otherwise a request without force is
    // made.
    if (refresh) {
      autoRefresh();
    } else {
      requestData(false);
    }
  }

  public void updateState(int newState) {
    int oldState = state;
    state = newState;
    Logger.debug(TAG + " updateState old:" + oldState + " ,new:" + newState);
    // Returning here also skips the state listener, so it sees a repeated LOADING or REFRESHING
    // only once but is called for every LOADED delivery.
    if (newState == oldState && newState != STATE_LOADED) {
      // 状态一致不进行操作，但是加载完数据需要final执行
      return;
    }
    if (newState == STATE_LOADING) {
      showLoadingState();
    } else if (newState == STATE_LOADED) {
      boolean success = isSuccess();
      boolean isEmpty = isDataEmpty();
      boolean hasMore = hasMore();
      finishLoad(success, hasMore);
      if (success) {
        if (isEmpty) {
          onLoadEmpty();
          showEmptyState();
        } else {
          onDataChanged(dataList);
          hideEmptyView();
        }
      } else {
        if (isEmpty) {
          Log.e("load error tracking", "isEmpty " +isEmpty
                  +" mErrorCode " +errorCode+
                  " mDataList " + (dataList == null ? "null" : dataList.size()));
          onLoadEmpty();
          showErrorState(errorCode, errorMessage);
        }
        // The toast appears only when the loader is idle, and an empty message shows nothing.
        if (loader != null && !loader.isLoading()) {
          String msg = loader.getToastMessage();
          if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(getContext(), msg, Toast.LENGTH_SHORT);
          }
        }
      }
      // Load-more stays on only after a successful load that has more pages; a failure or the last
      // page turns it off.
      if (success && hasMore) {
        setEnableLoadMore(true);
      } else {
        setEnableLoadMore(false);
      }
    }

    if (stateListener != null) {
      stateListener.onStateChanged(oldState, newState);
    }
  }

  public DataSource getLoader() {
    return loader;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    setReboundInterpolator(new AccelerateDecelerateInterpolator());
    // Load-more starts off; updateState turns it on after a successful load with more pages, and
    // setLoadMode controls automatic loading of the next page.
    setEnableLoadMore(false);
    setEnableAutoLoadMore(false);
    setEnableOverScrollBounce(false);
    setOnMultiListener(new RefreshStateHandler());
    emptyView = findViewById(R.id.empty);
    if (emptyView != null) {
      // showEmptyState sets this reload listener again when no empty-state listener is configured.
      emptyView.setOnClickListener(
              new OnClickListener() {
                @Override
                public void onClick(View v) {
                  forceRefresh();
                }
              });
      emptyView.hide(); // 默认隐藏空视图
    }
  }

  public void setRefreshStateListener(RefreshStateListener refreshStateListener) {
    this.refreshStateListener = refreshStateListener;
  }

  public void setStateListener(StateListener stateListener) {
    this.stateListener = stateListener;
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {}

  /** 自定义刷新处理逻辑 */
  public class RefreshStateHandler extends SimpleMultiListener {

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
      // A repeated report of the same state is ignored, so one release makes one request.
      if (oldState == newState) {
        return;
      }
      // A release forces a load even during one in progress, and logs a user_refresh event.
      if (newState == RefreshState.RefreshReleased) {
        // 松开刷新
        requestData(true);
        Analytics.logEvent(getContext(), "user_refresh");
      }

      // Fires only on the move from finished to idle, after finishLoad's delayed finishRefresh has
      // run.
      if (refreshStateListener != null && oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
        refreshStateListener.onRefreshFinished(LoaderLayout.this);
      }
    }
  }

  public interface RefreshStateListener {
    void onRefreshFinished(LoaderLayout layout);
  }

  public interface ActionCallback {
    void onAction();
  }

  /**
   * Receives STATE_* values from updateState; a repeated LOADED delivery arrives with equal old
   * and new state.
   */
  public interface StateListener {
    void onStateChanged(int oldState, int newState);
  }

  /** 0: the next page loads by itself when the list nears its end; else only on pull */
  public void setLoadMode(int mode) {
    setEnableAutoLoadMore(mode == 0);
  }
}

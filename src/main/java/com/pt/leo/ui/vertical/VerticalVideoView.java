/*
 * Shows a vertically paged list of videos. After inflating its layout, the view waits for bind to
 * get a listener and adapter. bind then builds a vertical layout manager whose smooth scroll speed
 * depends on page height and asks the listener for more items when scrolling stops near the end.
 * setVideos feeds the adapter and toggles the empty state. bind must run before setVideos or any
 * scroll, because both use the adapter and layout manager it creates.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.feed.loader.MultiTypeAdapter;
import app.feed.vertical.VerticalItem;
import app.topic.feed.edge.MonitorEdgeEffectFactory;
import app.util.ResourceUtil;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.ui.widget.EmptyView;

import java.util.List;

public class VerticalVideoView extends FrameLayout {
   public LinearLayoutManager layoutManager;
   @BindView(R.id.empty_view)
   public EmptyView mEmptyView;
   @BindView(R.id.video_recycler_view)
   public PageRecyclerView mRecyclerView;
   public MultiTypeAdapter adapter;
   public VerticalVideoView.Listener callback;
   public static final String TAG = "VerticalVideoView";
   public static final float SCROLL_SPEED_DP = 45.0F;
   public static final long SCROLL_DISTANCE_PX = 221L;

   public VerticalVideoView(@NonNull Context context) {
      this(context, (AttributeSet)null);
   }

   public VerticalVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }

   public static LinearLayoutManager getLayoutManager(VerticalVideoView view) {
      return view.layoutManager;
   }

   public static MultiTypeAdapter getAdapter(VerticalVideoView view) {
      return view.adapter;
   }

   public static VerticalVideoView.Listener getCallback(VerticalVideoView view) {
      return view.callback;
   }

   private void initView(@NonNull Context context) {
      // ButterKnife.bind fills mEmptyView and mRecyclerView from the inflated children, so it must
      // follow inflate, or its required lookups throw.
      this.setBackgroundColor(this.getResources().getColor(R.color.vertical_video_bg));
      inflate(context, R.layout.vertical_video_view, this);
      ButterKnife.bind(this);
   }

   /**
    * Only forwards to the listener; before bind there is none, so the call does nothing.
    */
   public void refresh() {
      if (this.callback != null) {
         this.callback.onRefresh();
      }

   }

   /**
    * Does not refetch anything; it only resumes playback on the recycler view.
    */
   public void requestReload() {
      this.resumePlayback();
   }

   public PageRecyclerView getRecyclerView() {
      return this.mRecyclerView;
   }

   public void stopPlayback() {
      this.mRecyclerView.stopPlayback();
   }

   public void startPlayback() {
      this.mRecyclerView.startPlayback();
   }

   public void resumePlayback() {
      this.mRecyclerView.resumePlayback();
   }

   public void bind(@NonNull VerticalVideoView.Listener listener, @NonNull MultiTypeAdapter adapter) {
      this.callback = listener;
      this.adapter = adapter;
      // Orientation 1 is vertical with no reversed layout; the override replaces the stock smooth
      // scroll with one sized to the page.
      this.layoutManager = new LinearLayoutManager(this.getContext(), 1, false) {
         @Override
         public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
               // Returns milliseconds per pixel: a 1920 px tall recycler gives 221 / 1920 ≈ 0.115.
               // While unmeasured (height 0) it falls back to 45 / densityDpi, e.g. 45 / 440 ≈
               // 0.102, which avoids dividing by zero.
               @Override
               public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                  float speed;
                  if (VerticalVideoView.this.mRecyclerView != null && VerticalVideoView.this.mRecyclerView.getMeasuredHeight() > 0) {
                     // Scroll a full page in about 221 ms, whatever its height.
                     speed = 221.0F / (float)VerticalVideoView.this.mRecyclerView.getMeasuredHeight();
                     Logger.debug("VerticalVideoView", "default speed:" + 45.0F / (float)displayMetrics.densityDpi + ", adjust speed:" + speed);
                  } else {
                     speed = 45.0F / (float)displayMetrics.densityDpi;
                  }
                  return speed;
               }
            };
            scroller.setTargetPosition(position);
            this.startSmoothScroll(scroller);
         }
      };
      this.mRecyclerView.setup(adapter, this.layoutManager);
      this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling goes idle (state 0) within three items of the end: with 10
            // items, position 7 gives 7 + 3 = 10 ≥ 10. With no item fully visible the position is
            // -1, so lists of two or fewer items also trigger. Each idle near the end calls
            // onLoadMore again.
            if (newState == 0 && VerticalVideoView.getLayoutManager(VerticalVideoView.this).findLastCompletelyVisibleItemPosition() + 3 >= VerticalVideoView.getAdapter(VerticalVideoView.this).getItemCount() && VerticalVideoView.getCallback(VerticalVideoView.this) != null) {
               VerticalVideoView.getCallback(VerticalVideoView.this).onLoadMore();
            }

         }
      });
      MonitorEdgeEffectFactory edgeEffectFactory = new MonitorEdgeEffectFactory("Vertical");
      this.mRecyclerView.setEdgeEffectFactory(edgeEffectFactory);
      // Loading stays shown from bind until setVideos or setLoadingVisibility changes the empty
      // view.
      this.mEmptyView.showLoading(true);
   }

   public void setVideos(@NonNull List<VerticalItem> videos) {
      // An empty list is shown as a network error, with the icon taken from the theme attribute or
      // else the drawable fallback.
      if (videos.isEmpty()) {
         Logger.i("VerticalVideoView", "empty content");
         this.mEmptyView.showEmpty(false, this.getResources().getString(R.string.empty_network_error), ResourceUtil.resolveAttrResId(this.getContext(), R.attr.emptyIconNoNetwork, R.drawable.ic_empty_network_error));
      } else {
         this.mEmptyView.hide();
      }

      // Items are set even when empty, replacing any earlier list; the current page is then
      // refreshed on a 500 ms delay.
      this.adapter.setItems(videos);
      this.mRecyclerView.postDelayed(() -> {
         this.mRecyclerView.refreshCurrentPage();
      }, 500L);
   }

   public void setLoadingVisibility(int visibility) {
      // Only View.VISIBLE (0) shows loading; GONE and INVISIBLE both hide it.
      this.mEmptyView.showLoading(visibility == 0);
   }

   public void setOnVerticalPageChangeCallback(PageRecyclerView.OnVerticalPageChangeCallback pageChangeCallback) {
      this.mRecyclerView.setOnVerticalPageChangeCallback(pageChangeCallback);
   }

   public interface Listener {
      void onLoadMore();

      void onRefresh();
   }
}

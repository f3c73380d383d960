/*
 * Pages one zoomable picture per item. The provider supplies each item's full image and preview
 * URLs. The pager reports its primary page through setPrimaryItem, which is remembered as the
 * current view. That current view is the target for drag scaling and for the scroll queries a drag
 * gesture uses. The current view is cleared when its page is destroyed, so the queries answer with
 * neutral values while no page is shown.
 */
package imagekit.viewer.core.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;

import java.util.List;

/** Pages of big (zoomable) pictures; tracks the shown page for saving, dragging and scrolling. */
public class ImageGalleryAdapter<T> extends PagerAdapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final ImageInfoProvider<T> mProvider;
    private final List<T> mItems;
    private final OnItemClickListener mClickListener;
    /**
     * The page the pager last reported as primary; null before the first report and after that
     * page is destroyed.
     */
    private BigImageView mCurrent;

    public ImageGalleryAdapter(Context context, ViewPager pager, ImageInfoProvider<T> provider, List<T> items,
                               OnItemClickListener clickListener) {
        mContext = context;
        mProvider = provider;
        mItems = items;
        mClickListener = clickListener;
        // Keeps one page on each side alive, so neighbouring big pictures stay loaded while
        // swiping.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BigImageView view = new BigImageView(mContext);
        T item = mItems.get(position);
        String thumbnail = mProvider.getThumbnailUrl(item);
        Uri image = Uri.parse(mProvider.getImageUrl(item));
        // With no preview, Uri.EMPTY is passed so that only the full image loads.
        view.showImage(TextUtils.isEmpty(thumbnail) ? Uri.EMPTY : Uri.parse(thumbnail), image);
        // The position is captured when the page is created and stays valid because the list is
        // read by index.
        view.setOnClickListener(v -> mClickListener.onItemClick(v, position));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Only the current page's removal clears the reference, so destroying a neighbour leaves
        // it untouched.
        if (object == mCurrent) {
            mCurrent = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrent = (BigImageView) object;
    }

    public BigImageView getCurrentImageView() {
        return mCurrent;
    }

    /** The shown picture shrinks as it is dragged away (down to half its size). */
    public void setDragRatio(float ratio) {
        if (mCurrent != null) {
            // Half of the clamped ratio is taken off the size; for example, a ratio of 0.6 gives a
            // scale of 0.7, and a ratio of 1 or more gives 0.5.
            float scale = 1 - Math.min(1, ratio) / 2;
            mCurrent.setScaleX(scale);
            mCurrent.setScaleY(scale);
        }
    }

    /** How far (in view pixels) the zoomed picture is scrolled below its top edge. */
    public int getCurrentScrollY() {
        SubsamplingScaleImageView ssiv = mCurrent != null ? mCurrent.getSSIV() : null;
        if (ssiv == null || !ssiv.isReady()) {
            // Reports 0 until a picture is shown and its zoomable view has finished loading.
            return 0;
        }
        PointF top = ssiv.viewToSourceCoord(0, 0);
        // The source point at the view's top edge, times the current scale, gives view pixels; for
        // example, a top at source y 200 and scale 1.5 gives 300. Values below zero are clamped to
        // 0.
        return top == null ? 0 : Math.max(0, Math.round(top.y * ssiv.getScale()));
    }

    /** Whether the zoomed picture can still follow a vertical drag: direction > 0 down (more above), < 0 up. */
    public boolean canScroll(int direction) {
        SubsamplingScaleImageView ssiv = mCurrent != null ? mCurrent.getSSIV() : null;
        if (ssiv == null || !ssiv.isReady()) {
            return false;
        }
        PointF top = ssiv.viewToSourceCoord(0, 0);
        PointF bottom = ssiv.viewToSourceCoord(0, ssiv.getHeight());
        if (top == null || bottom == null) {
            return false;
        }
        // Uses half a source pixel of tolerance at each edge. Downward needs content above the top
        // edge; upward needs content below the bottom edge (source height minus 0.5).
        return direction > 0 ? top.y > 0.5f : bottom.y < ssiv.getSHeight() - 0.5f;
    }
}

/*
 * Shows up to nine pictures through an adapter. setImages keeps the first nine items, has the
 * adapter create and fill one image view per picture, and routes each click to the adapter.
 * onMeasure sizes a lone picture by whichever single-picture mode the setters chose last, or sizes
 * every picture as an equal square cell. onLayout places the children row by row. The adapter must
 * be set before setImages, or no views are made.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Image;

import app.main.core.ui.NineGridImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures of a card or comment: one picture at its own size (or a given size), two to
 * nine in a grid of three columns (four in two).
 */
public class NineGridImageView<T> extends ViewGroup {
    public static final int MAX_COUNT = 9;

    public NineGridImageAdapter adapter;
    /**
     * The same list object goes to the adapter on every click, so its contents change when
     * setImages runs again.
     */
    public final List<Image> images = new ArrayList<>();
    public DataItem.StatInfo statInfo;
    public int gap;
    public int singleImgSize = LayoutParams.MATCH_PARENT;
    public int imageWidth, imageHeight, singleMaxWidth;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp converted to pixels, truncated to an int.
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageAdapter adapter) {
        this.adapter = adapter;
        // A null adapter also drops the pictures and views; a new adapter leaves the old views
        // until the next setImages.
        if (adapter == null) {
            images.clear();
            removeAllViews();
        }
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /** the size of a single picture given by the picture itself (kept in ratio within the width) */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Clearing the other modes makes onMeasure use the picture's ratio at the full inner
        // width.
        singleMaxWidth = 0;
        singleImgSize = 0;
        requestLayout();
    }

    /** a single picture as a square of this size (MATCH_PARENT: the full width) */
    public void setSingleImgSize(int size) {
        singleImgSize = size;
        imageWidth = imageHeight = 0;
        requestLayout();
    }

    public void setSingleImgLayout(int width, int height, int maxWidth) {
        imageWidth = width;
        imageHeight = height;
        singleMaxWidth = maxWidth;
        singleImgSize = 0;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setImages(List<T> list, DataItem.StatInfo statInfo) {
        this.statInfo = statInfo;
        images.clear();
        if (list != null) {
            for (T t : list) {
                if (images.size() < MAX_COUNT) images.add((Image) t);
            }
        }
        removeAllViews();
        // Without an adapter the pictures are kept but get no views; the old views are removed
        // either way.
        if (adapter == null) return;
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            SimpleDraweeView view = adapter.createImageView(getContext());
            adapter.onDisplayImage(view, images.get(i));
            // index is captured per view so the adapter knows which picture was tapped; statInfo
            // is read at click time.
            view.setOnClickListener(v -> adapter.onItemImageClick(v, index, images, this.statInfo));
            addView(view);
        }
        requestLayout();
    }

    public void setImagesData(List<T> list, DataItem.StatInfo statInfo) {
        setImages(list, statInfo);
    }

    private int columns() {
        // Four pictures form a 2 by 2 square; every other count uses three columns.
        return images.size() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int height = 0;
        int count = getChildCount();
        if (count == 1) {
            int w, h;
            // Example: inner width 900, max 500, picture 300x600 gives max 500, w 300, h 600,
            // under the 1200 cap. With no max, w is the full 900 whatever the picture's width.
            if (imageWidth > 0 && imageHeight > 0) {
                int max = singleMaxWidth > 0 ? Math.min(singleMaxWidth, inner) : inner;
                w = Math.min(max, singleMaxWidth > 0 ? imageWidth : max);
                // Widened to long so the product can't overflow an int before the divide.
                h = (int) ((long) w * imageHeight / imageWidth);
                // Caps the height at four thirds of the inner width.
                h = Math.min(h, inner * 4 / 3);
            } else {
                // MATCH_PARENT is negative, so it takes the full inner width, as 0 does.
                w = h = singleImgSize > 0 ? Math.min(singleImgSize, inner) : inner;
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (count > 1) {
            // A cell is a third of the inner width less two gaps, even with two columns. Example:
            // inner 900, gap 9 gives a cell of 294, and 2 rows give 2*294+9 = 597.
            int cell = (inner - 2 * gap) / 3;
            // Ceiling division: 5 pictures in 3 columns make 2 rows.
            int rows = (count + columns() - 1) / columns();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height = rows * cell + (rows - 1) * gap;
        }
        // The width is always the spec size; with no pictures the height is only the padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses each child's measured size, so a lone picture sits at the top left at its own
            // width.
            int left = getPaddingLeft() + (i % cols) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / cols) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** gif pictures stop moving while the card is paused or gone, and move again on resume */
    public void pause() {
        setAnimating(false);
    }

    public void stop() {
        setAnimating(false);
    }

    public void resume() {
        setAnimating(true);
    }

    private void setAnimating(boolean run) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Views with no controller or no animatable, such as still pictures, are skipped.
            if (child instanceof SimpleDraweeView && ((SimpleDraweeView) child).getController() != null) {
                Animatable animatable = ((SimpleDraweeView) child).getController().getAnimatable();
                if (animatable != null) {
                    if (run) animatable.start();
                    else animatable.stop();
                }
            }
        }
    }
}

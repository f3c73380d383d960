/*
 * Shows up to nine images in a swipeable full-screen pager, fades the window background in on open
 * and out on close, and saves the current image to the gallery. launch packs the image list, start
 * position and stat info into the intent, and onCreate reads them back in parseIntent before any
 * view setup. parseIntent may finish the activity, so setupBackground and setupPager must run only
 * after the isFinishing check. One background drawable is shared by the open and close animations
 * and by the drag-to-dismiss gesture, and each of them drives it through setBackgroundAlpha.
 */
package com.pt.leo.ui.imageviewer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.ui.ToastUtils;
import app.ui.base.BaseActivity;
import app.ui.deeplink.DeepLinkParser;
import app.util.hmac.DisplayUtil;
import app.util.Logger;
import app.util.permission.PermissionHelper;

import com.pt.leo.R;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Image;

import com.github.piasy.biv.view.ImageSaveCallback;
import imagekit.viewer.core.gallery.ImageGalleryAdapter;
import imagekit.viewer.core.gallery.ImageInfoProvider;
import imagekit.viewer.core.gallery.gesture.DragGestureHelper;
import imagekit.viewer.core.gallery.gesture.DragListener;
import imagekit.viewer.core.gallery.gesture.DragScrollCallback;
import imagekit.viewer.core.gallery.gesture.GestureResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.github.piasy.biv.view.BigImageView;
import me.leo.imageviewer.viewer.view.DragDismissLayout;

public class ImageViewerActivity extends BaseActivity {
    public static final String TAG = "ImageViewerActivity";

    public static int sTransitionState = 1;

    /**
     * Lists longer than this are cut down to their first nine entries in parseIntent.
     */
    public static final int MAX_IMAGES = 9;
    public static final String VIEW_KEY = "view";

    public List<Image> mImages = new ArrayList<>();
    public int mPosition;

    public ImageGalleryAdapter<Image> mAdapter;
    public DataItem.StatInfo mStatInfo;

    @BindView(R.id.txt_indicator) public TextView mIndicatorView;
    @BindView(R.id.download) public View mDownloadView;
    @BindView(R.id.root_layout) public View mRootLayout;
    @BindView(R.id.drag_dismiss_layout) public DragDismissLayout mDragDismissLayout;
    @BindView(R.id.pager) public ViewPager mPager;

    /**
     * The root layout's background after mutate(), so alpha changes stay on this view and do not
     * spread to other users of the same drawable resource.
     */
    public Drawable mBackground;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);

        hideSystemUi();
        parseIntent();
        // parseIntent calls finish() when there are no images, and the views must not be set up in
        // that case.
        if (isFinishing()) {
            return;
        }

        setupBackground();
        setupPager();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageStop(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive flags can be cleared while the window lacks focus, so they are set again each
        // time focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void handleBackPressed() {
        dismissWithAnimation();
    }

    @OnClick(R.id.download)
    public void downloadCurrentPageImage() {
        // The adapter is created in setupPager, so a tap that arrives before setup does nothing.
        if (mAdapter == null) {
            return;
        }
        PermissionHelper.withPermission(this, this::saveCurrentImage);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the system exit animation, because dismissWithAnimation or the drag gesture
        // has already animated the views away.
        overridePendingTransition(0, 0);
    }

    /**
     * position is zero-based and is shown one-based. For example, position 2 of 9 reads "3/9".
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public void updateIndicator(int position, int total) {
        if (total > 0) {
            mIndicatorView.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, total));
        } else {
            mIndicatorView.setText("");
        }
    }

    private void setupBackground() {
        mBackground = mRootLayout.getBackground().mutate();

        // Animates the ratio from 1 to 0, which raises the background from transparent to opaque.
        // Because setBackgroundAlpha doubles the ratio, the visible fade happens only in the
        // second half, from about 100 to 200 ms.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(1, 0).setDuration(200);
        valueAnimator.addUpdateListener(animation -> setBackgroundAlpha((float) animation.getAnimatedValue()));
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();
    }

    private void dismissWithAnimation() {
        // The content shrinks to half size and fades out, and the activity finishes when this
        // animation ends.
        mDragDismissLayout.animate().alpha(0).scaleX(.5f).scaleY(.5f).setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(this::finish)
                .start();

        // Runs the ratio from 0 to 1 at the same time, so the background is fully transparent by
        // the midpoint of the 200 ms exit.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.addUpdateListener(animation -> setBackgroundAlpha((float) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    @SuppressLint("MissingPermission")
    private void saveCurrentImage() {
        // If the adapter has no current image view, nothing is saved and the button stays
        // clickable.
        BigImageView bigImageView = mAdapter.getCurrentImageView();
        if (bigImageView != null) {
            // Blocks repeated taps while a save is running. onSaveResult makes the button
            // clickable again on both success and failure.
            mDownloadView.setClickable(false);
            bigImageView.setImageSaveCallback(new ImageSaveCallback() {
                @Override public void onSuccess(String ret) {
                    // The callback clears itself on either outcome, so a later save on the same
                    // view never reports to a stale listener.
                    bigImageView.setImageSaveCallback(null);
                    onSaveResult(true);
                }

                @Override public void onFail(Throwable ignore) {
                    bigImageView.setImageSaveCallback(null);
                    onSaveResult(false);
                }
            });
            bigImageView.saveImageIntoGallery();
        }
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(option);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        DisplayUtil.adjustWindow(getWindow());
    }

    private void parseIntent() {

        Intent intent = getIntent();

        // Extra keys must match those written in launch.
        mPosition = intent.getIntExtra("gallery_position", 0);
        mImages = intent.getParcelableArrayListExtra("gallery_list_data");

        mStatInfo = intent.getParcelableExtra("stat_info");

        if (mImages == null || mImages.isEmpty()) {
            Logger.log(TAG + " no images");
            finish();
            return;
        }

        // subList returns a view backed by the parcelled list, not a copy.
        if (mImages.size() > MAX_IMAGES) {
            // we only support at most MAX_IMAGES
            mImages = mImages.subList(0, MAX_IMAGES);
        }

        // A position past the end falls back to the last image. For example, with 12 images cut to
        // 9, a position of 11 becomes 8.
        if (mPosition >= mImages.size()) {
            mPosition = mImages.size() - 1;
        }
    }

    private void onSaveResult(boolean isSuccess) {
        mDownloadView.setClickable(true);
        Map<String, String> extraResult = new HashMap<>();
        extraResult.put("download_type", "picture");
        // Tracked for both successful and failed saves.
        ExposureTracker.track(mStatInfo, extraResult);
        ToastUtils.show(this, getResources().getString(isSuccess ? R.string.save_image_success : R.string.save_image_failed), Toast.LENGTH_LONG);
    }

    private void setupPager() {

        // Everything inside this block runs only when no adapter exists yet. The drag handling
        // below is attached on every call.
        if (mAdapter == null) {
            ImageInfoProvider<Image> provider = new ImageInfoProvider<Image>() {
                @Override
                public String getImageUrl(Image data) {
                    // Each URL gets an is_gif query parameter carrying the image's gif flag.
                    Uri uri = DeepLinkParser.appendQueryParameter(Uri.parse(data.url), "is_gif", String.valueOf(data.gif));
                    return uri.toString();
                }

                @Override
                public String getThumbnailUrl(Image data) {
                    return "";
                }
            };

            // A tap on a page closes the viewer with the same animation as the back button.
            mAdapter = new ImageGalleryAdapter<>(this, mPager, provider, mImages, (view, position) -> {
                dismissWithAnimation();
            });
            mPager.setAdapter(mAdapter);

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position, mImages.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Sets the indicator for the first page directly, because onPageSelected is not relied
            // on for the starting item.
            updateIndicator(mPosition, mImages.size());
            mPager.setCurrentItem(mPosition);
        }

        DragListener dragListener = new DragListener() {
            @Override
            public void onDrag(float ratio) {
                // The drag ratio is signed by direction. Its absolute value is used so that
                // dragging up or down fades the background the same way, and the adapter gets the
                // same value.
                setBackgroundAlpha(Math.abs(ratio));
                if (mAdapter != null) {
                    mAdapter.setDragRatio(Math.abs(ratio));
                }
            }

            @Override
            public void onDismiss(long duration) {
                // Delays finish by the duration the gesture helper reports, so the dismiss motion
                // completes first.
                mRootLayout.postDelayed(ImageViewerActivity.this::finish, duration);
            }
        };

        DragScrollCallback dragScrollCallback = new DragScrollCallback() {
            @Override
            public int getScrollX() {
                // Horizontal scroll is always reported as 0. Only the current image's vertical
                // scroll is passed to the gesture helper.
                return 0;
            }

            @Override
            public int getScrollY() {
                return mAdapter.getCurrentScrollY();
            }
        };

        DragGestureHelper dragGestureHelper = new DragGestureHelper(this, dragListener, dragScrollCallback, ratio -> {
            // A negative ratio checks whether the current image can scroll in the -1 direction,
            // and a positive one checks the +1 direction. The gesture is reported as INTERCEPTED
            // when the image can still scroll that way, and as IGNORED otherwise.
            boolean reverse = ratio < 0;
            if (mAdapter.canScroll(reverse ? -1 : 1)) {
                return GestureResult.INTERCEPTED;
            } else {
                return GestureResult.IGNORED;
            }
        });

        mDragDismissLayout.setGestureIntercept(dragGestureHelper);
    }


    /**
     * The activity reads the position, image list and stat info back in parseIntent.
     */
    public static void launch(Activity activity, ArrayList<Image> images, int position, View view,
        DataItem.StatInfo statInfo) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("gallery_position", position);
        bundle.putParcelableArrayList("gallery_list_data", images);
        bundle.putParcelable("stat_info", statInfo);
        intent.putExtras(bundle);
        ContextCompat.startActivity(activity, intent, null);
        // Turns off the system enter animation, since setupBackground fades the background in
        // itself.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Maps a drag or animation ratio to background alpha as 1 minus twice the ratio, clamped at 0.
     * For example, 0 gives 255, 0.25 gives 127 and 0.5 or more gives 0.
     */
    private void setBackgroundAlpha(@FloatRange(from = 0.0, to = 1.0) float ratio) {
        float alpha = 1 - Math.min(1, (ratio * 2));
        mBackground.setAlpha((int) (255 * alpha));
    }
}

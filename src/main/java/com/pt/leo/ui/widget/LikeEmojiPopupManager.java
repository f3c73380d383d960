/*
 * Singleton that shows two popups above an anchor view: a once-a-day guide pointing at the
 * like-emoji feature, and the emoji picker itself. The guide is gated by two timestamps kept in
 * shared preferences, the first and the last time it was shown, which a merged live data combines
 * into one show flag. Both popups are held in the single mPopupWindow field, so dismiss() closes
 * whichever was created last. show() closes any earlier popup before replacing it;
 * tryShowingGuide() does not.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.LikeEmoji;
import com.pt.leo.ui.common.TimeUtils;
import com.pt.leo.util.LikeEmojiAnimationManager;
import com.pt.leo.util.LikeEmojiManager;
import app.util.ScreenSizeUtils;
import com.pt.leo.util.TimeUtil;
import com.pt.leo.viewmodel.BasicViewModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MergedLiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import java.util.List;

public class LikeEmojiPopupManager {
    private static final String KEY_FIRST_GUIDE_TIME = "first_like_emoji_guide_shown_time";
    private static final String KEY_LAST_GUIDE_TIME = "last_like_emoji_guide_shown_time";
    private PopupWindow mPopupWindow;

    /**
     * Persisted first-shown time of the guide; the default 0 means it has never been shown.
     */
    private MutableLiveData<Long> mFirstGuideShownTime = SPLiveDataStore.getInstance(App.getContext())
            .getSPLiveData(KEY_FIRST_GUIDE_TIME, 0L);

    private MutableLiveData<Long> mLastGuideShownTime = SPLiveDataStore.getInstance(App.getContext())
            .getSPLiveData(KEY_LAST_GUIDE_TIME, 0L);

    /**
     * Recomputed from both timestamps whenever either changes, so writing a timestamp in
     * tryShowingGuide() also changes this flag.
     */
    private LiveData<Boolean> mShouldShown = new MergedLiveData<>(mFirstGuideShownTime, mLastGuideShownTime,
            (firstTime, lastTime) -> {
                 // The guide is allowed while it has never been shown or while
                 // TimeUtil.calculateDateDiffCount from the first showing to now is at most 2, and
                 // then only if the last showing was on a different day from today.
                 if (firstTime == 0 || TimeUtil.calculateDateDiffCount(System.currentTimeMillis(), firstTime) <= 2) {
                     return !TimeUtils.isSameDay(lastTime, System.currentTimeMillis());
                 }
                 return false;
            });

    private static volatile LikeEmojiPopupManager sInstance;

    public static LikeEmojiPopupManager getInstance() {
        if (sInstance == null) {
            synchronized (LikeEmojiPopupManager.class) {
                if (sInstance == null) {
                    sInstance = new LikeEmojiPopupManager();
                }
            }
        }
        return sInstance;
    }

    private LikeEmojiPopupManager() {
    }

    public void tryShowingGuide(Context context, View anchor) {
        if (!mShouldShown.getValue()) {
            return;
        }
        if (!anchor.isAttachedToWindow()) {
            return;
        }
        if (!LikeEmojiManager.getInstance().hasLikeEmojis()) {
            return;
        }
        // The first-shown time is stamped here, before the position check, so it is set even when
        // the anchor is then rejected for its position.
        if (mFirstGuideShownTime.getValue() == 0) {
            mFirstGuideShownTime.setValue(System.currentTimeMillis());
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = ScreenSizeUtils.getInstance(context).getScreenHeight();
        int bottomTabHeight = context.getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height);
        // The anchor's top must lie between one tab height from the top and one tab height from
        // the bottom; with a 2000px screen and a 150px tab, y must be within 150..1850.
        if (location[1] < bottomTabHeight || location[1] > screenHeight - bottomTabHeight) {
            return;
        }
        // Stamped only once the guide is actually going to show, so the merged rule then blocks it
        // until a different day.
        mLastGuideShownTime.setValue(System.currentTimeMillis());
        View popGuide = LayoutInflater.from(context).inflate(R.layout.like_emoji_popup_guide_view, null);
        mPopupWindow = new PopupWindow(popGuide, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is measured by hand because its measured height is needed for the offset
        // before the window lays it out. getWidth()/getHeight() return WRAP_CONTENT here, which
        // becomes an unspecified measure.
        popGuide.measure(makeDropDownMeasureSpec(mPopupWindow.getWidth()),
                makeDropDownMeasureSpec(mPopupWindow.getHeight()));
        int yOffset = context.getResources().getDimensionPixelOffset(R.dimen.like_emoji_popup_guide_offset_y);
        // showAsDropDown puts the popup below the anchor, so shifting it up by the anchor's height
        // plus its own height puts it above. Anchor 100, popup 60, yOffset 10 gives -150, so the
        // popup's bottom sits 10px below the anchor's top.
        mPopupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popGuide.getMeasuredHeight() + yOffset, Gravity.TOP);
    }

    /**
     * Returns early on a null or empty list. Otherwise it builds one item per emoji in list order,
     * then positions the arrow and the popup and logs an exposure event.
     */
    public void show(Context context, View anchor, List<LikeEmoji> emojis, LikeEmojiManager.OnEmojiClickListener onEmojiClickListener, BasicViewModel viewModel) {
        if (emojis == null || emojis.isEmpty()) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.like_emoji_popup_view, null);
        LinearLayout emojiLayout = popView.findViewById(R.id.like_emoji_container);
        for (int i = 0; i < emojis.size(); ++i) {
            createItemView(context, emojis.get(i), emojiLayout, i, onEmojiClickListener);
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        popView.measure(makeDropDownMeasureSpec(mPopupWindow.getWidth()),
                makeDropDownMeasureSpec(mPopupWindow.getHeight()));
        LinearLayout.LayoutParams bottomArrowParam =
                (LinearLayout.LayoutParams) popView.findViewById(R.id.bottom_arrow).getLayoutParams();
        int defaultMarginStart =
                context.getResources().getDimensionPixelOffset(R.dimen.like_emoji_popup_bottom_arrow_margin_start_in_feed);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = ScreenSizeUtils.getInstance(context).getScreenWidth();
        // The anchor counts as right-side when its left edge is past the screen's middle, e.g. x >
        // 540 on a 1080px screen.
        boolean onRightHalfScreen = location[0] > screenWidth / 2;
        if (onRightHalfScreen) {
            // On the right side, the arrow's start margin is counted back from the popup's
            // measured width, which keeps the arrow near the popup's right edge instead of its
            // left.
            defaultMarginStart = popView.getMeasuredWidth() - context.getResources()
                    .getDimensionPixelOffset(R.dimen.like_emoji_popup_bottom_arrow_margin_end_in_detail);
        }
        bottomArrowParam.setMarginStart(defaultMarginStart);

        int yOffset = context.getResources().getDimensionPixelOffset(R.dimen.like_emoji_popup_offset_y);
        mPopupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popView.getMeasuredHeight() + yOffset, Gravity.TOP);

        AnalyticsAgent.onEvent(context, "like_emoji_popup_exposure", viewModel);
    }

    /**
     * Inflates one emoji cell into the container. Only cells after the first (i > 0) get a left
     * margin, so the spacing falls between items.
     */
    private static void createItemView(Context context, LikeEmoji emoji, LinearLayout emojiContainer, int i, LikeEmojiManager.OnEmojiClickListener onEmojiClickListener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.like_emoji_popup_item, emojiContainer, false);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (i > 0) {
            params.leftMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.like_emoji_popup_item_divider_margin);
        }
        emojiContainer.addView(itemView, params);
        SimpleDraweeView icon = itemView.findViewById(R.id.like_emoji_icon);
        icon.setImageURI(emoji.url);
        TextView title = itemView.findViewById(R.id.like_emoji_title);
        title.setText(emoji.name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped icon is registered with the animation manager before the listener is
                // told which emoji was chosen.
                LikeEmojiAnimationManager.getInstance().registerSourceView(icon);
                onEmojiClickListener.onEmojiClick(emoji);
            }
        });
    }

    public void dismiss() {
        if(mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Turns a popup layout size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED so the view
     * takes its natural size; any other value is used as an exact size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == WindowManager.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

}

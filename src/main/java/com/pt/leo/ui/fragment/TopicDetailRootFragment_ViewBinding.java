/*
 * Attaches views from a source view hierarchy to the fields of a TopicDetailRootFragment and
 * routes clicks on the follow button to the fragment's onFollowBtnClick. unbind later undoes all
 * of this. The constructor looks up each view by resource id and fails if any view is absent. The
 * follow button is also kept in followBtnView so that unbind can detach its listener after the
 * fragment's fields are nulled. Each binding can be unbound once; a second call throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavLayout;

public class TopicDetailRootFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    public TopicDetailRootFragment target;

    /**
     * Holds the follow button independently of the fragment's field, so its click listener can
     * still be removed in unbind.
     */
    public View followBtnView;

    @UiThread
    public TopicDetailRootFragment_ViewBinding(final TopicDetailRootFragment target, View source) {
        this.target = target;

        // findRequiredView fails when the id is not found, and the quoted text names the field in
        // that error.
        target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab_layout, "field 'mPagerTabLayout'", PagerTabLayout.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mStatusBarView'");
        target.mTopBarStub = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarStub'", ViewStub.class);
        target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_nav_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
        target.mHeaderBackBtn = Utils.findRequiredView(source, R.id.header_back_button, "field 'mHeaderBackBtn'");
        target.mBigBg = Utils.findRequiredViewAsType(source, R.id.header_back_bg, "field 'mBigBg'", SimpleDraweeView.class);

        View view;
        // A single lookup feeds both the field and the click handler, so a failure message names
        // both.
        view = Utils.findRequiredView(source, R.id.header_follow_button, "field 'mHeaderFollowBtn' and method 'onFollowBtnClick'");
        target.mHeaderFollowBtn = Utils.castView(view, R.id.header_follow_button, "field 'mHeaderFollowBtn'", LoadingButton.class);
        followBtnView = view;
        // The debouncing listener suppresses rapid repeated clicks instead of invoking
        // onFollowBtnClick for each.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is cast to LoadingButton to match the handler's parameter type.
                target.onFollowBtnClick(Utils.castParam(clickedView, "doClick", 0, "onFollowBtnClick", 0, LoadingButton.class));
            }
        });

        target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitleText'", TextView.class);
        target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleText'", TextView.class);
        target.mFollowedCountText = Utils.findRequiredViewAsType(source, R.id.followed, "field 'mFollowedCountText'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", XLXTabLayout.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mCoverBg = Utils.findRequiredView(source, R.id.cover_bg, "field 'mCoverBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailRootFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mPagerTabLayout = null;
        target.mStatusBarView = null;
        target.mTopBarStub = null;
        target.mStickyNavLayout = null;
        target.mHeaderBackBtn = null;
        target.mBigBg = null;
        target.mHeaderFollowBtn = null;
        target.mHeaderTitleText = null;
        target.mSubtitleText = null;
        target.mFollowedCountText = null;
        target.mTabLayout = null;
        target.mDivider = null;
        target.mCoverBg = null;

        // The anonymous listener captures the fragment, so removing it keeps the button from
        // holding the fragment after unbinding.
        followBtnView.setOnClickListener(null);
        followBtnView = null;
    }
}

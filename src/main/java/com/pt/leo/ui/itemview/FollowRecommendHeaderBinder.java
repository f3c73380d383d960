/*
 * Renders the header rows of the follow-recommendation list. The binder inflates a fixed header
 * layout and passes its theme flag to each holder. On each bind the holder sets the title colour
 * from the theme and picks the title text from the item's type.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.feed.item.FollowHeaderItem;

import com.pt.leo.App;
import com.pt.leo.R;

import lib.recycler.binder.ItemBinder;

public class FollowRecommendHeaderBinder extends ItemBinder<FollowHeaderItem, FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder> {
    /**
     * These are the values of FollowHeaderItem.type that bindHeaderType turns into a title.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * Fixed at construction and handed to every holder this binder creates.
     */
    public final boolean darkTheme;

    public FollowRecommendHeaderBinder(boolean darkTheme) {
        super(FollowHeaderItem.class);
        this.darkTheme = darkTheme;
    }

    @Override
    public void bind(@NonNull FollowHeaderItem followHeaderItem, @NonNull FollowRecommendHeaderViewHolder followRecommendHeaderViewHolder) {
        followRecommendHeaderViewHolder.bindHeaderType(followHeaderItem.type);
    }

    @NonNull
    @Override
    public FollowRecommendHeaderViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.item_follow_recommend_header, viewGroup, false);
        return new FollowRecommendHeaderViewHolder(view, darkTheme);
    }

    public static class FollowRecommendHeaderViewHolder extends LifecycleViewHolder {

        @BindView(R.id.header_title_text)
        public TextView mHeaderText;
        public final boolean darkTheme;

        public FollowRecommendHeaderViewHolder(View itemView, boolean darkTheme) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.darkTheme = darkTheme;
        }

        public void bindHeaderType(int type) {
            // The colour is set on every bind, so a recycled holder always matches this binder's
            // theme.
            if (darkTheme) {
                mHeaderText.setTextColor(App.getInstance().getResources().getColor(R.color.white_opacity_40));
            }else{
                mHeaderText.setTextColor(App.getInstance().getResources().getColor(R.color.tabItemDefaultTextColor));
            }
            // A type other than the two constants leaves the text as it was. For a recycled
            // holder, that is the previous header's title.
            switch (type){
                case TYPE_FIRST:
                    mHeaderText.setText(R.string.top_recommend_user);
                    break;
                case TYPE_SECOND:
                    mHeaderText.setText(R.string.hot_users);
                    break;
            }

        }
    }
}

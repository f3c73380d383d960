/*
 * Builds a vertical icon-over-text item in code. The builder fills in both icon ids and both text
 * colours, then setStatus swaps the icon and colour between the normal and the selected pair.
 * showNotify and hideNotify toggle the small dot over the icon's top end corner.
 */
package app.widget.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.util.DensityUtil;

/** One item of the bottom bar: an icon over a text; selected and normal icons, a red notify dot. */
public class BottomBarItem extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private final View notifyView;
    /**
     * Set through the builder or these setters; the shown icon changes only on the next setStatus
     * call.
     */
    private int normalIconResourceId;
    private int selectedIconResourceId;
    /**
     * Resolved colour values, not resource ids; the builder fills both.
     */
    private int textColorNormal;
    private int textColorSelected;

    public BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The frame lets the dot overlap the icon's top end corner instead of taking its own row.
        FrameLayout iconFrame = new FrameLayout(context);
        imageView = new ImageView(context);
        iconFrame.addView(imageView);
        int dot = DensityUtil.dp2px(context, 8);
        notifyView = new View(context);
        notifyView.setBackgroundColor(0xFFFF3B30);
        // Hidden until showNotify; GONE takes no space.
        notifyView.setVisibility(GONE);
        iconFrame.addView(notifyView, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // A bare setTextSize value is in sp, so it follows the user's font scale.
        textView.setTextSize(10);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setNormalIconResourceId(int normalIconResourceId) {
        this.normalIconResourceId = normalIconResourceId;
    }

    public void setSelectedIconResourceId(int selectedIconResourceId) {
        this.selectedIconResourceId = selectedIconResourceId;
    }

    /**
     * One flag drives both the icon and the text colour; the builder calls this with false, so a
     * new item starts unselected.
     */
    public void setStatus(boolean selected) {
        imageView.setImageResource(selected ? selectedIconResourceId : normalIconResourceId);
        textView.setTextColor(selected ? textColorSelected : textColorNormal);
    }

    public void showNotify() {
        notifyView.setVisibility(VISIBLE);
    }

    public void hideNotify() {
        notifyView.setVisibility(GONE);
    }

    /**
     * One builder can make many items: each build call makes a new BottomBarItem from the same
     * settings.
     */
    public static class BottomBarItemBuilder {
        private final Context context;
        private int topMargin;
        private int iconTint;
        private int textColorId;
        private Drawable background;

        public BottomBarItemBuilder(Context context) {
            this.context = context;
        }

        /** Space above the icon, in dp. */
        public BottomBarItemBuilder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        /** Colour of the selected item. */
        public BottomBarItemBuilder setIconTint(int iconTint) {
            this.iconTint = iconTint;
            return this;
        }

        /** Colour resource of the text when not selected. */
        public BottomBarItemBuilder setTextColor(int textColorId) {
            this.textColorId = textColorId;
            return this;
        }

        public BottomBarItemBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public BottomBarItem build(int normalIconId, int selectedIconId, String text) {
            BottomBarItem item = new BottomBarItem(context);
            item.normalIconResourceId = normalIconId;
            item.selectedIconResourceId = selectedIconId;
            // textColorId must name a colour resource before build, because it is resolved here;
            // iconTint is used as a ready colour value for the selected text.
            item.textColorNormal = ContextCompat.getColor(context, textColorId);
            item.textColorSelected = iconTint;
            // The top margin is applied as the item's top padding, converted from dp.
            item.setPadding(0, DensityUtil.dp2px(context, topMargin), 0, 0);
            item.setBackground(background);
            item.textView.setText(text);
            // A null or empty text hides the label and leaves an icon-only item.
            item.textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            item.setStatus(false);
            return item;
        }
    }
}

/*
 * Shows one popup at a time, holding a row of like emojis above an anchor view, and logs its
 * exposure. show builds the row from the emoji list and closes any popup still open through
 * dismiss. It keeps the new window in the shared singleton's popupWindow field, so isShowing and
 * dismiss act on it. Clicking an emoji registers its icon with the animation manager and then
 * passes the emoji to the listener.
 */
package app.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.analytics.Analytics;
import app.quickreply.BaseViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.LikeEmoji;
import com.pt.leo.util.LikeEmojiAnimationManager;
import com.pt.leo.util.LikeEmojiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The row of like emojis that pops up over a long-pressed like button. */
public class EmojiPopupManager {

    /** the page the popup is shown on (reported with its exposure) */
    public interface EmojiPopupCallback {
        String getScene();
    }

    /**
     * These callbacks give fixed scene strings for the exposure event; a null callback reports an
     * empty scene.
     */
    public static final EmojiPopupCallback SCENE_FEED = () -> "feed";
    public static final EmojiPopupCallback DEFAULT_CALLBACK = () -> "detail";
    public static final EmojiPopupCallback DEFAULT = () -> "vertical";

    private static final EmojiPopupManager INSTANCE = new EmojiPopupManager();

    public PopupWindow popupWindow;

    public static EmojiPopupManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, View anchor, List<LikeEmoji> emojis, LikeEmojiManager.OnEmojiClickListener listener,
                     BaseViewModel viewModel, EmojiPopupCallback callback) {
        // A null or empty list shows nothing and leaves an already open popup as it is.
        if (emojis == null || emojis.isEmpty()) {
            return;
        }
        dismiss();
        View popView = LayoutInflater.from(context).inflate(R.layout.like_emoji_popup_view, null);
        LinearLayout container = popView.findViewById(R.id.like_emoji_container);
        for (LikeEmoji emoji : emojis) {
            View item = LayoutInflater.from(context).inflate(R.layout.like_emoji_popup_item, container, false);
            SimpleDraweeView icon = item.findViewById(R.id.like_emoji_icon);
            icon.setImageURI(emoji.url);
            ((TextView) item.findViewById(R.id.like_emoji_title)).setText(emoji.name);
            item.setOnClickListener(v -> {
                // The icon is registered before the listener is called, so it is already the
                // current source view while the listener handles the click.
                LikeEmojiAnimationManager.getInstance().registerSourceView(icon);
                listener.onEmojiClick(emoji);
            });
            container.addView(item);
        }
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The content is measured unconstrained so its height is known before showing. The y
        // offset, minus the anchor's height minus that height, puts the popup's bottom at the
        // anchor's top. For example, a 40 px anchor and a 60 px row give an offset of -100.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popView.getMeasuredHeight(), Gravity.TOP);

        Map<String, String> params = new HashMap<>();
        params.put("scene", callback != null ? callback.getScene() : "");
        Analytics.logEventWithParamsAndEntrance(context, "like_emoji_popup_exposure", params, viewModel);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}

/*
 * Fills two rows of image tiles from a list of OfficialItem entries. The first MAX_ITEMS go into
 * the primary container and any beyond that into the secondary one. Each tile is inflated from
 * card_official_item and sized and spaced from dimension resources. It shows the item's background
 * image and opens its deep link through NavigationHelper when tapped. bind appends views without
 * removing any already in the containers.
 */
package app.feed.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.navigation.NavigationHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.OfficialItem;

import java.util.List;

public class OfficialItemsHolder {
    public static final int MAX_ITEMS = 4;
    public LinearLayout primaryContainer;
    public LinearLayout secondaryContainer;
    public Context context;
    public LayoutInflater inflater;

    public OfficialItemsHolder(View itemView) {
        context = itemView.getContext();
        primaryContainer = itemView.findViewById(R.id.official_primary_container);
        secondaryContainer = itemView.findViewById(R.id.official_secondary_container);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes at most MAX_ITEMS entries. A list of 6 adds indexes 0 to 3, a list of 2 adds both, and
     * an empty list adds nothing.
     */
    private void addPrimaryItems(List<OfficialItem> officialItems) {
        if (officialItems.size() >= MAX_ITEMS) {
            for (int i = 0; i < MAX_ITEMS; i++) {
                primaryContainer.addView(createItemView(officialItems.get(i)));
            }
        } else {
            for (OfficialItem officialItem : officialItems) {
                primaryContainer.addView(createItemView(officialItem));
            }
        }
    }

    /**
     * Picks up where addPrimaryItems stopped. With 6 entries it adds indexes 4 and 5, and with
     * MAX_ITEMS or fewer it adds nothing, so no item appears in both rows.
     */
    private void addSecondaryItems(List<OfficialItem> officialItems) {
        if (officialItems.size() > MAX_ITEMS) {
            for (int i = MAX_ITEMS; i < officialItems.size(); i++) {
                secondaryContainer.addView(createItemView(officialItems.get(i)));
            }
        }
    }

    private SimpleDraweeView createItemView(OfficialItem officialItem) {
        // Inflating with a null parent drops the XML root's layout params, so explicit params are
        // built and set below.
        SimpleDraweeView view = (SimpleDraweeView) inflater.inflate(R.layout.card_official_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_item_size),
                context.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_item_size)
        );
        // Only the end and bottom margins are set, spacing tiles from the next one and from the
        // row below.
        layoutParams.setMargins(
                0, 0, context.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_item_margin_end),
                context.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_item_margin_bottom)
        );
        view.setLayoutParams(layoutParams);
        view.setImageURI(officialItem.background);
        // The lambda captures this officialItem, so each tile opens its own deepLinkUrl.
        view.setOnClickListener(v -> {
            NavigationHelper.openUri(context, officialItem.deepLinkUrl);
        });
        return view;
    }

    public void bind(List<OfficialItem> officialItems) {
        addPrimaryItems(officialItems);
        addSecondaryItems(officialItems);
    }
}

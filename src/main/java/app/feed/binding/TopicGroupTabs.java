/*
 * Builds a row of topic group tabs inside a given LinearLayout and keeps one of them selected.
 * setTabs inflates a tab per group, keys it by group id and selects the first. A tap on another
 * tab tells the TopicGroupHolder and then restyles the old and new tabs through selectTab and
 * updateTab.
 */
package app.feed.binding;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.TopicGroupHolder;
import app.util.ResourceUtil;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicGroupTabs {

    /**
     * Maps each group id to its tab view. updateTab reads from this map, so any id it styles must
     * have been added by setTabs.
     */
    public Map<Integer, LinearLayout> tabViews;
    public LinearLayout container;
    public LayoutInflater inflater;
    public Context context;

    /**
     * -1 means no tab is selected yet, so selectTab has no previous tab to restyle.
     */
    public int selectedId = -1;

    public TopicGroupTabs(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
        this.inflater = LayoutInflater.from(context);
        this.tabViews = new HashMap<>();
    }

    private void selectTab(int id) {
        // The new tab gets the main background, bold larger text and a visible status icon. The
        // previous tab is then reset to the group background, normal smaller text and a hidden
        // icon.
        updateTab(id, ResourceUtil.getDrawable(context, R.attr.mainBgColor), Typeface.BOLD, R.dimen.text_size_T2, true);
        if (selectedId < 0) {
            selectedId = id;
        } else {
            updateTab(selectedId, ResourceUtil.getAttrDrawable(context, R.attr.topicGroupBgColor, R.color.white), Typeface.NORMAL, R.dimen.text_size_T2_small, false);
            selectedId = id;
        }
    }

    private void updateTab(int id, Drawable bg, int style, int textRes, boolean visible) {
        TextView item = tabViews.get(id).findViewById(R.id.group_name);
        item.setBackground(bg);
        item.setTypeface(Typeface.defaultFromStyle(style));
        // The dimension is read in pixels and applied as pixels, so it is not scaled a second
        // time.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(textRes));

        ImageView status = tabViews.get(id).findViewById(R.id.status);
        if (visible) {
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list adds nothing and leaves the selection as it was. Tabs are appended, so
     * a second call adds more views to the container.
     */
    public void setTabs(List<TopicGroup> groupList, TopicGroupHolder holder) {
        if (groupList != null && groupList.size() > 0) {
            for (TopicGroup group : groupList) {
                LinearLayout groupView = (LinearLayout) inflater.inflate(R.layout.topic_group_tab_item, null);
                TextView text = groupView.findViewById(R.id.group_name);
                text.setBackground(ResourceUtil.getAttrDrawable(context, R.attr.topicGroupBgColor, R.color.white));

                // Two groups with the same id would both be added to the container, but only the
                // later view stays in the map.
                tabViews.put(group.id, groupView);

                text.setText(group.groupName);
                text.setOnClickListener(v -> {
                    // Tapping the tab that is already selected does nothing; otherwise the holder
                    // learns of the new group before the styles change.
                    if (group.id != selectedId) {
                        holder.selectGroup(group);
                        selectTab(group.id);
                    }
                });
                container.addView(groupView);
            }
            // The first tab is styled as selected without calling holder.selectGroup.
            selectTab(groupList.get(0).id);
        }
    }
}

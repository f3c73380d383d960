/*
 * Shows the Mine tab's banner from the topic group details that start() fetches once off the main
 * thread. show() copies the official items into one list that both the page adapter and the dot
 * row read. Each item becomes one picture page and one dot. This object also listens for page
 * changes, so that the selected page's dot is lit. The container is hidden first and is shown only
 * when a non-empty list arrives.
 */
package common.app.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.TopicGroupApi;
import app.navigation.NavigationHelper;
import app.util.ResultChecker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.api.model.OfficialItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab's banner: the official items (picture + deep link) as pages of the pager, a dot a page;
 * a tap opens the item's deep link. The banner stays hidden while there are none.
 */
public class BannerController extends ViewPager.SimpleOnPageChangeListener {
    private final Context context;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final View container;
    /**
     * Filled only by show(); the adapter reads its count and pages from this list, so it must not
     * change without setting a new adapter.
     */
    private final List<OfficialItem> items = new ArrayList<>();

    public BannerController(Context context, ViewPager pager, LinearLayout dots, View container) {
        this.context = context;
        this.pager = pager;
        this.dots = dots;
        this.container = container;
    }

    @SuppressLint("CheckResult")
    public void start() {
        // Hidden before the request, so a failed result, a null list or an error leaves no empty
        // banner on screen.
        container.setVisibility(View.GONE);
        new TopicGroupApi().getTopicGroupDetails(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Every level is checked for null, since any of them can be missing in a
                    // successful reply.
                    if (ResultChecker.isSuccess(result) && result.data != null && result.data.officialEditionList != null) {
                        show(result.data.officialEditionList);
                    }
                }, e -> container.setVisibility(View.GONE));
    }

    private void show(List<OfficialItem> list) {
        items.clear();
        items.addAll(list);
        // An empty list keeps the banner hidden, but the pager and dot row are still reset below.
        container.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                OfficialItem item = items.get(position);
                SimpleDraweeView image = new SimpleDraweeView(context);
                image.setImageURI(item.background);
                // The item is captured per page, so each picture opens its own deep link.
                image.setOnClickListener(v -> NavigationHelper.openUri(context, item.deepLinkUrl));
                parent.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        dots.removeAllViews();
        // Six density-independent pixels in screen pixels; for example, at density 3 this gives 18
        // px dots, with an 18 px gap before each one.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginStart(size);
            dot.setBackgroundColor(0xffffffff);
            dots.addView(dot, lp);
        }
        pager.addOnPageChangeListener(this);
        // The listener is added after the adapter is set, so nothing has lit a dot yet; this
        // lights the first page's dot by hand.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The selected dot is fully opaque and the others are dimmed to 0.4; a position beyond
            // the dots leaves all of them dimmed.
            dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}

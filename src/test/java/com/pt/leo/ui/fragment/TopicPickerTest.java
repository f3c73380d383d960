/*
 * Drives the publish page's topic flow under Robolectric, which records started activities but
 * never launches them. openPicker signs in, opens PublishPostActivity, taps its topic tag and
 * builds TopicPickerActvity by hand from the recorded for-result intent. It returns every piece in
 * an Object array that the tests cast back by index. Each test taps rows through row() and rows()
 * and passes result intents back with receiveResult. It then checks the picked topic in the result
 * extra, on the page, or in the item the server stored.
 */
package com.pt.leo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.repository.PublishPostManager;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Topic;
import com.pt.leo.search.SearchTopicActivity;
import com.pt.leo.ui.activity.PublishPostActivity;
import com.pt.leo.ui.activity.TopicPickerActvity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The publish page's topic button: the picker lists the hot topics, a picked one goes into the published post; the picker's topic search. */
@RunWith(RobolectricTestRunner.class)
public class TopicPickerTest {

    /**
     * Every wait in this class goes through here, so all share the second argument of 20 given to
     * TestLogin.await.
     */
    static void await(Callable<Boolean> done) throws Exception {
        TestLogin.await(done, 20);
    }

    static int rows(TopicPickerFragment list) {
        // Yields -1 instead of throwing while the RecyclerView or its adapter is still null, so a
        // condition such as rows(list) == 3 can be polled as soon as the fragment exists;
        // TopicSearchFragment is accepted too, being a subtype.
        return list.recyclerView == null || list.recyclerView.getAdapter() == null ? -1 : list.recyclerView.getAdapter().getItemCount();
    }

    static View row(TopicPickerFragment list, int i) throws Exception {
        // findViewHolderForAdapterPosition returns null until position i is bound and laid out, so
        // the lookup on the next line runs only after this wait has seen a holder.
        await(() -> list.recyclerView.findViewHolderForAdapterPosition(i) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    /** the publish page and the topic picker its topic button opens */
    static Object[] openPicker() throws Exception {
        TestLogin.loginAs("u1");
        Intent intent = new Intent().putExtra("param_pub_type", 3).setClassName("com.pt.leo", PublishPostActivity.class.getName());
        FragmentActivity publish = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
        // The fragment reaches R.id.container after setup returns, so it is awaited before the
        // cast on the next line.
        await(() -> publish.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        PublishPostFragment page = (PublishPostFragment) publish.getSupportFragmentManager().findFragmentById(R.id.container);
        page.mTopicTagView.performClick();
        // The tag's click only records a start-for-result; the target class is checked, and the
        // same intent then builds the picker, so extras the picker reads arrive unchanged.
        IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(TopicPickerActvity.class.getName(), pick.intent.getComponent().getClassName());
        FragmentActivity picker = Robolectric.buildActivity(TopicPickerActvity.class, pick.intent).setup().get();
        await(() -> picker.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        TopicPickerFragment list = (TopicPickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> rows(list) == 3); // the seed's hot topics
        // Fixed order publish, page, pick, picker, list: the tests read o[0] to o[4] by position,
        // so reordering this array breaks their casts.
        return new Object[]{publish, page, pick, picker, list};
    }

    @Test
    public void pickedTopicGoesIntoThePublishedPost() throws Exception {
        Object[] o = openPicker();
        FragmentActivity publish = (FragmentActivity) o[0], picker = (FragmentActivity) o[3];
        PublishPostFragment page = (PublishPostFragment) o[1];
        row((TopicPickerFragment) o[4], 0).performClick(); // most fans first: 今日段子
        // Tapping a row finishes the picker at once, with the chosen Topic parcelled under
        // "topic_picker_result".
        assertTrue(picker.isFinishing());
        Topic topic = shadowOf(picker).getResultIntent().getParcelableExtra("topic_picker_result");
        assertEquals("t3", topic.id);
        // Hands the picker's result to the publish page as the answer to the original request
        // intent; only after this does the tag show the topic's name.
        shadowOf(publish).receiveResult(((IntentForResult) o[2]).intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("今日段子", page.mTopicTagView.getText().toString());

        // Content text is set before publishing, and the upload runs in the background, so the
        // test waits until PublishPostManager lists an uploaded item.
        page.mContentEditText.setText("话题里的一句话");
        page.mPublishPostBtn.performClick();
        await(() -> !PublishPostManager.getInstance().getUploadedFeedItems().isEmpty());
        String id = PublishPostManager.getInstance().getUploadedFeedItems().get(0).id;
        // Looks the new item up on the server by the uploaded id and expects the picked topic's id
        // t3 stored with it.
        assertEquals("t3", LeoTestApp.standIn().find("items", "id", id).path("topicId").asText());
    }

    @Test
    public void topicSearchFindsByNameAndPicks() throws Exception {
        Object[] o = openPicker();
        FragmentActivity picker = (FragmentActivity) o[3];
        TopicPickerFragment list = (TopicPickerFragment) o[4];
        List<View> buttons = new java.util.ArrayList<>();
        // Collects every view in the top bar carrying the back button's id, in layout order; more
        // than one can match, and the last one found is taken.
        find(list.mTopBar, R.id.topic_picker_back_btn, buttons);
        buttons.get(buttons.size() - 1).performClick(); // the search button
        IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        FragmentActivity search = Robolectric.buildActivity(SearchTopicActivity.class, open.intent).setup().get();
        await(() -> search.getSupportFragmentManager().findFragmentById(R.id.container_fragment) != null);
        // The search screen is built from the picker's recorded intent, the same way openPicker
        // builds the picker.
        TopicSearchFragment found = (TopicSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        await(() -> rows(found) == 0 && !found.pickerViewModel.getDataSource().isLoading()); // no keyword, no topics
        found.searchView.getEditText().setText("萌宠");
        found.searchView.searchButton.performClick();
        await(() -> rows(found) == 1);
        found.searchView.getEditText().setText("没有这个话题"); // matches nothing: only the empty state, the last match gone
        found.searchView.searchButton.performClick();
        // An unmatched keyword must show the empty-state text and also clear the earlier match, so
        // both are awaited together.
        await(() -> app.feed.RecommendFollowTest.showsText(found.getView(), found.getString(R.string.empty_view_text_empty)) && rows(found) == 0);
        // Searching the same keyword again checks that the list recovers from the empty state and
        // shows the single match again.
        found.searchView.getEditText().setText("萌宠");
        found.searchView.searchButton.performClick();
        await(() -> rows(found) == 1);
        row(found, 0).performClick();
        assertTrue(search.isFinishing());
        // The search screen's result goes back to the picker, which then finishes itself and
        // passes the topic on under the same extra key.
        shadowOf(picker).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(picker.isFinishing());
        Topic topic = shadowOf(picker).getResultIntent().getParcelableExtra("topic_picker_result");
        assertEquals("萌宠日常", topic.topicName);
    }

    /**
     * Depth-first, with each view tested before its children, so out fills in layout order; only
     * ViewGroups are descended into.
     */
    static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }
}

package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Message;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.MainFragment;
import com.pt.leo.ui.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: what others did to my content (all, then 评论 from the Messages tab's filter) and the unread count reading clears. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @Test
    public void messagesFilterAndUnread() throws Exception {
        // The unread count belongs to the logged-in user, so login comes before the fetch.
        TestLogin.loginAs("u1");
        MessageUnreadRepository unread = MessageUnreadRepository.getInstance();
        unread.fetchUnread();
        TestLogin.await(() -> unread.getUnreadLiveData().getValue() != null);
        assertTrue(unread.getUnreadLiveData().getValue().unReadCount >= 2); // u2's and u3's comments on v1

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick(); // the Messages tab
        shadowOf(Looper.getMainLooper()).idle();
        MessageFragment messages = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).findChildFragment(MessageFragment.class);
        TestLogin.await(() -> messages.viewModel.messageSource.getItems().size() >= 3); // the comments and u2 following u1
        MessageLoader loader = messages.viewModel.messageSource;
        // The count before filtering, to tell the filtered list from the one still shown.
        int all = loader.getItems().size();
        messages.mTopBarLayout.performClick(); // the filter: 全部, 赞, 评论, 关注
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of the filter's entries is 评论.
        messages.popupWindow.performItemClick(2);
        // The unfiltered list stays until the filtered load replaces it; only a shorter, non-empty
        // list shows the filter applied.
        TestLogin.await(() -> !loader.getItems().isEmpty() && loader.getItems().size() < all);
        for (Message m : loader.getItems()) assertEquals(Message.MESSAGE_EVENT_TYPE_COMMENT, m.eventType);
        assertTrue(loader.getItems().get(0).messageContent != null);

        // Fetched again after the messages were read: reading clears the count to 0.
        unread.fetchUnread();
        TestLogin.await(() -> unread.getUnreadLiveData().getValue().unReadCount == 0);
    }

    @Test
    public void pushPassThroughSetsUnreadCount() throws Exception {
        // what the push service hands the app's receiver (manifest: core.app.base.push.PushReceiver)
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        // Pass-through type "1" carries the unread data; the count 5 and the red point are
        // asserted below.
        message.setContent("{\"passThroughType\":\"1\",\"data\":{\"unReadCount\":5,\"showRedPoint\":true}}");
        new core.app.base.push.PushReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(),
                new android.content.Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION)
                        .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.EXTRA_MESSAGE, message));
        TestLogin.await(() -> MessageUnreadRepository.getInstance().getUnreadLiveData().getValue() != null
                && MessageUnreadRepository.getInstance().getUnreadLiveData().getValue().unReadCount == 5);
        assertTrue(MessageUnreadRepository.getInstance().getUnreadLiveData().getValue().showRedPoint);
    }
}

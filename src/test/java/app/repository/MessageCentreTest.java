package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre: what others did to my content (all, then one type) and the unread count reading clears. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @Test
    public void messagesFilterAndUnread() throws Exception {
        TestLogin.loginAs("u1");
        MessageUnreadRepository unread = MessageUnreadRepository.getInstance();
        unread.fetchUnread();
        TestLogin.await(() -> unread.getUnreadLiveData().getValue() != null);
        assertTrue(unread.getUnreadLiveData().getValue().unReadCount >= 2); // u2's and u3's comments on v1

        MessageLoader loader = new MessageLoader(Message.MESSAGE_EVENT_TYPE_ALL);
        loader.load(true);
        TestLogin.await(() -> loader.getItems().size() >= 3); // the comments and u2 following u1
        int all = loader.getItems().size();
        loader.setMessageType(Message.MESSAGE_EVENT_TYPE_COMMENT);
        TestLogin.await(() -> !loader.getItems().isEmpty() && loader.getItems().size() < all);
        for (Message m : loader.getItems()) assertEquals(Message.MESSAGE_EVENT_TYPE_COMMENT, m.eventType);
        assertTrue(loader.getItems().get(0).messageContent != null);

        unread.fetchUnread();
        TestLogin.await(() -> unread.getUnreadLiveData().getValue().unReadCount == 0);
    }

    @Test
    public void pushPassThroughSetsUnreadCount() throws Exception {
        // what the push service hands the app's receiver (manifest: core.app.base.push.PushReceiver)
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        message.setContent("{\"passThroughType\":\"1\",\"data\":{\"unReadCount\":5,\"showRedPoint\":true}}");
        new core.app.base.push.PushReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(),
                new android.content.Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION)
                        .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.EXTRA_MESSAGE, message));
        TestLogin.await(() -> MessageUnreadRepository.getInstance().getUnreadLiveData().getValue() != null
                && MessageUnreadRepository.getInstance().getUnreadLiveData().getValue().unReadCount == 5);
        assertTrue(MessageUnreadRepository.getInstance().getUnreadLiveData().getValue().showRedPoint);
    }
}

/*
 * For each message type, keeps a water level, the id of the newest message already accounted for,
 * and uses it to cancel system notifications for newly loaded messages. One MessageLoader and one
 * MessagePager are created lazily and reused, and later calls only switch the message type. When
 * the loader reports a batch, messages ahead of the water level that were not handled yet are
 * collected, and their notifications are cancelled on a background thread. The water level moves
 * to the batch's first message once the old level is found or when none exists.
 */
package app.feed;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import app.feed.loader.DataSource;
import app.feed.loader.MessagePager;
import app.notification.NotificationHelper;
import app.push.MessageWaterLevel;
import app.repository.MessageLoader;
import app.util.ThreadPool;
import app.util.Logger;

import com.pt.leo.App;
import com.pt.leo.api.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListViewModel extends ViewModel implements MessageLoader.MessageListener {

    public static final String TAG = "MessageListViewModel";

    public MessagePager messagePager;
    public MessageLoader messageSource;
    /**
     * key为消息类型，value为已记录过的消息id
     */
    public SparseArray<Set<String>> seenIds = new SparseArray<>();
    public MessageWaterLevel waterLevelStore = new MessageWaterLevel();

    public DataSource getPager(int messageType) {
        // Loader and pager are built once, with the first type requested; later calls only switch
        // the pager's type.
        if (messagePager == null) {
            messageSource = new MessageLoader(messageType);
            messageSource.setListener(this);
            messagePager = new MessagePager(messageSource);
        }
        messagePager.setMessageType(messageType);
        return messagePager;
    }

    public void setPosition(int messageType) {
        if (messagePager != null) {
            messagePager.setMessageType(messageType);
        }
    }

    @Override
    public void onMessagesLoaded(int position, List<Message> messages) {
        if (messages == null) {
            // 不对水位值进行处理
            return;
        }

        // An empty batch clears the stored level for this type, so the next batch is treated as
        // having no level.
        if (messages.isEmpty()) {
            Logger.log(TAG, "msg is empty, clear msg water level");
            waterLevelStore.setLevel(position, "");
            return;
        }

        int nextCount = 0;
        List<Message> notCheckedMessages = new ArrayList<>();
        String lastKnownToken = waterLevelStore.getLevel(position);
        Logger.log(TAG, "current msg water level," + lastKnownToken);
        // The walk stops at the message matching the stored level: level m3 with batch [m5, m4,
        // m3, m2] collects m5 and m4 and leaves nextCount at 1; with no match every message is
        // checked.
        for (Message m : messages) {
            if (TextUtils.equals(m.id, lastKnownToken)) {
                nextCount++;
                break;
            }

            // 以下逻辑为校验通知提示的情况，已提示过的进行跳过
            Set<String> seenIdsAtPosition = seenIds.get(position);
            if (seenIdsAtPosition == null) {
                seenIdsAtPosition = new HashSet<>();
                seenIds.put(position, seenIdsAtPosition);
            }
            // Each id is collected once per type, so a batch that never reaches the level does not
            // cancel the same notifications again on the next load.
            if (!seenIdsAtPosition.contains(m.id)) {
                notCheckedMessages.add(m);
                seenIdsAtPosition.add(m.id);
            }
        }

        // 当前消息第一条作为待记录的最新的消息水位标识
        Message firstMessage = messages.get(0);
        // If the old level was not in the batch, it stays and the seen set is kept, so those ids
        // keep being skipped; otherwise the level becomes the first message and the set is
        // cleared.
        if (nextCount != 0 || TextUtils.isEmpty(lastKnownToken)) {
            // 找到上次记录的水位，或尚无水位时，更新水位
            waterLevelStore.setLevel(position, firstMessage.id);
            Logger.log(TAG, "update new msg water level," + firstMessage.id);

            Set<String> seenIdsAtPosition = seenIds.get(position);
            if (seenIdsAtPosition != null) {
                seenIdsAtPosition.clear();
            }
        }

        removeNotifications(notCheckedMessages);
    }

    private void removeNotifications(List<Message> messages) {
        if (messages.isEmpty()) return;
        // Cancellation runs on the shared thread pool, off the caller's thread.
        ThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (Message m : messages) {
                    Logger.log(TAG, "remove notifyId:" + m.notifyId);
                    NotificationHelper.cancel(App.getContext(), m.notifyId);
                }
            }
        });
    }

    public void refreshMessages() {
        // Does nothing until getPager has created the loader.
        if (messageSource != null) {
            messageSource.clearMessages();
        }
    }

}

/*
 * Tracks a water level for each message type: the id of the first message of a load in which the
 * previous level was found, or of any load when no level is set. Messages ahead of the level are
 * new, and their push notifications are cleared on a background pool. Ids already handled are kept
 * per type, so a message is cleared only once until the level moves.
 */
package com.pt.leo.ui.fragment;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.pt.leo.App;
import com.pt.leo.api.model.Message;
import app.push.MessageWaterLevel;
import com.pt.leo.repository.MessageListRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.MessageListLoader;
import com.pt.leo.util.AndroidUtils;
import app.util.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListViewModel extends ViewModel implements MessageListRepository.MessageLoadCallback {
    private static final String TAG = "MessageListViewModel";
    private MessageListLoader mMessageListLoader;
    private MessageListRepository mMessageListRepository;
    private SparseArray<Set<String>> mNewMsgMap = new SparseArray<>();
    private MessageWaterLevel mWaterLevel = new MessageWaterLevel();

    /**
     * The repository and loader are created on the first call, with that call's type. Later calls
     * only switch the loader's type; the repository keeps the first one.
     */
    public ItemModelLoader getMessageLoader(int msgType) {
        if (mMessageListLoader == null) {
            mMessageListRepository = new MessageListRepository(msgType);
            mMessageListRepository.setOnLoadMessageCallback(this);
            mMessageListLoader = new MessageListLoader(mMessageListRepository);
        }
        mMessageListLoader.setMessageType(msgType);

        return mMessageListLoader;
    }

    public void changeMessageType(int msgType) {
        if (mMessageListLoader != null) {
            mMessageListLoader.setMessageType(msgType);
        }

    }

    public void reset() {
        if (mMessageListRepository != null) {
            mMessageListRepository.reset();
        }
    }

    @Override
    public void onMsgLoad(int msgType, List<Message> dataList) {
        if (dataList == null) {
            return;
        }
        if (dataList.isEmpty()) {
            Logger.d(TAG, "msg is empty, clear msg water level");
            // 清空水位线
            mWaterLevel.updateCurrent(msgType, "");
            return;
        }

        List<Message> newMsgList = new ArrayList<>();
        boolean update = false;
        //记录上次交互消息位置
        String now = mWaterLevel.getCurrent(msgType);

        Logger.d(TAG, "current msg water level," + now);
        // Example with level "b": [d, c, b, a] collects d and c, then stops at b and sets update.
        // With [d, c] and no b, both are collected and remembered in ids but the level stays "b".
        // A later [e, d, c] then collects only e.
        for (Message message : dataList) {
            if (TextUtils.equals(message.id, now)) {
                update = true;
                break;
            }

            Set<String> ids = mNewMsgMap.get(msgType);
            if (ids == null) {
                ids = new HashSet<>();
                mNewMsgMap.put(msgType, ids);
            }

            if (!ids.contains(message.id)) {
                newMsgList.add(message);
                ids.add(message.id);
            }
        }

        //更新当前交互消息位置
        Message first = dataList.get(0);
        // An empty level, after an empty load or on first use, also moves the level to the first
        // id. Clearing ids then lets the set start afresh from the new level.
        if (update || TextUtils.isEmpty(now)) {
            mWaterLevel.updateCurrent(msgType, first.id);
            Logger.d(TAG, "update new msg water level," + first.id);

            Set<String> ids = mNewMsgMap.get(msgType);
            if (ids != null) {
                ids.clear();
            }
        }

        deleteNewMsgNotification(newMsgList);
    }

    private void deleteNewMsgNotification(List<Message> newMsgList) {
        if (!newMsgList.isEmpty()) {
            // The list is local to this call and not changed afterwards, so the pool task can read
            // it.
            AndroidUtils.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    for (Message msg : newMsgList) {
                        Logger.d(TAG, "remove notifyId:" + msg.notifyId);
                        MiPushClient.clearNotification(App.getInstance(), msg.notifyId);
                    }
                }
            });
        }
    }

}

package com.pt.leo.util;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;
import app.feed.SelfFollowedTopicStore;
import com.pt.leo.ui.fragment.UserInfoViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * pending event manager for pending event 事件管理
 * 装载一些pending event的模型，统一管理，区分event类型
 */
public class PendingEventManager {

    //Record topic followed info
    private static Topic mTopic;
    private static CompositeDisposable mTopicDisposable;

    //Record user followed info
    private static ProfileInfo mProfileInfo;
    private static UserInfoViewModel mUserInfoViewModel;


    /**
     * set topic pending task
     *
     * @param topic
     * @param disposable
     */
    public static void setTopicFollowedTask(Topic topic, CompositeDisposable disposable) {
        mTopic = topic;
        mTopicDisposable = disposable;
    }

    /**
     * set user followed task
     *
     * @param profileInfo
     * @param userInfoViewModel
     */
    public static void setUserFollowedTask(ProfileInfo profileInfo, UserInfoViewModel userInfoViewModel) {
        mProfileInfo = profileInfo;
        mUserInfoViewModel = userInfoViewModel;
    }

    /**
     * run all pending followed task
     */
    public static void runPendingFollowedTask() {
        runPendingTopicFollowedTask();
        runPendingUserFollowedTask();
    }

    /**
     * run all pending topic followed task
     */
    public static void runPendingTopicFollowedTask() {
        if (mTopic != null && mTopicDisposable != null) {
            SelfFollowedTopicStore.Companion.getInstance().followTopic(mTopicDisposable, mTopic, true);
            clearTopicFollowedTask();
        }
    }

    /**
     * run all pending user followed task
     */
    public static void runPendingUserFollowedTask() {
        if (mProfileInfo != null && mUserInfoViewModel != null) {
            // 1: followed
            mUserInfoViewModel.pushFollowStatus(mProfileInfo.userId, 1);
            clearUserFollowedTask();
        }
    }

    /**
     * clear all topic followed task
     */
    public static void clearTopicFollowedTask() {
        mTopicDisposable = null;
        mTopic = null;
    }

    /**
     * clear all user followed task
     */
    public static void clearUserFollowedTask() {
        mProfileInfo = null;
        mUserInfoViewModel = null;
    }


}

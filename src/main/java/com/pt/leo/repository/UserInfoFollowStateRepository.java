/*
 * Keeps one shared LiveData per user id for that user's follow state. It is created on the first
 * read or write, so every observer of an id sees later updates.
 */
package com.pt.leo.repository;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

public class UserInfoFollowStateRepository {

    private ArrayMap<String, MutableLiveData<Integer>> mUserFollowStates = new ArrayMap<>();

    public MutableLiveData<Integer> getUserFollowStates(String userId) {
        MutableLiveData<Integer> state = mUserFollowStates.get(userId);
        if (state == null) {
            // An id never seen before starts with the value 2.
            state = new MutableLiveData<>(2);
            mUserFollowStates.put(userId, state);
        }
        return state;
    }

    public void setUserFollowStates(String userId, int state) {
        MutableLiveData<Integer> liveState = mUserFollowStates.get(userId);
        if (liveState == null) {
            MutableLiveData<Integer> newState = new MutableLiveData<>(state);
            mUserFollowStates.put(userId, newState);
        } else {
            // postValue may be called from any thread, and observers receive the new value later
            // on the main thread.
            liveState.postValue(state);
        }
    }

}

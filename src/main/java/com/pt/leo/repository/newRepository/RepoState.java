/*
 * Load states that a repository's state LiveData reports to observers.
 */
package com.pt.leo.repository.newRepository;

public enum RepoState {
    STATE_INIT,
    STATE_LOADING,
    STATE_REFRESHING,
    STATE_COMPLETE,
    STATE_ERROR,
}

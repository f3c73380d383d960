/*
 * Immutable snapshot of a loader's progress, pairing a Status with an optional message and error,
 * plus one mutable flag for an exhausted data source. Callers obtain instances from the static
 * factories, which fill in the empty message and null error where none is given. The query methods
 * derive their answers from different fields: isFailed looks only at the error, while isLoading,
 * isSucceed and noMoreData look only at the status.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

public final class LoaderState {

    private Status status;
    private String message;
    private Throwable error;
    /**
     * Set only through setNoMoreData and read by hasNoMoreData, separately from the status;
     * noMoreData instead checks for COMPLETED.
     */
    private boolean hasNoMoreData = false;

    /**
     * The constructors are package-private, so code outside this package builds states through the
     * static factories.
     */
    LoaderState(Status status) {
        this(status, "");
    }

    LoaderState(Status status, String message) {
        this(status, message, null);
    }

    LoaderState(Status status, String message, Throwable throwable) {
        this.status = status;
        this.message = message;
        this.error = throwable;
    }

    @NonNull
    @Override
    public String toString() {
        String value;
        switch (status) {
            case RUNNING:
                value = "running";
                break;
            case SUCCESS:
                value = "success";
                break;
            case COMPLETED:
                value = "completed";
                break;
            case FAILED:
                value = "failed";
                break;
            case REFRESHING:
                value = "refreshing";
                break;
            case REFRESHING_FINISHED:
                value = "refreshing_finished";
                break;
            case LOADING_MORE:
                value = "loading_more";
                break;
            case LOADING_MORE_FINISHED:
                value = "loading_more_finished";
                break;
            default:
                value = "unknown";
        }
        return value;
    }

    public void setNoMoreData(boolean noMoreData) {
        hasNoMoreData = noMoreData;
    }

    public boolean hasNoMoreData() {
        return hasNoMoreData;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Reads the error, not the status: a finished refresh or load-more given a non-null throwable
     * also reports failure, while states built by the one-argument constructors never do.
     */
    public boolean isFailed() {
        return error != null;
    }

    public boolean isLoading() {
        return status == Status.RUNNING;
    }

    /**
     * Both SUCCESS and COMPLETED count as success; COMPLETED additionally makes noMoreData true.
     */
    public boolean isSucceed() {
        return status == Status.SUCCESS || status == Status.COMPLETED;
    }

    public boolean noMoreData() {
        return status == Status.COMPLETED;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getError() {
        return error;
    }

    public static LoaderState createRunningState() {
        return new LoaderState(Status.RUNNING);
    }

    public static LoaderState createSuccessState() {
        return new LoaderState(Status.SUCCESS);
    }

    public static LoaderState createCompleteState() {
        return new LoaderState(Status.COMPLETED);
    }

    /**
     * Supplies a new Throwable so that isFailed returns true even when the caller has no cause to
     * pass.
     */
    public static LoaderState createFailedState(String message) {
        return createFailedState(message, new Throwable());
    }

    public static LoaderState createFailedState(String message, Throwable throwable) {
        return new LoaderState(Status.FAILED, message, throwable);
    }

    public static LoaderState createRefreshingState() {
        return new LoaderState(Status.REFRESHING);
    }

    /**
     * A null throwable leaves isFailed false; a non-null one makes it true.
     */
    public static LoaderState createRefreshFinishedState(String message, Throwable throwable) {
        return new LoaderState(Status.REFRESHING_FINISHED, message, throwable);
    }

    public static LoaderState createLoadingMoreState() {
        return new LoaderState(Status.LOADING_MORE);
    }

    public static LoaderState createLoadingMoreFinishedState(String message, Throwable throwable) {
        return new LoaderState(Status.LOADING_MORE_FINISHED, message, throwable);
    }

    public enum Status {
        RUNNING,
        SUCCESS,
        COMPLETED,
        FAILED,
        REFRESHING,
        REFRESHING_FINISHED,
        LOADING_MORE,
        LOADING_MORE_FINISHED
    }
}

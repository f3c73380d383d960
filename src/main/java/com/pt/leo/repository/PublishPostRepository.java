/*
 * Singleton with a private constructor and no state; the instance is built when Holder is first
 * touched, through getInstance.
 */
package com.pt.leo.repository;

public class PublishPostRepository {
    private static final String TAG = "PublishPostRepository";

    public static PublishPostRepository getInstance() {
        return Holder.sInstance;
    }

    public static final class Holder {
        public static final PublishPostRepository sInstance = new PublishPostRepository();
    }

    private PublishPostRepository() {

    }
}

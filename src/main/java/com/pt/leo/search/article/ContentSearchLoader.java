/*
 * Loads article search results from ContentSearchRepository through FeedLoader and drops items by
 * their status in accept.
 */
package com.pt.leo.search.article;

import androidx.annotation.NonNull;

import app.feed.loader.FeedLoader;

import com.pt.leo.api.model.FeedItem;

public class ContentSearchLoader extends FeedLoader {

    /**
     * Keeps the repository typed as ContentSearchRepository next to the reference held by the base
     * class.
     */
    protected ContentSearchRepository mArticleSearchRepository;

    public ContentSearchLoader(@NonNull ContentSearchRepository repository) {
        super(repository);
        mArticleSearchRepository = repository;
    }

    @Override
    public boolean accept(FeedItem feedItem) {
        // items with status 2 are not shown in search results
        return feedItem.status != 2;
    }
}

/*
 * Lets a caller ask a fragment to reload its feed on demand.
 */
package com.pt.leo.ui.vertical;

public interface RefreshableFragment {
    void forceRefreshFeed();
}

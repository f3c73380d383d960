/*
 * Hosts topic search: onCreate sets the activity_search_topic layout and then adds a new
 * TopicSearchFragment into its container_fragment view, so the layout has to be set first for that
 * container to exist.
 */
package com.pt.leo.search;

import android.os.Bundle;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.TopicSearchFragment;

public class SearchTopicActivity extends BaseActivity {
  public static final String TAG = "SearchTopicActivity";

  private void showTopicFragment() {
    Bundle args = new Bundle();
    TopicSearchFragment fragment = TopicSearchFragment.newInstance2();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container_fragment, fragment)
        .commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_topic);
    showTopicFragment();
  }
}

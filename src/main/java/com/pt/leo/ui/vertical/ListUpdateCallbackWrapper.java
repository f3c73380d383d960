/*
 * Implements ListUpdateCallback with empty bodies for all four callbacks, so insert, remove, move
 * and change notifications sent to it are ignored. Subclasses can override only the ones they
 * need.
 */
package com.pt.leo.ui.vertical;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

public class ListUpdateCallbackWrapper implements ListUpdateCallback {

  @Override
  public void onInserted(int position, int count) {

  }

  @Override
  public void onRemoved(int position, int count) {

  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {

  }

  @Override
  public void onChanged(int position, int count, @Nullable Object payload) {

  }
}

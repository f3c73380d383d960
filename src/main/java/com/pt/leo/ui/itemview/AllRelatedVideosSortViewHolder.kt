/*
 * Wraps a row view as a LifecycleViewHolder, adding no state or binding.
 */
package com.pt.leo.ui.itemview

import android.view.View

class AllRelatedVideosSortViewHolder(view: View) : LifecycleViewHolder(view)

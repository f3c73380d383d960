/*
 * Wraps a row view as a LifecycleViewHolder, adding nothing beyond the base class.
 */
package com.pt.leo.ui.itemview

import android.view.View

class DividerViewHolder(itemView: View) : LifecycleViewHolder(itemView)

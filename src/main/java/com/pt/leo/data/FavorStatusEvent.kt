/*
 * Carries one flag saying whether an item is now marked as a favorite.
 */
package com.pt.leo.data

data class FavorStatusEvent(val isFavor: Boolean)

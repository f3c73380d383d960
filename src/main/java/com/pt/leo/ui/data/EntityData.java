package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

/** The content a {@link UIItem} carries (a feed item, a topic, a user ...). */
public interface EntityData {
    boolean isContentsSame(@NonNull EntityData other);
}

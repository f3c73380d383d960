package app.feed.item;

import androidx.annotation.NonNull;

public class RelatedContainerItem implements ListItem {

    public RelatedVideosContainer container;

    public RelatedContainerItem(RelatedVideosContainer container) {
        this.container = container;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        if (!(o instanceof RelatedContainerItem)) {
            return false;
        }
        return container.equals(((RelatedContainerItem) o).container);
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return areItemsSame(o);
    }
}

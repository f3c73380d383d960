/*
 * Captures the generic type List<FeedTabConfig> so Jackson can deserialize tab configurations into
 * that list. It also keeps the TabConfigRepository it was given.
 */
package app.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.ui.data.FeedTabConfig;

import java.util.List;

public class FeedTabConfigTypeReference extends TypeReference<List<FeedTabConfig>> {
    public final TabConfigRepository tabConfigRepository;
    public FeedTabConfigTypeReference(TabConfigRepository tabConfigRepository) {
        super();
        this.tabConfigRepository = tabConfigRepository;
    }
}

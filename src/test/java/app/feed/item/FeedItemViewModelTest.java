package app.feed.item;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Pictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feed list makes each item's view model by the item's content: pictures, or an article by default. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemViewModelTest {
    @Test
    public void createPicksTheItemKind() {
        FeedItem pictures = new FeedItem();
        pictures.pictureInfo = new Pictures();
        assertTrue(FeedItemViewModel.create(pictures) instanceof PictureItemViewModel);

        // An item with no pictures falls to the article kind by default.
        FeedItem empty = new FeedItem();
        assertTrue(FeedItemViewModel.create(empty) instanceof ArticleItemViewModel);
        // create fills in the article info when the item has none.
        assertNotNull(empty.articleInfo);
    }
}

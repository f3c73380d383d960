/*
 * Adds two ids to a PersistentSet named notified_ids and closes it. A new instance opened under
 * the same name must contain both ids. A set under another name must not contain them, so the name
 * alone selects the stored contents.
 */
package app.topic.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ids already notified stay filtered after the set is closed and read again (notification de-duplication) */
@RunWith(RobolectricTestRunner.class)
public class PersistentSetTest {
    @Test
    public void closedSetIsReadBackUnderItsName() {
        PersistentSet notified = new PersistentSet("notified_ids");
        notified.add("feed-1");
        notified.add("feed-2");
        // The set is closed before it is opened again, and reading it back depends on that here.
        notified.close();

        PersistentSet again = new PersistentSet("notified_ids");
        assertTrue(again.contains("feed-1") && again.contains("feed-2"));
        // A different name starts from different contents.
        assertFalse(new PersistentSet("other_ids").contains("feed-1"));
    }
}

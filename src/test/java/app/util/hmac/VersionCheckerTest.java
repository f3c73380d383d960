/*
 * Checks that isVersionInRange treats both bounds as inclusive against versionCode 20408. So
 * 20400..20408 contains it, 20409..20500 and 0..20407 miss it by one, and -1/-1 always applies.
 */
package app.util.hmac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad sources' version-range rule, read against the manifest's versionCode 20408. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    @Test
    public void versionRangeDecidesWhetherAnAdSourceApplies() {
        Context context = RuntimeEnvironment.getApplication();
        // The upper bound equals the versionCode exactly, so this passes only if the bound is
        // inclusive.
        assertTrue(VersionChecker.isVersionInRange(20400, 20408, context));
        assertFalse(VersionChecker.isVersionInRange(20409, 20500, context));
        assertFalse(VersionChecker.isVersionInRange(0, 20407, context));
        // -1 / -1: no version control
        assertTrue(VersionChecker.isVersionInRange(-1, -1, context));
    }
}

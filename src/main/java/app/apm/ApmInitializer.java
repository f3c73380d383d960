/*
 * Offers a static init hook that receives the Application; the shown body takes no action.
 */
package app.apm;

import android.app.Application;

public class ApmInitializer {

    public static void init(Application application) {
    }
}

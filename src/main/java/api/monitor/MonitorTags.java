/*
 * Holds one public string constant, REQUEST_TAG, for sharing between classes.
 */
package api.monitor;

public class MonitorTags {

    public static final String REQUEST_TAG = "QA_REQUEST";

}

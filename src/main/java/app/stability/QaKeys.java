/*
 * String constants naming the QA monitoring events, covering app start, slow methods, memory
 * leaks, requests, API monitoring, video playback and duplicate feeds. Every value begins with the
 * QA_ prefix.
 */
package app.stability;

/**
 * QA Event Keys
 */
public class QaKeys {

	public final static String APPLICATION_START = "QA_APPLICATION_START";

	public final static String EVIL_METHOD = "QA_EVILMETHOD";

	public final static String MEMORY_LEAK = "QA_MEMORY_LEAK";


	public final static String REQUEST = "QA_REQUEST";

	public final static String REQUEST_BUSINESS = "QA_REQUEST_BUINESS";


	public final static String API_MONITOR = "QA_API_MONITOR";


	public final static String REQUEST_EMPTY_DATA = "QA_REQUEST_EMPTYDATA";

	public final static String HTTP_VIDEO_PLAY_MONITOR = "QA_HTTP_VIDEO_PLAY_MONITOR";

	public final static String VIDEO_KEY = "QA_VIDEO_KEY";

	public final static String DUPLICATE_FEED_KEY = "QA_DUPLICATE_FEED_KEY";
}

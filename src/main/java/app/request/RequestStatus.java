/*
 * Lists the outcomes a request can report; ConfigFetchTask reads the data only on OK.
 */
package app.request;

public enum RequestStatus {
    FIRST_REQUEST, OK, RESULT_EMPTY_ERROR, NO_ANYMORE, IO_ERROR
}

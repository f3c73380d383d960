/*
 * Holds the outcome of an HTTP request: a status and the response body as text.
 */
package app.request;

public class RequestResult {
    public RequestStatus status;
    public String data;

    public RequestStatus getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

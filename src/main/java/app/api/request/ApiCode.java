/*
 * Defines integer constants for the status codes 200, 401 and 404.
 */
package app.api.request;

public interface ApiCode {
    int CODE_OK = 200;
    int CODE_UNAUTHORIZED = 401;
    int CODE_NOT_FOUND = 404;
}

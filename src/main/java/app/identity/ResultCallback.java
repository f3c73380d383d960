/*
 * Receives an asynchronous outcome as an integer code plus a result string.
 */
package app.identity;

public interface ResultCallback {
    void onResult(int code, String result);
}

/*
 * Callbacks reporting how a login ended: success with token and identifiers, failure, or
 * cancellation.
 */
package app.login;

public interface LoginListener {

    void onLoginSuccess(String accessToken, String method, String appId, String openId);

    void onLoginFailed();

    void onCancel();

}

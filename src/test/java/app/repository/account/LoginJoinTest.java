/*
 * Logs in through UserSelfRepository.loginByThird and waits until UserManager reports a login.
 * UserManager's user id and token must match the returned account, and both must agree on the
 * current user. A logout through the repository must then clear UserManager too. Both waits poll
 * because UserManager sees each change only after some delay.
 */
package app.repository.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.repository.newRepository.UserSelfRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A login through UserSelfRepository (Room) is what UserManager reports; a logout clears both. */
@RunWith(RobolectricTestRunner.class)
public class LoginJoinTest {
    @Test
    public void loginAndLogoutReachUserManager() throws Exception {
        BaseResult<Account> result = UserSelfRepository.loginByThird("wx-open-1", "access", "1", "新用户").blockingGet();
        assertEquals(200, result.code);
        // Polls until the login has reached UserManager.
        TestLogin.await(() -> UserManager.getInstance().isLoggedIn());
        assertEquals(result.data.userId, UserManager.getInstance().getUserId());
        assertEquals(result.data.token, UserManager.getInstance().getUserToken());
        // The repository's user id is the one UserManager treats as current.
        assertTrue(UserManager.getInstance().isCurrentUser(UserSelfRepository.getInstance().getUserId()));

        assertTrue(UserSelfRepository.getInstance().logout().blockingGet());
        // Polls until the logout has reached UserManager.
        TestLogin.await(() -> !UserManager.getInstance().isLoggedIn());
        // After logout the former user id no longer matches the current user.
        assertFalse(UserManager.getInstance().isCurrentUser(result.data.userId));
    }
}

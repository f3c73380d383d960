package com.pt.leo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.repository.account.UserManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.repository.newRepository.UserSelfRepository;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test support: logs in as a seed user through the app's own third-party login against the API stand-in. */
public final class TestLogin {
    /**
     * With no clock step, each round runs only work that is already due.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        await(done, 0);
    }

    /** Waits for {@code done}, running the main looper with its clock moved on {@code stepMillis} a round (delayed work comes due). */
    public static void await(Callable<Boolean> done, long stepMillis) throws Exception {
        // Up to 20 seconds of wall time. The sleep lets background threads move on between rounds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(20);
        }
    }

    public static void loginAs(String uid) throws Exception {
        ((ObjectNode) LeoTestApp.standIn().find("users", "userId", uid)).put("login", "1:open-" + uid);
        // The seed user is given the login key for open-uid first, so the app's own third-party
        // login answers as that user.
        UserSelfRepository.loginByThird("open-" + uid, "access", "1", uid).blockingGet();
        // The request finishing is not enough: the test waits until UserManager reports the user.
        await(() -> uid.equals(UserManager.getInstance().getUserId()));
    }
}

/*
 * Checks the profile edit form end to end for user u1. The form is reached from the profile page's
 * edit button. A blank nickname is rejected and the server's user record stays unchanged. A picked
 * 200x120 PNG goes through the cropper and comes back square. The saved nickname, sex, bio and
 * avatar path land in the record read by serverUser, then show on MainActivity's Mine tab. Picker
 * and cropper results are not returned by the system: the test feeds them into the form's
 * onActivityResult itself, so the request codes 100 and 203 must match those the form handles.
 */
package com.pt.leo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.ui.UserCenterEditActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Editing one's profile from one's profile page: an empty nickname is refused; name, sex, bio and a cropped avatar are kept and show on the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {
    /**
     * Looks up u1 in the "users" collection by its userId field. It is called again after each
     * step so the assertions see the record's current values.
     */
    static JsonNode serverUser() {
        return LeoTestApp.standIn().find("users", "userId", "u1");
    }

    /** The next activity started for a result (the picker: no component), skipping the pages opened before. */
    static Intent started(Activity a, String component) {
        // Drains the queue of activities started for a result, discarding entries whose component
        // class does not match. A picker intent has no component, so it is matched by passing the
        // empty string.
        org.robolectric.shadows.ShadowActivity.IntentForResult i;
        while ((i = shadowOf(a).getNextStartedActivityForResult()) != null) {
            String c = i.intent.getComponent() == null ? "" : i.intent.getComponent().getClassName();
            if (c.equals(component)) return i.intent;
        }
        // Reached when the queue runs out, so a start that never happened fails here rather than
        // with a null later. Entries skipped on the way are gone from the queue.
        throw new AssertionError("not started: " + component);
    }

    @Test
    public void editProfileWithCroppedAvatar() throws Exception {
        TestLogin.loginAs("u1");
        UserInfoFragment page = (UserInfoFragment) ProfileJobsTest.open(ProfileJobsTest.link("user/profile/u1/content"));
        page.mEditBt.performClick();
        Intent edit = ProfileJobsTest.next(page.getActivity());
        assertEquals(UserCenterEditActivity.class.getName(), edit.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(UserCenterEditActivity.class, edit).setup().get();
        UserCenterEditFragment form = (UserCenterEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Text typed before the profile arrives could be replaced when it loads, so the test waits
        // for the loaded nickname first.
        TestLogin.await(() -> form.editNick != null && form.editNick.getText().toString().equals("小乐"));

        // Whitespace only counts as empty: the toast appears and the server nickname stays
        // unchanged.
        form.editNick.setText("  ");
        form.saveTextBt.performClick();
        assertEquals(activity.getString(R.string.nick_pre_view), ShadowToast.getTextOfLatestToast());
        assertEquals("小乐", serverUser().path("nickname").asText());

        // Granted up front so the avatar click can go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this idle, ButterKnife's debouncing would still be holding the previous click,
        // and the avatar click would be ignored.
        ProfileJobsTest.idle(); // ButterKnife takes the next click once the last one's turn is over
        form.editAvatar.performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, started(activity, "").getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the written PNG back as if the picker had returned it, under request code 100.
        form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started(activity, CropImageActivity.class.getName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // 203 is the crop library's result request code. From that result the form sets avatarUri
        // to the cropped file read below.
        form.onActivityResult(203, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Bitmap avatar;
        try (java.io.InputStream in = new java.io.FileInputStream(form.avatarUri.getPath())) {
            avatar = BitmapFactory.decodeStream(in);
        }
        // A 1:1 crop is bounded by the shorter side: min(200, 120) = 120, so the result is
        // 120x120.
        assertEquals(120, avatar.getWidth()); // cut square (1:1) out of the 200x120 picture
        assertEquals(120, avatar.getHeight());

        form.editNick.setText("小乐乐");
        form.editProfile.setText("新的简介");
        // Picks the sex option whose saved value is checked against the server record below.
        form.radioButtonSecret_ic.performClick();
        ProfileJobsTest.idle();
        form.saveTextBt.performClick();
        // Waiting for the form to finish puts the record checks after the save.
        TestLogin.await(activity::isFinishing);
        assertEquals("小乐乐", serverUser().path("nickname").asText());
        assertEquals("保密", serverUser().path("sex").asText());
        assertEquals("新的简介", serverUser().path("profile").asText());
        assertTrue(serverUser().path("headUrl").asText().startsWith("/media/n"));

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.chaychan.library.BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(4).performClick();
        TestLogin.await(() -> main.findViewById(R.id.name) != null && ((TextView) main.findViewById(R.id.name)).getText().toString().equals("小乐乐"));
        assertEquals("保密", ((TextView) main.findViewById(R.id.gender)).getText().toString());
    }
}

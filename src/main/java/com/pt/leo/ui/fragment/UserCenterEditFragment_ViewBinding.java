/*
 * Finds the edit screen's views in the inflated layout and assigns them to the fragment's fields,
 * failing when any of them is missing or of the wrong type. Clicks on the avatar, save and close
 * views go through debounced listeners to onAvatarClick, onSaveClicked and onCloseClick. The three
 * clickable views are kept so that unbind can remove their listeners. unbind clears the target
 * first, so a second call throws, and then nulls the eight view fields on the fragment.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class UserCenterEditFragment_ViewBinding implements Unbinder {
    public UserCenterEditFragment target;
    public View avatarClickView;
    public View saveClickView;
    public View closeClickView;

    @UiThread
    public UserCenterEditFragment_ViewBinding(final UserCenterEditFragment target, View view) {
        this.target = target;
        // One lookup serves as both the avatar field and its click target. castView fails unless
        // the view is a SimpleDraweeView.
        View avatarView = Utils.findRequiredView(view, R.id.edit_avatar, "field 'editAvatar' and method 'onAvatarClick'");
        target.editAvatar = Utils.castView(avatarView, R.id.edit_avatar, "field 'editAvatar'", SimpleDraweeView.class);
        avatarClickView = avatarView;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches the handler once.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAvatarClick();
            }
        });

        target.editNick = Utils.findRequiredViewAsType(view, R.id.edit_nick, "field 'editNick'", EditText.class);
        target.editProfile = Utils.findRequiredViewAsType(view, R.id.edit_profile, "field 'editProfile'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(view, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        // The save button is both a field and a click target, just like the avatar.
        View saveView = Utils.findRequiredView(view, R.id.btn_save_edit, "field 'saveTextBt' and method 'onSaveClicked'");
        target.saveTextBt = Utils.castView(saveView, R.id.btn_save_edit, "field 'saveTextBt'", ImageView.class);
        saveClickView = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSaveClicked();
            }
        });

        target.radioButtonMale_ic = Utils.findRequiredViewAsType(view, R.id.radio_button_male_ic, "field 'radioButtonMale_ic'", ImageView.class);
        target.radioButtonFemale_ic = Utils.findRequiredViewAsType(view, R.id.radio_button_female_ic, "field 'radioButtonFemale_ic'", ImageView.class);
        target.radioButtonSecret_ic = Utils.findRequiredViewAsType(view, R.id.radio_button_secret_ic, "field 'radioButtonSecret_ic'", ImageView.class);

        // The close view has no field, only a method binding, so it is kept only in
        // closeClickView.
        View closeView = Utils.findRequiredView(view, R.id.btn_close_edit_user, "method 'onCloseClick'");
        closeClickView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterEditFragment boundTarget = target;
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later call takes the exception branch.
            target = null;
            boundTarget.editAvatar = null;
            boundTarget.editNick = null;
            boundTarget.editProfile = null;
            boundTarget.radioGroup = null;
            boundTarget.saveTextBt = null;
            boundTarget.radioButtonMale_ic = null;
            boundTarget.radioButtonFemale_ic = null;
            boundTarget.radioButtonSecret_ic = null;
            // Removing the listeners stops these views from holding the fragment through the click
            // closures.
            avatarClickView.setOnClickListener(null);
            avatarClickView = null;
            saveClickView.setOnClickListener(null);
            saveClickView = null;
            closeClickView.setOnClickListener(null);
            closeClickView = null;
        }
    }
}

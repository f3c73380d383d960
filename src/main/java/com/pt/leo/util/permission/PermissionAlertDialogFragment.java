/*
 * Shows a cancel/confirm alert dialog for permission prompts, configured through a chained
 * builder. create(activity) fills the default button labels from string resources, and the setters
 * override the message, the labels and the positive click listener. show() adds the fragment to
 * the activity's support fragment manager, and onCreateDialog then turns the stored fields into an
 * AlertDialog.
 */
package com.pt.leo.util.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pt.leo.R;

public class PermissionAlertDialogFragment extends DialogFragment {

    private static final String TAG = "PermissionAlertDialogFragment";

    protected CharSequence mMessage;

    protected CharSequence mNegativeText;

    protected CharSequence mPositiveText;

    protected DialogInterface.OnClickListener mPositiveListener;

    protected FragmentActivity mActivity;

    public static PermissionAlertDialogFragment create(FragmentActivity activity) {
        return new PermissionAlertDialogFragment(activity);
    }

    /**
     * Leaves every field null, including mActivity; show() depends on mActivity, which only the
     * activity constructor sets.
     */
    public PermissionAlertDialogFragment() {
    }

    public PermissionAlertDialogFragment(FragmentActivity activity) {
        mActivity = activity;
        mNegativeText = activity.getText(R.string.cancel);
        mPositiveText = activity.getText(R.string.confirm);
    }

    public PermissionAlertDialogFragment setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public PermissionAlertDialogFragment setPositiveText(CharSequence positiveText) {
        mPositiveText = positiveText;
        return this;
    }

    public PermissionAlertDialogFragment setNegativeText(CharSequence negativeText) {
        mNegativeText = negativeText;
        return this;
    }

    public PermissionAlertDialogFragment setOnPositiveListener(DialogInterface.OnClickListener onClickListener) {
        mPositiveListener = onClickListener;
        return this;
    }

    public void show() {
        show(mActivity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // A null listener on the negative button means a tap only dismisses the dialog;
        // mPositiveListener is also null unless setOnPositiveListener was called, and mMessage
        // stays null unless setMessage was.
        builder.setMessage(mMessage)
                .setPositiveButton(mPositiveText, mPositiveListener)
                .setNegativeButton(mNegativeText, null);

        return builder.create();
    }
}

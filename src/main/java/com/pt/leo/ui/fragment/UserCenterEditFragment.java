/*
 * Lets the user edit their nickname, profile text, gender and avatar. The current user arrives
 * through the view model observer set in onLazyInitView, is copied into the widgets and is kept as
 * originalUser. Gender radio buttons and their icon images are kept in step through
 * updateGenderIcons and selectedGender. Choosing an avatar runs the image picker (request 100),
 * then an oval crop (request 203), which stores avatarUri. Saving builds editedUser and finishes
 * at once when it matches the original. Otherwise it shows a loading dialog, uploads the avatar
 * first if one was chosen, and then sends the profile. Every failure re-enables the save button
 * and dismisses the dialog.
 */
package com.pt.leo.ui.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pt.leo.data.UserInfo;
import core.common.app.repository.user.FeedManager;
import app.ui.ToastUtils;
import app.ui.base.BaseFragment;
import app.util.permission.PermissionHelper;
import app.util.Logger;
import app.util.ResultChecker;
import app.quickreply.CommentViewModel;
import com.theartofdev.edmodo.cropper.CropImage;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.analytics.Analytics;
import app.upload.fds.FdsClientUtil;
import app.comment.picker.ImagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterEditFragment extends BaseFragment {

    @BindView(R.id.btn_save_edit)
    public ImageView saveTextBt;
    @BindView(R.id.edit_nick)
    public EditText editNick;
    @BindView(R.id.edit_avatar)
    public SimpleDraweeView editAvatar;
    @BindView(R.id.edit_profile)
    public EditText editProfile;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.radio_button_male_ic)
    public ImageView radioButtonMale_ic;
    @BindView(R.id.radio_button_female_ic)
    public ImageView radioButtonFemale_ic;
    @BindView(R.id.radio_button_secret_ic)
    public ImageView radioButtonSecret_ic;

    /**
     * Local URI of the cropped avatar. It stays null until a crop succeeds, and saving uses it to
     * decide whether an image upload is needed first.
     */
    public Uri avatarUri;
    /**
     * Serves as the log tag and the analytics page name. It is also prefixed to an error message
     * with no separator.
     */
    public String tag = "UserCenterEditFragment";
    public CommentViewModel userViewModel;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps radio button ids to the gender labels stored on the user. If no button is checked, the
     * lookup key is -1 and the saved gender becomes null.
     */
    public Map<Integer, String> genderLabels = new HashMap<>();
    /**
     * Null until the observer delivers a non-null user; saving then falls back to empty ids.
     */
    public UserInfo originalUser;
    /**
     * Created on the first save and reused on later attempts; each attempt overwrites all its
     * fields.
     */
    public UserInfo editedUser;
    public QMUITipDialog loadingDialog;

    public final static String GENDER_MALE = "男";
    public final static String GENDER_FEMALE = "女";
    public final static String GENDER_SECRET = "保密";
    /**
     * GENDER_TYPE constant of the icon currently drawn as selected. It starts at male, so the
     * first update resets the male icon.
     */
    public int selectedGender = 1;

    public static final int GENDER_TYPE_MALE = 1;
    public static final int GENDER_TYPE_FEMALE = 2;
    public static final int GENDER_TYPE_SECRET = 3;

    /**
     * Resets the previously selected icon, then marks the icon for checkedId and records its type.
     * Example: with selectedGender 1 and the female button id, the male icon returns to default,
     * the female icon is selected and selectedGender becomes 2. Repeating a call with the same id
     * only re-selects the same icon, so callers can both check the group (whose listener also
     * calls here) and call this directly.
     */
    private void updateGenderIcons(int checkedId) {
        // 反选当前选中的图标
        switch (selectedGender) {
            case GENDER_TYPE_MALE:
                radioButtonMale_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_def_ic));
                break;
            case GENDER_TYPE_FEMALE:
                radioButtonFemale_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_def_ic));
                break;
            case GENDER_TYPE_SECRET:
                radioButtonSecret_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_def_ic));
                break;
        }

        // 设置新选中的图标
        switch (checkedId) {
            case R.id.radio_button_male:
                selectedGender = GENDER_TYPE_MALE;
                radioButtonMale_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_selected_ic));
                break;
            case R.id.radio_button_female:
                selectedGender = GENDER_TYPE_FEMALE;
                radioButtonFemale_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_selected_ic));
                break;
            case R.id.radio_button_secret:
                selectedGender = GENDER_TYPE_SECRET;
                radioButtonSecret_ic.setImageDrawable(getResources().getDrawable(R.drawable.shape_gender_selected_ic));
                break;
        }
    }

    /**
     * Undoes the save-in-progress state. The button was disabled at the start of onSaveClicked,
     * and the dialog is null if it was never shown.
     */
    private void dismissSaveDialog() {
        saveTextBt.setClickable(true);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initGenderLabels() {
        // Clearing first keeps the map to exactly these three entries if the activity is created
        // again.
        genderLabels.clear();
        genderLabels.put(R.id.radio_button_male, GENDER_MALE);
        genderLabels.put(R.id.radio_button_female, GENDER_FEMALE);
        genderLabels.put(R.id.radio_button_secret, GENDER_SECRET);
    }

    public static UserCenterEditFragment newInstance() {
        return new UserCenterEditFragment();
    }

    private void showLoadingDialog() {
        Context context = getContext();
        // A new dialog is built on each call and replaces the previous reference.
        loadingDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(context.getResources().getString(R.string.loading))
                .create();
        loadingDialog.show();
    }

    /**
     * Any label other than the male and female ones falls to secret. A null gender makes the
     * string switch throw, and bindUserInfo catches that.
     */
    private void selectGender(String gender) {
        switch (gender) {
            case GENDER_MALE:
                radioGroup.check(R.id.radio_button_male);
                updateGenderIcons(R.id.radio_button_male);
                break;
            case GENDER_FEMALE:
                radioGroup.check(R.id.radio_button_female);
                updateGenderIcons(R.id.radio_button_female);
                break;
            default:
                radioGroup.check(R.id.radio_button_secret);
                updateGenderIcons(R.id.radio_button_secret);
                break;
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        // A failure in any step is logged and skips the remaining steps rather than crashing the
        // page.
        try {
            // avatar
            editAvatar.setImageURI(userInfo.getAvatar());
            // nick
            String nickname = userInfo.getNickname();
            editNick.setText(nickname);
            // Puts the cursor after the nickname, for example at 3 for a three-character name, or
            // at 0 when the name is empty or null.
            editNick.setSelection(TextUtils.isEmpty(nickname) ? 0 : nickname.length());
            editProfile.setText(userInfo.getProfile());
            // gender
            selectGender(userInfo.getGender());
        } catch (Exception ex) {
            Logger.error(ex, tag + "update ui happens exception");
        }
    }

    /**
     * Sends editedUser and handles the reply on the main thread, because it shows toasts and
     * touches views. Success finishes the activity. A non-success result shows its desc text and
     * an error shows a generic failure; both re-enable saving.
     */
    private void uploadProfile() {
        disposables.add(FeedManager.getInstance().updateUser(editedUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    if (ResultChecker.isSuccess(result)) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.save_user_success), Toast.LENGTH_LONG);
                        getActivity().finish();
                    } else {
                        ToastUtils.show(getContext(), result.desc, Toast.LENGTH_LONG);
                        dismissSaveDialog();
                    }
                }, (throwable) -> {
                    ToastUtils.show(getContext(), getContext().getString(R.string.save_user_failed), Toast.LENGTH_SHORT);
                    dismissSaveDialog();
                }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The labels are filled here, before any save can read them through the checked button id.
        initGenderLabels();
        // When the user taps a radio button directly, this keeps the icons in step with the
        // checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateGenderIcons(checkedId);
            }
        });
        // Each icon image acts as an extra tap target that checks its matching button.
        radioButtonMale_ic.setOnClickListener(v -> {
            radioGroup.check(R.id.radio_button_male);
            updateGenderIcons(R.id.radio_button_male);
        });
        radioButtonFemale_ic.setOnClickListener(v -> {
            radioGroup.check(R.id.radio_button_female);
            updateGenderIcons(R.id.radio_button_female);
        });
        radioButtonSecret_ic.setOnClickListener(v -> {
            radioGroup.check(R.id.radio_button_secret);
            updateGenderIcons(R.id.radio_button_secret);
        });

        // onLazyInitView subscribes through userViewModel, so it relies on this assignment having
        // happened first.
        userViewModel = CommentViewModel.of(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(tag, requestCode + "|" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 100: image picker result
        if (resultCode == RESULT_OK && requestCode == 100) {
            List<Uri> uris = ImagePicker.parseResult(data);
            if (uris == null || uris.isEmpty()) {
                ToastUtils.showRes(getContext(), R.string.failed_select_pic, Toast.LENGTH_LONG);
                return;
            }
            Uri uri = uris.get(0);
            // The crop is fixed to a 1:1 oval, with rotation and flipping off, and its confirm
            // button shows the system OK text.
            CropImage.activity(uri)
                    .setAllowRotation(false)
                    .setAllowFlipping(false)
                    .setCropMenuCropButtonTitle(getResources().getString(android.R.string.ok))
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(getContext(), this);
        } else if (requestCode == 203) {
            // 203: crop activity result, 204: crop error
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                avatarUri = result.getUri();
                editAvatar.setImageURI(avatarUri);
            } else if (resultCode == 204) {
                Logger.error(result.getError(), "image crop");
                ToastUtils.showRes(getActivity(), R.string.failed_select_pic, Toast.LENGTH_LONG);
            }
        }
    }

    @OnClick(R.id.edit_avatar)
    public void onAvatarClick() {
        // The picker is launched only from the permission callback.
        PermissionHelper.withPermission(getActivity(), () -> {
            ImagePicker.from(this)
                    .startImage(100);
        });
    }

    @OnClick(R.id.btn_close_edit_user)
    public void onCloseClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserCenterEdit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any upload still in flight, so its callbacks do not reach a destroyed
        // fragment.
        disposables.dispose();
    }

    @OnClick(R.id.btn_save_edit)
    public void onSaveClicked() {
        // Saving is disabled first so repeated taps cannot start a second request. Each path below
        // either re-enables it or finishes the activity.
        saveTextBt.setClickable(false);
        String nickname = editNick.getText().toString().trim();
        String profile = editProfile.getText().toString().trim();
        // The nickname is trimmed, so whitespace alone counts as empty and is rejected.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(getContext(), getResources().getString(R.string.nick_pre_view), Toast.LENGTH_LONG);
            saveTextBt.setClickable(true);
        } else {
            // 编辑条目入参
            if (editedUser == null) {
                editedUser = new UserInfo();
            }
            // The ids come from the loaded user, or are empty strings when none has arrived yet.
            editedUser.setUserId(originalUser != null ? originalUser.getUserId() : "");
            editedUser.setUserKey(originalUser != null ? originalUser.getUserKey() : "");

            editedUser.setNickname(nickname);
            editedUser.setProfile(profile);
            editedUser.setGender(genderLabels.get(radioGroup.getCheckedRadioButtonId()));

            //编辑条目参数对比
            if (avatarUri != null) {
                editedUser.setAvatar(avatarUri.toString());
            } else {
                if (originalUser != null) {
                    editedUser.setAvatar(originalUser.getAvatar());
                }
            }
            // When nothing differs from the loaded user, no request is made.
            if (editedUser.isSameAs(originalUser)) {
                getActivity().finish();
            } else {
                //参数不同，要请求后台了
                showLoadingDialog();
                // The profile is sent only after the avatar upload returns a non-empty URL, which
                // then replaces the local URI on editedUser.
                if (avatarUri != null) {
                    //如果选择了头像，但是头像上传失败，则不能修改用户资料
                    List<Uri> images = new ArrayList<>();
                    images.add(avatarUri);
                    disposables.add(FdsClientUtil.uploadImages(App.getInstance(), images, 1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((uris) -> {
                                // Only one image is uploaded, so the first URL is the avatar, and
                                // an empty URL counts as a failed upload.
                                String imgUrl = uris.get(0);
                                editedUser.setAvatar(imgUrl);
                                // 头像上传失败时，不能修改资料
                                if (TextUtils.isEmpty(imgUrl)) {
                                    ToastUtils.show(getContext(), getContext().getString(R.string.failed_upload_pic), Toast.LENGTH_LONG);
                                    dismissSaveDialog();
                                } else {
                                    // 上传数据至远端
                                    uploadProfile();
                                }
                            }, (throwable) -> {
                                ToastUtils.showRes(getContext(), R.string.failed_upload_pic, Toast.LENGTH_LONG);
                                dismissSaveDialog();
                            }));
                } else {
                    uploadProfile();
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_center_edit;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Reports a page start under the tag name.
        Analytics.onPageStart(tag);
        // A null user asks FeedManager to refresh, passing this fragment's disposables. A non-null
        // user becomes originalUser and is rebound, so any later emission overwrites what the
        // widgets show.
        Observer observer = new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo == null) {
                    FeedManager.getInstance().refreshUser(disposables);
                } else {
                    //bind user data to this page
                    originalUser = userInfo;
                    bindUserInfo(originalUser);
                }
            }
        };
        userViewModel.getUserInfo().subscribe(this, observer);
    }
}

/*
 * A post-composing screen where the user enters text, attaches up to nine images or a single
 * video, optionally picks a topic, and submits. Picker results are turned into LocalMediaInfo on
 * an IO thread and then merged into mediaList. Every change to the text or the media goes through
 * updateState, which sets state (none, text, image or video) and then redraws the media grid and
 * the button states. Tapping publish checks login and video size, then sends a publish request and
 * queues the post. On success the hosting activity finishes with RESULT_OK.
 */
package com.pt.leo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.client.core.api.PublishApi;
import app.repository.PublishPostManager;
import com.pt.leo.repository.TopicRepository;
import app.ui.base.BaseFragment;
import app.feed.item.LocalMediaInfo;
import app.feed.binding.LocalMediaBinder;
import app.util.permission.PermissionHelper;
import app.util.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import app.comment.picker.ImagePicker;
import app.navigation.NavigationHelper;
import app.ui.ToastUtils;

import com.pt.leo.R;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.activity.TopicPickerActvity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishPostFragment extends BaseFragment {
    public static final String TAG = "PublishPostFragment";
    /**
     * 200 * 1048576 gives a video limit of 209,715,200 bytes, checked in onClickPublishPostView.
     */
    public static final int BYTES_PER_MB = 1048576;
    public static final int MAX_VIDEO_SIZE_MB = 200;
    /**
     * The ST_ values are what state can hold; updateState derives them, and most click and picker
     * decisions branch on them.
     */
    public static final int ST_NONE = 0;
    public static final int ST_TEXT = 1;
    public static final int ST_IMAGE = 2;
    public static final int ST_VIDEO = 3;
    public static final int REQ_PICK_TAG = 10;
    public static final int REQ_ADD_IMAGES = 11; // pick images
    public static final int REQ_ADD_VIDEO = 12; // pick video
    public static final int REQ_PICK_IMAGES = 13; // publish with image
    public static final int REQ_PICK_VIDEO = 14; // publish with video
    public static final int MAX_IMAGE_COUNT = 9;

    @BindView(R.id.topic_content)
    public AppCompatEditText mContentEditText;
    @BindView(R.id.title_bar_layout)
    public QMUITopBarLayout mTopBar;
    @BindView(R.id.select_media_image)
    public View mSelectImageView;
    @BindView(R.id.select_media_video)
    public View mSelectVideoView;
    @BindView(R.id.media_grid_layout)
    public RecyclerView mMediaGridLayout;
    @BindView(R.id.publish_btn)
    public View mPublishPostBtn;
    @BindView(R.id.topic_tag_tv)
    public TextView mTopicTagView;

    public String content;
    public List<LocalMediaInfo> mediaList;
    /**
     * The default of 3 triggers no picker in onViewCreated; only 1 (video) and 2 (images) open a
     * picker right away.
     */
    public int publishType = 3;
    public int state = ST_NONE;
    public Topic topic;
    public io.reactivex.disposables.Disposable publishDisposable;
    private final io.reactivex.disposables.CompositeDisposable publishRequestDisposables = new io.reactivex.disposables.CompositeDisposable();
    public MultiTypeAdapter mediaAdapter;

    public PublishPostFragment() {
        // The list starts empty. handlePickedMedia replaces it with the parsed list on the first
        // pick instead of adding to it.
        mediaList = Collections.EMPTY_LIST;
    }

    @Override
    public boolean onBackPressedSupport() {
        // In ST_NONE there is no text and no media, so the page closes without asking. Any other
        // state asks for confirmation before the draft is dropped.
        if (isTextOnly()) {
            getActivity().finish();
        } else {
            showConfirmDialog(R.string.publish_post_back_confirm, R.string.publish_post_back_confirm_ok, 2, (dialog, which) -> {
                dialog.dismiss();
                getActivity().finish();
            });
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG + " onActivityResult " + requestCode + " ," + resultCode);
        switch (requestCode) {
            case REQ_PICK_TAG:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The topic picker returns its choice under this extra; a null topic resets
                    // the label in onTopicChanged.
                    Topic topic = data.getParcelableExtra("topic_picker_result");
                    onTopicChanged(topic);
                }
                break;
            case REQ_ADD_IMAGES:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = ImagePicker.parseResult(data);
                    handlePickedMedia(uriList, false);
                }
                break;
            case REQ_PICK_IMAGES:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = ImagePicker.parseResult(data);
                    handlePickedMedia(uriList, false);
                }
                break;
            case REQ_PICK_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = ImagePicker.parseResult(data);
                    // Video results pass true, so the parsed video replaces whatever was in
                    // mediaList; image results are added to the existing list.
                    handlePickedMedia(uriList, true);
                }
                break;
            case REQ_ADD_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = ImagePicker.parseResult(data);
                    handlePickedMedia(uriList, true);
                }
                break;
        }

        // leaving the picker opened on start closes the page
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQ_PICK_IMAGES || requestCode == REQ_PICK_VIDEO) {
                onBackPressedSupport();
            }
        }
    }

    @OnClick(R.id.select_media_image)
    public void onClickAddImagesView() {
        confirmAndPickImages(REQ_ADD_IMAGES);
    }

    @OnClick(R.id.topic_tag_tv)
    public void onClickAddTagView() {
        Intent intent = new Intent(getContext(), TopicPickerActvity.class);
        startActivityForResult(intent, REQ_PICK_TAG);
    }

    @OnClick(R.id.select_media_video)
    public void onClickAddVideoView() {
        confirmAndPickVideo(REQ_ADD_VIDEO);
    }

    @OnClick(R.id.publish_btn)
    public void onClickPublishPostView() {
        boolean isLoggedIn = NavigationHelper.checkLoggedIn(getContext());
        if (!isLoggedIn) {
            return;
        }

        // Only one video is ever held in mediaList in video state, so the size check looks at the
        // first item.
        if (state == ST_VIDEO) {
            LocalMediaInfo localMediaInfo = this.mediaList.get(0);
            if (localMediaInfo.size > MAX_VIDEO_SIZE_MB * BYTES_PER_MB) {
                Logger.warn(TAG + " file over size: " + localMediaInfo.size);
                Resources resources = getContext().getResources();
                String tips = resources.getQuantityString(R.plurals.msg_video_reach_max_limit, MAX_VIDEO_SIZE_MB, MAX_VIDEO_SIZE_MB);
                ToastUtils.show(getContext(), tips, 1);
                return;
            }
        }
        // The button stays unclickable until a failure callback turns it back on, which blocks
        // repeat submissions while a request is in flight.
        mPublishPostBtn.setClickable(false);
        requestPublish(this.content, this.topic, this.mediaList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is missing, so no picker opens in that case.
            this.publishType = arguments.getInt("param_pub_type");
        }
    }

    @Override
    public void onDestroy() {
        if (publishDisposable != null) {
            publishDisposable.dispose();
        }
        publishRequestDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTopBar.addLeftImageButton(R.drawable.ic_arrow_left_black_24, R.id.top_bar_left_back).setOnClickListener(v -> onBackPressedSupport());
        // The button starts disabled; refreshMediaViews enables it once state leaves ST_NONE.
        mPublishPostBtn.setEnabled(false);
        bindContentWatcher();

        // go pick media
        if (publishType == 1) {
            confirmAndPickVideo(REQ_PICK_VIDEO);
        } else if (publishType == 2) {
            confirmAndPickImages(REQ_PICK_IMAGES);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mContentEditText.requestFocus();
    }

    private void confirmAndPickImages(int requestCode) {
        PermissionHelper.withPermission(requireActivity(), new Runnable() {
            @Override
            public void run() {
                // Images and video can't be mixed, so picking images while a video is attached
                // first asks before clearing the list.
                if (state == ST_VIDEO) {
                    // prompt user, we will clear current picked video and then pick image
                    showConfirmDialog(R.string.publish_post_video_pick_tip, R.string.publish_post_oper_continue, 0, (dialog, which) -> {
                        dialog.dismiss();
                        clearMediaList();
                        launchPicker(requestCode);
                    });
                } else {
                    launchPicker(requestCode);
                }
            }
        });
    }

    private void confirmAndPickVideo(int requestCode) {
        PermissionHelper.withPermission(requireActivity(), new Runnable() {
            @Override
            public void run() {
                // This mirrors confirmAndPickImages: picked images are cleared, after
                // confirmation, before the video picker opens.
                if (state == ST_IMAGE) {
                    // prompt user, we will clear picked images and then pick video
                    showConfirmDialog(R.string.publish_post_image_pick_tip, R.string.publish_post_oper_continue, 0, (dialog, which) -> {
                        dialog.dismiss();
                        clearMediaList();
                        pickVideo(requestCode);
                    });
                } else {
                    pickVideo(requestCode);
                }
            }
        });
    }

    /**
     * There are two actions: cancel only dismisses the dialog, and the proceed action runs
     * listener with the given text and style.
     */
    private void showConfirmDialog(int titleResId, int proceedTextResId, int proceedStyle, QMUIDialogAction.ActionListener listener) {
        Context context = getContext();
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(titleResId).addAction(context.getResources().getString(R.string.btn_cancel), (dialog, index) -> dialog.dismiss())
                .addAction(0, context.getResources()
                        .getString(proceedTextResId), proceedStyle, listener).show();
    }

    private void pickVideo(int requestCode) {
        ImagePicker.from(this).startVideo(requestCode);
    }

    private void clearMediaList() {
        mediaList.clear();
        updateState();
    }

    private void handlePickedMedia(List<Uri> uriList, boolean addToEmptyMedia) {
        if (uriList == null || uriList.isEmpty()) {
            return;
        }

        // cancel prev parse uri
        if (publishDisposable != null) {
            publishDisposable.dispose();
        }

        // The background job captures the application context rather than the fragment's own
        // context.
        Context context = getContext().getApplicationContext();
        // Uri-to-media parsing runs on the IO scheduler and the result is applied on the main
        // thread. Disposing the earlier subscription means only the latest pick reaches mediaList.
        publishDisposable = Single.<List<LocalMediaInfo>>create(emitter -> {
            List<LocalMediaInfo> mediaInfoList = LocalMediaInfo.fromUris(context, uriList, addToEmptyMedia);
            emitter.onSuccess(mediaInfoList);
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((List<LocalMediaInfo> list) -> {
            // An empty parse result leaves the current media and state untouched.
            if (list == null || list.isEmpty()) {
                return;
            }

            if (addToEmptyMedia) {
                mediaList.clear();
            }
            if (mediaList == null || mediaList.size() <= 0) {
                mediaList = list;
            } else {
                mediaList.addAll(list);
            }
            updateState();
        }, throwable -> Logger.error(throwable, "parse picked media failed"));
    }

    private void refreshMediaViews() {
        // image button is disabled once the image limit is reached
        if (state == ST_IMAGE) {
            // At exactly nine images the add-image button is disabled; in every other state it
            // stays enabled.
            if (mediaList.size() == MAX_IMAGE_COUNT) {
                mSelectImageView.setEnabled(false);
            } else {
                mSelectImageView.setEnabled(true);
            }
        } else {
            mSelectImageView.setEnabled(true);
        }
        mPublishPostBtn.setEnabled(!isTextOnly());

        List<Object> items = new ArrayList<>();
        items.addAll(this.mediaList);
        // When there are fewer than nine images, a placeholder with a null path is appended as the
        // add-more cell. For example, 4 images give a grid of 5 cells.
        if (state == ST_IMAGE && mediaList.size() < MAX_IMAGE_COUNT) {
            items.add(new LocalMediaInfo.Builder(null, "image/null").build());
        }

        // media grid layout
        if (mediaAdapter == null) {
            GridLayoutManager glm = new GridLayoutManager(getContext(), 3);
            mMediaGridLayout.setLayoutManager(glm);
            mMediaGridLayout.addItemDecoration(new GridSpacingDecoration(3, 10));
            mediaAdapter = new MultiTypeAdapter();
            mediaAdapter.register(LocalMediaInfo.class, new LocalMediaBinder(new LocalMediaBinder.LocalMediaActionListener() {
                @Override
                public void onCloseClick(View view, LocalMediaInfo localMediaInfo, int position) {
                    // The placeholder has no path, so its close button does nothing. Real items
                    // sit before the placeholder, so position matches their index in mediaList.
                    if (localMediaInfo.path != null) {
                        removeMediaAt(position);
                    }
                }

                @Override
                public void onThumbnailClick(View view, LocalMediaInfo localMediaInfo, int position) {
                    // Only the placeholder cell opens the picker; tapping a real thumbnail does
                    // nothing here.
                    if (localMediaInfo.path == null) {
                        launchPicker(REQ_ADD_IMAGES);
                    }
                }
            }));
            mMediaGridLayout.setAdapter(mediaAdapter);
        }
        mediaAdapter.setItems(items);
        mediaAdapter.notifyDataSetChanged();
    }

    private boolean isTextOnly() {
        return state == ST_NONE;
    }

    public static PublishPostFragment newInstance(Bundle args) {
        PublishPostFragment fragment = new PublishPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void removeMediaAt(int position) {
        // Out-of-range positions are ignored, so a stale adapter position can't throw.
        if (position < 0 || position >= mediaList.size()) {
            return;
        }

        mediaList.remove(position);
        updateState();
    }

    private void updateState() {
        if (!mediaList.isEmpty()) {
            // The type comes from the first item only; handlePickedMedia and the confirm dialogs
            // keep images and video from being mixed.
            if (mediaList.get(0).isVideo()) {
                state = ST_VIDEO;
            } else {
                state = ST_IMAGE;
            }
        } else {
            // Whitespace-only text counts as empty, so it leaves the state at ST_NONE.
            if (this.content == null || TextUtils.isEmpty(this.content.trim())) {
                state = ST_NONE;
            } else {
                state = ST_TEXT;
            }
        }
        refreshMediaViews();
    }

    private void bindContentWatcher() {
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes state, so the publish button follows the text as it is
                // typed.
                content = (s != null) ? s.toString() : null;
                updateState();
            }
        });
    }

    private void launchPicker(int requestCode) {
        // The picker limit is what remains of nine. With 4 images it allows 5; in any other state
        // it allows the full 9.
        int selectedCount = 0;
        if (state == ST_IMAGE) {
            selectedCount = mediaList.size();
        }
        ImagePicker.from(this).count(MAX_IMAGE_COUNT - selectedCount).startImage(requestCode);
    }

    private void requestPublish(String content, Topic topic, List<LocalMediaInfo> mediaInfoList) {
        Logger.debug(TAG + " requestPublishPost");
        io.reactivex.disposables.CompositeDisposable cd = publishRequestDisposables;
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(1)
                .setTipWord(getResources().getString(R.string.rp_tips)).create();
        tipDialog.show();

        // With no text and no media, nothing is sent and the method returns after showing the tip
        // dialog.
        if (TextUtils.isEmpty(content) && (mediaInfoList == null || mediaInfoList.isEmpty())) {
            return;
        }

        PublishPostInfo publishPostInfo = new PublishPostInfo();
        publishPostInfo.desc = content;
        publishPostInfo.topic = topic;
        // The request is built from the post's content type and the files that PublishPostInfo
        // derives from the media list.
        publishPostInfo.setLocalMediaInfo(mediaInfoList);

        cd.add(new PublishApi().publish(publishPostInfo.contentType, publishPostInfo.getPendingPublishFiles(), 1)
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success requires code 200 and a non-null data payload. The sign result is
                    // stored on the post before PublishPostManager queues it, and the topic is
                    // then recorded as recent.
                    if (result.code == 200 && result.data != null) {
                        publishPostInfo.setPublishSignResult(result.data);
                        PublishPostManager.getInstance().addPendPost(publishPostInfo);
                        onPublishSucceeded(tipDialog);
                        TopicRepository.getInstance().addRecentTopic(topic);
                        return;
                    }

                    // Any other server response re-enables the button and shows the server's desc,
                    // or the generic failure text when desc is empty.
                    mPublishPostBtn.setClickable(true);
                    tipDialog.dismiss();
                    String desc = TextUtils.isEmpty(result.desc) ? getResources().getString(R.string.rp_fail) : result.desc;
                    showToast(desc);
                }, throwable -> {
                    Logger.error(throwable, "publish signed failed");
                    onPublishFailed(tipDialog);
                }));
    }

    private void onTopicChanged(Topic topic) {
        Logger.debug(TAG + " onTopicChanged");
        this.topic = topic;
        // A null topic puts back the prompt text in place of a topic name.
        if (topic == null) {
            mTopicTagView.setText(R.string.pick_topic_tip);
        } else {
            mTopicTagView.setText(topic.topicName);
        }
    }

    private void onPublishSucceeded(QMUITipDialog tipDialog) {
        tipDialog.dismiss();
        showToast(getResources().getString(R.string.rp_success));
        Activity activity = getActivity();
        // The activity can be gone by the time the callback runs, so the result and finish are
        // skipped when it is null.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private void onPublishFailed(QMUITipDialog tipDialog) {
        mPublishPostBtn.setClickable(true);
        tipDialog.dismiss();
        showToast(getResources().getString(R.string.rp_fail));
    }

    private void showToast(String message) {
        ToastUtils.show(getContext(), message, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_publish_post;
    }

    /** Even gaps of {@code spacingDp} between the cells of a {@code spanCount}-column grid. */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        final int spanCount, spacingDp;

        GridSpacingDecoration(int spanCount, int spacingDp) {
            this.spanCount = spanCount;
            this.spacingDp = spacingDp;
        }

        @Override
        public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The dp spacing is converted to pixels. With density 2, spacingDp 10 gives 20 px.
            int spacing = (int) (spacingDp * view.getResources().getDisplayMetrics().density);
            int column = parent.getChildAdapterPosition(view) % spanCount;
            // Integer division spreads the gaps across the three columns. With 20 px, column 0
            // gets left 0 and right 14, column 1 gets left 6 and right 7, and column 2 gets left
            // 13 and right 0. So the outer edges get no gap and each gap between cells is 13 or 14
            // px.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        }
    }
}

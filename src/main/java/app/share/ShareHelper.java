/*
 * Static helpers behind the feed item action sheet: sharing an item to a social platform,
 * favoriting, reporting, deleting, downloading its video, toggling autoplay and opening feedback.
 * showFeedItemMenu builds a bottom grid sheet whose entries carry integer tags, and its click
 * listener dismisses the sheet and dispatches on that tag to the other methods here.
 * shareToPlatform adds query parameters to the item's share url and hands it to the share SDK's
 * ShareAction. Deletion goes through a confirm dialog, a network call and an EventBus event. No
 * state is kept between calls.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.storage.db.FeedEvents;
import app.quickreply.BaseViewModel;
import app.report.ReportApi;
import app.repository.FeedApi;
import app.repository.account.UserManager;
import app.ui.ToastUtils;
import app.ui.action.ContentActionHandler;
import app.feedback.FeedbackDialog;
import app.feedback.FeedbackOptionLoader;
import app.ui.deeplink.DeepLinkParser;
import app.ui.dialog.ConfirmDialog;
import app.update.ApkDownloader;
import app.util.AppSettings;
import app.util.ResultChecker;
import app.util.ShareTracker;
import app.util.permission.PermissionHelper;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Share;
import com.pt.leo.ui.widget.MyQMUIBottomSheet;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    public static final String TAG = "ShareHelper";

    /**
     * Thin entry point that always asks for confirmation before deleting; the work happens in
     * confirmAndDeleteContent.
     */
    public static void deleteContent(Context context, String feedId, int type) {
        confirmAndDeleteContent(context, feedId, type);
    }

    /**
     * Sends the report without showing the user anything.
     */
    public static void reportContent(String feedId) {
        sendReportRequest(feedId);
    }

    public static void shareToPlatform(FeedItem item, Activity activity, UMShareListener listener, SHARE_MEDIA platform) {
        // An invalid or missing item shows a toast and stops, while a valid item without share
        // data stops silently.
        if (item == null || !item.isValid()) {
            ToastUtils.show(activity, R.string.item_invalid, 0);
            return;
        }
        Share share = item.share;
        if (share == null) {
            return;
        }
        // For each platform family, when openAppOrMarket returns true for the matching package the
        // share ends here, and nothing is sent or logged.
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) &&
                NavigationHelper.openAppOrMarket(activity, "com.tencent.mm")) {
            return;
        }
        if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) &&
                NavigationHelper.openAppOrMarket(activity, "com.tencent.mobileqq")) {
            return;
        }
        if (platform == SHARE_MEDIA.SINA && NavigationHelper.openAppOrMarket(activity, "com.sina.weibo")) {
            return;
        }

        Uri.Builder builder;
        // Logged-in users get their id appended as sharerUserId, with the base builder coming from
        // DeepLinkParser.toBuilder. Guests use the parsed url as it is.
        if (UserManager.getInstance().isLoggedIn()) {
            builder = DeepLinkParser.toBuilder(share.url, "sharerUserId")
                    .appendQueryParameter("sharerUserId", UserManager.getInstance().getUserId());
        } else {
            builder = Uri.parse(share.url).buildUpon();
        }
        // ref records the chosen platform. For a guest, a share url of v?id=5 becomes v?id=5&ref=
        // followed by String.valueOf(platform).
        final String url = builder.
                appendQueryParameter("ref", String.valueOf(platform))
                .build().toString();
        UMWeb web = new UMWeb(url);
        web.setTitle(share.title);
        web.setDescription(share.subtitle);
        web.setThumb(new UMImage(activity, share.thumb));
        // The listener receives the SDK's share outcome, while the tracker and the analytics event
        // below run as soon as share() returns, whatever the listener later reports.
        new ShareAction(activity).withText(share.title).withMedia(web)
                .setPlatform(platform)
                .setCallback(listener).share();
        ShareTracker.getInstance().onShared();
        Analytics.logEventWithLabel(activity.getApplicationContext(), "share", "share_" + platform);
    }

    public static void initSdkConfig(Context context) {
        // Registers the app credentials for the Weixin and QQZone platforms with the SDK's
        // PlatformConfig.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public static void sendReportRequest(String feedId) {
        // The result is ignored, and the observer disposes itself on both success and error.
        new ReportApi().request(feedId).subscribe(new DisposableSingleObserver<BaseResult>() {
            @Override
            public void onError(Throwable t) {
                dispose();
            }

            @Override
            public void onSuccess(BaseResult result) {
                dispose();
            }
        });
    }

    /**
     * Plain share sheet: bview is false and no view model is passed, so the autoplay and feedback
     * entries never appear.
     */
    public static void showShareSheet(Activity activity, io.reactivex.disposables.CompositeDisposable compositeDisposable, FeedItem item, UMShareListener listener) {
        showFeedItemMenu(activity, compositeDisposable, item, listener, false, null);
    }

    public static void showFeedItemMenu(Activity activity, io.reactivex.disposables.CompositeDisposable compositeDisposable, FeedItem item, UMShareListener listener, boolean bview, BaseViewModel viewModel) {
        final String feedId = item.id;
        // item and its author must be non-null, since both are read before the sheet is built.
        final String userId = item.author.userId;
        // Captured once when the sheet is built. Guests always see the add-favorite entry, and the
        // favorite click below acts on this snapshot, not on the item's current flag.
        final boolean isFav = UserManager.getInstance().isLoggedIn() && item.isFavorite;
        Resources resources = activity.getResources();
        MyQMUIBottomSheet.BottomGridSheetBuilder builder = new MyQMUIBottomSheet.BottomGridSheetBuilder(activity);
        // The third addItem argument is the tag matched by the switch in onItemClick, and the
        // fixed share and favorite entries use tags 0 to 4.
        builder.setHeaderColor(R.color.gray_text).addItem(R.drawable.share_ic_wechat,
                        resources.getString(R.string.share_wechat), 1, 0)
                .addItem(R.drawable.share_ic_moments, resources.getString(R.string.share_wechat_moments),
                        0, 0)
                .addItem(R.drawable.share_ic_qq, resources.getString(R.string.share_qq),
                        3, 0)
                .addItem(R.drawable.share_ic_qzone, resources.getString(R.string.share_qzone),
                        4, 0)
                .addItem(isFav ? R.drawable.share_ic_favorited : R.drawable.share_ic_favorite,
                        resources.getString(isFav ? R.string.remove_favorite : R.string.favorite),
                        2, 1)
                .setMessage(activity.getResources().getText(R.string.cancel))
                .setOnItemClickListener(new MyQMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(MyQMUIBottomSheet dialog, View itemView) {
                        // The sheet closes before any action runs, including the ones that then
                        // open another dialog.
                        dialog.dismiss();
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0:
                                shareToPlatform(item, activity, listener, SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case 1:
                                shareToPlatform(item, activity, listener, SHARE_MEDIA.WEIXIN);
                                break;
                            case 2:
                                // favorite
                                if (NavigationHelper.checkLoggedIn(activity)) {
                                    // Sends the opposite of the snapshot, so with isFav true the
                                    // favorite is removed and the toast confirms the cancellation.
                                    // The toast follows the call directly, without checking its
                                    // result.
                                    FeedApi.setFavorite(!isFav, compositeDisposable, item);
                                    // Toast
                                    if (isFav) {
                                        ToastUtils.show(activity, R.string.feed_has_cancel_favor, 1);
                                    } else {
                                        ToastUtils.show(activity, R.string.feed_has_add_favor, 1);
                                    }
                                }
                                break;
                            case 3:
                                shareToPlatform(item, activity, listener, SHARE_MEDIA.QQ);
                                break;
                            case 4:
                                shareToPlatform(item, activity, listener, SHARE_MEDIA.QZONE);
                                break;
                            case 5:
                                // Report (tag 5) and delete (tag 6) run only when
                                // NavigationHelper.checkLoggedIn returns true.
                                if (NavigationHelper.checkLoggedIn(activity)) {
                                    ContentActionHandler handler = new ContentActionHandler(activity, feedId, 1);
                                    handler.execute();
                                }
                                break;
                            case 6:
                                if (NavigationHelper.checkLoggedIn(activity)) {
                                    deleteContent(activity, feedId, item.getType());
                                }
                                break;
                            case 7:
                                if (item.videoInfo != null) {
                                    Activity activityRef = activity;
                                    // The download runs only inside the permission callback, and
                                    // the activity must be a FragmentActivity or this cast throws.
                                    PermissionHelper.withPermission((FragmentActivity) activityRef, () -> {
                                        String downloadUrl = item.videoInfo.downloadUrl;
                                        // Without a dedicated download url, the video's playback
                                        // url is downloaded instead.
                                        if (TextUtils.isEmpty(downloadUrl)) {
                                            downloadUrl = item.videoInfo.url;
                                            reportContent(feedId);
                                        }
                                        ApkDownloader.ensureDownloaded(activity, downloadUrl, -1L, null, true);

                                        Map<String, String> params = new HashMap<>();
                                        params.put("download_type", "video");
                                        ExposureTracker.track(item.statInfo, params);
                                    });
                                }
                                break;
                            case 8:
                                // Flips the stored setting. The toast and the logged state both
                                // describe the new value, so turning autoplay off logs state
                                // false.
                                boolean autoPlay = AppSettings.isAutoPlay();
                                AppSettings.setAutoPlay(!autoPlay);
                                int str = autoPlay ? R.string.auto_play_closed : R.string.auto_play_opened;
                                ToastUtils.show(activity, str, 0);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("page", "popup");
                                params.put("state", String.valueOf(!autoPlay));
                                Analytics.logEventWithParams(activity, "auto_play_switch", params);
                                break;
                            case 9:
                                Map<String, String> eParams = new HashMap<>();
                                eParams.put("content_id", item.id);
                                Analytics.logEventWithParamsAndEntrance(App.getInstance(), "bad_feedback_close_click", eParams, viewModel);
                                // Shows the feedback dialog with options from
                                // FeedbackOptionLoader, then posts a DismissEvent on the default
                                // EventBus.
                                new FeedbackDialog(activity, item, viewModel, FeedbackOptionLoader.INSTANCE.loadOptions()).show();
                                EventBus.getDefault().post(new FeedEvents.DismissEvent(true));
                                break;
                        }
                    }
                });

        // The current user gets delete (tag 6) and anyone else gets report (tag 5), so exactly one
        // of the two appears.
        if (!UserManager.getInstance().isCurrentUser(userId)) {
            builder.addItem(R.drawable.share_ic_report, resources.getString(R.string.report),
                    5, 1);
        } else {
            builder.addItem(R.drawable.share_ic_delete, resources.getString(R.string.delete),
                    6, 1);
        }
        // Download (tag 7) is offered only for videos that are not local.
        if (item.videoInfo != null && !item.videoInfo.isLocalVideo()) {
            builder.addItem(R.drawable.share_ic_download, resources.getString(R.string.download_video),
                    7, 1);
        }

        // Autoplay (tag 8) and feedback (tag 9) appear only when bview is true, and the autoplay
        // icon and label reflect the setting when the sheet is built.
        if (bview) {
            builder.addItem(AppSettings.isAutoPlay() ? R.drawable.share_ic_autoplay_on : R.drawable.share_ic_autoplay_off,
                    resources.getString(AppSettings.isAutoPlay() ? R.string.auto_play_close : R.string.auto_play_open), 8, 1);
            builder.addItem(R.drawable.share_ic_feedback, resources.getString(R.string.feedback_not_interested),
                    9, 1);
        }

        builder.build().show();
    }

    public static void confirmAndDeleteContent(Context context, String feedId, int type) {
        new ConfirmDialog(context).show(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The request runs on the io scheduler and its result is handled on the main
                // thread, where the toasts and the event are posted.
                FeedApi.post("/content/deleteContent", feedId, type)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((BaseResult result) -> {
                            if (ResultChecker.isSuccess(result)) {
                                // A successful delete is announced with FeedItemDeletedEvent for
                                // subscribers, while a failed result and an error both show the
                                // network error toast.
                                EventBus.getDefault().post(new FeedEvents.FeedItemDeletedEvent(feedId));
                                ToastUtils.show(context, R.string.delete_success, 0);
                            } else {
                                ToastUtils.show(context, R.string.empty_network_error, 0);
                            }
                        }, throwable -> {
                            ToastUtils.show(context, R.string.empty_network_error, 0);
                            Log.e(TAG, throwable.getMessage());
                        });
            }
        }, context.getResources().getString(R.string.confirm_dialog_message), context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.action_delete));
    }
}

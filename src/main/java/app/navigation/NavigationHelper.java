package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.repository.account.UserManager;
import app.ui.base.BaseActivity;
import app.base.market.MarketUtils;
import app.ui.ToastUtils;
import app.util.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.ui.CommentReplyFragment;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.FeedbackActivity;
import com.pt.leo.ui.MessageActivity;
import com.pt.leo.ui.SettingsActivity;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.UserCenterEditActivity;
import com.pt.leo.ui.WebViewActivity;
import com.pt.leo.ui.activity.AllRelatedVideosFeedActivity;
import com.pt.leo.ui.activity.FeedHistoryActivity;
import com.pt.leo.ui.activity.GodCommentFeedActivity;
import com.pt.leo.ui.activity.HotListActivity;
import com.pt.leo.ui.activity.LoginActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.activity.PhoneNumberLoginActivity;
import com.pt.leo.ui.activity.RelatedVideosFeedActivity;
import com.pt.leo.ui.imageviewer.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every method is static and works only from its arguments, the UserManager
 * singleton and the given Context.
 */
public class NavigationHelper {

    /**
     * Log tag used by openUri for its debug and error messages.
     */
    public static final String TAG = "NavigationHelper";

    public static void openAgreement(Context context) {
        openWebView(context, "http://web.example/agreement", context.getString(R.string.privacy_and_agreement));
    }

    public static void openDiscoveryTopic(Context context) {
        Uri uri = new Uri.Builder().scheme("leo").authority("ui").appendPath("main").appendPath("discovery").appendPath("discovery_topic").build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openFansPage(Context context, String uid) {
        // The login check runs before the uid check, so a logged-out user is sent to login even
        // when uid is empty, while a logged-in user with an empty uid gets no navigation at all.
        if (checkLoggedIn(context)) {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            Uri uri = new Uri.Builder().scheme("leo").authority("ui").appendPath("user").appendPath("fans").appendPath(uid).build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void openTopicDetail(Context context, String topicId, String source) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(buildTopicUri(topicId, source));
        context.startActivity(intent);
    }

    public static void openLogoutPage(Context context) {
        openWebView(context, "http://web.example/logout", context.getString(R.string.logout_account));
    }

    public static void openFeedHistory(Context context) {
        context.startActivity(new Intent(context, FeedHistoryActivity.class));
    }

    public static void openFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * Same flow as openFansPage, using the follow path segment instead of fans.
     */
    public static void openFollowPage(Context context, String uid) {
        if (checkLoggedIn(context)) {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            Uri uri = new Uri.Builder().scheme("leo").authority("ui").appendPath("user").appendPath("follow").appendPath(uid).build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void openHotList(Context context) {
        context.startActivity(new Intent(context, HotListActivity.class));
    }

    /**
     * Needs a real Activity, because ImageViewerActivity.launch takes one together with
     * transitionView.
     */
    public static void openImageViewer(Activity activity, int position, ArrayList<Image> imageList, View transitionView, DataItem.StatInfo statInfo) {
        ImageViewerActivity.launch(activity, imageList, position, transitionView, statInfo);
    }

    /**
     * Resolves an Activity from the Context, either directly or by unwrapping one level of
     * ContextThemeWrapper. Deeper wrapping or an application context leaves it null, and then
     * nothing is launched and nothing is reported to the caller.
     */
    public static void openImageViewerFromContext(Context context, int position, ArrayList<Image> imageList, View transitionView, DataItem.StatInfo statInfo) {
        Activity activityFromContext = null;
        if (context instanceof Activity) {
            activityFromContext = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activityFromContext = (Activity) baseContext;
            }
        }
        if (activityFromContext != null) {
            ImageViewerActivity.launch(activityFromContext, imageList, position, transitionView, statInfo);
        }
    }

    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void openMessages(Context context) {
        // Gated by checkLoggedIn, which opens login itself when it fails.
        if (checkLoggedIn(context)) {
            context.startActivity(new Intent(context, MessageActivity.class));
        }
    }

    public static void openPhoneLogin(Context context) {
        context.startActivity(new Intent(context, PhoneNumberLoginActivity.class));
    }

    /**
     * Only loginType 1, 2 and 3 pick a branch; any other value does nothing. For 2 and 3,
     * openAppOrMarket returns true when the package is missing and the market page was opened,
     * which ends the call; when the package is present the flow goes on to AuthorizeActivity with
     * the same login_type as an extra.
     */
    public static void loginWithThirdParty(Context context, int loginType) {
        if (loginType != 1) {
            if (loginType != 2) {
                if (loginType == 3) {
                    if (openAppOrMarket(context, "com.sina.weibo")) {
                        return;
                    }
                    Intent intent = new Intent(context, AuthorizeActivity.class);
                    intent.putExtra("login_type", 3);
                    context.startActivity(intent);
                }
            } else if (openAppOrMarket(context, "com.tencent.mobileqq")) {
            } else {
                Intent intent2 = new Intent(context, AuthorizeActivity.class);
                intent2.putExtra("login_type", 2);
                context.startActivity(intent2);
            }
        } else {
            // Type 1 creates and registers the IWXAPI object before the installed check, and the
            // auth request below is sent through that same object.
            IWXAPI createWXApi = WXAPIFactory.createWXAPI(App.getInstance(), "", true);
            createWXApi.registerApp("");
            if (openAppOrMarket(context, "com.tencent.mm")) {
                return;
            }
            // Reached only when the package is installed; this method builds and sends the request
            // with scope snsapi_userinfo and does not wait for or read any response.
            com.tencent.mm.opensdk.modelmsg.SendAuth.Req obj = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
            obj.scope = "snsapi_userinfo";
            createWXApi.sendReq(obj);
        }
    }

    public static void openPrivacyPage(Context context) {
        openWebView(context, "http://web.example/privacy", context.getString(R.string.privacy_clause));
    }

    public static void openRelatedVideos(Context context, String seriesId, String seriesTitle, int entranceType) {
        // Delegates with tagId "0".
        openRelatedVideosWithTag(context, seriesId, seriesTitle, "0", entranceType);
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public static void openSplash(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    public static void openUserCenterEdit(Context context) {
        context.startActivity(new Intent(context, UserCenterEditActivity.class));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; that exception is caught
     * and its stack trace printed, and the method returns false. A non-null PackageInfo means the
     * package is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return false;
    }

    /**
     * Every argument goes in as an extra, null strings included; feedDetailEntranceType is the
     * same key that the feed detail and comment bundles use.
     */
    public static void openRelatedVideosWithTag(Context context, String seriesId, String seriesTitle, String tagId, int entranceType) {
        Intent intent = new Intent(context, RelatedVideosFeedActivity.class);
        intent.putExtra("series_id", seriesId);
        intent.putExtra("series_title", seriesTitle);
        intent.putExtra("tagId", tagId);
        intent.putExtra("feedDetailEntranceType", entranceType);
        context.startActivity(intent);
    }

    public static void openUserContent(Context context, String uid) {
        // Same result as openUserContentList: both open the content tab.
        openUserProfile(context, uid, "content");
    }

    /**
     * Returns true at once when logged in. Otherwise it has side effects, a long toast with
     * login_tip and a LoginActivity start, so callers only need to stop on false.
     */
    public static boolean checkLoggedIn(Context context) {
        if (UserManager.getInstance().isLoggedIn()) {
            return true;
        }
        ToastUtils.showToast(context, context.getResources().getString(R.string.login_tip), 1);
        openLogin(context);
        return false;
    }

    public static void openUserProfile(Context context, String uid, String tab) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("leo").authority("ui").appendPath("user").appendPath("profile").appendPath(uid).appendPath(tab).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openUserComments(Context context, String uid) {
        openUserProfile(context, uid, "comment");
    }

    public static void openUserContentList(Context context, String uid) {
        openUserProfile(context, uid, "content");
    }

    public static void openUserFavorites(Context context, String uid) {
        openUserProfile(context, uid, "favorite");
    }

    public static Bundle buildCommentArgs(int entranceType, String comment2TopId, Comment comment, FeedItem feedItem) {
        // Only returns comment arguments with commentReply fixed to false; nothing is opened here.
        return buildCommentBundle(entranceType, comment2TopId, comment, feedItem, false);
    }

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_title", title);
        context.startActivity(intent);
    }

    /**
     * comment2_top_id is added only when non-empty and feed_item only when non-null, so readers
     * find an absent key instead of an empty value; comment_item, the entrance type and
     * comment_reply are always written.
     */
    public static Bundle buildCommentBundle(int entranceType, String comment2TopId, Comment comment, FeedItem feedItem, boolean commentReply) {
        Bundle bundle = new Bundle();
        bundle.putInt("feedDetailEntranceType", entranceType);
        if (!TextUtils.isEmpty(comment2TopId)) {
            bundle.putString("comment2_top_id", comment2TopId);
        }
        bundle.putParcelable("comment_item", comment);
        if (feedItem != null) {
            bundle.putParcelable("feed_item", feedItem);
        }
        bundle.putBoolean("comment_reply", commentReply);
        return bundle;
    }

    public static Uri buildTopicUri(String topicId, String source) {
        // Uri.Builder encodes each path segment, and source is added as the query parameter named
        // source.
        return new Uri.Builder().scheme("leo").authority("ui").appendPath("topic").appendPath("detail").appendPath(topicId).appendQueryParameter("source", source).build();
    }

    public static Bundle buildFeedDetailBundle(FeedItem feedItem, String comment2TopId) {
        return buildFeedDetailBundleWithTag(feedItem, comment2TopId, null);
    }

    public static Bundle buildFeedDetailBundleWithTag(FeedItem feedItem, String comment2TopId, String videoAnimationTag) {
        // Takes the entrance type from feedItem itself, so feedItem must not be null here.
        return buildFeedDetailBundleFull(feedItem, comment2TopId, videoAnimationTag, feedItem.entranceType);
    }

    /**
     * Dereferences feedItem.id, so a null feedItem throws even though getFeedDetailPath accepts
     * null. comment2_top_id and video_animation_tag are stored even when null, unlike
     * buildCommentBundle, which omits an empty comment2_top_id.
     */
    public static Bundle buildFeedDetailBundleFull(FeedItem feedItem, String comment2TopId, String videoAnimationTag, int entranceType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed_item", feedItem);
        bundle.putString("content_id", feedItem.id);
        bundle.putString("param_url", getFeedDetailPath(feedItem));
        bundle.putInt("feedDetailEntranceType", entranceType);
        bundle.putString("comment2_top_id", comment2TopId);
        bundle.putString("video_animation_tag", videoAnimationTag);
        return bundle;
    }

    public static String getFeedDetailPath(FeedItem feedItem) {
        // Chooses the API path by which content part is set, checking article, then picture, then
        // video, so an item with both pictureInfo and videoInfo maps to the picture path. A null
        // item, or one with none of the three, falls back to the article path.
        if (feedItem != null) {
            if (feedItem.articleInfo != null) {
                return "/content/getArticleInfo";
            } else if (feedItem.pictureInfo != null) {
                return "/content/getPictureInfo";
            } else if (feedItem.videoInfo != null) {
                return "/content/getVideoInfo";
            }
        }
        return "/content/getArticleInfo";
    }

    // Returns true when the app is missing and the market page was opened instead.
    public static boolean openAppOrMarket(Context context, String packageName) {
        // The toast and the market launch happen here as side effects, so a caller treats true as
        // already handled and stops.
        if (!isAppInstalled(context, packageName)) {
            ToastUtils.showToastRes(context, R.string.tip_open_market, 1);
            openMarket(context, packageName);
            return true;
        }
        return false;
    }

    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When MarketUtils reports an installed market package the Intent is pinned to it; an
        // empty result leaves the choice of handler to the system.
        String installedMarketPackage = MarketUtils.getInstalledMarketPackage(context, "");
        if (!TextUtils.isEmpty(installedMarketPackage)) {
            intent.setPackage(installedMarketPackage);
        }
        context.startActivity(intent);
    }

    /**
     * Tries the comment-page Intent first and asks queryIntentActivities whether anything can
     * handle it; with no handler it falls back to openMarket for BuildInfo.APPLICATION_ID.
     * Exceptions from either start are logged and swallowed, but the query itself runs outside the
     * try.
     */
    public static void openMarketComments(Context context) {
        Intent buildMarketCommentIntent = buildMarketCommentIntent(context);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(buildMarketCommentIntent, 0);
        try {
            if (queryIntentActivities == null || queryIntentActivities.isEmpty()) {
                openMarket(context, BuildInfo.APPLICATION_ID);
            } else {
                context.startActivity(buildMarketCommentIntent);
            }
        } catch (Exception e) {
            Logger.logException(e, "jump to market comment");
        }
    }

    public static Intent buildMarketCommentIntent(Context context) {
        // The target id and the back parameter are fixed in the URI and are not taken from
        // BuildInfo; FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity Context.
        Uri uri = Uri.parse("mimarket://comments?id=com.pt.leo&back=true");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void showCommentReply(BaseActivity activity, int entranceType, String comment2TopId, Comment comment) {
        // Opens the reply fragment with no feed item and commentReply false.
        showCommentReplyFragment(activity, entranceType, comment2TopId, comment, null, false);
    }

    public static void showCommentReplyWithItem(BaseActivity activity, int entranceType, String comment2TopId, Comment comment, FeedItem feedItem) {
        showCommentReplyFragment(activity, entranceType, comment2TopId, comment, feedItem, false);
    }

    /**
     * The arguments come from buildCommentBundle, so their keys match buildCommentArgs. The
     * fragment is started through the activity's extraTransaction, with four animation resources
     * set before start.
     */
    public static void showCommentReplyFragment(BaseActivity activity, int entranceType, String comment2TopId, Comment comment, FeedItem feedItem, boolean commentReply) {
        CommentReplyFragment commentReplyFragment = new CommentReplyFragment();
        Bundle buildCommentBundle = buildCommentBundle(entranceType, comment2TopId, comment, feedItem, commentReply);
        commentReplyFragment.setArguments(buildCommentBundle);
        activity.extraTransaction().setCustomAnimations(R.anim.activity_anim_enter_direct, R.anim.anim_none, R.anim.anim_none, R.anim.activity_anim_exit_direct).start(commentReplyFragment);
    }

    public static void openGodComments(Context context) {
        openGodCommentsFeed(context, -1, -1);
    }

    public static void openGodCommentsByType(Context context, int type) {
        openGodCommentsFeed(context, type, -1);
    }

    /**
     * Negative values count as absent: type is added only when >= 0, and then as a String;
     * entranceType only when >= 0, as an int. Example: openGodCommentsByType(context, 2) adds type
     * "2" and no entrance type, while openGodComments adds neither.
     */
    public static void openGodCommentsFeed(Context context, int type, int entranceType) {
        Intent intent = new Intent(context, GodCommentFeedActivity.class);
        if (type >= 0) {
            intent.putExtra("type", String.valueOf(type));
        }
        if (entranceType >= 0) {
            intent.putExtra("feedDetailEntranceType", entranceType);
        }
        context.startActivity(intent);
    }

    /**
     * No setPackage is set, so the URI may resolve to any app. Returns true once startActivity
     * returns; an empty string gives false, and any thrown exception, such as no matching
     * activity, is logged and also gives false.
     */
    public static boolean openUri(Context context, String uriStr) {
        Logger.debug(TAG, "startActivityFromUri, uri is " + uriStr);
        if (!TextUtils.isEmpty(uriStr)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uriStr));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "startActivityFromUri error " + uriStr);
            }
        }
        return false;
    }

    /**
     * overridePendingTransition has to follow startActivity to apply to this transition; a
     * non-Activity Context starts the Intent without the custom animation.
     */
    public static void startActivityWithAnim(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_enter_page_anim, R.anim.left_out_page_anim);
        }
    }

    public static void openAllRelatedVideos(Context context, int entranceType) {
        Intent intent = new Intent(context, AllRelatedVideosFeedActivity.class);
        intent.putExtra("feedDetailEntranceType", entranceType);
        context.startActivity(intent);
    }

    public static void openFeedDetail(Context context, FeedItem feedItem) {
        // Uses entrance type 0 and flags 0.
        openFeedDetailWithFlags(context, feedItem, 0, 0);
    }

    /**
     * setFlags replaces every flag already on the Intent, so passing 0 clears flags instead of
     * adding none. The bundle carries a null comment2_top_id and a null video tag.
     */
    public static void openFeedDetailWithFlags(Context context, FeedItem feedItem, int entranceType, int flags) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(buildFeedDetailBundleFull(feedItem, null, null, entranceType));
        intent.setFlags(flags);
        startActivityWithAnim(context, intent);
    }

    /**
     * For callers that only know an id: the bundle has no feed_item and no entrance type, and the
     * int overload of getFeedDetailPath picks the path.
     */
    public static void openFeedDetailById(Context context, String contentId, int contentType) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(buildFeedDetailBundleById(contentId, contentType));
        startActivityWithAnim(context, intent);
    }

    /**
     * The bundle is built with a null comment2_top_id and the entrance type read from feedItem;
     * the later putExtra overwrites that key with the given id, so these two steps must stay in
     * this order.
     */
    public static void openFeedDetailWithTopId(Context context, FeedItem feedItem, String comment2TopId) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(buildFeedDetailBundle(feedItem, null));
        intent.putExtra("comment2_top_id", comment2TopId);
        startActivityWithAnim(context, intent);
    }

    /**
     * Example: contentType 1 gives param_url /content/getPictureInfo, and contentType 5 gives
     * /content/getArticleInfo.
     */
    public static Bundle buildFeedDetailBundleById(String contentId, int contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("param_url", getFeedDetailPath(contentType));
        return bundle;
    }

    // 0 is video, 1 is picture, anything else is article.
    public static String getFeedDetailPath(int contentType) {
        return contentType != 0 ? contentType != 1 ? "/content/getArticleInfo" : "/content/getPictureInfo" : "/content/getVideoInfo";
    }

    /**
     * Each method from here to the end delegates to a method above and adds no behavior of its
     * own.
     */
    public static boolean checkLogin(Context context) { return checkLoggedIn(context); }

    public static void gotoLogin(Context context) { openLogin(context); }

    public static void openThirdPartyLogin(Context context, int loginType) { loginWithThirdParty(context, loginType); }

    public static void openPassportLogin(Context context, int loginType) { loginWithThirdParty(context, loginType); }

    public static void openFansList(Context context, String uid) { openFansPage(context, uid); }

    public static void openFollowList(Context context, String uid) { openFollowPage(context, uid); }

    public static void openFavorites(Context context, String uid) { openUserFavorites(context, uid); }

    public static void openHistory(Context context) { openFeedHistory(context); }

    /**
     * uid is ignored; the login-gated openMessages(Context) runs instead.
     */
    public static void openMessages(Context context, String uid) { openMessages(context); }

    /**
     * Opens the content tab, the same as openUserContent.
     */
    public static void openUserProfile(Context context, String uid) { openUserContent(context, uid); }
}

package com.pt.leo;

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
import android.widget.Toast;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.ui.CommentReplyFragment;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.FeedbackActivity;
import com.pt.leo.ui.MessageActivity;
import com.pt.leo.ui.SettingsActivity;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.UserCenterEditActivity;
import com.pt.leo.ui.WebViewActivity;
import com.pt.leo.ui.activity.FeedHistoryActivity;
import com.pt.leo.ui.activity.GodCommentFeedActivity;
import com.pt.leo.ui.activity.LoginActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.activity.PhoneNumberLoginActivity;
import app.ui.base.BaseActivity;
import com.pt.leo.ui.imageviewer.ImageViewerActivity;
import app.util.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import app.base.market.MarketUtils;

public class NavigationHelper {
    private static final String TAG = "NavigationHelper";

    /**
     * Shorthand that passes a null video animation tag.
     */
    public static Bundle createDetailFragmentArgs(FeedItem feed, String commentTopId) {
        return createDetailFragmentArgs(feed, commentTopId, null);
    }

    /**
     * Uses the feed's own entranceType, so feed must not be null here.
     */
    public static Bundle createDetailFragmentArgs(FeedItem feed, String commentTopId, String
            videoAnimationTag) {
        return createDetailFragmentArgs(feed, commentTopId, videoAnimationTag, feed
                .entranceType);
    }

    /**
     * Both the whole parcelable feed and its id are stored, plus the endpoint path from
     * getDetailUrl(FeedItem). Null commentTopId or videoAnimationTag are stored as null values
     * under their keys.
     */
    public static Bundle createDetailFragmentArgs(FeedItem feed, String commentTopId, String
            videoAnimationTag, int entranceType) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("feed_item", feed);
        arguments.putString("content_id", feed.id);
        arguments.putString("param_url", getDetailUrl(feed));
        arguments.putInt("feedDetailEntranceType", entranceType);
        arguments.putString("comment2_top_id", commentTopId);
        arguments.putString("video_animation_tag", videoAnimationTag);
        return arguments;
    }

    /**
     * Builds only the content id and endpoint path keys. A receiver reading the feed, entrance
     * type or comment keys from this bundle gets its own defaults for them.
     */
    public static Bundle createDetailFragmentArgs(String contentId, int type) {
        Bundle arguments = new Bundle();
        arguments.putString("content_id", contentId);
        arguments.putString("param_url", getDetailUrl(type));
        return arguments;
    }

    /**
     * Arguments for CommentReplyFragment, used by showCommentReplyFragment.
     */
    public static Bundle createCommentReplyFragmentArgs(int entranceType, String commentTopId,
                                                        Comment oldComment) {
        Bundle arguments = new Bundle();
        arguments.putInt("feedDetailEntranceType", entranceType);
        // A null or empty top id leaves the key out entirely rather than storing an empty value.
        if (!TextUtils.isEmpty(commentTopId)) {
            arguments.putString("comment2_top_id", commentTopId);
        }
        arguments.putParcelable("comment_item", oldComment);
        return arguments;
    }

    /**
     * Picks the endpoint by checking which info block is set, in the order article, picture,
     * video. A feed with both picture and video info resolves to the picture path. A null feed, or
     * one with none of the three set, falls back to the article path.
     */
    public static String getDetailUrl(FeedItem feed) {
        if (feed != null) {
            if (feed.articleInfo != null) {
                return "/content/getArticleInfo";
            } else if (feed.pictureInfo != null) {
                return "/content/getPictureInfo";
            } else if (feed.videoInfo != null) {
                return "/content/getVideoInfo";
            }
        }
        return "/content/getArticleInfo";
    }

    /**
     * Java picks this overload whenever the caller's static type is Activity, so no unwrapping is
     * needed.
     */
    public static void startImageViewerActivity(Activity context, int current, ArrayList<Image>
            images, View view) {
        ImageViewerActivity.showImageViewer(context, images, current, view);
    }

    /**
     * Resolves an Activity from a plain Context. A ContextThemeWrapper is unwrapped one level
     * through getBaseContext.
     */
    public static void startImageViewerActivity(Context context, int current, ArrayList<Image>
            images, View fromViewForAnim) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }
        // When no Activity can be found, the call does nothing and shows no error.
        if (activity != null) {
            ImageViewerActivity.showImageViewer(activity, images, current, fromViewForAnim);
        }
    }


    /**
     * back_home is set to false for all detail launches from this class.
     */
    public static void startContentDetailActivity(Context context, FeedItem feed) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(createDetailFragmentArgs(feed, null));
        intent.putExtra("back_home", false);
        startActivityWithAnimation(context, intent);
    }

    public static void startContentDetailActivityFromMsg(Context context, FeedItem feed, String
            commentId2) {
        // createDetailFragmentArgs stores a null comment2_top_id first. The putExtra below runs
        // after putExtras, so commentId2 replaces that null.
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(createDetailFragmentArgs(feed, null));
        intent.putExtra("back_home", false);
        intent.putExtra("comment2_top_id", commentId2);
        startActivityWithAnimation(context, intent);
    }

    /**
     * overridePendingTransition has to follow startActivity directly to apply to this launch. Only
     * an Activity can call it, so other contexts start the screen with the default transition.
     */
    private static void startActivityWithAnimation(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                    R.anim.activity_open_exit);
        }
    }

    /**
     * Opens the profile on its content tab.
     */
    public static void startUserInfoActivity(Context context, String userId) {
        startUserInfoActivity(context, userId, "content");
    }


    public static void startUserInfoActivity(Context context, String userId, String tab) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("user")
                .appendPath("profile")
                .appendPath(userId)
                .appendPath(tab)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits resolution of the implicit intent to this app's own activities.
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startUserInfoFavorite(Context context, String userId) {
        startUserInfoActivity(context, userId, "favorite");
    }

    public static void startUserInfoComment(Context context, String userId) {
        startUserInfoActivity(context, userId, "comment");
    }

    public static void startUserInfoContent(Context context, String userId) {
        startUserInfoActivity(context, userId, "content");
    }

    /**
     * The login check runs before the userId check. A logged-out caller is sent to login even when
     * userId is empty, and the fans screen leaves out the tab segment.
     */
    public static void startFansActivity(Context context, String userId) {
        if (checkLogin(context)) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Uri uri = new Uri.Builder().scheme("leo")
                    .authority("ui")
                    .appendPath("user")
                    .appendPath("fans")
                    .appendPath(userId)
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Same flow as startFansActivity, with a follow path segment in place of fans.
     */
    public static void startFollowActivity(Context context, String userId) {
        if (checkLogin(context)) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Uri uri = new Uri.Builder().scheme("leo")
                    .authority("ui")
                    .appendPath("user")
                    .appendPath("follow")
                    .appendPath(userId)
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void startContentDetailActivity(Context context, String contentId, int type) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtras(createDetailFragmentArgs(contentId, type));
        intent.putExtra("back_home", false);
        startActivityWithAnimation(context, intent);
    }

    /**
     * Maps a numeric content type to an endpoint: 0 is video, 1 is picture, 2 is article, and any
     * other value is article. For example, type 1 gives /content/getPictureInfo.
     */
    public static String getDetailUrl(int contentType) {
        switch (contentType) {
            case 0:
                return "/content/getVideoInfo";

            case 1:
                return "/content/getPictureInfo";

            case 2:
                return "/content/getArticleInfo";

            default:
                return "/content/getArticleInfo";
        }
    }

    /**
     * Pushes the reply fragment through BaseActivity.start, not through an Intent, so the caller
     * needs a BaseActivity.
     */
    public static void showCommentReplyFragment(BaseActivity activity, int entranceType, String
            commentTopId, Comment oldComment) {
        CommentReplyFragment commentReplyFragment = new CommentReplyFragment();
        commentReplyFragment.setArguments(createCommentReplyFragmentArgs(entranceType,
                commentTopId, oldComment));
        activity.start(commentReplyFragment);
    }

    /**
     * Passes the type under the extra key type. The overload below passes no extra at all.
     */
    public static void showGodCommentFeedActivity(Context context, int type) {
        Intent intent = new Intent(context, GodCommentFeedActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void showGodCommentFeedActivity(Context context) {
        context.startActivity(new Intent(context, GodCommentFeedActivity.class));
    }


    /**
     * Only opens messages when checkLogin passes; otherwise the login screen is shown.
     */
    public static void startMessageActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MessageActivity.class));
        }
    }

    public static void startSettingsActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public static void startFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static void startEditUserCenterActivity(Context context) {
        context.startActivity(new Intent(context, UserCenterEditActivity.class));
    }

    /**
     * A null or empty token counts as logged out. The user then sees a long toast, the login
     * screen starts, and false is returned, so callers should stop their own action.
     */
    public static boolean checkLogin(Context context) {
        String token = UserSelfRepository.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            ToastHelper.show(context, context.getResources().getString(R.string.need_login_hint),
                    Toast.LENGTH_LONG);
            startLoginActivity(context);
            return false;
        }
        return true;
    }

    public static void jumpToAppStore(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String marketPkg = MarketUtils.getInstalledMarketPackage(context, "xiaomi");
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        context.startActivity(intent);
    }

    /**
     * First tries the comments deep link. It is started only when the package manager finds at
     * least one activity for it; otherwise the call falls through to the store details page for
     * this app. Exceptions from either start are logged, not thrown.
     */
    public static void jumpToMarketCommentPage(Context context) {
        Intent intent = NavigationHelper.jumpToMiuiMarketComentPage(context);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        try {
            if (infos != null && !infos.isEmpty()) {
                context.startActivity(intent);
            } else {
                NavigationHelper.jumpToAppStore(context, "com.pt.leo");
            }
        } catch (Exception e) {
            Logger.e(e, "jump to market comment");
        }
    }

    /**
     * Only builds the intent; the caller checks that something can handle it before starting it.
     */
    private static Intent jumpToMiuiMarketComentPage(Context context) {
        Uri uri = Uri.parse("mimarket://comments?id=com.pt.leo&back=true");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startLoginByPhoneNumber(Context context) {
        context.startActivity(new Intent(context, PhoneNumberLoginActivity.class));
    }

    /**
     * type 1, 2 and 3 select the SDK-based login and the two AuthorizeActivity logins; any other
     * value does nothing. Each branch returns early when ifNeedJumpToAppStore has already sent the
     * user to the store.
     */
    public static void startLoginByThirdPart(Context context, int type) {
        switch (type) {
            case 1:
                //微信登录
                IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(),
                        "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (ifNeedJumpToAppStore(context, "com.tencent.mm")) {
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope in the auth request sent through the SDK; the
                // result comes back outside this method.
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                break;
            case 2:
                //qq 登录
                if (ifNeedJumpToAppStore(context, "com.tencent.mobileqq")) {
                    return;
                }
                Intent qIntent = new Intent(context, AuthorizeActivity.class);
                // login_type carries the same number as the case, so AuthorizeActivity can tell
                // which login it serves.
                qIntent.putExtra("login_type", 2);
                context.startActivity(qIntent);
                break;
            case 3:
                //微博登录
                if (ifNeedJumpToAppStore(context, "com.sina.weibo")) {
                    return;
                }
                Intent weiLoIntent = new Intent(context, AuthorizeActivity.class);
                weiLoIntent.putExtra("login_type", 3);
                context.startActivity(weiLoIntent);
                break;
        }
    }

    /**
     * The URL travels under param_url, the same key the detail bundles use for their endpoint
     * path.
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_title", title);
        context.startActivity(intent);
    }

    public static void startAgreementActivity(Context context) {
        // Each of these three pages is a fixed URL shown in WebViewActivity, titled from a
        // localized string resource.
        startWebViewActivity(context, "http://portal.example/argeement-beiwo",
                context.getString(R.string.agreement));
    }

    public static void startPrivationActivity(Context context) {
        startWebViewActivity(context, "http://portal.example/privation-beiwo", context
                .getString(R.string.privation));
    }

    public static void startDestroyAccountActivity(Context context) {
        startWebViewActivity(context, "http://portal.example/logout-quanmin",
                context.getString(R.string.destroy_account));
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }


    public static void startFeedHistoryActivity(Context context) {
        context.startActivity(new Intent(context, FeedHistoryActivity.class));
    }

    /**
     * Returns true when the package is missing, after showing a hint toast and opening its store
     * page, so the caller should abort. Returns false when it is installed.
     */
    public static boolean ifNeedJumpToAppStore(Context context, String pkgName) {
        if (!appIsInstalled(context, pkgName)) {
            ToastHelper.show(context, R.string.third_part_app_install_hint, Toast.LENGTH_LONG);
            NavigationHelper.jumpToAppStore(context, pkgName);
            return true;
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That case
     * is caught, printed and reported as false.
     */
    private static boolean appIsInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void startTopicDetail(Context context, String topicId, String fromPageNameSpm) {
        if (TextUtils.isEmpty(topicId)) return;

        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("topic")
                .appendPath("detail")
                .appendPath(topicId)
                .appendQueryParameter("source", fromPageNameSpm)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * The string is parsed as given, and no package is set on the intent. Any failure, such as no
     * activity matching the URI, is logged with the URI and swallowed.
     */
    public static void startActivityFromUri(Context context, String uriString) {
        Logger.d(TAG, "startActivityFromUri, uri is " + uriString);
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "startActivityFromUri error " + uriString);
        }
    }

    public static void startTopicListFragment(Context context) {
        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("main")
                .appendPath("discovery")
                .appendPath("discovery_topic")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startSplashActivity(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }
}

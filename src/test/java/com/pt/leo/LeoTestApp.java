package com.pt.leo;

import app.config.UConfigManager;
import app.persist.PersistentStore;
import app.repository.TabConfigRepository;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.pt.leo.api.ApiConstants;

import core.app.base.media.dns.HostResolver;

import java.io.IOException;

import server.ApiStandIn;

/**
 * The host's part of the app under Robolectric (robolectric.properties names it): starts the API
 * stand-in on loopback and points the app's settings at it, keeps Fresco off native code, then
 * runs the real {@link App#onCreate()}.
 */
public class LeoTestApp extends App {
    /**
     * Seed file. It can be overridden with the leo.seed system property.
     */
    public static final String SEED = System.getProperty("leo.seed", "stubs/server/seed.json");
    /**
     * Started once per JVM and shared by every app. onCreate resets its data instead of restarting
     * it.
     */
    private static ApiStandIn standIn;

    /** A change to the seed data that a test class wants before its apps start (set in @BeforeClass, cleared in @AfterClass). */
    public static java.util.function.Consumer<com.fasterxml.jackson.databind.node.ObjectNode> seedChange;

    /** the activities of the apps so far: Robolectric leaves them live, a new process has none */
    private static final java.util.List<android.app.Activity> activities = new java.util.ArrayList<>();

    /**
     * Synchronized so only one server starts. Its URL properties are set before this returns, so
     * any caller sees them in place.
     */
    public static synchronized ApiStandIn standIn() {
        if (standIn == null) {
            try {
                standIn = ApiStandIn.start(SEED);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The property and the field are both set, so code that reads either one gets the
            // local server's URL.
            System.setProperty(ApiConstants.URL_PROPERTY, standIn.baseUrl);
            System.setProperty(HostResolver.URL_PROPERTY, standIn.baseUrl);
            System.setProperty("leo.ad.config.url", standIn.baseUrl); // the ad-config service (ConfigFetchTask)
            ApiConstants.URL = standIn.baseUrl;
        }
        return standIn;
    }

    /** Each application Robolectric makes is a new process: singletons of an earlier one are dropped. */
    @Override
    public void onCreate() {
        // an earlier app's windows are emptied, so its lists no longer lay out and bind (and record what they show)
        for (android.app.Activity old : activities) ((android.view.ViewGroup) old.getWindow().getDecorView()).removeAllViews();
        // Earlier apps' activities are forgotten only after their windows have been emptied.
        activities.clear();
        // Tracks this app's activities so that the next app can empty their windows.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { activities.add(a); }
            @Override public void onActivityStarted(android.app.Activity a) { }
            @Override public void onActivityResumed(android.app.Activity a) { }
            @Override public void onActivityPaused(android.app.Activity a) { }
            @Override public void onActivityStopped(android.app.Activity a) { }
            @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(android.app.Activity a) { activities.remove(a); }
        });
        try {
            standIn().reset(); // each app (a new process) meets the stand-in as the seed has it
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Applied after the reset, so a test class's change lasts only for this app until the next
        // reset.
        if (seedChange != null) seedChange.accept(standIn().data);
        // Singletons are dropped before super.onCreate, so the app builds them again for this
        // process and this data.
        PersistentStore.instance = null;
        PersistentStore.cache.clear();
        UConfigManager.instance = null;
        TabConfigRepository.instance = null;
        try {
            // These maps are private statics, so they are reached by reflection. A renamed field
            // stops the start with IllegalStateException instead of leaving stale state.
            java.lang.reflect.Field feeds = com.pt.leo.repository.FeedListRepository.class.getDeclaredField("sFeedListRepository");
            feeds.setAccessible(true);
            ((java.util.Map<?, ?>) feeds.get(null)).clear();
            java.lang.reflect.Field series = com.pt.leo.data.video.AllRelatedVideosRepository.class.getDeclaredField("sRepositories");
            series.setAccessible(true);
            ((java.util.Map<?, ?>) series.get(null)).clear();
            // who is logged in and the database it is kept in belong to the process too
            for (Object[] single : new Object[][]{{app.repository.account.UserManager.class, "instance"},
                    {com.pt.leo.data.AppDatabase.class, "instance"},
                    {com.pt.leo.repository.newRepository.UserSelfRepository.class, "sInstance"},
                    {com.pt.leo.repository.newRepository.UserInfoSelfRepository.class, "sInstance"},
                    {app.repository.MainTabManager.class, "instance"},
                    {app.util.PrefStore.class, "instance"}, {app.util.AppContext.class, "application"},
                    {com.pt.leo.repository.UpdateRepository.class, "sInstance"},
                    {com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore.class, "instance"}}) {
                // Each listed static is set to null, so it is built anew on its next use.
                java.lang.reflect.Field f = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            // the ad kit's config and ad queues, and the feed's ads
            java.lang.reflect.Field adConfig = com.xiaomi.polymer.ad.ADTool.class.getDeclaredField("configManager");
            adConfig.setAccessible(true);
            // configManager belongs to the ADTool singleton, which is kept, so only its field is
            // cleared.
            adConfig.set(com.xiaomi.polymer.ad.ADTool.getADTool(), null);
            app.util.AdQueueCounter.getInstance().queues.clear();
            app.ad.sdk.AdRepository.reset();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so everything the real start does already finds SoLoader in
        // test mode.
        SoLoader.setInTestMode();
        super.onCreate();
        app.repository.PublishPostManager.getInstance().clearUploadedFeedItems(); // a holder singleton: emptied, not dropped
        // the followed-topic store is a Kotlin object made once: empty it and let it follow this app's login, as a new process's would
        try {
            // The observer is a Kotlin object. getField reads its static INSTANCE.
            java.lang.reflect.Field field = Class.forName("app.feed.SelfFollowedTopicStore$LoginStateObserver").getField("INSTANCE");
            field.setAccessible(true);
            Object follower = field.get(null);
            app.feed.SelfFollowedTopicStore.Companion.getInstance().clearItems();
            // Registered after super.onCreate, so it observes this app's UserManager, not the
            // dropped one.
            app.repository.account.UserManager.getInstance().getUserLiveData().observeForever((androidx.lifecycle.Observer) follower);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Native code is off, so image loading runs without Fresco's native libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}

/*
 * Keeps a registry of guide dialog factories by name and shows a named guide on an activity when
 * its factory says it is due. A single instance is created eagerly and registers the update,
 * permission, permission-retain and market-comment guides. register can add or replace factories
 * later.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.CommentGuide;
import app.permission.PermissionGuide;
import app.update.UpdaterUtils;

import java.util.HashMap;
import java.util.Map;

/** The guide dialogs of the app (permission, market comment, update ...), shown by name when due. */
public class GuideManager {

    public interface GuideDialogFactory {
        boolean shouldShow();

        Dialog createDialog(@NonNull Context context, @Nullable Map<String, Object> data);
    }

    /**
     * Created when the class loads, so the four built-in guides are registered before any call to
     * showGuide.
     */
    private static final GuideManager INSTANCE = new GuideManager();

    public final Map<String, GuideDialogFactory> factories = new HashMap<>();

    private GuideManager() {
        register(UpdaterUtils.UPDATE_TYPE, UpdaterUtils.createGuideProvider());
        register(PermissionGuide.NAME_PERMISSION, PermissionGuide.createPermissionGuide());
        register(PermissionGuide.NAME_PERMISSION_RETAIN, PermissionGuide.createRetainGuide());
        register(CommentGuide.MARKET_COMMENT, CommentGuide.guideFactory());
    }

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void register(String name, GuideDialogFactory factory) {
        // Registering under a name already in use replaces the earlier factory.
        factories.put(name, factory);
    }

    /** shows the named guide if it is due (or always when forced); false when nothing was shown */
    public boolean showGuide(Activity activity, Map<String, Object> data, String name, boolean force) {
        GuideDialogFactory factory = factories.get(name);
        // Returns false when there is no activity, the activity is finishing, the name is unknown,
        // or the guide is not due and not forced. Forcing skips shouldShow entirely.
        if (activity == null || activity.isFinishing() || factory == null || !(force || factory.shouldShow())) {
            return false;
        }
        Dialog dialog = factory.createDialog(activity, data);
        // A factory may decline by returning null, which counts as nothing shown.
        if (dialog == null) return false;
        dialog.show();
        return true;
    }
}

// Stand-in for TUIKit's TUICore: starts activities by simple name (looked up among the manifest's
// activities), a registry of extensions and an event bus (registerEvent / notifyEvent).
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TUICore {
    private static final String TAG = "TUICore";
    private static final Map<String, List<ITUINotification>> EVENTS = new HashMap<>();
    private static final Map<String, List<ITUIExtension>> EXTENSIONS = new HashMap<>();
    private static final AtomicInteger REQUEST = new AtomicInteger();

    static { // the TUIKit services register themselves at start, as TUIKit's service initializers would
        TUICallKitService.init();
    }

    public static void startActivity(String activityName, Bundle param) {
        startActivity(null, activityName, param);
    }

    /** Starts the manifest activity whose class has this simple name; the bundle becomes its extras. */
    public static void startActivity(Context context, String activityName, Bundle param) {
        Context ctx = context != null ? context : TUIConfig.getAppContext();
        Intent intent = intentFor(ctx, activityName, param);
        if (intent == null) return;
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** caller is a ComponentActivity or a Fragment. */
    public static void startActivityForResult(ActivityResultCaller caller, String activityName, Bundle param,
                                              ActivityResultCallback<ActivityResult> callback) {
        ComponentActivity activity = activityOf(caller);
        Intent intent = intentFor(activity, activityName, param);
        if (intent != null) startActivityForResult(caller, intent, callback);
    }

    /** Launches through the activity's result registry, so it works at any time, not only in onCreate. */
    public static void startActivityForResult(ActivityResultCaller caller, Intent intent,
                                              final ActivityResultCallback<ActivityResult> callback) {
        final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>(1);
        launcher.add(activityOf(caller).getActivityResultRegistry().register("TUICore#" + REQUEST.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    if (callback != null) callback.onActivityResult(result);
                }));
        launcher.get(0).launch(intent);
    }

    public static synchronized void registerExtension(String extensionID, ITUIExtension extension) {
        List<ITUIExtension> list = EXTENSIONS.get(extensionID);
        if (list == null) EXTENSIONS.put(extensionID, list = new CopyOnWriteArrayList<>());
        if (!list.contains(extension)) list.add(extension);
    }

    /** The extensions registered under extensionID for this param; empty when none. */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        List<TUIExtensionInfo> out = new ArrayList<>();
        List<ITUIExtension> list;
        synchronized (TUICore.class) {
            list = EXTENSIONS.get(extensionID);
        }
        if (list == null) return out;
        for (ITUIExtension e : list) {
            List<TUIExtensionInfo> infos = e.onGetExtension(extensionID, param);
            if (infos != null) out.addAll(infos);
        }
        return out;
    }

    public static synchronized void registerEvent(String key, String subKey, ITUINotification notification) {
        String k = key + "|" + subKey;
        List<ITUINotification> list = EVENTS.get(k);
        if (list == null) EVENTS.put(k, list = new CopyOnWriteArrayList<>());
        if (!list.contains(notification)) list.add(notification);
    }

    public static synchronized void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        List<ITUINotification> list = EVENTS.get(key + "|" + subKey);
        if (list != null) list.remove(notification);
    }

    /** Tells, on the calling thread, everyone registered for key and subKey. */
    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list;
        synchronized (TUICore.class) {
            list = EVENTS.get(key + "|" + subKey);
        }
        if (list == null) return;
        for (ITUINotification n : list) n.onNotifyEvent(key, subKey, param);
    }

    private static ComponentActivity activityOf(ActivityResultCaller caller) {
        return caller instanceof Fragment ? ((Fragment) caller).requireActivity()
                : (ComponentActivity) caller;
    }

    private static Intent intentFor(Context ctx, String activityName, Bundle param) {
        try {
            ActivityInfo[] activities = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    String simple = info.name.substring(Math.max(info.name.lastIndexOf('.'), info.name.lastIndexOf('$')) + 1);
                    if (simple.equals(activityName) || info.name.equals(activityName)) {
                        Intent intent = new Intent().setComponent(new ComponentName(ctx.getPackageName(), info.name));
                        if (param != null) intent.putExtras(param);
                        return intent;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found: " + e.getMessage());
        }
        Log.e(TAG, "no activity named " + activityName + " in the manifest");
        return null;
    }
}

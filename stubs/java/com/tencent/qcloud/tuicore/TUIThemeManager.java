// Stand-in for TUIKit's TUIThemeManager (language part): the chosen language ("zh", "ru" or "en") is kept in
// SharedPreferences and applied to the app's and each new activity's Configuration locale.
// getCurrentLanguage() gives "zh"/"ru"/"en"; getNowLanguage() gives the backend's code ("cn"/"ru"/"en").
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class TUIThemeManager {
    private static final String PREFS = "tuicore_theme", KEY = "language";
    private static final TUIThemeManager INSTANCE = new TUIThemeManager();
    private Application hooked;

    public static TUIThemeManager getInstance() {
        INSTANCE.hook();
        return INSTANCE;
    }

    /** The chosen language, or the system's when none was chosen ("en" for other languages). */
    public String getCurrentLanguage() {
        String lang = prefs(TUIConfig.getAppContext()).getString(KEY, null);
        if (lang != null) return lang;
        lang = Locale.getDefault().getLanguage();
        return "zh".equals(lang) || "ru".equals(lang) ? lang : "en";
    }

    public String getNowLanguage() {
        String lang = getCurrentLanguage();
        return "zh".equals(lang) ? "cn" : lang;
    }

    public void changeLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY, language).apply();
        apply(context.getResources(), language);
        apply(context.getApplicationContext().getResources(), language);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources res, String language) {
        Locale locale = "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE : new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Applies the chosen language to the app now and to every activity as it is created. */
    private synchronized void hook() {
        Application app = (Application) TUIConfig.getAppContext();
        if (app == null || app == hooked) return;
        hooked = app;
        String chosen = prefs(app).getString(KEY, null);
        if (chosen != null) apply(app.getResources(), chosen);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String lang = prefs(activity).getString(KEY, null);
                if (lang != null) apply(activity.getResources(), lang);
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}

/*
 * Controls when the UMConfigure analytics library may start, based on a consent flag saved in
 * SharedPreferences. Callers get the single shared instance through getInstance and must call init
 * with a Context first, because every other method needs the stored application context and
 * otherwise only logs and returns false or does nothing. markPrivacyConsentGranted saves the flag
 * and reports consent, but does not start the SDK. ensureUmengInitializedForScene, or
 * initAllSDKsAfterConsent, re-reads the flag and runs the preInit/init sequence once. The shared
 * state is appContext plus the volatile umengInitialized flag.
 */
package com.alrinex.jfim.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/**
 * 第三方SDK统一管理类
 * 确保所有第三方SDK的初始化都在用户同意隐私政策之后执行
 * 单例模式，全局唯一入口
 */
public class ThirdPartySDKManager {

    private static final String TAG = "ThirdPartySDKManager";
    /**
     * The consent flag is the boolean install_shown in the app_install preferences file.
     * hasPrivacyConsent reads it and markPrivacyConsentGranted writes it, so both names must
     * change together.
     */
    private static final String PREF_NAME_APP_INSTALL = "app_install";
    private static final String KEY_INSTALL_SHOWN = "install_shown";
    private static final String UMENG_CHANNEL = "Umeng";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    // 单例实例
    private static volatile ThirdPartySDKManager instance;

    // 全局Context引用（使用Application Context避免内存泄漏）
    private Context appContext;

    // SDK初始化状态标记
    private volatile boolean umengInitialized = false;


    // 私有构造函数
    private ThirdPartySDKManager() {
        // 空构造函数
    }

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static ThirdPartySDKManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance. The volatile
        // field lets other threads see a fully built object.
        if (instance == null) {
            synchronized (ThirdPartySDKManager.class) {
                if (instance == null) {
                    instance = new ThirdPartySDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化管理器
     * 保存全局Context引用并同步隐私政策同意状态
     * @param context Application或Activity的Context
     */
    public void init(Context context) {
        // With a null context, appContext stays unset. Later consent checks then return false and
        // initUmengSDK does nothing.
        if (context == null) {
            Log.e(TAG, "Context is null, cannot initialize");
            return;
        }

        // 保存Application Context（避免内存泄漏）
        this.appContext = context.getApplicationContext();

        // Reports the stored result, true or false, to UMConfigure each time init runs. A user who
        // already agreed is therefore reported as granted before any SDK initialization.
        syncPrivacyConsentState();

        Log.i(TAG, "ThirdPartySDKManager initialized");
    }

    /**
     * 检查用户是否已同意隐私政策
     * @return true表示已同意，false表示未同意
     */
    private boolean hasPrivacyConsent() {
        // Without a context, consent is treated as not given, so callers such as
        // ensureUmengInitializedForScene refuse to initialize.
        if (appContext == null) {
            Log.w(TAG, "AppContext is null, cannot check consent");
            return false;
        }

        // Any exception while reading preferences counts as no consent, so analytics stays off
        // when the state cannot be read.
        try {
            SharedPreferences sp = appContext.getSharedPreferences(PREF_NAME_APP_INSTALL, Context.MODE_PRIVATE);
            boolean isShown = sp.getBoolean(KEY_INSTALL_SHOWN, false);
            Log.i(TAG, "Privacy consent status: " + isShown);
            return isShown;
        } catch (Exception e) {
            Log.e(TAG, "Failed to check privacy consent: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 同步隐私政策同意状态
     * 不会自动初始化 Umeng
     */
    public void checkAndAutoInitialize() {
        // Only re-reports the stored consent. Starting the SDK is left to
        // ensureUmengInitializedForScene.
        syncPrivacyConsentState();
        Log.i(TAG, "Umeng auto initialization is disabled for privacy compliance");
    }

    /**
     * 同步当前隐私授权状态到 Umeng。
     */
    public void syncPrivacyConsentState() {
        submitPolicyGrantResult(hasPrivacyConsent());
    }

    /**
     * 标记隐私授权已完成。
     * 这里只负责记录授权状态，不初始化 Umeng。
     */
    public void markPrivacyConsentGranted() {
        // Without a context, nothing is saved and nothing is submitted.
        if (appContext == null) {
            Log.w(TAG, "AppContext is null, cannot save consent");
            return;
        }

        SharedPreferences sp = appContext.getSharedPreferences(PREF_NAME_APP_INSTALL, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory preferences at once. A
        // hasPrivacyConsent call right after this in the same process therefore already sees true.
        sp.edit().putBoolean(KEY_INSTALL_SHOWN, true).apply();

        // Consent is recorded here without initializing the SDK. Callers follow this with
        // initAllSDKsAfterConsent or ensureUmengInitializedForScene.
        submitPolicyGrantResult(true);
    }

    /**
     * 初始化所有需要延迟初始化的第三方SDK
     */
    public void initAllSDKsAfterConsent() {
        ensureUmengInitializedForScene("after_privacy_consent");
    }

    /**
     * 保证在收集或上报埋点前，Umeng 已经完成正式初始化。
     * 仅在隐私授权已完成后执行。
     *
     * @param scene 调用场景，用于定位埋点采集入口
     * @return true 表示当前可继续发送事件，false 表示暂不允许采集
     */
    public boolean ensureUmengInitializedForScene(String scene) {
        // The flag is re-read on every call, so a scene that runs before markPrivacyConsentGranted
        // gets false and re-submits a refusal.
        if (!hasPrivacyConsent()) {
            submitPolicyGrantResult(false);
            Log.w(TAG, "Skip Umeng initialization before privacy consent, scene=" + scene);
            return false;
        }

        initUmengSDK();
        // Returns the flag instead of assuming success. If initUmengSDK threw or appContext was
        // null, the caller gets false and should not send events.
        return umengInitialized;
    }

    /**
     * 初始化 Umeng SDK。
     * 顺序为：先 preInit，再正式 init，再显式打开进程事件。
     */
    private void initUmengSDK() {
        // Makes repeated scene checks cheap: after the first success each call only reads this
        // flag.
        if (umengInitialized) {
            Log.i(TAG, "Umeng SDK already initialized, skipping");
            return;
        }

        if (appContext == null) {
            Log.e(TAG, "AppContext is null, cannot initialize Umeng SDK");
            return;
        }

        try {
            Log.i(TAG, "Starting Umeng SDK initialization");

            // 通知友盟SDK隐私合规状态：已同意
            submitPolicyGrantResult(true);

            // 日志开关在 preInit 前设置
            UMConfigure.setLogEnabled(false);

            // 预初始化
            UMConfigure.preInit(appContext, UMENG_APP_KEY, UMENG_CHANNEL);

            // 在用户同意隐私政策后完成正式初始化
            UMConfigure.init(
                    appContext,
                    UMENG_APP_KEY,
                    UMENG_CHANNEL,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
            );

            // 显式打开进程事件能力
            UMConfigure.setProcessEvent(true);

            // Set only after every call above has returned. A failure partway leaves it false, so
            // the next ensure call retries the whole sequence, preInit included.
            umengInitialized = true;
            Log.i(TAG, "Umeng SDK initialized successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Umeng SDK: " + e.getMessage(), e);
        }
    }

    /**
     * 提交隐私政策授权结果到友盟SDK
     * @param granted true表示用户同意，false表示用户不同意
     */
    private void submitPolicyGrantResult(boolean granted) {
        if (appContext == null) {
            Log.w(TAG, "AppContext is null, cannot submit privacy grant result");
            return;
        }

        // Catches Throwable rather than only Exception, so errors raised inside the SDK call are
        // logged instead of reaching callers such as init.
        try {
            UMConfigure.submitPolicyGrantResult(appContext, granted);
            Log.i(TAG, "Submitted Umeng privacy grant result: " + granted);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to submit Umeng privacy grant result: " + e.getMessage(), e);
        }
    }

    /**
     * 检查Umeng SDK是否已初始化
     * @return true表示已初始化，false表示未初始化
     */
    public boolean isUmengInitialized() {
        // Volatile read, so a thread other than the one that ran initUmengSDK sees the current
        // value.
        return umengInitialized;
    }

}

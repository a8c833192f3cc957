/*
 * Watches speed while navigating in a parking area and plays a spoken warning once per road
 * segment when the driver keeps speeding. Navigation callbacks and setters only post messages to a
 * CheckHandler on its own HandlerThread. Because of that, the limits, counters, needCheck and
 * customLimitInfo are read and written on that one thread. A location is forwarded only between
 * startNavi and stopNavi, arrival or emulator end. It counts only when checking has been switched
 * on through updateCheckStatus and a positive limit exists. Three consecutive over-limit fixes on
 * the same step and link play the warning through LocationDispatcher.playTts. A new path, a new
 * segment, arrival, emulator end or a status change resets the counters, and destroy stops the
 * thread, after which every posting method does nothing.
 */
package com.amap.api.navi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.col._3nsl.ErrorReporter;
import com.amap.api.navi.core.LocationDispatcher;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviParkLimitInfo;

public class AMapNaviParkLimitControl extends SimpleNaviListener {
    private static final String CLASS_NAME = "AMapNaviParkLimitControl";
    /**
     * 最大连续超速次数
     */
    private static final int MAX_OVER_SPEED_TIMES = 3;
    /**
     * Message codes for CheckHandler.handleMessage; each public entry point posts one of these
     * instead of touching the check state on the caller's thread.
     */
    private static final int MSG_UPDATE_CHECK_STATUS = 1;
    private static final int MSG_RESET_CHECK_PARAM = 2;
    private static final int MSG_UPDATE_LIMIT_INFO = 3;
    private static final int MSG_UPDATE_NAVI_LIMIT_SPEED = 4;
    private static final int MSG_CHECK_OVER_SPEED = 5;
    private CheckHandler checkHandler;
    private HandlerThread checkThread;
    private LocationDispatcher mNaviCore = null;
    /**
     * Off by default, so no warning is ever played until an updateCheckStatus(true) message has
     * been handled.
     */
    private boolean needCheck = false;
    /**
     * Volatile because startNavi, stopNavi and the arrival callbacks write it on callers' threads,
     * while onLocationChange reads it there too, not on the check thread.
     */
    private volatile boolean isNaving = false;
    private AMapNaviParkLimitInfo customLimitInfo = null;
    /**
     * 0 means no section limit; getLimitSpeed ignores any value that is not positive.
     */
    private int naviLimitSpeed = 0;
    private int overSpeedTimes = 0;
    /**
     * -1 means no segment seen yet, so the first fix after a reset always counts as a segment
     * change and only records the indexes.
     */
    private int lastStepIndex = -1;
    private int lastLinkIndex = -1;
    private boolean hasReminded = false;
    /**
     * Written on the calling thread in onLocationChange, unlike the counters, which live on the
     * check thread.
     */
    private long lastLocationTime = 0;

    public AMapNaviParkLimitControl(LocationDispatcher naviCore) {
        try {
            this.mNaviCore = naviCore;
            // getLooper on a started HandlerThread waits until the looper is ready. If anything
            // here throws, checkHandler stays null and every method that posts becomes a no-op.
            checkThread = new CheckThread("checkNaviParkLimit");
            checkThread.start();
            checkHandler = new CheckHandler(checkThread.getLooper());
        } catch (Throwable th) {
            ErrorReporter.report(th, CLASS_NAME, "<init>");
        }
    }


    @Override
    public void onUpdateNaviPath() {
        sendResetMsg();
    }

    private void sendResetMsg() {
        if (checkHandler != null) {
            checkHandler.sendEmptyMessage(MSG_RESET_CHECK_PARAM);
        }
    }

    public void destroy() {
        try {
            if (checkThread != null) {
                // quitSafely lets messages already due be handled before the looper stops;
                // removing callbacks afterwards drops whatever is still queued.
                checkThread.quitSafely();
            }
            if (checkHandler != null) {
                // 清空所有消息
                checkHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, CLASS_NAME, "destroy");
        } finally {
            // Clearing both makes every later setter and callback a no-op; the instance cannot be
            // restarted.
            checkHandler = null;
            checkThread = null;
        }
    }

    @Override
    public void onArriveDestination() {
        // Stops forwarding locations and clears the counters, but needCheck and both limits keep
        // their values.
        isNaving = false;
        sendResetMsg();
    }

    @Override
    public void onEndEmulatorNavi() {
        isNaving = false;
        sendResetMsg();
    }

    /**
     * 更新当前导航区间限速
     *
     * @param speed 限速
     */
    @Override
    public void onUpdateNaviSpeedLimitSection(int speed) {
        if (checkHandler != null) {
            // The speed travels in arg1; a value of 0 or below makes getLimitSpeed treat the
            // section as having no limit.
            Message msg = checkHandler.obtainMessage();
            msg.what = MSG_UPDATE_NAVI_LIMIT_SPEED;
            msg.arg1 = speed;
            checkHandler.sendMessage(msg);
        }
    }

    /**
     * 设置自定义停车场限速信息
     *
     * @param customInfo 自定义限速信息
     */
    public void setCustomNaviParkLimitInfo(AMapNaviParkLimitInfo customInfo) {
        if (checkHandler != null) {
            Message msg = checkHandler.obtainMessage();
            msg.what = MSG_UPDATE_LIMIT_INFO;
            // Passing null clears both the custom limit and the custom warning text.
            msg.obj = customInfo;
            checkHandler.sendMessage(msg);
        }
    }

    /**
     * 是否在停车场内导航
     *
     * @param needCheck true-需要检查超速
     */
    public void updateCheckStatus(boolean needCheck) {
        if (checkHandler != null) {
            Message msg = checkHandler.obtainMessage();
            msg.what = MSG_UPDATE_CHECK_STATUS;
            // Boxed into obj and unboxed by the handler's cast; handling it also resets all
            // counters.
            msg.obj = needCheck;
            checkHandler.sendMessage(msg);
        }
    }

    /**
     * 获取当前限速
     *
     * @return 限速
     */
    private int getLimitSpeed() {
        // The effective limit is the smaller of the two positive limits. For example, section 30
        // and custom 20 give 20; section 0 and custom 15 give 15; both 0 give 0, which turns
        // checking off.
        int limitSpeed = 0;
        if (naviLimitSpeed > 0) {
            limitSpeed = naviLimitSpeed;
        }

        if (customLimitInfo != null && customLimitInfo.getCustomLimitSpeed() > 0) {
            limitSpeed = naviLimitSpeed > 0 ? Math.min(limitSpeed, customLimitInfo.getCustomLimitSpeed()) : customLimitInfo.getCustomLimitSpeed();
        }

        return limitSpeed;
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        if (checkHandler != null && location != null && isNaving) {
            // Drops a fix whose time is less than 1 after the last accepted one, such as a
            // repeated timestamp of 1000 after 1000, so the same fix is not counted twice.
            if (location.getTime() - lastLocationTime < 1) {
                return;
            }
            lastLocationTime = location.getTime();
            Message msg = checkHandler.obtainMessage();
            msg.what = MSG_CHECK_OVER_SPEED;
            msg.obj = location;
            checkHandler.sendMessage(msg);
        }
    }


    /**
     * Runs only on the check thread, through MSG_CHECK_OVER_SPEED.
     */
    private void checkOverSpeed(AMapNaviLocation location) {
        try {
            int limitSpeed = getLimitSpeed();
            // With no positive limit or checking off, the counters are cleared so a later enable
            // starts from zero; hasReminded is left as it is here.
            if (limitSpeed <= 0 || !needCheck) {
                overSpeedTimes = 0;
                lastStepIndex = -1;
                lastLinkIndex = -1;
                return;
            }
            if (location == null) {
                return;
            }

            // The first fix on a new step or link only records it and is not judged. For example,
            // with fixes A, B, C and D on one link, A is recorded, B, C and D are over the limit,
            // and the count reaches 3 at D.
            if (location.getCurLinkIndex() != lastLinkIndex || location.getCurStepIndex() != lastStepIndex) {
                // 切换到了下一条链或下一个step，则重置相关参数
                lastStepIndex = location.getCurStepIndex();
                lastLinkIndex = location.getCurLinkIndex();
                overSpeedTimes = 0;
                hasReminded = false;
                return;
            }

            if (location.getSpeed() > limitSpeed) {
                // 连续超速次数增加1
                overSpeedTimes++;
            } else {
                // 不超速则置为0
                overSpeedTimes = 0;
            }

            // hasReminded limits the warning to once per segment. A slower fix resets the count
            // but not hasReminded, so slowing down and speeding up again on the same link stays
            // silent.
            if (overSpeedTimes < MAX_OVER_SPEED_TIMES || hasReminded) {
                // 未达到最大超速次数||已经提醒过了，则不做处理
                return;
            }

            // Returning before hasReminded is set means a dispatcher-less check leaves the warning
            // still pending.
            if (mNaviCore == null) {
                return;
            }
            // 需要提醒，并将其置为true
            hasReminded = true;
            String overSpeedTTSText = "您已超速，请减速慢行";
            // The built-in text is used unless the custom info carries a non-empty text, which
            // then replaces it.
            if (customLimitInfo != null && !TextUtils.isEmpty(customLimitInfo.getCustomOverSpeedTTSText())) {
                overSpeedTTSText = customLimitInfo.getCustomOverSpeedTTSText();
            }
            // 播报超速提醒TTS
            mNaviCore.playTts(overSpeedTTSText, true);
        } catch (Throwable th) {
            ErrorReporter.report(th, CLASS_NAME, "checkOverSpeed");
        }
    }

    /**
     * 重置
     */
    private void resetAllParam() {
        // Clears only the per-segment counters; needCheck, naviLimitSpeed and customLimitInfo are
        // kept.
        overSpeedTimes = 0;
        hasReminded = false;
        lastStepIndex = -1;
        lastLinkIndex = -1;
    }

    /**
     * 开始导航
     */
    public void startNavi() {
        // Only enables forwarding in onLocationChange; counters are not reset here.
        this.isNaving = true;
    }

    /**
     * 停止导航
     */
    public void stopNavi() {
        this.isNaving = false;
    }


    class CheckHandler extends Handler {

        CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            try {
                switch (msg.what) {
                    case MSG_UPDATE_CHECK_STATUS:
                        // 更新是否需要检查超速
                        needCheck = (boolean) msg.obj;
                        // Any change of check status, on or off, starts the count over.
                        resetAllParam();
                        break;
                    case MSG_RESET_CHECK_PARAM:
                        // 重置相关参数
                        resetAllParam();
                        break;
                    case MSG_UPDATE_LIMIT_INFO:
                        // 更新用户自定义导航停车场限速信息
                        customLimitInfo = (AMapNaviParkLimitInfo) msg.obj;
                        break;
                    case MSG_UPDATE_NAVI_LIMIT_SPEED:
                        // 更新当前导航区间限速
                        naviLimitSpeed = msg.arg1;
                        break;
                    case MSG_CHECK_OVER_SPEED:
                        // 检查超速
                        checkOverSpeed((AMapNaviLocation) msg.obj);
                        break;
                    default:
                        break;
                }
            } catch (Throwable th) {
                ErrorReporter.report(th, CLASS_NAME + "$" + "CheckHandler", "handleMessage");
            }
        }
    }

    /**
     * Overrides run so a throwable escaping the looper is reported rather than thrown out of the
     * thread; the thread still ends afterwards.
     */
    static class CheckThread extends HandlerThread {
        public CheckThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable th) {
                ErrorReporter.report(th, CLASS_NAME + "$" + "CheckThread", "run");
            }
        }
    }
}

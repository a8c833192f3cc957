// Stand-in for TUIChat's ChatModifyMessageHelper: runs modify tasks one after another on the main thread; each packages its message and stores it through the IM message manager's modifyMessage.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;

import java.util.ArrayDeque;

public class ChatModifyMessageHelper {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ArrayDeque<ModifyMessageTask> queue = new ArrayDeque<>();
    private static boolean running;

    public abstract static class ModifyMessageTask {
        private final TUIMessageBean messageBean;
        private final IUIKitCallback<TUIMessageBean> callback;

        public ModifyMessageTask(TUIMessageBean messageBean, IUIKitCallback<TUIMessageBean> callback) {
            this.messageBean = messageBean;
            this.callback = callback;
        }

        public abstract TUIMessageBean packageMessage(TUIMessageBean messageBean);
    }

    public static synchronized void enqueueTask(ModifyMessageTask task) {
        queue.add(task);
        if (!running) next();
    }

    private static synchronized void next() {
        ModifyMessageTask task = queue.poll();
        running = task != null;
        if (task != null) main.post(() -> run(task));
    }

    private static void run(ModifyMessageTask task) {
        TUIMessageBean bean = task.packageMessage(task.messageBean);
        V2TIMManager.getMessageManager().modifyMessage(bean.getV2TIMMessage(), (code, desc, msg) -> {
            if (task.callback != null) {
                if (code == 0) task.callback.onSuccess(bean);
                else task.callback.onError("TUIChat", code, desc);
            }
            next();
        });
    }
}

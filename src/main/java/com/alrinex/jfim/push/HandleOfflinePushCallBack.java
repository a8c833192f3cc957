/*
 * Callback reporting whether an offline push was handled.
 */
package com.alrinex.jfim.push;

public interface HandleOfflinePushCallBack {
    void onHandleOfflinePush(boolean isHandled);
}

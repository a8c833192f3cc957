// Stand-in for TUIKit's TUILoginConfig: log-in options (the IM stand-in keeps no local storage to init).
package com.tencent.qcloud.tuicore.interfaces;

public class TUILoginConfig {
    private boolean initLocalStorageOnly;

    public void setInitLocalStorageOnly(boolean initLocalStorageOnly) { this.initLocalStorageOnly = initLocalStorageOnly; }

    public boolean isInitLocalStorageOnly() { return initLocalStorageOnly; }
}

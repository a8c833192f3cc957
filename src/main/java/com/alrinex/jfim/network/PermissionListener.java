package com.alrinex.jfim.network;

/**
 * 权限监听器
 */
public interface PermissionListener {
    /**
     * 权限已授予
     */
    void onGranted();
    
    /**
     * 权限被拒绝
     */
    void onDenied();
    
    /**
     * 权限被永久拒绝（用户勾选了不再询问）
     */
    void onPermanentlyDenied();
}

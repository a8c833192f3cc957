/*
 * Holds one version record read from the "data" object of the version-check reply. Its fields are
 * named exactly like the JSON keys so that Gson can fill them by name, and it is Serializable so
 * it can go through Java serialization. Getters and setters only copy values, apart from
 * isMustUpdate, which turns the numeric flag into a boolean.
 */
package com.alrinex.jfim.update;

import java.io.Serializable;

/**
 * 版本信息实体类
 * 对应API响应中的data字段
 */
public class VersionInfo implements Serializable {
    /**
     * Serialized forms stay compatible only while this fixed ID is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String apk_size;
    private int id;
    private String insert_time;
    private int is_must; // 1强制更新
    /**
     * Gson runs field initializers when it builds the object through the implicit no-arg
     * constructor, so a reply without this key leaves the value at 1.
     */
    private int is_show_popup = 1; // 默认1
    private int server_version;
    private String update_msg;
    private String update_time;
    private String update_url;
    private String version_name;

    public String getApk_size() {
        return apk_size;
    }

    public int getId() {
        return id;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public int getIs_must() {
        return is_must;
    }

    /**
     * Only the value 1 means a forced update; 0, 2 or any other value returns false.
     */
    public boolean isMustUpdate() {
        return is_must == 1;
    }

    public int getIs_show_popup() {
        return is_show_popup;
    }

    public int getServer_version() {
        return server_version;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    public void setIs_show_popup(int is_show_popup) {
        this.is_show_popup = is_show_popup;
    }

    public void setServer_version(int server_version) {
        this.server_version = server_version;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}

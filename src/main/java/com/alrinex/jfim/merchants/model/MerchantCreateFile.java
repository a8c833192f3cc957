/*
 * Mutable record of a file attached while creating a merchant, with its kind, name, URL, size,
 * upload progress, state and error text.
 */
package com.alrinex.jfim.merchants.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class MerchantCreateFile {

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_DOCUMENT = "document";

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("size")
    public long size;

    @SerializedName("progress")
    public int progress;

    @SerializedName("state")
    public String state;

    @SerializedName("error")
    public String error;

    /**
     * transient, so Gson skips this local Uri when writing or reading JSON.
     */
    public transient Uri uri;
}

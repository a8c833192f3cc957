/*
 * Chains two network calls inside one Single: the JSON presign POST through NetworkManager's
 * intercepted client, then, inside map, a blocking PUT through plainClient. Both run on the io
 * scheduler. A non-zero code, a missing field or a failed PUT ends the Single with an error.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to object storage: asks the backend for a presigned URL
 * (URL_AI_OSS_PRESIGN_UPLOAD, {file_name} -> data{upload_url, file_url}), PUTs the bytes there
 * and emits the stored file's URL on the main thread.
 */
public class OssUploadManager {

    public static Single<String> uploadFile(File file, String fileName) {
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> body = new HashMap<>();
        body.put("file_name", fileName);
        return manager.postSingle(Constants.URL_AI_OSS_PRESIGN_UPLOAD, HeadersUtil.jsonHeaders(), body)
                .map(text -> {
                    JSONObject json = new JSONObject(text);
                    // A missing code reads as -1 and counts as failure; errMsg becomes the error
                    // text when it is present.
                    if (json.optInt("code", -1) != 0) {
                        throw new IOException(json.optString("errMsg", "上传失败"));
                    }
                    JSONObject data = json.getJSONObject("data");
                    Request put = new Request.Builder().url(data.getString("upload_url"))
                            .put(RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
                    // plainClient sends the PUT to the presigned URL without the app's headers,
                    // and try-with-resources closes the response.
                    try (Response response = manager.plainClient.newCall(put).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP错误: " + response.code());
                        }
                    }
                    return data.getString("file_url");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

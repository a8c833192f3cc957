/*
 * Saves text-translation records to a backend and fetches them back one page at a time, posting
 * Gson-serialized request objects through NetworkManager.postSingle. Each call subscribes on the
 * IO scheduler and observes on the main thread, so callbacks run on the UI thread. The response
 * body is parsed into private envelope classes, and a call counts as successful only when code is
 * 0 and data is present. Each kind of request keeps at most one live subscription in its
 * Disposable field, so starting a new one disposes the previous one, and cancel() drops both.
 * Fetched list entries are copied into TransHistory objects before they are delivered.
 */
package com.alrinex.jfim.trans;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.data.TransHistory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextHistoryApiHelper {
    private static final String TAG = "TextHistoryApiHelper";

    /**
     * Sent as type_id in every save request, marking the record as a text translation.
     */
    private static final int TYPE_TEXT = 1;

    private final NetworkManager networkManager = NetworkManager.getInstance();
    private final Gson gson = new Gson();

    /**
     * Handle of the pending save, or null when none is running. Either subscriber path clears it,
     * and so does cancelSave.
     */
    @Nullable
    private Disposable saveDisposable;

    @Nullable
    private Disposable listDisposable;

    /**
     * Both methods are called on the main thread because of observeOn.
     */
    public interface SaveCallback {
        void onFailure(String errorMessage);
        void onSuccess(long id);
    }

    public interface ListCallback {
        void onFailure(String errorMessage);
        void onSuccess(int total, List<TransHistory> records);
    }

    /**
     * A null or empty source or translated text fails synchronously, before any request is built
     * or any pending save is cancelled.
     */
    public void saveTextTranslateHistory(String from, String to, String sourceText, String translateText, @Nullable SaveCallback callback) {
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(translateText)) {
            if (callback != null) {
                callback.onFailure("保存历史失败：文本为空");
            }
            return;
        }
        SaveRequest req = new SaveRequest(from, to, sourceText, translateText);
        // Disposing the earlier save means its callback never fires, so only the latest save
        // reports back.
        cancelSave();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-page-name", "trans_text");
        // The request is tagged with a page-name header. Network work runs on the IO scheduler and
        // results are delivered on the main thread.
        saveDisposable = networkManager.postSingle("https://api.translator.example/aiTransmit/agent/save_text_translate_history", headers, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    try {
                        SaveResponse resp = gson.fromJson(body, SaveResponse.class);
                        // Both conditions are needed: a body such as {"code":0,"data":null} takes
                        // the failure branch with the fixed message.
                        if (resp != null && resp.code == 0 && resp.data != null) {
                            if (callback != null) {
                                callback.onSuccess(resp.data.id);
                            }
                        } else {
                            String msg = "保存历史失败";
                            // A non-empty server errMsg takes priority over the fixed fallback
                            // message.
                            if (resp != null && !TextUtils.isEmpty(resp.errMsg)) {
                                msg = resp.errMsg;
                            }
                            if (callback != null) {
                                callback.onFailure(msg);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析保存历史响应失败", e);
                        if (callback != null) {
                            callback.onFailure("解析保存历史响应失败: " + e.getMessage());
                        }
                    } finally {
                        // Clearing the handle after completion lets a later cancelSave find
                        // nothing to dispose.
                        saveDisposable = null;
                    }
                }, error -> {
                    Log.e(TAG, "保存文本翻译历史接口失败", error);
                    if (callback != null) {
                        // A throwable without a message falls back to a fixed network-failure
                        // text.
                        callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                    }
                    saveDisposable = null;
                });
    }

    /**
     * page and pageSize are sent unchecked. A new request supersedes any pending list request,
     * whose callback then never fires.
     */
    public void getTextTranslateHistoryList(int page, int pageSize, @Nullable ListCallback callback) {
        ListRequest req = new ListRequest(page, pageSize);
        cancelList();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-page-name", "trans_text");
        listDisposable = networkManager.postSingle("https://api.translator.example/aiTransmit/agent/get_text_translate_history_list", headers, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    try {
                        ListResponse resp = gson.fromJson(body, ListResponse.class);
                        if (resp != null && resp.code == 0 && resp.data != null) {
                            List<TransHistory> list = new ArrayList<>();
                            // A missing list key yields an empty list rather than null, so
                            // onSuccess still receives total with zero records.
                            if (resp.data.list != null) {
                                for (HistoryItem it : resp.data.list) {
                                    list.add(mapItem(it));
                                }
                            }
                            if (callback != null) {
                                // total is the server's count and can be larger than the size of
                                // this page's records.
                                callback.onSuccess(resp.data.total, list);
                            }
                        } else {
                            String msg = "获取历史失败";
                            if (resp != null && !TextUtils.isEmpty(resp.errMsg)) {
                                msg = resp.errMsg;
                            }
                            if (callback != null) {
                                callback.onFailure(msg);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析历史列表响应失败", e);
                        if (callback != null) {
                            callback.onFailure("解析历史列表响应失败: " + e.getMessage());
                        }
                    } finally {
                        listDisposable = null;
                    }
                }, error -> {
                    Log.e(TAG, "获取文本翻译历史接口失败", error);
                    if (callback != null) {
                        callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                    }
                    listDisposable = null;
                });
    }

    /**
     * After this call, no callback fires for requests that were still in flight.
     */
    public void cancel() {
        cancelSave();
        cancelList();
    }

    /**
     * Disposes only a live handle. Repeated calls, or calls after completion, do nothing.
     */
    private void cancelSave() {
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }

    private void cancelList() {
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
            listDisposable = null;
        }
    }

    /**
     * Copies the server fields one to one. createTime becomes its decimal string (12345 becomes
     * "12345"), and conCount is always set to 1.
     */
    private TransHistory mapItem(HistoryItem it) {
        TransHistory t = new TransHistory();
        t.setId(it.id);
        t.setTypeid(it.typeId);
        t.setFrom(it.from);
        t.setTo(it.to);
        t.setOriginal(it.sourceText);
        t.setTranslate(it.translateText);
        t.setTranstime(String.valueOf(it.createTime));
        t.setConCount(1);
        return t;
    }

    /**
     * JSON body for a save request, using snake_case keys. type_id is always TYPE_TEXT.
     */
    private static class SaveRequest {
        @SerializedName("type_id")
        private final int typeId;
        @SerializedName("from")
        private final String from;
        @SerializedName("to")
        private final String to;
        @SerializedName("source_text")
        private final String sourceText;
        @SerializedName("translate_text")
        private final String translateText;

        SaveRequest(String from, String to, String sourceText, String translateText) {
            this.typeId = TYPE_TEXT;
            this.from = from;
            this.to = to;
            this.sourceText = sourceText;
            this.translateText = translateText;
        }
    }

    /**
     * If the JSON has no code key, code stays at its default of 0, so success then depends on data
     * alone.
     */
    private static class SaveResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private SaveData data;
        @SerializedName("errMsg")
        private String errMsg;
    }

    private static class SaveData {
        @SerializedName("id")
        private long id;
    }

    /**
     * Paging body, sent with the keys page and page_size.
     */
    private static class ListRequest {
        @SerializedName("page")
        private final int page;
        @SerializedName("page_size")
        private final int pageSize;
        ListRequest(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }

    private static class ListResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private ListData data;
        @SerializedName("errMsg")
        private String errMsg;
    }

    private static class ListData {
        @SerializedName("total")
        private int total;
        @SerializedName("list")
        private List<HistoryItem> list;
    }

    /**
     * These keys are camelCase, unlike the snake_case request keys. A key that does not match
     * leaves its field at the default value.
     */
    private static class HistoryItem {
        @SerializedName("id")
        private long id;
        @SerializedName("typeId")
        private int typeId;
        @SerializedName("from")
        private String from;
        @SerializedName("to")
        private String to;
        @SerializedName("sourceText")
        private String sourceText;
        @SerializedName("translateText")
        private String translateText;
        @SerializedName("createTime")
        private long createTime;
    }
}

/*
 * Wraps two audio translation history endpoints: one saves a single translated utterance into a
 * history entry, and one fetches a page of history sessions. Each call builds a request object
 * keyed by @SerializedName and posts it through NetworkManager on the io scheduler. The JSON
 * string that comes back is handled on the main thread, where Gson parses it into private response
 * classes. Those are turned into public AudioHistorySession and AudioHistoryDetail objects, or
 * into an error message, for the caller's callback. Save and list each keep their own Disposable,
 * so a new call of one kind cancels the pending call of that kind, and cancel stops both.
 */
package com.alrinex.jfim.trans;

import android.text.TextUtils;
import android.util.Log;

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

/**
 * 语音翻译历史 API 辅助类
 */
public class AudioHistoryApiHelper {
    private static final String TAG = "AudioHistoryApiHelper";
    /**
     * Sent as type_id on every save request.
     */
    private static final int TYPE_AUDIO = 1;

    private final NetworkManager networkManager;
    private final Gson gson;
    /**
     * Handle for the pending list request; it is replaced on each call and set to null once a
     * result or error arrives.
     */
    private Disposable listDisposable;
    private Disposable saveDisposable;

    /**
     * Receives the saved entry id and the ids of its stored details, or a readable message through
     * onFailure.
     */
    public interface SaveCallback {
        void onSuccess(long historyId, List<Long> detailIds);

        void onFailure(String message);
    }

    /**
     * Receives the server's total count and the mapped sessions of one page, or a readable message
     * through onFailure.
     */
    public interface ListCallback {
        void onSuccess(int total, List<AudioHistorySession> sessions);

        void onFailure(String message);
    }

    public AudioHistoryApiHelper() {
        this.networkManager = NetworkManager.getInstance();
        this.gson = new Gson();
    }

    public void saveAudioTranslateHistory(long historyId, String from, String to, String sourceAudio,
                                          String sourceText, String translateText, SaveCallback callback) {
        // Empty source or translated text fails at once through the callback; no request is sent
        // and no running save is cancelled.
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(translateText)) {
            if (callback != null) {
                callback.onFailure("保存历史失败：文本为空");
            }
            return;
        }

        SaveRequest request = new SaveRequest(historyId, from, to, sourceAudio, sourceText, translateText);
        // Only one save runs at a time: a save still pending is disposed, and its callback does
        // not fire.
        cancelSave();

        Map<String, String> headers = new HashMap<>();
        // The same page-name header goes with both the save and the list requests.
        headers.put("x-page-name", "trans_audio");

        saveDisposable = networkManager.postSingle("https://api.example/aiTransmit/agent/save_audio_translate_history", headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonResponse -> {
                            try {
                                SaveResponse response = gson.fromJson(jsonResponse, SaveResponse.class);
                                // Success needs code 0 and a data object. Anything else, including
                                // a null parse result for an empty body, goes to onFailure with
                                // the server's errMsg or a fallback message.
                                if (response != null && response.code == 0 && response.data != null) {
                                    List<Long> detailIds = new ArrayList<>();
                                    if (response.data.detailIds != null) {
                                        for (String value : response.data.detailIds) {
                                            // Ids arrive as strings, and unparsable or
                                            // non-positive ones are dropped; for example, ["12",
                                            // "x", "-3"] yields [12].
                                            long detailId = parseLong(value, -1L);
                                            if (detailId > 0) {
                                                detailIds.add(detailId);
                                            }
                                        }
                                    }
                                    if (callback != null) {
                                        // A missing or unparsable entry id is passed on as 0.
                                        callback.onSuccess(parseLong(response.data.id, 0L), detailIds);
                                    }
                                } else {
                                    String errMsg = response != null ? response.errMsg : "保存历史失败";
                                    if (TextUtils.isEmpty(errMsg)) {
                                        errMsg = "保存历史失败";
                                    }
                                    if (callback != null) {
                                        callback.onFailure(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions thrown while parsing, or by the callback's own
                                // onSuccess, land here and are reported through onFailure.
                                Log.e(TAG, "解析保存历史响应失败", e);
                                if (callback != null) {
                                    callback.onFailure("解析保存历史响应失败: " + e.getMessage());
                                }
                            } finally {
                                // The finally block clears the handle on every outcome of this
                                // branch, so a later cancelSave finds nothing to dispose.
                                saveDisposable = null;
                            }
                        },
                        e -> {
                            Log.e(TAG, "保存对话翻译历史接口失败", e);
                            if (callback != null) {
                                // Falls back to a generic message when the throwable carries none.
                                String errorMsg = e.getMessage() != null ? e.getMessage() : "网络请求失败";
                                callback.onFailure(errorMsg);
                            }
                            saveDisposable = null;
                        }
                );
    }

    /**
     * Fetches one page, with page passed through as given (AudioHistoryActivity starts at 1). As
     * with saving, a new list request disposes any list request still pending.
     */
    public void getAudioTranslateHistoryList(int page, int pageSize, ListCallback callback) {
        ListRequest request = new ListRequest(page, pageSize);
        cancelList();

        Map<String, String> headers = new HashMap<>();
        headers.put("x-page-name", "trans_audio");

        listDisposable = networkManager.postSingle("https://api.example/aiTransmit/agent/get_audio_translate_history_list", headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonResponse -> {
                            try {
                                ListResponse response = gson.fromJson(jsonResponse, ListResponse.class);
                                if (response != null && response.code == 0 && response.data != null) {
                                    List<AudioHistorySession> sessions = new ArrayList<>();
                                    if (response.data.list != null) {
                                        for (SessionItem item : response.data.list) {
                                            // Each item is copied into an AudioHistorySession;
                                            // total is passed on as the server reports it, and is
                                            // 0 if the field is absent.
                                            sessions.add(mapSession(item));
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(response.data.total, sessions);
                                    }
                                } else {
                                    String errMsg = response != null ? response.errMsg : "获取历史失败";
                                    if (TextUtils.isEmpty(errMsg)) {
                                        errMsg = "获取历史失败";
                                    }
                                    if (callback != null) {
                                        callback.onFailure(errMsg);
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
                        },
                        e -> {
                            Log.e(TAG, "获取对话翻译历史接口失败", e);
                            if (callback != null) {
                                String errorMsg = e.getMessage() != null ? e.getMessage() : "网络请求失败";
                                callback.onFailure(errorMsg);
                            }
                            listDisposable = null;
                        }
                );
    }

    /**
     * Stops both kinds of request; AudioHistoryActivity calls it from onDestroy.
     */
    public void cancel() {
        cancelSave();
        cancelList();
    }

    /**
     * Disposes only a live handle; a null or already disposed handle is left alone.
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
     * Body of a save: the entry id and the audio type, with the single utterance wrapped in a
     * one-element details list.
     */
    private static class SaveRequest {
        @SerializedName("history_id")
        private final long historyId;
        @SerializedName("type_id")
        private final int typeId;
        @SerializedName("details")
        private final List<SaveDetail> details;

        SaveRequest(long historyId, String from, String to, String sourceAudio, String sourceText, String translateText) {
            this.historyId = historyId;
            this.typeId = TYPE_AUDIO;
            this.details = new ArrayList<>();
            this.details.add(new SaveDetail(from, to, sourceAudio, sourceText, translateText));
        }
    }

    /**
     * One utterance: the language pair, the audio reference and both texts, sent under snake_case
     * keys.
     */
    private static class SaveDetail {
        @SerializedName("from")
        private final String from;
        @SerializedName("to")
        private final String to;
        @SerializedName("source_audio")
        private final String sourceAudio;
        @SerializedName("source_text")
        private final String sourceText;
        @SerializedName("translate_text")
        private final String translateText;

        SaveDetail(String from, String to, String sourceAudio, String sourceText, String translateText) {
            this.from = from;
            this.to = to;
            this.sourceAudio = sourceAudio;
            this.sourceText = sourceText;
            this.translateText = translateText;
        }
    }

    /**
     * Save reply envelope, where code 0 means success; ids come back as strings and are read
     * through parseLong.
     */
    private static class SaveResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("errMsg")
        private String errMsg;
        @SerializedName("data")
        private SaveData data;
    }

    private static class SaveData {
        @SerializedName("id")
        private String id;
        @SerializedName("detailIds")
        private List<String> detailIds;
    }

    /**
     * Paging body sent under the page and page_size keys.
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

    /**
     * List reply envelope, with the same code and errMsg handling as SaveResponse.
     */
    private static class ListResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("errMsg")
        private String errMsg;
        @SerializedName("data")
        private ListData data;
    }

    private static class ListData {
        @SerializedName("total")
        private int total;
        @SerializedName("list")
        private List<SessionItem> list;
    }

    /**
     * A session as sent by the list endpoint, read from camelCase keys, unlike the snake_case keys
     * of the requests.
     */
    private static class SessionItem {
        @SerializedName("id")
        private long id;
        @SerializedName("typeId")
        private int typeId;
        @SerializedName("typeName")
        private String typeName;
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("details")
        private List<DetailItem> details;
    }

    private static class DetailItem {
        @SerializedName("id")
        private long id;
        @SerializedName("from")
        private String from;
        @SerializedName("to")
        private String to;
        @SerializedName("sourceAudio")
        private String sourceAudio;
        @SerializedName("sourceText")
        private String sourceText;
        @SerializedName("translateText")
        private String translateText;
    }

    /**
     * Public view of one session built by mapSession, whose details list is non-null for every
     * object built there.
     */
    public static class AudioHistorySession {
        private long id;
        private int typeId;
        private String typeName;
        private long createTime;
        private List<AudioHistoryDetail> details;

        public long getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<AudioHistoryDetail> getDetails() {
            return details;
        }

        /**
         * Builds the row summary. The id, type and createTime (as a decimal string) are set in
         * every case. When any details exist, the language pair, both texts and the detail count
         * come from the last detail; for example, three details give conCount 3 and the third
         * detail's texts. With no details those fields are left unset.
         */
        public TransHistory toSummaryHistory() {
            TransHistory history = new TransHistory();
            history.setId(id);
            history.setTypeid(typeId);
            history.setTranstime(String.valueOf(createTime));
            if (details != null && !details.isEmpty()) {
                AudioHistoryDetail latest = details.get(details.size() - 1);
                history.setFrom(latest.from);
                history.setTo(latest.to);
                history.setOriginal(latest.sourceText);
                history.setTranslate(latest.translateText);
                history.setConCount(details.size());
            }
            return history;
        }
    }

    /**
     * One utterance within a session, copied field by field from DetailItem.
     */
    public static class AudioHistoryDetail {
        private long id;
        private String from;
        private String to;
        private String sourceAudio;
        private String sourceText;
        private String translateText;

        public long getId() {
            return id;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getSourceAudio() {
            return sourceAudio;
        }

        public String getSourceText() {
            return sourceText;
        }

        public String getTranslateText() {
            return translateText;
        }
    }

    /**
     * Returns defaultValue for null, empty or non-numeric input; for example, "42" gives 42 and
     * "4a" gives the default.
     */
    private static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Copies a parsed SessionItem into the public types and gives the session a fresh details
     * list, so null details become an empty list. It runs inside the response try block, so any
     * exception it raises is reported through onFailure as a parse failure.
     */
    private AudioHistorySession mapSession(SessionItem item) {
        AudioHistorySession session = new AudioHistorySession();
        session.id = item.id;
        session.typeId = item.typeId;
        session.typeName = item.typeName;
        session.createTime = item.createTime;
        session.details = new ArrayList<>();
        if (item.details != null) {
            for (DetailItem detail : item.details) {
                AudioHistoryDetail historyDetail = new AudioHistoryDetail();
                historyDetail.id = detail.id;
                historyDetail.from = detail.from;
                historyDetail.to = detail.to;
                historyDetail.sourceAudio = detail.sourceAudio;
                historyDetail.sourceText = detail.sourceText;
                historyDetail.translateText = detail.translateText;
                session.details.add(historyDetail);
            }
        }
        return session;
    }
}

/*
 * Sends a query, style, optional video URL and image list as JSON to the generation endpoint
 * through NetworkManager.postSingle. The request runs on the IO scheduler and its result is
 * delivered on the main thread. Each helper tracks one request in currentDisposable: a new call or
 * cancel() disposes the previous one, so its callback is not invoked. The response is decoded in
 * two layers: an envelope with a code, errMsg and data.text, and the text itself, which holds
 * JSON, sometimes wrapped as a JSON string. That inner JSON is mapped into GenerationResult with
 * cn, ru and en fields. Every error reaches the caller through onFailure with a message.
 */
package com.alrinex.jfim.ui.mesage.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI 生成助手类
 * 封装 AI 生成接口调用，统一处理网络请求和响应解析
 */
public class AiGenerationHelper {
    
    private static final String TAG = "AiGenerationHelper";
    
    /**
     * AI 生成接口地址
     */
    public static final String AI_GENERATION_URL = "https://app.example/aiTransmit/agent/generate_message";
    
    /**
     * Shared instance from NetworkManager.getInstance().
     */
    private NetworkManager networkManager;
    private Gson gson;
    /**
     * Set for the request in flight and cleared when it finishes, so cancel() then has nothing to
     * dispose.
     */
    private Disposable currentDisposable;
    
    public AiGenerationHelper() {
        this.networkManager = NetworkManager.getInstance();
        this.gson = new Gson();
    }
    
    /**
     * 取消当前正在进行的请求
     */
    public void cancel() {
        // Once disposed, the subscription delivers neither a success nor an error, so the callback
        // is not called for that request.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }
    
    /**
     * AI 生成回调接口
     */
    public interface GenerationCallback {
        /**
         * 生成成功
         * @param result 生成结果
         */
        void onSuccess(GenerationResult result);
        
        /**
         * 生成失败
         * @param errorMessage 错误信息
         */
        void onFailure(String errorMessage);
    }
    
    /**
     * AI 生成响应数据类
     */
    private static class ResponseData {
        /**
         * Gson fills fields by name. A missing code stays 0, so an envelope without a code passes
         * the code check.
         */
        public int code;
        public String errMsg;
        public ResponseDataData data;
        
        public static class ResponseDataData {
            public String text;
        }
    }
    
    /**
     * AI 生成请求数据类
     */
    private static class RequestData {
        /**
         * Field names become JSON keys as written, including the snake-case video_url.
         */
        public String query;
        public List<String> imageList;
        public String style;
        public String video_url;
    }
    
    /**
     * AI 生成结果类
     */
    public static class GenerationResult {
        /**
         * After parseResponse, the content and category fields are never null and hold an empty
         * string when absent; the tag lists start empty and never become null.
         */
        public String contentCn;
        public String contentRu;
        public String contentEn;
        public List<String> tagsCn = new ArrayList<>();
        public List<String> tagsRu = new ArrayList<>();
        public List<String> tagsEn = new ArrayList<>();
        public String categoryCn;
        public String categoryRu;
        public String categoryEn;
    }
    
    /**
     * 调用 AI 生成接口
     * 
     * @param query 查询文本
     * @param style 风格
     * @param videoUrl 视频地址（可选）
     * @param imageList 图片列表（可选）
     * @param callback 回调
     */
    public void generateContent(String query, String style, String videoUrl, 
                                List<String> imageList, GenerationCallback callback) {
        // 构造请求数据
        RequestData requestData = new RequestData();
        // Nulls become empty strings so every key is sent with a string value.
        requestData.query = query != null ? query : "";
        requestData.style = style != null ? style : "";
        requestData.video_url = videoUrl != null ? videoUrl : "";
        // imageList 如果为空或 null，确保传空数组而不是 null
        if (imageList != null && !imageList.isEmpty()) {
            // A non-empty list is sent as given, not copied; null or empty becomes a new empty
            // list, which is sent as an empty array.
            requestData.imageList = imageList;
        } else {
            requestData.imageList = new ArrayList<>();
        }
        
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        // The body produced by postSingle is declared as JSON.
        headers.put("Content-Type", "application/json");
        
        Log.d(TAG, "开始调用 AI 生成接口，query: " + query + ", imageList: " + 
                (imageList != null ? imageList : "null") + 
                " (size: " + (requestData.imageList != null ? requestData.imageList.size() : 0) + ")");
        
        // 取消之前的请求
        cancel();
        
        // 异步调用接口
        currentDisposable = networkManager.postSingle(AI_GENERATION_URL, headers, requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A parse failure returns after onFailure, so onSuccess is never
                            // reached with an unset result.
                            Log.d(TAG, "AI 生成接口响应:response " + response);
                            
                            // Only parsing runs inside this try, so an exception thrown by
                            // onSuccess does not also trigger onFailure.
                            GenerationResult result;
                            try {
                                // 解析响应
                                result = parseResponse(response);
                            } catch (Exception e) {
                                Log.e(TAG, "解析 AI 生成响应失败", e);
                                if (callback != null) {
                                    callback.onFailure(e.getMessage());
                                }
                                return;
                            } finally {
                                // Runs on both parse paths, after onFailure in the catch but
                                // before onSuccess.
                                currentDisposable = null;
                            }
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        },
                        error -> {
                            Log.e(TAG, "AI 生成接口调用失败", error);
                            if (callback != null) {
                                // Falls back to a fixed message when the throwable has none.
                                callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                            }
                            // Cleared after the callback, so a request started inside onFailure is
                            // set and then overwritten here.
                            currentDisposable = null;
                        }
                );
    }
    
    /**
     * 解析响应数据
     */
    private GenerationResult parseResponse(String responseBody) throws Exception {
        // 解析完整响应
        ResponseData responseData = gson.fromJson(responseBody, ResponseData.class);
        // Gson returns null for an empty body, which is reported as a missing response; malformed
        // JSON throws instead, and the subscriber's catch handles both.
        if (responseData == null) {
            throw new Exception("响应数据格式错误：响应为空");
        }
        
        // 检查响应码
        if (responseData.code != 0) {
            // A non-zero code fails with the server's errMsg, or with fixed text when errMsg is
            // absent.
            String errMsg = responseData.errMsg != null ? responseData.errMsg : "AI 生成失败";
            throw new Exception(errMsg);
        }
        
        // 检查 data 字段
        if (responseData.data == null || responseData.data.text == null) {
            // Both data and data.text are needed, since the inner JSON lives in text.
            throw new Exception("响应数据格式错误：data 或 text 为空");
        }
        
        // 解析 text 字段
        String textJsonStr = responseData.data.text;
        Log.d(TAG, "text 字段原始内容: " + textJsonStr);
        
        // text 可能是转义后的 JSON 字符串，需要先解析成 JsonElement，然后获取字符串内容
        try {
            // If text holds a JSON string literal, getAsString unwraps it to the inner JSON text.
            // If it already holds an object, the element is not a primitive and the text is left
            // unchanged.
            JsonElement jsonElement = JsonParser.parseString(textJsonStr);
            if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                // 如果是字符串类型，直接获取字符串内容（自动处理转义字符）
                textJsonStr = jsonElement.getAsString();
                Log.d(TAG, "text 字段解析后内容: " + textJsonStr);
            }
        } catch (Exception e) {
            // Text that is not valid JSON is logged and passed on unchanged, so the Gson call
            // below reports the failure.
            Log.d(TAG, "text 字段不是转义字符串，直接使用: " + e.getMessage());
        }
        
        // Gson returns null for empty text, which the next check turns into an error.
        TextResult textResult = gson.fromJson(textJsonStr, TextResult.class);
        if (textResult == null) {
            throw new Exception("text 字段解析失败，无法获取内容");
        }
        
        // 检查内部 result 字段
        if (!textResult.result) {
            // error_msg may be absent, in which case fallback text is used.
            throw new Exception(textResult.error_msg != null ? textResult.error_msg : "AI 生成失败");
        }
        
        // 构造返回结果
        GenerationResult result = new GenerationResult();
        
        // 解析 contents_i18n
        if (textResult.contents_i18n != null) {
            // Languages are looked up by the keys cn, ru and en; any other key is ignored.
            result.contentCn = textResult.contents_i18n.get("cn");
            result.contentRu = textResult.contents_i18n.get("ru");
            result.contentEn = textResult.contents_i18n.get("en");
        }
        // 如果某个语言没有内容，设置为空字符串
        if (result.contentCn == null) result.contentCn = "";
        if (result.contentRu == null) result.contentRu = "";
        if (result.contentEn == null) result.contentEn = "";
        
        // 解析 category
        if (textResult.category != null && textResult.category.names_i18n != null) {
            // A missing category or names map leaves all three names as empty strings.
            result.categoryCn = textResult.category.names_i18n.get("cn");
            result.categoryRu = textResult.category.names_i18n.get("ru");
            result.categoryEn = textResult.category.names_i18n.get("en");
        }
        // 如果某个语言没有分类，设置为空字符串
        if (result.categoryCn == null) result.categoryCn = "";
        if (result.categoryRu == null) result.categoryRu = "";
        if (result.categoryEn == null) result.categoryEn = "";
        
        // 解析 tags（处理标签可能为空的情况）
        if (textResult.tags != null) {
            // Tags without a names map are skipped. Each language is filtered on its own, so the
            // three lists can differ in length and the same index need not be the same tag.
            for (TextResult.TagData tag : textResult.tags) {
                if (tag.names_i18n != null) {
                    String cn = tag.names_i18n.get("cn");
                    String ru = tag.names_i18n.get("ru");
                    String en = tag.names_i18n.get("en");
                    
                    // 只添加非空的标签（避免添加 null 或空字符串）
                    if (cn != null && !cn.isEmpty()) {
                        result.tagsCn.add(cn);
                    }
                    if (ru != null && !ru.isEmpty()) {
                        result.tagsRu.add(ru);
                    }
                    if (en != null && !en.isEmpty()) {
                        result.tagsEn.add(en);
                    }
                }
            }
        }
        
        // 打印解析结果
        Log.d(TAG, "解析结果 - 中文: " + result.contentCn);
        // Only the content and the tag counts are logged; the category names are not.
        Log.d(TAG, "解析结果 - 俄文: " + result.contentRu);
        Log.d(TAG, "解析结果 - 英文: " + result.contentEn);
        Log.d(TAG, "解析结果 - 中文标签数量: " + result.tagsCn.size() + ", 俄文标签数量: " + result.tagsRu.size() + ", 英文标签数量: " + result.tagsEn.size());
        
        return result;
    }
    
    /**
     * text 字段解析结果
     */
    private static class TextResult {
        /**
         * A missing result defaults to false, so inner JSON without the flag is treated as a
         * failure.
         */
        public boolean result;
        public String error_msg;
        public Map<String, String> contents_i18n;
        public List<TagData> tags;
        public CategoryData category;
        
        public static class TagData {
            public Map<String, String> names_i18n;
        }
        
        public static class CategoryData {
            public Map<String, String> names_i18n;
        }
    }
}

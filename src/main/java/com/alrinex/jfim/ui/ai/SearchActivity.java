/*
 * Runs an AI search screen as a chat, where each query the user submits adds a new round of views
 * and is POSTed as JSON to a streaming endpoint. OkHttp's background thread reads the reply as
 * server-sent event lines and hands each "data:" payload to the main thread through postIfCurrent,
 * which drops work from a stale or cancelled call. onSSEMessage turns each event into UI actions
 * and feeds them through queueAction/processNextMessage, which spaces them about 100 ms apart.
 * Thinking steps, streamed Markdown, card lists and action views are written into the current
 * round's containers, and the "final" event's session_id is sent back with the next query.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.MessageListView;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;

import io.noties.markwon.Markwon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AI 搜索页面
 * 垂直布局，从上到下展示历史查询记录
 * 支持多轮会话，每轮对话作为独立卡片追加
 */
public class SearchActivity extends BaseLightActivity {

    private static final String TAG = "SearchActivity";
    /**
     * Endpoint every query is POSTed to; the reply body is read line by line as an event stream by
     * startSSERequest.
     */
    private static final String SSE_URL = "https://api.example/agent/chat/stream";
    private static final String SSE_URL1 = "http://203.0.113.10:8084/agent/chat/stream";

    private NestedScrollView scrollView;
    /**
     * Every round appends its bubble, thinking box, hint and result container here, so earlier
     * rounds stay on screen above the newest one.
     */
    private LinearLayout findContainer;

    // 当前轮次的容器引用（用于 SSE 实时写入）
    private LinearLayout currentThinkingContainer;
    private LinearLayout currentResultContainer;
    /**
     * Bold summary line for the round, hidden until a simple_card, native_card or
     * action_instruction result supplies text; it sits between the thinking box and the result
     * container.
     */
    private TextView currentResultHint;

    /**
     * All stream callbacks and throttled UI actions are posted to this main-thread handler, so
     * startNewQuery can drop every pending one at once with removeCallbacksAndMessages(null).
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Gson gson = new Gson();
    private OkHttpClient sseClient;
    /**
     * Latest call started; postIfCurrent compares the calling Call against this field by identity,
     * so events from an older call are dropped once it is replaced.
     */
    private Call sseCall;

    // 当前轮次的思考步骤引用
    private List<View> currentThinkingSteps = new ArrayList<>();

    // 消息队列：用于缓存待显示的步骤/消息
    private List<Runnable> pendingMessages = new ArrayList<>();
    /**
     * Set while an action is waiting on a delayed post; processNextMessage returns early while it
     * is true, so queued actions run one at a time and in order.
     */
    private boolean isProcessingMessage = false;
    /**
     * Minimum spacing between two queued actions; with the throttle, a burst of events is shown
     * one by one instead of all at once.
     */
    private static final long STEP_DELAY = 100; // 步骤显示间隔时间（毫秒）
    /**
     * Time the last queued action ran; 0 means nothing has run this round, which makes the first
     * action run with no delay.
     */
    private long lastStepShowTime = 0;

    // Markdown 流式渲染缓冲区
    private StringBuilder streamingMarkdownBuffer;
    // Markdown TextView 引用（用于流式更新）
    private TextView currentStreamingMarkdownView;
    /**
     * Empty until a "final" event sets it; a non-empty value is sent with the next query and gives
     * that query's bubble a top margin. A final event without session_id resets it to empty.
     */
    private String session_id = "";

    /**
     * Builds the views and HTTP client before reading the extras, because startNewQuery writes
     * into findContainer and needs sseClient; a non-empty "search_text" extra starts a query right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        String initialQuery = getIntent().getStringExtra("search_text");

        initViews();
        initSSEClient();
        // Read from the intent and logged; nothing else in this class reads it.
        search_type = getIntent().getStringExtra("search_type");
        Log.e(TAG, "onCreate:search_type " + search_type);

        // 如果有初始查询，自动开始
        if (initialQuery != null && !initialQuery.isEmpty()) {
            startNewQuery(initialQuery);
        }
    }

    private void initViews() {
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.ai_search_title), ITitleBarLayout.Position.MIDDLE);
        // Left group closes the screen; the right group is made visible only to show the small AI
        // notice text.
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        titleBar.getRightGroup().setVisibility(View.VISIBLE);
        String aiNotice = getResources().getString(R.string.ai_notice);
        titleBar.getRightTitle().setText(aiNotice);
        titleBar.getRightTitle().setTextSize(10);

        scrollView = findViewById(R.id.scroll_view);
        findContainer = findViewById(R.id.ll_find_container);


        initBottomViews();
    }

    // 底部输入区域 view
    private View btnStop;
    /**
     * Holds the text field and send button; shown when idle and hidden while a reply is streaming
     * (see updateBottomLayout).
     */
    private LinearLayout llInputContainer;
    private EditText etInput;
    private View btnSend;
    private String search_type;


    /**
     * 初始化底部输入区域
     */
    private void initBottomViews() {
        // Stop button, shown only while a reply is streaming.
        btnStop = findViewById(R.id.btn_stop);


        llInputContainer = findViewById(R.id.ll_input_container);
        etInput = findViewById(R.id.et_input);
        btnSend = findViewById(R.id.btn_send);

        // The button and the IME send action both go through handleSend, so trimming and the empty
        // check apply to both.
        btnSend.setOnClickListener(v -> handleSend());

        // 监听输入框回车键
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME "send" action is consumed; returning false lets other editor actions
            // keep their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                handleSend();
                return true;
            }
            return false;
        });

        // 监听文本变化，控制按钮状态
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables send on any non-empty text, even whitespace only; handleSend then trims
                // and ignores such input.
                boolean enabled = s.length() > 0;
                btnSend.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 停止按钮点击
        btnStop.setOnClickListener(v -> {
            // Cancelling makes call.isCanceled() true, so the reader loop stops and postIfCurrent
            // drops any event still on its way.
            if (sseCall != null && !sseCall.isCanceled()) {
                sseCall.cancel();
            }
            // Queued rather than run directly, so steps already waiting in the throttle queue are
            // shown before the steps are marked done and collapsed.
            queueAction(this::completeAllSteps);
            updateBottomLayout(false);
        });
    }

    /**
     * 处理发送操作
     */
    private void handleSend() {
        // The keyboard is hidden even when the input turns out to be empty.
        hideKeyboardAndClearFocus();
        String query = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Cleared before the query starts so the field is empty when the input area comes back
        // after streaming.
        etInput.setText("");

        startNewQuery(query);
    }

    /**
     * 更新底部显示状态
     * @param isStreaming true=显示停止按钮（流式接收中），false=显示输入框
     */
    private void updateBottomLayout(boolean isStreaming) {
        // Guards against a call before initBottomViews has run.
        if (btnStop == null || llInputContainer == null) {
            return;
        }
        if (isStreaming) {
            // 流式接收中：显示停止按钮，隐藏输入框
            btnStop.setVisibility(View.VISIBLE);
            llInputContainer.setVisibility(View.GONE);
        } else {
            // 流式接收结束：隐藏停止按钮，显示输入框
            btnStop.setVisibility(View.GONE);
            llInputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a client from the shared NetworkManager client with a read timeout of 0, which OkHttp
     * treats as no timeout, so a long gap between stream events does not fail the call.
     */
    private void initSSEClient() {
        // 复用全局 HttpClient，仅调整超时配置
        sseClient = NetworkManager.getInstance().getHttpClient().newBuilder()
                .readTimeout(0, TimeUnit.SECONDS) // SSE不设超时
                .build();
    }

    private void hideKeyboardAndClearFocus() {
        if (etInput == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Token of the input field's window is used; hiding with flag 0 closes the keyboard
            // however it was opened.
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        etInput.clearFocus();
    }

    private void scrollToBottom() {
        if (scrollView == null) return;
        // Posted so the scroll runs after views added in this frame have been laid out; scrolling
        // at once would stop short of them.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * 开始新一轮查询：创建独立卡片容器并发起 SSE 请求
     */
    private void startNewQuery(String query) {
        // 切换到流式接收模式
        updateBottomLayout(true);
        // 重置状态
        currentThinkingSteps.clear();
        // Leftover actions from the previous round would otherwise run against this round's new
        // containers.
        pendingMessages.clear();
        isProcessingMessage = false;
        // Removes every pending runnable on the handler, including delayed throttle actions and
        // events the old call already posted; that is why isProcessingMessage must be reset, since
        // a dropped delayed action would never clear it.
        mainHandler.removeCallbacksAndMessages(null);
        // Zero makes the first action of the new round run with no delay.
        lastStepShowTime = 0;
        // 重置 Markdown 流式缓冲区
        streamingMarkdownBuffer = new StringBuilder();
        // Null forces appendStreamingMarkdown to create a fresh Markdown view inside this round's
        // result container.
        currentStreamingMarkdownView = null;

        // 1. 添加查询气泡
        TextView queryTv = new TextView(this);
        queryTv.setText(query);
        queryTv.setTextSize(15);
        queryTv.setTextColor(getResources().getColor(android.R.color.white));
        queryTv.setBackgroundResource(R.drawable.bg_query_bubble);
        queryTv.setPadding(dp2px(14), dp2px(10), dp2px(14), dp2px(10));

        queryTv.setMaxWidth(dp2px(280));
        LinearLayout.LayoutParams queryParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        queryParams.gravity = android.view.Gravity.END;
        queryParams.bottomMargin = dp2px(12);

        // A non-empty session_id means an earlier round finished, so the bubble gets a gap from
        // the previous round's views.
        if (!TextUtils.isEmpty(session_id)){
            queryParams.topMargin = dp2px(12);
        }
        findContainer.addView(queryTv, queryParams);

        // 2. 为当前轮次创建容器：思考容器 -> 结果提示文字 -> 结果容器
        currentThinkingContainer = new LinearLayout(this);
        currentThinkingContainer.setOrientation(LinearLayout.VERTICAL);
        currentThinkingContainer.setBackgroundResource(R.drawable.bg_white_radius_12);
        currentThinkingContainer.setPadding(dp2px(4), dp2px(4), dp2px(4), dp2px(4));
        // Hidden at first; showThinkingPlaceholder makes it visible right after, and
        // completeAllSteps hides it again if no progress step ever arrives.
        currentThinkingContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams thinkingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        thinkingParams.bottomMargin = dp2px(12);
        findContainer.addView(currentThinkingContainer, thinkingParams);

        // 结果提示文字
        currentResultHint = new TextView(this);
        currentResultHint.setTextSize(15);
        // Hint views stay GONE until a card or action result sets their summary.
        currentResultHint.setTextColor(0xFF333333);
        currentResultHint.setVisibility(View.GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.bottomMargin = dp2px(12);
        findContainer.addView(currentResultHint, hintParams);

        // Receives streamed Markdown, card lists, action views and error text for this round; the
        // "current" fields point at this round until the next query replaces them.
        currentResultContainer = new LinearLayout(this);
        currentResultContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        findContainer.addView(currentResultContainer, resultParams);

        // 3. 滚动到底部
        scrollToBottom();

        // 4. 立即显示等待动画
        showThinkingPlaceholder();

        // 5. 发起 SSE 请求
        startSSERequest(query);
    }

    /**
     * 发起 SSE 流式请求
     */
    private void startSSERequest(String query) {
        // 构造请求体
        int main_id = UserInfo.getInstance().getMain_id();
        // Body fields: query text, fixed type "general", current app language, the user's main id
        // as a string, and session_id only when one exists.
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("query", query);
        requestBody.put("type", "general");
        requestBody.put("language", TUIThemeManager.getInstance().getNowLanguage());
        requestBody.put("current_user_id",String.valueOf(main_id));

        if (!TextUtils.isEmpty(session_id))
            requestBody.put("session_id", session_id);
        Log.e(TAG, "startSSERequest:session_id "+session_id );
        String jsonBody = gson.toJson(requestBody);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonBody);

        Request request = new Request.Builder()
                .url(SSE_URL)
                .post(body)
                .build();

        // Stored before enqueue so postIfCurrent can tell this call apart from later ones; the
        // callbacks run on OkHttp's background thread.
        sseCall = sseClient.newCall(request);
        sseCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "SSE请求失败: " + e.getMessage());
                // onFailure also fires when the call is cancelled, but postIfCurrent drops the
                // error in that case because isCanceled() is true.
                postIfCurrent(call, () -> onSSEError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported as an error card with the code; the response is
                // closed here because the try-with-resources below is skipped.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "SSE响应错误: " + response.code());
                    int code = response.code();
                    response.close();
                    postIfCurrent(call, () -> onSSEError("HTTP错误: " + code));
                    return;
                }

                // InputStreamReader uses the platform default charset, which is UTF-8 on Android;
                // both streams are closed when the block exits, including on the early returns.
                try (InputStream is = response.body().byteStream();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                    // 先读第一行，判断是SSE流式响应还是JSON错误响应
                    String firstLine = reader.readLine();
                    // A body with no lines at all is reported as an empty response.
                    if (firstLine == null) {
                        postIfCurrent(call, () -> onSSEError("空响应"));
                        return;
                    }

                    String trimmedFirst = firstLine.trim();
                    // 检测是否为JSON错误响应（如 code:501）
                    if (trimmedFirst.startsWith("{")) {
                        // A body starting with "{" is taken as a JSON error reply instead of an
                        // event stream; it is handed over whole from the first line and nothing
                        // more is read.
                        handleJsonErrorResponse(trimmedFirst);
                        return;
                    }

                    // 处理第一行数据（如果是data:开头）
                    String line = firstLine;
                    // Re-checks cancellation before each line, so pressing stop ends reading at
                    // the next line boundary without reading the rest of the stream.
                    while (line != null && !call.isCanceled()) {
                        // Only "data:" lines carry payloads; blank separator lines and any other
                        // field lines are skipped. Example: "data: {\"type\":\"progress\"}"
                        // becomes the JSON text after the prefix, with spaces trimmed.
                        if (line.startsWith("data:")) {
                            String data = line.substring(5).trim();
                            Log.d(TAG, "SSE数据: " + data);
                            postIfCurrent(call, () -> onSSEMessage(data));
                        }
                        // Null means the server closed the stream, which ends the loop and posts
                        // completion.
                        line = reader.readLine();
                    }

                    // 流结束
                    postIfCurrent(call, () -> onSSEComplete());

                } catch (Exception e) {
                    Log.e(TAG, "SSE读取异常: " + e.getMessage());
                    postIfCurrent(call, () -> onSSEError(e.getMessage()));
                }
            }
        });
    }

    /**
     * 仅当该请求仍为当前且未取消时，在主线程执行
     */
    private void postIfCurrent(Call call, Runnable action) {
        // Posted first and checked on the main thread, so a call replaced or cancelled after
        // posting is still filtered out when the runnable finally runs.
        mainHandler.post(() -> {
            if (call == sseCall && !call.isCanceled()) {
                action.run();
            }
        });
    }

    /**
     * 处理JSON格式的错误响应
     */
    private void handleJsonErrorResponse(String jsonStr) {
        try {
            com.google.gson.JsonObject jsonObject = gson.fromJson(jsonStr,
                    com.google.gson.JsonObject.class);
            // Replies without a numeric "code" field, or that fail to parse, fall through to the
            // generic error below.
            if (jsonObject != null && jsonObject.has("code")) {
                int code = jsonObject.get("code").getAsInt();
                String errMsg = jsonObject.has("errMsg") ? jsonObject.get("errMsg").getAsString() : "";
                Log.e(TAG, "handleJsonErrorResponse: code=" + code + ", errMsg=" + errMsg);

                // Code 501 triggers a logout on the main thread and returns without showing an
                // error card.
                if (code == 501) {
                    // 退出登录
                    mainHandler.post(() -> TIMAppService.getInstance().logout());
                    return;
                }
            }
        } catch (Exception e) {
            // Posted straight to the handler, not through postIfCurrent, so it is not filtered by
            // the current-call check.
            Log.e(TAG, "handleJsonErrorResponse parse error: " + e.getMessage());
        }
        // 其他情况显示通用错误
        mainHandler.post(() -> onSSEError("请求失败"));
    }

    /**
     * SSE 消息处理
     */
    private void onSSEMessage(String data) {
        try {
            JsonObject event = gson.fromJson(data, JsonObject.class);
            // Missing "type" or "render_mode" becomes an empty string, which matches no case, so
            // such events are ignored without error.
            String type = event.has("type") ? event.get("type").getAsString() : "";
            String renderMode = event.has("render_mode") ? event.get("render_mode").getAsString() : "";

            switch (type) {
                case "progress":
                    String message = event.has("message") ? event.get("message").getAsString() : "";
                    // Empty progress messages are dropped in queueThinkingStep before reaching the
                    // queue.
                    queueThinkingStep(message);
                    break;

                case "content_chunk":
                    // 流式 Markdown 内容
                    String delta = event.has("delta") ? event.get("delta").getAsString() : "";
                    if (!TextUtils.isEmpty(delta)) {
                        // Each chunk goes through the throttle queue, so chunks render in arrival
                        // order and at least 100 ms apart.
                        queueAction(() -> appendStreamingMarkdown(delta));
                    }
                    break;

                case "final":
                    // Set at once rather than queued, so the session id is ready even if later
                    // queued actions are dropped.
                    session_id = event.has("session_id") ? event.get("session_id").getAsString() : "";
                    switch (renderMode) {
                        case "markdown":
                            String markdownContent = event.has("markdown_content")
                                    ? event.get("markdown_content").getAsString() : "";
                            // Runs after all queued chunks, so the streamed view and buffer hold
                            // every delta received before the final event.
                            queueAction(() -> {
                                completeAllSteps();
                                // 如果有流式渲染的内容，使用流式内容
                                if (currentStreamingMarkdownView != null && streamingMarkdownBuffer != null
                                        && streamingMarkdownBuffer.length() > 0) {
                                    // 流式渲染已完成，使用缓冲区内容作为最终结果
                                    String finalContent = TextUtils.isEmpty(markdownContent)
                                            ? streamingMarkdownBuffer.toString()
                                            : markdownContent;
                                    // A non-empty markdown_content replaces the streamed text;
                                    // otherwise the buffer is kept. The view is re-rendered in
                                    // place and only the notice is added below it.
                                    Markwon markwon = Markwon.create(this);
                                    markwon.setMarkdown(currentStreamingMarkdownView, finalContent);
                                    addMarkdownHint();
                                } else if (!TextUtils.isEmpty(markdownContent)) {
                                    // 没有流式内容，直接显示完整 Markdown
                                    addMarkdownView(markdownContent);
                                }
                            });
                            break;

                        case "simple_card":
                            String simpleSummary = event.has("summary") ? event.get("summary").getAsString() : "";
                            // Summary is shown even when card_items is missing; in that case the
                            // steps are completed only later, by onSSEComplete.
                            queueAction(()->{
                                currentResultHint.setTypeface(Typeface.DEFAULT_BOLD);
                                currentResultHint.setTextColor(0xFF000000);
                                currentResultHint.setVisibility(View.VISIBLE);
                                currentResultHint.setText("   " + simpleSummary);
                            });

                            // Unlike native_card, an empty card_items array is still handed to the
                            // simple list.
                            if (event.has("card_items")) {
                                JsonArray cardItems = event.getAsJsonArray("card_items");
                                queueAction(() -> {
                                    completeAllSteps();
                                    addSimpleMomentListView(cardItems);
                                });
                            }
                            break;

                        case "native_card":
                            String summary = event.has("summary") ? event.get("summary").getAsString() : "";
                            queueAction(() -> {
                                currentResultHint.setTypeface(Typeface.DEFAULT_BOLD);
                                currentResultHint.setTextColor(0xFF000000);
                                currentResultHint.setVisibility(View.VISIBLE);
                                currentResultHint.setText("   " + summary);
                            });

                            if (event.has("card_items")) {
                                JsonArray cardItems = event.getAsJsonArray("card_items");
                                // An empty list adds no list view; only the steps are completed.
                                if (cardItems.size() > 0) {
                                    queueAction(() -> {
                                        completeAllSteps();
                                        addMomentListView(cardItems);
                                    });
                                } else {
                                    queueAction(this::completeAllSteps);
                                }
                            } else {
                                queueAction(this::completeAllSteps);
                            }
                            break;

                        case "action_instruction":
                            // Completes the steps before adding the action view, so the collapsed
                            // thinking box stays above the result.
                            queueAction(() -> {
                                completeAllSteps();
                                handleActionInstruction(event);
                            });
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "解析SSE数据失败: " + e.getMessage());
        }
    }

    /**
     * 处理 action_instruction 类型响应
     */
    private void handleActionInstruction(JsonObject event) {
        // The summary is set directly here, because this method already runs inside a queued
        // action.
        if (event == null) return;

        // 设置 summary
        if (event.has("summary")) {
            String summary = event.get("summary").getAsString();
            if (!TextUtils.isEmpty(summary)) {
                currentResultHint.setTypeface(Typeface.DEFAULT_BOLD);
                currentResultHint.setTextColor(0xFF000000);
                currentResultHint.setVisibility(View.VISIBLE);
                currentResultHint.setText("   " + summary);
            }
        }

        // 解析 action_instruction
        if (!event.has("action_instruction")) return;

        // The instruction object decides which view is added; action types not listed below only
        // leave the summary on screen.
        JsonObject instruction = event.getAsJsonObject("action_instruction");
        if (instruction == null) return;

        String actionType = instruction.has("action_type")
                ? instruction.get("action_type").getAsString() : "";
        if ("translate".equals(actionType)) {
            handleTranslateAction(instruction);
        }else if ("add_friend".equals(actionType)) {
            handleAddFriendAction(instruction);
        }else if("send_message".equals(actionType)){
            handleSendMessageAction(instruction);
        }else if ("post_moment".equals(actionType)){
            // UI 提示文字
            TextView uiText = new TextView(this);
            // Placeholder text only; no action view is created for post_moment.
            uiText.setText("发布朋友圈功能开发中....");
            uiText.setTextSize(16);
            uiText.setTextColor(0xFF999999);
            uiText.setGravity(android.view.Gravity.CENTER);
            uiText.setPadding(dp2px(16), dp2px(32), dp2px(16), dp2px(32));
            currentResultContainer.addView(uiText);
        }
    }

    /**
     * 处理 send_message action
     */
    private void handleSendMessageAction(JsonObject instruction) {
        if (instruction == null) return;

        // Each part may be missing and is then passed as null; SendMessageActionView.bindData gets
        // whatever the event carried.
        JsonObject params = instruction.has("params") ? instruction.getAsJsonObject("params") : null;
        JsonObject confirmMsg = instruction.has("confirm_message") ? instruction.getAsJsonObject("confirm_message") : null;
        JsonArray buttons = instruction.has("confirm_buttons") ? instruction.getAsJsonArray("confirm_buttons") : null;

        // Created with this activity as its context and appended to the current round's result
        // container.
        SendMessageActionView actionView = new SendMessageActionView(this);
        actionView.bindData(params, confirmMsg, buttons);
        currentResultContainer.addView(actionView);
    }

    /**
     * 处理 add_friend action
     */
    private void handleAddFriendAction(JsonObject instruction) {
        if (instruction == null) return;

        // Same parsing as the send_message branch, with a FriendActionView as the target.
        JsonObject params = instruction.has("params") ? instruction.getAsJsonObject("params") : null;
        JsonObject confirmMsg = instruction.has("confirm_message") ? instruction.getAsJsonObject("confirm_message") : null;
        JsonArray buttons = instruction.has("confirm_buttons") ? instruction.getAsJsonArray("confirm_buttons") : null;

        FriendActionView actionView = new FriendActionView(this);
        actionView.bindData(params, confirmMsg, buttons);
        currentResultContainer.addView(actionView);
    }

    /**
     * 处理 translate action
     */
    private void handleTranslateAction(JsonObject instruction) {
        if (instruction == null) return;

        // Without params there is nothing to translate, so no view and no message are added.
        if (!instruction.has("params")) return;
        JsonObject params = instruction.getAsJsonObject("params");
        if (params == null) return;

        String sourceText = params.has("source_text")
                ? params.get("source_text").getAsString() : "";
        String sourceLang = params.has("source_lang")
                ? params.get("source_lang").getAsString() : "";
        String targetLang = params.has("target_lang")
                ? params.get("target_lang").getAsString() : "";
        // Missing with_tts means false; a present value must be a JSON boolean or getAsBoolean
        // throws, which onSSEMessage catches and logs.
        boolean withTts = params.has("with_tts")
                && params.get("with_tts").getAsBoolean();

        // Empty or missing source text shows a short message instead of a translation view.
        if (TextUtils.isEmpty(sourceText)) {
            TextView errorTv = new TextView(this);
            errorTv.setText("翻译文本为空");
            errorTv.setTextSize(16);
            errorTv.setTextColor(0xFF999999);
            errorTv.setPadding(dp2px(12), dp2px(12), dp2px(12), dp2px(12));
            currentResultContainer.addView(errorTv);
            return;
        }

        // 创建并添加翻译结果视图
        TranslateResultView translateView = new TranslateResultView(this);
        // Source and target languages may be empty strings when the event omits them.
        translateView.bindData(sourceText, sourceLang, targetLang, withTts);
        currentResultContainer.addView(translateView);
    }

    /**
     * 队列中添加思考步骤（带延迟）
     */
    private void queueThinkingStep(String message) {
        // Empty messages would add a blank step, so they are skipped before queueing.
        if (message == null || message.isEmpty()) return;
        queueAction(() -> addThinkingStep(message));
    }

    /**
     * 队列中添加任意动作（带延迟）
     */
    private void queueAction(Runnable action) {
        // Appends to the end and tries to run at once; if a delayed action is pending,
        // processNextMessage returns and this one waits its turn.
        pendingMessages.add(action);
        processNextMessage();
    }

    /**
     * 处理队列中的下一条消息
     */
    private void processNextMessage() {
        // Either an action is already waiting on its delay or there is nothing to run.
        if (isProcessingMessage || pendingMessages.isEmpty()) {
            return;
        }

        isProcessingMessage = true;
        // Removed before running so recursive calls see the next action, not this one.
        Runnable nextAction = pendingMessages.remove(0);

        // 计算当前时间与上次显示时间的间隔
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastStepShowTime;
        // Example: last action at 1000 ms and now is 1040 ms gives elapsed 40 and delay 60; at
        // 1150 ms elapsed is 150 and delay is max(0, -50) = 0.
        long delay = Math.max(0, STEP_DELAY - elapsed);

        // A lastStepShowTime of 0 means the first action of a round, which runs at once whatever
        // the delay.
        if (delay > 0 && lastStepShowTime > 0) {
            // 需要延迟
            mainHandler.postDelayed(() -> {
                nextAction.run();
                lastStepShowTime = System.currentTimeMillis();
                isProcessingMessage = false;
                processNextMessage(); // 处理下一条
            }, delay);
        } else {
            // 直接执行
            nextAction.run();
            // After running at once, the recursive call sees an elapsed time near zero and so
            // delays the following action by about 100 ms.
            lastStepShowTime = currentTime;
            isProcessingMessage = false;
            processNextMessage(); // 处理下一条
        }
    }

    /**
     * 显示思考中占位动画（在思考容器中添加一个带动画的提示项）
     */
    private void showThinkingPlaceholder() {
        // Called right after startNewQuery creates the container, so the wait animation shows
        // before the first event arrives.
        if (currentThinkingContainer == null) return;
        currentThinkingContainer.setVisibility(View.VISIBLE);

        View stepView = LayoutInflater.from(this).inflate(
                R.layout.item_thinking_step, currentThinkingContainer, false);
        // The tag lets removeThinkingPlaceholder find it; the placeholder is not added to
        // currentThinkingSteps, so it is never counted as a step.
        stepView.setTag("thinking_placeholder");

        TextView tvMessage = stepView.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.ai_thinking_placeholder);

        currentThinkingContainer.addView(stepView);
        scrollToBottom();
    }

    /**
     * 移除思考中占位项
     */
    private void removeThinkingPlaceholder() {
        if (currentThinkingContainer == null) return;
        // Finds the first view with that tag inside the container; safe to call repeatedly, it
        // does nothing once the placeholder is gone.
        View placeholder = currentThinkingContainer.findViewWithTag("thinking_placeholder");
        if (placeholder != null) {
            currentThinkingContainer.removeView(placeholder);
        }
    }

    /**
     * 添加思考步骤（实时追加到当前轮次容器）
     */
    private void addThinkingStep(String message) {
        if (message == null || message.isEmpty()) return;
        // The first real step replaces the wait animation.
        removeThinkingPlaceholder();
        currentThinkingContainer.setVisibility(View.VISIBLE);

        // Only the newest step keeps a spinner; the one before it gets a check mark when a new
        // step arrives.
        if (!currentThinkingSteps.isEmpty()) {
            markStepComplete(currentThinkingSteps.get(currentThinkingSteps.size() - 1));
        }

        // Inflated with the container as parent so its layout params apply, but attached by
        // addView below.
        View stepView = LayoutInflater.from(this).inflate(R.layout.item_thinking_step, currentThinkingContainer, false);
        TextView tvMessage = stepView.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        currentThinkingContainer.addView(stepView);
        currentThinkingSteps.add(stepView);
        scrollToBottom();
    }

    /**
     * 标记步骤为完成
     */
    private void markStepComplete(View stepView) {
        // The step layout must contain both views; the spinner is hidden and the check icon shown.
        ProgressBar progress = stepView.findViewById(R.id.progress);
        ImageView iv = stepView.findViewById(R.id.iv_check);
        progress.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 完成所有步骤，显示/更新思考总结并可折叠
     */
    private void completeAllSteps() {
        // 移除思考中的占位动画
        removeThinkingPlaceholder();

        // Every step gets its check mark, including the newest one still spinning.
        for (View step : currentThinkingSteps) {
            markStepComplete(step);
        }
        // With no progress steps the box only held the placeholder, so it is hidden entirely.
        if (currentThinkingContainer != null && !currentThinkingSteps.isEmpty()) {
            // Looks for a summary line from an earlier call this round; completeAllSteps can run
            // more than once per round, for example from a final action and again from
            // onSSEComplete.
            View toggleView = currentThinkingContainer.findViewWithTag("hint");
            boolean isExpanded = true;

            if (toggleView == null) {
                // 创建提示文本
                TextView hintText = new TextView(this);
                // The "hint" tag marks the summary line, which updateContainerState always keeps
                // visible.
                hintText.setTag("hint");
                hintText.setTextSize(13);
                hintText.setTextColor(0xFF666666);

                hintText.setPadding(dp2px(12), dp2px(8), dp2px(12),  dp2px(8));

                // 添加点击监听
                currentThinkingContainer.setOnClickListener(v -> {
                    // Clicking anywhere on the box flips the Boolean tag and re-applies the
                    // visibility of its children.
                    Object tag = currentThinkingContainer.getTag();
                    boolean expanded = tag != null && (Boolean) tag;
                    updateContainerState(!expanded);
                });

                // Index 0 places the summary line above all steps.
                currentThinkingContainer.addView(hintText, 0);
                // In this container's tag, true means collapsed: updateContainerState(true) hides
                // the steps.
                currentThinkingContainer.setTag(true); // 初始为折叠状态
            } else {
                TextView hintText = (TextView) toggleView;
                // 从容器tag中获取展开/折叠状态
                Object tag = currentThinkingContainer.getTag();
                // Keeps whatever state the user last toggled, so a second completeAllSteps call
                // does not undo it.
                isExpanded = tag != null && (Boolean) tag;
            }
            // First call: true, so the steps start collapsed with only the summary line visible.
            updateContainerState(isExpanded);
        } else if (currentThinkingContainer != null) {
            currentThinkingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新容器的折叠/展开状态
     */
    private void updateContainerState(boolean show) {
        if (currentThinkingContainer == null) return;

        // Stored on the container so the click listener and later completeAllSteps calls read the
        // same state.
        currentThinkingContainer.setTag(show);

        // 遍历容器子元素统一控制：hint文字始终显示，其他子元素根据状态显示/隐藏
        for (int i = 0; i < currentThinkingContainer.getChildCount(); i++) {
            View child = currentThinkingContainer.getChildAt(i);
            if ("hint".equals(child.getTag())) {
                child.setVisibility(View.VISIBLE);
                TextView hintText = (TextView) child;
                // true (collapsed) shows "▶" with the expand label; false shows "▼" with the
                // collapse label.
                String arrow = show ? "▶" : "▼";
                String action = getString(show ? R.string.ai_thinking_expand : R.string.ai_thinking_collapse);
                int stepCount = currentThinkingSteps.size();
                // Example: 3 steps, collapsed, gives the arrow followed by the done format filled
                // with 3 and the expand label.
                hintText.setText(arrow + " " + getString(R.string.ai_thinking_done_format, stepCount, action));
            } else {
                // Non-hint children, the steps, are hidden when the flag is true and shown when it
                // is false.
                child.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 添加简单朋友圈列表视图（解析为 MessageSimpleItem 后通过 MessageSimpleListView 渲染）
     */
    private void addSimpleMomentListView(JsonArray momentsArray) {
        try {
            // A TypeToken is needed because Gson cannot recover the generic element type of List
            // at runtime.
            Type listType = new TypeToken<List<MessageSimpleItem>>() {}.getType();
            List<MessageSimpleItem> items = gson.fromJson(momentsArray, listType);

            MessageSimpleListView listView = new MessageSimpleListView(this);
            listView.setMessageData(items);
            listView.setOnItemClickListener(item -> {
                Log.d(TAG, "点击简单朋友圈: " + item.getId());
                // Items without metadata have no user id, so a click on them only logs.
                if (item.getMetadata() != null) {
                    MessageDetailActivity.start(this, item.getMetadata().getUserId(), item.getId());
                }
            });
            currentResultContainer.addView(listView);

        } catch (Exception e) {
            // On a parse failure an error text that includes the exception message is shown in
            // place of the list.
            Log.e(TAG, "addSimpleMomentListView: "+e.getMessage() );
            TextView uiText = new TextView(this);
            uiText.setText(getString(R.string.ai_moment_data_error, e.getMessage()));
            uiText.setTextSize(16);
            uiText.setTextColor(0xFF999999);
            uiText.setGravity(android.view.Gravity.CENTER);
            uiText.setPadding(dp2px(16), dp2px(32), dp2px(16), dp2px(32));
            currentResultContainer.addView(uiText);
        }
    }

    private void addMomentListView(JsonArray momentsArray) {
        try {
            Type listType = new TypeToken<List<MessageCenterItem>>() {}.getType();
            List<MessageCenterItem> items = gson.fromJson(momentsArray, listType);

            MessageListView listView = new MessageListView(this);
            // Enables the list's action controls, which the simple list above does not set.
            listView.setShowActions(true);
            listView.setMessageData(items);
            listView.setOnItemClickListener(item -> {
                Log.d(TAG, "点击朋友圈: " + item.getMessageId());
                MessageDetailActivity.start(this, item.getUserId(), item.getMessageId());
            });
            currentResultContainer.addView(listView);
        } catch (Exception e) {
            TextView uiText = new TextView(this);
            // This branch shows a fixed message without the exception text and does not log it.
            uiText.setText(getString(R.string.ai_moment_simple_data_error));
            uiText.setTextSize(16);
            uiText.setTextColor(0xFF999999);
            uiText.setGravity(android.view.Gravity.CENTER);
            uiText.setPadding(dp2px(16), dp2px(32), dp2px(16), dp2px(32));
            currentResultContainer.addView(uiText);
        }
    }

    /**
     * 流式追加 Markdown 内容
     */
    private void appendStreamingMarkdown(String delta) {
        // Called only from queued actions, so deltas are appended in the order the server sent
        // them.
        if (delta == null || delta.isEmpty()) return;

        // The buffer is recreated in startNewQuery; this only covers a call before any query.
        if (streamingMarkdownBuffer == null) {
            streamingMarkdownBuffer = new StringBuilder();
        }
        streamingMarkdownBuffer.append(delta);

        // 首次创建流式渲染的 TextView
        if (currentStreamingMarkdownView == null) {
            // Created once per round, on the first chunk, then reused by later chunks and by the
            // markdown "final" action.
            Markwon markwon = Markwon.create(this);
            currentStreamingMarkdownView = new TextView(this);
            currentStreamingMarkdownView.setTextSize(16);
            currentStreamingMarkdownView.setTextColor(0xFF333333);
            currentStreamingMarkdownView.setLineSpacing(0, 1.3f);
            currentStreamingMarkdownView.setBackgroundResource(R.drawable.bg_white_radius_12);
            currentStreamingMarkdownView.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16));
            currentResultContainer.addView(currentStreamingMarkdownView);
        }

        // 实时渲染流式缓冲区内容
        Markwon markwon = Markwon.create(this);
        // The whole buffer is re-rendered on each chunk, because Markdown cut mid-element only
        // renders right once the rest arrives.
        markwon.setMarkdown(currentStreamingMarkdownView, streamingMarkdownBuffer.toString());
        scrollToBottom();
    }

    /**
     * Markdown 流式渲染完成后添加提示文字（不重新渲染）
     */
    private void addMarkdownHint() {
        // 检查是否已存在提示文字，避免重复添加
        for (int i = 0; i < currentResultContainer.getChildCount(); i++) {
            // Dedupe by text: any TextView in the result container whose text equals the notice
            // string counts as already added.
            View child = currentResultContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (tv.getText().toString().equals(getString(R.string.ai_notice))) {
                    // 已存在提示，无需重复添加
                    return;
                }
            }
        }

        TextView hint = new TextView(this);
        hint.setText(R.string.ai_notice);
        hint.setTextSize(12);
        hint.setTextColor(0xFF999999);
        hint.setGravity(android.view.Gravity.CENTER);
        hint.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(16));
        currentResultContainer.addView(hint);
        scrollToBottom();
    }

    /**
     * 添加 Markdown 视图
     */
    private void addMarkdownView(String markdown) {
        // Used when no chunks were streamed: renders the full text at once and always adds the
        // notice, with no dedupe.
        Markwon markwon = Markwon.create(this);
        TextView tv = new TextView(this);
        markwon.setMarkdown(tv, markdown);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setLineSpacing(0, 1.3f);
        tv.setBackgroundResource(R.drawable.bg_white_radius_12);
        tv.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16));
        currentResultContainer.addView(tv);

        // 添加 AI 提示文字
        TextView hint = new TextView(this);
        hint.setText(R.string.ai_notice);
        hint.setTextSize(12);
        hint.setTextColor(0xFF999999);
        hint.setGravity(android.view.Gravity.CENTER);
        hint.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(16));
        currentResultContainer.addView(hint);
        scrollToBottom();
    }

    /**
     * SSE 错误处理
     */
    private void onSSEError(String error) {
        // 完成所有步骤
        completeAllSteps();
        // 恢复底部显示状态
        updateBottomLayout(false);

        // The error text is only logged; the user sees the common error string, added directly and
        // not through the throttle queue.
        Log.e(TAG, "SSE错误: " + error);
        TextView tv = new TextView(this);
        tv.setText(getString(R.string.ai_search_error_common));
        tv.setTextSize(16);
        tv.setTextColor(0xFF999999);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(dp2px(16), dp2px(32), dp2px(16), dp2px(32));
        currentResultContainer.addView(tv);
    }

    /**
     * SSE 完成处理
     */
    private void onSSEComplete() {
        // Queued through queueAction, so it runs only after every earlier throttled action.
        queueAction(() -> {
            // Also covers streams that end without a "final" event, so the steps still collapse
            // and the input comes back.
            completeAllSteps();
            // 恢复底部显示状态
            updateBottomLayout(false);
            Log.d(TAG, "SSE连接完成");
        });
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel; example: density 2.75 and 14 dp gives 38.5 + 0.5 = 39.0, so
        // 39 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes postIfCurrent drop events still arriving from the reader thread.
        if (sseCall != null && !sseCall.isCanceled()) {
            sseCall.cancel();
        }
    }
}

/*
 * Runs a chat-style AI search screen that sends each query as a streamed HTTP POST and reads the
 * reply as server-sent event lines on an OkHttp background thread. Each "data:" payload is posted
 * to the main thread, where progress steps, content chunks, the final message and a saved message
 * id update one in-memory list of chat items shown through a RecyclerView adapter. A request
 * counter tags every posted task, so work from a replaced or stopped stream is dropped. Streamed
 * text collects in a buffer that is pushed to the answer item at most once per 100 ms. Older
 * session messages load page by page through an Rx call and are inserted above the existing rows.
 * Nested view holders draw user text, markdown answers with feedback buttons and suggestions,
 * action instructions, thinking steps, errors and a load-more row.
 */
package com.alrinex.jfim.ui.ai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.bean.UserInfo;

import io.noties.markwon.Markwon;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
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

public class SearchNewActivity extends BaseLightActivity {

    /**
     * Log tag used by every Log call in the activity, including the nested holders.
     */
    private static final String TAG = "SearchNewActivity";
    /**
     * Sent as "page_size" on each history request, so each page asks for 10 messages.
     */
    private static final int HISTORY_PAGE_SIZE = 10;
    /**
     * Delay between the first unflushed chunk and the adapter update. For example, chunks that
     * arrive at 0, 30 and 80 ms all reach the screen together in one flush at 100 ms.
     */
    private static final long STREAM_FLUSH_INTERVAL_MS = 100L;

    private RecyclerView rvMessages;
    /**
     * The stop button and the input container are never visible together; updateBottomLayout
     * toggles the pair.
     */
    private View btnStop;
    private LinearLayout llInputContainer;
    private EditText etInput;
    private ImageView btnSend;

    /**
     * The adapter holds the same chatItems instance, so every change to chatItems must be followed
     * by a matching notify call on the main thread.
     */
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * OkHttp callbacks run on background threads. All list and state changes are posted through
     * this handler, so the activity's fields are only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Holds the rows in display order, with the oldest at index 0. Positions in this list are the
     * adapter positions.
     */
    private final ArrayList<AiChatItem> chatItems = new ArrayList<>();

    /**
     * An empty value means no session yet. In that case the stream request omits session_id and
     * history loading is skipped. A final event that carries session_id replaces it, so the next
     * query continues that session.
     */
    private String sessionId = "";
    /**
     * Falls back to "general" unless the intent supplies a non-empty search_type.
     */
    private String searchType = "general";
    /**
     * The next page to request when older messages are loaded. bindHistoryPage sets it to the
     * loaded page plus one.
     */
    private int historyPage = 1;
    /**
     * Comes from the server's has_more flag. When true, a load-more row is kept at the top of the
     * list.
     */
    private boolean hasMoreHistory = false;
    /**
     * Blocks a second history request while one is in flight. It is cleared on every success
     * outcome and in the error callback.
     */
    private boolean isHistoryLoading = false;

    /**
     * Counter behind nextStableId. It only grows, so local ids never repeat within one activity
     * instance.
     */
    private long nextLocalId = 1L;
    /**
     * Every stream callback captures the id current at send time and drops its work once
     * `startNewQuery` or `stopCurrentRequest` has moved the counter on. This is what keeps a stream
     * that was replaced or stopped from
     * writing into the new exchange.
     */
    private long currentRequestId = 0L;
    /**
     * Stable id of the thinking row of the running exchange, or -1 when there is none.
     * findPositionById returns -1 for -1 without scanning.
     */
    private long currentThinkingItemId = -1L;
    /**
     * Stable id of the answer row being streamed. It stays -1 until the first non-empty content
     * chunk creates that row.
     */
    private long currentAssistantItemId = -1L;

    /**
     * Copied from the shared client with newBuilder, so its other settings are kept. A read
     * timeout of 0 disables the read timeout, which lets a stream stay open while the server is
     * silent between events.
     */
    private OkHttpClient sseClient;
    /**
     * The running stream call, kept so that stop, a new query and onDestroy can cancel it. It is
     * set to null once a stream reaches final, complete or error handling.
     */
    private Call sseCall;
    /**
     * Subscription of the history request in flight. It is disposed before a new load starts and
     * when the activity is destroyed.
     */
    private Disposable historyDisposable;
    /**
     * Non-null while a delayed flush is pending. scheduleStreamFlush checks it so that at most one
     * flush is queued at a time.
     */
    private Runnable flushRunnable;
    /**
     * Holds the whole answer streamed so far, not just the part not yet shown. Each flush copies
     * all of it into the item. Cleanup replaces it with a new builder instead of clearing it.
     */
    private StringBuilder streamBuffer = new StringBuilder();
    /**
     * Kept so the final event can put it on the answer as lastUserQuery, which the regenerate
     * action resends.
     */
    private String currentUserQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);

        // A missing extra is normalized to an empty string below, so later checks only need
        // TextUtils.isEmpty.
        sessionId = getIntent().getStringExtra("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = getIntent().getStringExtra("session_id");
        }
        if (sessionId == null) {
            sessionId = "";
        }
        // The default type is replaced only by a non-empty extra.
        String requestedType = getIntent().getStringExtra("search_type");
        if (!TextUtils.isEmpty(requestedType)) {
            searchType = requestedType;
        }

        // Views and the client must exist before either branch below runs, because both touch the
        // adapter and may start network calls.
        initViews();
        initSSEClient();

        // Loading history takes priority over search_text when both are given and a session id
        // exists. With neither, the screen opens empty with the input bar visible.
        boolean loadSessionHistory = getIntent().getBooleanExtra("load_session_history", false);
        String extraSearchText = getIntent().getStringExtra("search_text");
        if (loadSessionHistory && !TextUtils.isEmpty(sessionId)) {
            loadHistoryMessages(true);
        } else if (!TextUtils.isEmpty(extraSearchText)) {
            startNewQuery(extraSearchText);
        }
    }

    private void initViews() {
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.ai_search_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        rvMessages = findViewById(R.id.rv_messages);
        btnStop = findViewById(R.id.btn_stop);
        llInputContainer = findViewById(R.id.ll_input_container);
        etInput = findViewById(R.id.et_input);
        btnSend = findViewById(R.id.btn_send);

        // 使用普通的 LinearLayoutManager，顺序加载
        layoutManager = new LinearLayoutManager(this);
        // With stackFromEnd false, rows are laid out from the top. Reaching the newest row
        // therefore depends on the explicit scrolls in scrollToBottomIfNeeded.
        layoutManager.setStackFromEnd(false);
        rvMessages.setLayoutManager(layoutManager);
        // Wires three callbacks: the load-more row calls loadHistoryMessages, a tapped suggestion
        // starts a new query with its text (rows with empty text are ignored), and answer buttons
        // go to handleMessageAction.
        adapter = new ChatAdapter(
                chatItems,
                this::loadHistoryMessages,
                item -> {
                    if (item != null && !TextUtils.isEmpty(item.text)) {
                        startNewQuery(item.text);
                    }
                },
                this::handleMessageAction
        );
        rvMessages.setAdapter(adapter);

        btnSend.setOnClickListener(v -> handleSend());
        // The keyboard's send action behaves like the send button. Returning true consumes the
        // event, so the keyboard does not also run its default action.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                handleSend();
                return true;
            }
            return false;
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled for any non-empty text, including spaces only. handleSend
                // trims the text and ignores input that trims to empty.
                btnSend.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Passes true, so a partial answer cut off here is marked as stopped.
        btnStop.setOnClickListener(v -> stopCurrentRequest(true));
    }

    private void initSSEClient() {
        sseClient = NetworkManager.getInstance().getHttpClient().newBuilder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The input is cleared before the query starts. The text watcher then disables the send button
     * again.
     */
    private void handleSend() {
        String query = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        hideKeyboardAndClearFocus();
        etInput.setText("");
        startNewQuery(query);
    }

    /**
     * Disabled actions and null arguments are ignored. Each action type is matched against the
     * MessageAction constants, and unknown types do nothing.
     */
    private void handleMessageAction(AiChatItem item, MessageAction action) {
        if (item == null || action == null || !action.enabled) {
            return;
        }
        // A null action type becomes an empty string, so the equals checks below cannot throw and
        // simply match nothing.
        String actionType = nullToEmpty(action.actionType);
        if ( MessageAction.ACTION_COPY.equals(actionType)) {
            copyAssistantContent(item.content);
        } else if ( MessageAction.ACTION_SHARE.equals(actionType)) {
            shareAssistantContent(item.content);
        } else if ( MessageAction.ACTION_REGENERATE.equals(actionType)) {
            // Resends the query stored on this answer. Only the newest finished answer keeps a
            // non-empty lastUserQuery, because hideAllMessageActionsExcept clears it on the
            // others.
            if (!TextUtils.isEmpty(item.lastUserQuery)) {
                startNewQuery(item.lastUserQuery);
            }
        } else if ( MessageAction.ACTION_LIKE.equals(actionType)) {
            // 如果再次点击已点赞的按钮，取消点赞
            if ( MessageAction.ACTION_LIKE.equals(item.selectedFeedbackAction)) {
                // Removing a like only changes the local state and icon. No request is sent for
                // the removal.
                item.selectedFeedbackAction = "";
                notifyItemChanged(item.stableId);
            } else {
                // 直接点赞并上报
                item.selectedFeedbackAction = MessageAction.ACTION_LIKE;
                notifyItemChanged(item.stableId);
                // Feedback can only be reported once a server message id is known, from
                // message_saved or from history. Until then only the local icon changes.
                if (item.messageId > 0) {
                    sendFeedback(item.messageId, MessageAction.ACTION_LIKE, null);
                }
            }
        } else if ( MessageAction.ACTION_DISLIKE.equals(actionType)) {
            // 如果再次点击已踩的按钮，取消踩
            if ( MessageAction.ACTION_DISLIKE.equals(item.selectedFeedbackAction)) {
                // Clearing a dislike is local only, just like clearing a like.
                item.selectedFeedbackAction = "";
                notifyItemChanged(item.stableId);
            } else {
                // 第一次点击，弹出反馈Dialog
                showFeedbackDialog(item, action);
            }
        }
    }

    /**
     * Empty content is ignored. The toast appears only when the clipboard service is available and
     * the copy happened.
     */
    private void copyAssistantContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("AI", content));
            Toast.makeText(this, getResources().getString(R.string.has_copy), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system chooser with the answer as plain text. Empty content opens nothing.
     */
    private void shareAssistantContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    private void showFeedbackDialog(AiChatItem item, MessageAction action) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);
        bottomSheetDialog.setContentView(dialogView);

        // The window can be null, so both settings are guarded. With resize mode, the feedback
        // field stays above the soft keyboard.
        if (bottomSheetDialog.getWindow() != null) {
            // 软件盘展开时调出输入框
            bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 圆角padding
        }

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        TextView chipHarmful = dialogView.findViewById(R.id.chip_harmful);
        TextView chipFalseInfo = dialogView.findViewById(R.id.chip_false_info);
        TextView chipNotHelpful = dialogView.findViewById(R.id.chip_not_helpful);
        TextView chipOther = dialogView.findViewById(R.id.chip_other);
        EditText etFeedback = dialogView.findViewById(R.id.et_feedback);
        TextView btnSubmit = dialogView.findViewById(R.id.btn_submit);

        // 简单的单选Chip逻辑
        final String[] selectedReason = {""};
        // Makes the four chips work as a single choice by selecting only the tapped one. The
        // stored reason is that chip's displayed text.
        View.OnClickListener chipClickListener = v -> {
            chipHarmful.setSelected(v == chipHarmful);
            chipFalseInfo.setSelected(v == chipFalseInfo);
            chipNotHelpful.setSelected(v == chipNotHelpful);
            chipOther.setSelected(v == chipOther);
            selectedReason[0] = ((TextView) v).getText().toString();
        };
        chipHarmful.setOnClickListener(chipClickListener);
        chipFalseInfo.setOnClickListener(chipClickListener);
        chipNotHelpful.setOnClickListener(chipClickListener);
        chipOther.setOnClickListener(chipClickListener);

        ivClose.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // Builds the reason from the chip text and the typed text. For example, chip "A" with text
        // "too long" gives "A: too long", text alone gives "too long", and neither shows a toast
        // and keeps the dialog open.
        btnSubmit.setOnClickListener(v -> {
            String reason = selectedReason[0];
            String customText = etFeedback.getText().toString().trim();
            if (TextUtils.isEmpty(customText) == false) {
                if (TextUtils.isEmpty(reason)) {
                    reason = customText;
                } else {
                    reason += ": " + customText;
                }
            }
            if (TextUtils.isEmpty(reason)) {
                Toast.makeText(this, getString(R.string.feedback_required), Toast.LENGTH_SHORT).show();
                return;
            }
            // 提交成功
            item.selectedFeedbackAction = MessageAction.ACTION_DISLIKE;
            notifyItemChanged(item.stableId);

            if (item.messageId > 0) {
                sendFeedback(item.messageId, MessageAction.ACTION_DISLIKE, reason);
            }

            // The success toast appears right away and does not wait for the feedback request,
            // whose result is only logged.
            String successText =  getResources().getString(com.tencent.qcloud.tuikit.tuicontact.R.string.success);
            Toast.makeText(this, getResources().getString(R.string.feedback_title) + successText, Toast.LENGTH_SHORT).show();
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }


    /**
     * Order matters here. cleanupStreamingState cancels the old call and forgets its rows before
     * the counter moves, so late callbacks from the old stream fail isCurrentRequest and cannot
     * touch the new rows.
     */
    private void startNewQuery(String query) {
        cleanupStreamingState();
        // Suggestions and action bars are hidden on every earlier answer. Only the answer built by
        // the next final event shows them again.
        hideAllSuggestions();
        hideAllMessageActionsExcept(-1L);

        currentRequestId++;
        currentUserQuery = query;
        // Swaps the input bar for the stop button for as long as the stream runs.
        updateBottomLayout(true);

        // Appends the user bubble and then a thinking row. The thinking row's id is remembered so
        // progress events can find it.
        appendItem(AiChatItem.user(nextStableId(), query, System.currentTimeMillis()));
        AiChatItem thinkingItem = AiChatItem.thinking(nextStableId());
        currentThinkingItemId = thinkingItem.stableId;
        appendItem(thinkingItem);
        // Always scrolls, since the user has just sent a message, even if they had scrolled up
        // before.
        scrollToBottomIfNeeded(true);

        // Hands over the id captured now. Every callback of this stream compares against it.
        startSSERequest(currentRequestId, query);
    }

    private void startSSERequest(long requestId, String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        // An empty searchType also falls back to "general" here.
        params.put("type", TextUtils.isEmpty(searchType) ? "general" : searchType);
        params.put("language", TUIThemeManager.getInstance().getNowLanguage());
        // The user id is turned into a string here, while the history and feedback requests put
        // the value in unchanged.
        params.put("current_user_id", UserInfo.getInstance().getMain_id() + "");
        // The first query of a new session omits session_id. handleFinalMessage stores whatever
        // session_id the final event returns.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }

        // The body is the parameter map encoded as JSON by Gson, sent as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params)
        );

        Request request = new Request.Builder()
                .url("https://api.example/agent/chat/stream")                .post(body)
                .build();

        // Saved before enqueue, so a stop issued before the first byte can still cancel the call.
        sseCall = sseClient.newCall(request);
        sseCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling a call reports it as failed. That case is skipped because whoever
                // cancelled it has already updated the screen.
                if (call.isCanceled()) {
                    return;
                }
                mainHandler.post(() -> {
                    if (isCurrentRequest(requestId)) {
                        finishWithError(getString(R.string.ai_search_error_common));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a non-2xx response the body is closed to release the connection, and an error
                // row is shown only if this request is still current.
                if (!response.isSuccessful()) {
                    response.close();
                    mainHandler.post(() -> {
                        if (isCurrentRequest(requestId)) {
                            finishWithError(getString(R.string.ai_search_error_common));
                        }
                    });
                    return;
                }

                // try-with-resources closes the reader and the stream on every exit, including
                // early returns and exceptions.
                try (InputStream is = response.body().byteStream();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    // The first line is read on its own so a plain JSON error body can be told
                    // apart from an event stream.
                    String firstLine = reader.readLine();
                    if (firstLine == null) {
                        mainHandler.post(() -> {
                            if (isCurrentRequest(requestId)) {
                                finishWithError(getString(R.string.ai_search_error_common));
                            }
                        });
                        return;
                    }

                    String trimmedFirstLine = firstLine.trim();
                    // A body that starts with "{" is treated as a JSON error reply and is not
                    // parsed as events.
                    if (trimmedFirstLine.startsWith("{")) {
                        // JSON error response
                        handleJsonErrorResponse(requestId, trimmedFirstLine);
                        return;
                    }

                    // 开始读取 SSE 数据
                    String line = firstLine;
                    // Reads until the stream ends or the call is cancelled. Lines other than
                    // "data:" lines, such as blank separators, are ignored, and each data line is
                    // handled on its own. For example, "data: {\"type\":\"progress\"}" yields the
                    // JSON after the five-character prefix, trimmed.
                    while (line != null && !call.isCanceled()) {
                        if (line.startsWith("data:")) {
                            String data = line.substring(5).trim();
                            // Handler messages run in the order they were posted, so events are
                            // applied in stream order. The request-id check happens inside
                            // onSSEMessage.
                            mainHandler.post(() -> onSSEMessage(requestId, data));
                        }
                        line = reader.readLine();
                    }

                    // Reached after a clean end of stream. This also runs after a final event,
                    // where onSSEComplete then finds no tracked rows.
                    mainHandler.post(() -> {
                        if (isCurrentRequest(requestId)) {
                            onSSEComplete();
                        }
                    });
                } catch (Exception e) {
                    // 用户主动停止时读取会抛异常，不当作错误
                    if (call.isCanceled()) {
                        return;
                    }
                    // Any other read or parse failure ends this exchange with the common error
                    // row, if it is still current.
                    mainHandler.post(() -> {
                        if (isCurrentRequest(requestId)) {
                            finishWithError(getString(R.string.ai_search_error_common));
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the OkHttp thread. A numeric code of 501 posts a logout and shows no error row,
     * without checking the request id. Any other code, a non-numeric code or unparsable JSON falls
     * through to the common error.
     */
    private void handleJsonErrorResponse(long requestId, String jsonStr) {
        try {
            JsonObject json = gson.fromJson(jsonStr, JsonObject.class);
            if (json != null && json.has("code") && json.get("code").getAsInt() == 501) {
                mainHandler.post(() -> {
                    TIMAppService.getInstance().logout();
                });
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "handleJsonErrorResponse parse error: " + e.getMessage());
        }
        // 默认错误处理
        mainHandler.post(() -> {
            if (isCurrentRequest(requestId)) {
                finishWithError(getString(R.string.ai_search_error_common));
            }
        });
    }

    /**
     * Runs on the main thread. Events from a stale request are dropped first. The event "type"
     * then chooses the handler, unknown types are ignored, and a malformed line is logged and
     * skipped without ending the stream.
     */
    private void onSSEMessage(long requestId, String data) {
        Log.e(TAG, "onSSEMessage:data: " + data);
        Log.e(TAG, "onSSEMessage:requestId: " + requestId);
        if (!isCurrentRequest(requestId)) {
            Log.e(TAG, "onSSEMessage:  isCurrentRequest false "  + requestId);
            return;
        }
        Log.e(TAG, "onSSEMessage:  isCurrentRequest true ");

        try {
            JsonObject json = gson.fromJson(data, JsonObject.class);
            // optString returns "" for a missing or null field, so a payload without "type"
            // matches no branch.
            String type = optString(json, "type");
            if ("progress".equals(type)) {
                updateThinkingStep(optString(json, "message"));
            } else if ("content_chunk".equals(type)) {
                appendContentChunk(optString(json, "delta"));
            } else if ("final".equals(type)) {
                handleFinalMessage(json);
            }else if("message_saved".equals(type)){
                Log.e(TAG, "onSSEMessage: "+json.toString() );
                handleMessageSaved(json);
            }

        } catch (Exception e) {
            Log.e(TAG, "onSSEMessage parse error: " + e.getMessage());
        }
    }

    /**
     * Empty deltas are skipped, so no answer row is created until real text arrives. The row is
     * created before appending, so the scheduled flush has a target.
     */
    private void appendContentChunk(String delta) {
        if (TextUtils.isEmpty(delta)) {
            return;
        }
        ensureStreamingAssistantItem();
        streamBuffer.append(delta);
        scheduleStreamFlush();
    }

    /**
     * Reuses the tracked row while it is still in the list. Otherwise it appends a new streaming
     * markdown row with empty content and tracks that row instead.
     */
    private void ensureStreamingAssistantItem() {
        if (currentAssistantItemId != -1L && findItemById(currentAssistantItemId) != null) {
            return;
        }
        AiChatItem item = AiChatItem.assistantMarkdown(nextStableId(), "", true, System.currentTimeMillis());
        currentAssistantItemId = item.stableId;
        appendItem(item);
    }

    /**
     * The runnable clears flushRunnable before flushing, so the first chunk after a flush
     * schedules the next one. Chunks arriving while a flush is pending only grow the buffer.
     */
    private void scheduleStreamFlush() {
        if (flushRunnable != null) {
            return;
        }
        flushRunnable = () -> {
            flushRunnable = null;
            flushStreamBuffer(false);
        };
        mainHandler.postDelayed(flushRunnable, STREAM_FLUSH_INTERVAL_MS);
    }

    /**
     * force cancels any pending flush and writes the buffer at once, which is what the final,
     * complete, error and stop paths need. A content payload rebinds only the answer's text, and
     * the scroll follows only if the user is near the bottom.
     */
    private void flushStreamBuffer(boolean force) {
        if (force && flushRunnable != null) {
            mainHandler.removeCallbacks(flushRunnable);
            flushRunnable = null;
        }
        if (currentAssistantItemId == -1L) {
            return;
        }
        AiChatItem item = findItemById(currentAssistantItemId);
        if (item == null) {
            return;
        }
        item.content = streamBuffer.toString();
        notifyItemPayload(item.stableId, ChatAdapter.PAYLOAD_CONTENT);
        scrollToBottomIfNeeded(false);
    }

    /**
     * Flushes first, so streamBuffer and the row hold the full streamed text before the final item
     * is built from them.
     */
    private void handleFinalMessage(JsonObject json) {
        flushStreamBuffer(true);
        if (json.has("session_id")) {
            // A session_id that is present but null becomes "", which makes the next query start
            // without a session.
            sessionId = optString(json, "session_id");
        }

        // The thinking row is marked finished and then taken out of the list. Final answers
        // therefore appear without their progress steps.
        AiChatItem thinkingItem = findItemById(currentThinkingItemId);
        if (thinkingItem != null) {
            thinkingItem.isStreaming = false;
            notifyItemChanged(thinkingItem.stableId);
        }
        removeItemById(currentThinkingItemId);

        String renderMode = optString(json, "render_mode");
        // When a streaming row exists, its id is reused so the final item replaces it in place.
        // For example, with no content chunks the id is -1, a new id is taken, findPositionById
        // finds nothing and the item is appended.
        long finalStableId = currentAssistantItemId == -1L ? nextStableId() : currentAssistantItemId;
        AiChatItem targetItem = buildAssistantItemFromFinalJson(
                finalStableId,
                json,
                streamBuffer.toString(),
                System.currentTimeMillis()
        );

        // Suggestions are attached only to markdown answers, not to action items.
        List<SuggestedQuestion> suggestedQuestions = parseSuggestedQuestions(json);
        if (targetItem.viewType == AiChatItem.TYPE_ASSISTANT_MARKDOWN && !suggestedQuestions.isEmpty()) {
            targetItem.suggestedQuestions.addAll(suggestedQuestions);
            targetItem.showSuggestions = true;
        }
        // If the event carries no usable actions, the five default buttons are used instead.
        List<MessageAction> messageActions = parseMessageActions(json);
        if (messageActions.isEmpty()) {
            messageActions = defaultMessageActions();
        }
        // Setting lastUserQuery is what makes bindMessageActions show the action bar. Action items
        // get neither actions nor lastUserQuery.
        if (targetItem.viewType == AiChatItem.TYPE_ASSISTANT_MARKDOWN) {
            targetItem.messageActions.addAll(messageActions);
            targetItem.lastUserQuery = currentUserQuery;
        }
        // Leaves suggestions and action buttons visible only on this answer.
        hideAllSuggestionsExcept(targetItem.stableId);
        hideAllMessageActionsExcept(targetItem.stableId);

        // A new object takes over the list slot under the same stable id. A full rebind, not a
        // payload, renders the markdown and builds the buttons and suggestion rows.
        int finalPosition = findPositionById(targetItem.stableId);
        if (finalPosition >= 0) {
            chatItems.set(finalPosition, targetItem);
            adapter.notifyItemChanged(finalPosition);
        } else {
            appendItem(targetItem);
        }

        // Resets tracking and the buffer. When the stream later closes, onSSEComplete then finds
        // no tracked rows and only resets the bottom bar again.
        cleanupStreamingStateAfterFinal();
        updateBottomLayout(false);
        scrollToBottomIfNeeded(true);
    }

    /**
     * Records the server id of an answer so feedback can be reported. Missing, unparsable or
     * non-positive ids are ignored. No rebind is done, since the id is not displayed.
     */
    private void handleMessageSaved(JsonObject json) {
        if (json == null) {
            return;
        }
        long messageId = 0L;
        if (json.has("message_id")) {
            try {
                messageId = json.get("message_id").getAsLong();
            } catch (Exception e) {
                Log.e(TAG, "handleMessageSaved parse message_id error: " + e.getMessage());
            }
        }
        if (messageId <= 0L) {
            return;
        }

        // 将 messageId 赋给当前正在流式输出的 assistant 消息
        AiChatItem targetItem = null;
        if (currentAssistantItemId != -1L) {
            targetItem = findItemById(currentAssistantItemId);
        }
        // 如果通过 currentAssistantItemId 找不到，尝试找到最后一条 assistant 消息
        if (targetItem == null) {
            for (int i = chatItems.size() - 1; i >= 0; i--) {
                AiChatItem item = chatItems.get(i);
                if ("assistant".equals(item.role) && item.messageId == 0L) {
                    targetItem = item;
                    break;
                }
            }
        }
        if (targetItem != null) {
            targetItem.messageId = messageId;
            Log.d(TAG, "handleMessageSaved: saved message_id=" + messageId + " to item " + targetItem.stableId);
        } else {
            Log.w(TAG, "handleMessageSaved: no target item found for message_id=" + messageId);
        }
    }

    /**
     * An "action_instruction" render mode keeps the whole event as renderData, so ActionHolder
     * reads action_instruction from its top level. Any other mode becomes markdown from
     * markdown_content, falling back to the streamed text. For example, an empty markdown_content
     * with a buffer of "Hi" gives "Hi".
     */
    private AiChatItem buildAssistantItemFromFinalJson(long stableId, JsonObject json, String streamedText, long createdAt) {
        String renderMode = optString(json, "render_mode");
        if ("action_instruction".equals(renderMode)) {
            return AiChatItem.assistantAction(stableId, json, streamedText, createdAt);
        }
        String markdown = extractMarkdownContent(json, streamedText);
        return AiChatItem.assistantMarkdown(stableId, markdown, false, createdAt);
    }

    /**
     * Looks for message_actions at the top level first, then inside render_data, which may be an
     * object or a string holding JSON. Entries without action_type or with a bad shape are skipped
     * one by one, and a missing enabled flag counts as true. A null root gives an empty list.
     */
    private List<MessageAction> parseMessageActions(JsonObject root) {
        JsonArray actionsArray = getMessageActionsArray(root);
        if (actionsArray == null && root != null && root.has("render_data")) {
            try {
                if (root.get("render_data").isJsonObject()) {
                    actionsArray = getMessageActionsArray(root.getAsJsonObject("render_data"));
                } else if (root.get("render_data").isJsonPrimitive()) {
                    actionsArray = getMessageActionsArray(gson.fromJson(root.get("render_data").getAsString(), JsonObject.class));
                }
            } catch (Exception e) {
                Log.e(TAG, "parse render_data message_actions error: " + e.getMessage());
            }
        }
        ArrayList<MessageAction> result = new ArrayList<>();
        if (actionsArray == null) {
            return result;
        }
        for (int i = 0; i < actionsArray.size(); i++) {
            try {
                JsonObject actionJson = actionsArray.get(i).getAsJsonObject();
                MessageAction action = new MessageAction();
                action.label = optString(actionJson, "label");
                action.actionType = optString(actionJson, "action_type");
                action.enabled = !actionJson.has("enabled") || actionJson.get("enabled").getAsBoolean();
                if (!TextUtils.isEmpty(action.actionType)) {
                    result.add(action);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse message action error: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Accepts either a JSON array or a string holding a JSON array. Any other shape or a parse
     * failure gives null, which callers treat as absent.
     */
    private JsonArray getMessageActionsArray(JsonObject root) {
        if (root == null || !root.has("message_actions")) {
            return null;
        }
        try {
            if (root.get("message_actions").isJsonArray()) {
                return root.getAsJsonArray("message_actions");
            }
            if (root.get("message_actions").isJsonPrimitive()) {
                return gson.fromJson(root.get("message_actions").getAsString(), JsonArray.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "getMessageActionsArray error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Handles a history message_actions field that may be an array or a string. It wraps the array
     * as {"message_actions": [...]} so parseMessageActions applies the same per-entry rules.
     */
    private List<MessageAction> parseMessageActionsElement(JsonElement element) {
        ArrayList<MessageAction> result = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return result;
        }
        JsonArray actionsArray = null;
        try {
            if (element.isJsonArray()) {
                actionsArray = element.getAsJsonArray();
            } else if (element.isJsonPrimitive()) {
                actionsArray = gson.fromJson(element.getAsString(), JsonArray.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse message_actions element error: " + e.getMessage());
        }
        if (actionsArray == null) {
            return result;
        }
        JsonObject root = new JsonObject();
        root.add("message_actions", actionsArray);
        return parseMessageActions(root);
    }

    /**
     * The order sets the button order. Regenerate comes last, and bindMessageActions puts a
     * flexible spacer before it, so it sits at the right end. The labels become content
     * descriptions.
     */
    private List<MessageAction> defaultMessageActions() {
        ArrayList<MessageAction> result = new ArrayList<>();
        result.add(MessageAction.create("有用", MessageAction.ACTION_LIKE, true));
        result.add(MessageAction.create("无用", MessageAction.ACTION_DISLIKE, true));
        result.add(MessageAction.create("复制", MessageAction.ACTION_COPY, true));
        result.add(MessageAction.create("分享", MessageAction.ACTION_SHARE, true));
        result.add(MessageAction.create("重新生成", MessageAction.ACTION_REGENERATE, true));
        return result;
    }

    /**
     * Uses the same lookup as parseMessageActions: top-level suggested_questions first, then
     * render_data as an object or JSON string. Entries without text are dropped, and payload is
     * kept only when it is an object.
     */
    private List<SuggestedQuestion> parseSuggestedQuestions(JsonObject root) {
        JsonArray questionsArray = getSuggestedArray(root);
        if (questionsArray == null && root != null && root.has("render_data")) {
            try {
                if (root.get("render_data").isJsonObject()) {
                    questionsArray = getSuggestedArray(root.getAsJsonObject("render_data"));
                } else if (root.get("render_data").isJsonPrimitive()) {
                    questionsArray = getSuggestedArray(gson.fromJson(root.get("render_data").getAsString(), JsonObject.class));
                }
            } catch (Exception e) {
                Log.e(TAG, "parse render_data suggested_questions error: " + e.getMessage());
            }
        }
        ArrayList<SuggestedQuestion> result = new ArrayList<>();
        if (questionsArray == null) {
            return result;
        }
        for (int i = 0; i < questionsArray.size(); i++) {
            try {
                JsonObject questionJson = questionsArray.get(i).getAsJsonObject();
                SuggestedQuestion question = new SuggestedQuestion();
                question.id = optString(questionJson, "id");
                question.text = optString(questionJson, "text");
                question.intentHint = optString(questionJson, "intent_hint");
                if (questionJson.has("payload") && questionJson.get("payload").isJsonObject()) {
                    question.payload = questionJson.getAsJsonObject("payload");
                }
                if (!TextUtils.isEmpty(question.text)) {
                    result.add(question);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse suggested question error: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Accepts an array or a string holding a JSON array. Other shapes or parse failures give null.
     */
    private JsonArray getSuggestedArray(JsonObject root) {
        if (root == null || !root.has("suggested_questions")) {
            return null;
        }
        try {
            if (root.get("suggested_questions").isJsonArray()) {
                return root.getAsJsonArray("suggested_questions");
            }
            if (root.get("suggested_questions").isJsonPrimitive()) {
                return gson.fromJson(root.get("suggested_questions").getAsString(), JsonArray.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSuggestedArray error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Handles a stream that closed after its last event. A streaming answer left without a final
     * event is marked finished, which switches it to markdown rendering, but it gets no actions or
     * lastUserQuery, so its action bar stays hidden.
     */
    private void onSSEComplete() {
        flushStreamBuffer(true);
        AiChatItem activeItem = findItemById(currentAssistantItemId);
        if (activeItem != null) {
            activeItem.isStreaming = false;
            notifyItemChanged(activeItem.stableId);
        }
        removeItemById(currentThinkingItemId);
        updateBottomLayout(false);
        cleanupStreamingStateAfterFinal();
    }

    /**
     * The forced flush runs before the emptiness check, so text still waiting in the buffer
     * counts. For example, if "Hel" arrived but was not yet flushed, the answer keeps "Hel" and is
     * marked failed instead of removed. An error row is always appended.
     */
    private void finishWithError(String errorText) {
        flushStreamBuffer(true);
        removeItemById(currentThinkingItemId);

        AiChatItem assistantItem = findItemById(currentAssistantItemId);
        if (assistantItem != null && TextUtils.isEmpty(assistantItem.content)) {
            removeItemById(assistantItem.stableId);
        } else if (assistantItem != null) {
            assistantItem.isStreaming = false;
            assistantItem.isFailed = true;
            notifyItemChanged(assistantItem.stableId);
        }

        appendItem(AiChatItem.error(nextStableId(), errorText));
        cleanupStreamingStateAfterFinal();
        updateBottomLayout(false);
    }

    /**
     * The counter is moved after cancelling, so any events already queued on the main handler for
     * this stream are dropped by isCurrentRequest. The partial answer stays in the list, and
     * releaseOnly decides whether it is marked as stopped.
     */
    private void stopCurrentRequest(boolean releaseOnly) {
        if (sseCall != null && !sseCall.isCanceled()) {
            sseCall.cancel();
        }
        currentRequestId++;
        flushStreamBuffer(true);
        removeItemById(currentThinkingItemId);

        AiChatItem assistantItem = findItemById(currentAssistantItemId);
        if (assistantItem != null) {
            assistantItem.isStreaming = false;
            assistantItem.isStopped = releaseOnly;
            notifyItemChanged(assistantItem.stableId);
        }

        cleanupStreamingStateAfterFinal();
        updateBottomLayout(false);
    }

    /**
     * Does nothing while a load is running or when there is no session. A reset loads page 1,
     * otherwise the stored next page is loaded. Any earlier subscription is disposed before the
     * new one starts.
     */
    private void loadHistoryMessages(boolean reset) {
        if (isHistoryLoading || TextUtils.isEmpty(sessionId)) {
            return;
        }
        isHistoryLoading = true;
        int targetPage = reset ? 1 : historyPage;
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("page", targetPage);
        params.put("page_size", HISTORY_PAGE_SIZE);
        params.put("current_user_id", UserInfo.getInstance().getMain_id());
        Map<String, String> header  = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        header.put("x-page-name", "main");

        disposeHistoryRequest();
        historyDisposable = NetworkManager.getInstance()
                .postSingle( "https://api.example/agent/sessions/messages", header, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        // A missing body, a non-zero code or missing data shows a toast and leaves
                        // the list unchanged. The finally block clears the loading flag on every
                        // outcome of this callback.
                        SessionMessagesResponse body = gson.fromJson(response, SessionMessagesResponse.class);
                        if (body == null || body.code != 0 || body.data == null) {
                            Toast.makeText(this, body != null ? body.errMsg : "获取会话详情失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bindHistoryPage(body.data, reset, targetPage);
                    } catch (Exception e) {
                        Toast.makeText(this, "解析会话详情失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        isHistoryLoading = false;
                        historyDisposable = null;
                    }
                }, throwable -> {
                    isHistoryLoading = false;
                    historyDisposable = null;
                    Toast.makeText(this, "获取会话详情失败", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * historyPage becomes the loaded page plus one, so after page 1 the next load asks for page 2.
     * A reset replaces the whole list, with a load-more row on top when more pages exist, and then
     * scrolls to the newest message.
     */
    private void bindHistoryPage(SessionMessagesData data, boolean reset, int currentPage) {
        List<AiChatItem> mappedItems = convertHistoryMessages(data.messages);
        hasMoreHistory = data.hasMore;
        historyPage = currentPage + 1;

        if (reset) {
            chatItems.clear();
            if (hasMoreHistory) {
                chatItems.add(AiChatItem.loadMore(nextStableId()));
            }
            chatItems.addAll(mappedItems);
            adapter.notifyDataSetChanged();
            scrollToBottomIfNeeded(true);
            return;
        }

        // Records the first visible row and its pixel offset before inserting at the top, so the
        // same content can be kept in view afterwards.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = rvMessages.getChildAt(0);
        int topOffset = firstVisibleView == null ? 0 : firstVisibleView.getTop();

        // Removes the old load-more row first. A new one is added on top only if the server
        // reports more pages.
        if (!chatItems.isEmpty() && chatItems.get(0).viewType == AiChatItem.TYPE_LOAD_MORE) {
            chatItems.remove(0);
            adapter.notifyItemRemoved(0);
        }

        int insertCount = mappedItems.size() + (hasMoreHistory ? 1 : 0);
        int offset = 0;
        if (hasMoreHistory) {
            chatItems.add(0, AiChatItem.loadMore(nextStableId()));
            offset++;
        }
        chatItems.addAll(offset, mappedItems);
        adapter.notifyItemRangeInserted(0, insertCount);

        if (firstVisiblePosition >= 0) {
            // Keeps the view on the same row after the insert. For example, with [LoadMore, A, B]
            // and A first visible at position 1, removing the row and inserting 10 messages plus a
            // new load-more row gives insertCount 11, so A is at 1 + 11 - 1 = 11. The -1 accounts
            // for the removed row.
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition + insertCount - 1, topOffset);
        }
    }

    /**
     * Sorts a copy by created_at seconds, oldest first, and leaves the input list unchanged. A
     * missing timestamp counts as 0 and sorts first. The sort is stable, so equal seconds keep
     * server order. Roles other than "user" and "assistant" are dropped.
     */
    private List<AiChatItem> convertHistoryMessages(List<HistoryMessage> messages) {
        ArrayList<HistoryMessage> sortedMessages = new ArrayList<>();
        if (messages != null) {
            sortedMessages.addAll(messages);
        }
        Collections.sort(sortedMessages, (left, right) ->
                Long.compare(getSeconds(left.createdAt), getSeconds(right.createdAt)));

        ArrayList<AiChatItem> result = new ArrayList<>();
        for (HistoryMessage message : sortedMessages) {
            // Positive server ids become stable ids. Any other id gets a local id from
            // nextStableId.
            long stableId = message.id > 0 ? message.id : nextStableId();
            // Converts seconds to milliseconds and ignores nanos. For example, 1700 seconds
            // becomes 1700000 ms.
            long createdAt = getSeconds(message.createdAt) * 1000L;
            if ("user".equals(message.role)) {
                result.add(AiChatItem.user(stableId, nullToEmpty(message.content), createdAt));
                continue;
            }
            if ("assistant".equals(message.role)) {
                result.add(buildAssistantItemFromHistory(stableId, message, createdAt));
            }
        }
        return result;
    }

    /**
     * The render mode comes from render_data when it parses to a non-empty object, otherwise from
     * the render_mode field. If the result is empty, intent is used. Answers from history get no
     * lastUserQuery, so their action bars stay hidden until a new final event.
     */
    private AiChatItem buildAssistantItemFromHistory(long stableId, HistoryMessage message, long createdAt) {
        JsonObject renderData = parseObject(message.renderData);
        String renderMode = renderData != null ? optString(renderData, "render_mode") : nullToEmpty(message.renderMode);
        if (TextUtils.isEmpty(renderMode)) {
            renderMode = nullToEmpty(message.intent);
        }
        AiChatItem item;
        if ("action_instruction".equals(renderMode)) {
            JsonObject data = renderData == null ? new JsonObject() : renderData;
            // A separate action_instruction string fills the gap when render_data lacks one, so
            // ActionHolder still finds it at the top level.
            if (!data.has("action_instruction")) {
                JsonObject actionInstruction = parseObject(message.actionInstruction);
                if (actionInstruction != null) {
                    data.add("action_instruction", actionInstruction);
                }
            }
            item = AiChatItem.assistantAction(stableId, data, nullToEmpty(message.content), createdAt);
        } else {
            String content = message.content;
            if (renderData != null) {
                content = extractMarkdownContent(renderData, content);
            }
            item = AiChatItem.assistantMarkdown(stableId, nullToEmpty(content), false, createdAt);
            // Actions come from render_data first, then from the separate message_actions field.
            List<MessageAction> actions = parseMessageActions(renderData);
            if (actions.isEmpty() && message.messageActions != null) {
                actions = parseMessageActionsElement(message.messageActions);
            }
            item.messageActions.addAll(actions);
        }
        // Copied for every history answer, so feedback on one needs a positive server id.
        item.messageId = message.id;
        return item;
    }

    /**
     * Returns markdown_content when it is non-empty, otherwise the fallback. A null fallback
     * becomes "".
     */
    private String extractMarkdownContent(JsonObject renderData, String fallback) {
        String content = optString(renderData, "markdown_content");
        if (TextUtils.isEmpty(content) && renderData.has("markdown_content")) {
            content = optString(renderData, "markdown_content");
        }
        return nullToEmpty(TextUtils.isEmpty(content) ? fallback : content);
    }

    /**
     * Empty messages and a missing thinking row are ignored. The first real step replaces the
     * single empty entry that AiChatItem.thinking seeds. For example, [""] becomes ["Searching"],
     * and the next step gives two entries.
     */
    private void updateThinkingStep(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AiChatItem thinkingItem = findItemById(currentThinkingItemId);
        if (thinkingItem == null) {
            return;
        }
        if (thinkingItem.thinkingSteps.size() == 1 && TextUtils.isEmpty(thinkingItem.thinkingSteps.get(0))) {
            thinkingItem.thinkingSteps.clear();
        }
        thinkingItem.thinkingSteps.add(message);
        thinkingItem.isStreaming = true;
        notifyItemPayload(thinkingItem.stableId, ChatAdapter.PAYLOAD_THINKING);
        scrollToBottomIfNeeded(false);
    }

    /**
     * Checks whether the view is near the bottom before inserting, because the insert itself makes
     * the list longer and could turn that check false.
     */
    private void appendItem(AiChatItem item) {
        boolean wasNearBottom = isNearBottom();
        chatItems.add(item);
        adapter.notifyItemInserted(chatItems.size() - 1);
        scrollToBottomIfNeeded(wasNearBottom);
    }

    private void hideAllSuggestions() {
        hideAllSuggestionsExcept(-1L);
    }

    /**
     * Passing -1 hides suggestions everywhere, since every stable id is either a positive server
     * id or above 1000000000.
     */
    private void hideAllSuggestionsExcept(long keepStableId) {
        for (int i = 0; i < chatItems.size(); i++) {
            AiChatItem item = chatItems.get(i);
            if (item.stableId != keepStableId && item.showSuggestions) {
                item.showSuggestions = false;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Clearing lastUserQuery hides the action bar and turns off regenerate for every answer except
     * keepStableId. With -1 it clears all of them.
     */
    private void hideAllMessageActionsExcept(long keepStableId) {
        for (int i = 0; i < chatItems.size(); i++) {
            AiChatItem item = chatItems.get(i);
            if (item.stableId != keepStableId && !TextUtils.isEmpty(item.lastUserQuery)) {
                item.lastUserQuery = "";
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * An unknown id or -1 does nothing, so the end-of-stream paths can call this even when no row
     * is tracked.
     */
    private void removeItemById(long stableId) {
        int index = findPositionById(stableId);
        if (index >= 0) {
            chatItems.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    private AiChatItem findItemById(long stableId) {
        int index = findPositionById(stableId);
        return index >= 0 ? chatItems.get(index) : null;
    }

    /**
     * Linear scan by stable id, returning the first match. -1 is answered at once as not found.
     */
    private int findPositionById(long stableId) {
        if (stableId == -1L) {
            return -1;
        }
        for (int i = 0; i < chatItems.size(); i++) {
            if (chatItems.get(i).stableId == stableId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An id that is no longer in the list does nothing, so late updates for removed rows are
     * harmless.
     */
    private void notifyItemPayload(long stableId, Object payload) {
        int index = findPositionById(stableId);
        if (index < 0 || chatItems.get(index).stableId != stableId) {
            return;
        }
        adapter.notifyItemChanged(index, payload);
    }

    private void notifyItemChanged(long stableId) {
        int index = findPositionById(stableId);
        if (index < 0 || chatItems.get(index).stableId != stableId) {
            return;
        }
        adapter.notifyItemChanged(index);
    }

    /**
     * Counts as near the bottom when one of the last three rows is visible. For example, with 20
     * rows, a last visible position of 17 gives 17 >= 17, which is true. An empty list counts as
     * near the bottom.
     */
    private boolean isNearBottom() {
        if (chatItems.isEmpty()) {
            return true;
        }
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        return lastVisiblePosition >= chatItems.size() - 3;
    }

    /**
     * The scroll is posted so it runs after pending layout, and it reads the list size at that
     * moment, so a row just inserted is included.
     */
    private void scrollToBottomIfNeeded(boolean force) {
        if (!force && !isNearBottom()) {
            return;
        }
        rvMessages.post(() -> {
            if (!chatItems.isEmpty()) {
                rvMessages.scrollToPosition(chatItems.size() - 1);
            }
        });
    }

    /**
     * The stop button and input bar swap places. Passing true shows only the stop button.
     */
    private void updateBottomLayout(boolean isStreaming) {
        btnStop.setVisibility(isStreaming ? View.VISIBLE : View.GONE);
        llInputContainer.setVisibility(isStreaming ? View.GONE : View.VISIBLE);
    }

    private void hideKeyboardAndClearFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        etInput.clearFocus();
    }

    /**
     * Used before a new query and in onDestroy. It cancels the call but keeps the reference, drops
     * any pending flush, and forgets the tracked rows without removing them from the list.
     */
    private void cleanupStreamingState() {
        if (sseCall != null && !sseCall.isCanceled()) {
            sseCall.cancel();
        }
        if (flushRunnable != null) {
            mainHandler.removeCallbacks(flushRunnable);
            flushRunnable = null;
        }
        streamBuffer = new StringBuilder();
        currentThinkingItemId = -1L;
        currentAssistantItemId = -1L;
    }

    /**
     * Used at the end of a stream. Unlike cleanupStreamingState, it does not cancel the call and
     * it drops the call reference.
     */
    private void cleanupStreamingStateAfterFinal() {
        if (flushRunnable != null) {
            mainHandler.removeCallbacks(flushRunnable);
            flushRunnable = null;
        }
        streamBuffer = new StringBuilder();
        currentThinkingItemId = -1L;
        currentAssistantItemId = -1L;
        sseCall = null;
    }

    private void disposeHistoryRequest() {
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            historyDisposable.dispose();
        }
        historyDisposable = null;
    }

    /**
     * Returns null for empty text, invalid JSON or an empty object, so callers treat all three as
     * no render data.
     */
    private JsonObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonObject object = gson.fromJson(json, JsonObject.class);
            return object == null || object.entrySet().isEmpty() ? null : object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives "" for a null object, a missing key, a JSON null, or a value getAsString cannot
     * convert, such as an object. Numbers come back as their string form.
     */
    private static String optString(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull()) {
            return "";
        }
        try {
            return jsonObject.get(key).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * A missing timestamp counts as 0 seconds.
     */
    private static long getSeconds(ApiTimestamp timestamp) {
        return timestamp == null ? 0L : timestamp.seconds;
    }

    private boolean isCurrentRequest(long requestId) {
        return requestId == currentRequestId;
    }

    /**
     * Post-increments the counter, so the first call returns 1000000001 and the next returns
     * 1000000002.
     */
    private long nextStableId() {
        return 1000000000L + nextLocalId++;
    }


    // 发送反馈
    private void sendFeedback(long messageId, String action, String reason) {
        // The reason is sent only when non-empty, so likes carry no reason. The reply is only
        // logged and never changes the local feedback state.
        Map<String, Object> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("feedback_type", action);
        params.put("current_user_id", UserInfo.getInstance().getMain_id());
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        Map<String, String> header  = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        NetworkManager.getInstance()
                .postSingle("https://api.example/agent/messages/feedback", header, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        JsonObject json = gson.fromJson(response, JsonObject.class);
                        if (json != null && json.has("code") && json.get("code").getAsInt() == 0) {
                            Log.d(TAG, "sendFeedback success: " + action);
                        } else {
                            Log.e(TAG, "sendFeedback failed: " + response);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "sendFeedback parse error: " + e.getMessage());
                    }
                }, throwable -> {
                    Log.e(TAG, "sendFeedback error: " + throwable.getMessage());
                });
    }


    /**
     * Cancels the stream and any pending flush and disposes the history load before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        cleanupStreamingState();
        disposeHistoryRequest();
        super.onDestroy();
    }

    /**
     * Only seconds is read, by getSeconds.
     */
    private static class ApiTimestamp {
        @SerializedName("seconds")
        private long seconds;
        @SerializedName("nanos")
        private int nanos;
    }

    private static class SessionMessagesResponse {
        @SerializedName("code")
        private int code;
        /**
         * Has no SerializedName, so the default Gson instance maps it from a JSON key with the
         * same name, "errMsg".
         */
        private String errMsg;
        @SerializedName("data")
        private SessionMessagesData data;
    }

    /**
     * The shown code reads only messages and has_more.
     */
    private static class SessionMessagesData {
        @SerializedName("messages")
        private List<HistoryMessage> messages;
        @SerializedName("has_more")
        private boolean hasMore;
        @SerializedName("page")
        private int page;
        @SerializedName("page_size")
        private int pageSize;
        @SerializedName("total")
        private int total;
    }

    /**
     * render_data and action_instruction arrive as JSON text and are parsed later by parseObject.
     * message_actions stays a JsonElement because it may be an array or a string.
     */
    private static class HistoryMessage {
        @SerializedName("id")
        private long id;
        @SerializedName("role")
        private String role;
        @SerializedName("content")
        private String content;
        @SerializedName("intent")
        private String intent;
        @SerializedName("render_mode")
        private String renderMode;
        @SerializedName("render_data")
        private String renderData;
        @SerializedName("action_instruction")
        private String actionInstruction;
        @SerializedName("message_actions")
        private JsonElement messageActions;
        @SerializedName("created_at")
        private ApiTimestamp createdAt;
    }

    /**
     * One mutable class covers every row kind. viewType picks the holder, and each factory fills
     * only the fields its row uses. Rows are changed in place and then announced through the
     * notify helpers.
     */
    static class AiChatItem {
        static final int TYPE_USER_TEXT = 1;
        static final int TYPE_ASSISTANT_MARKDOWN = 2;
        static final int TYPE_ASSISTANT_ACTION = 3;
        static final int TYPE_THINKING = 4;
        static final int TYPE_ERROR = 5;
        static final int TYPE_LOAD_MORE = 6;

        /**
         * Returned as the adapter's item id, so it must be unique within the list.
         */
        long stableId;
        int viewType;
        String role;
        String content;
        String renderMode;
        boolean isStreaming;
        boolean isStopped;
        boolean isFailed;
        boolean showSuggestions;
        /**
         * The server id, 0 until message_saved or history supplies one. Feedback is sent only when
         * it is above 0.
         */
        long messageId;
        long createdAt;
        /**
         * Null or "" means no feedback, otherwise the like or dislike constant. It sets the icons
         * and the toggle in handleMessageAction.
         */
        String selectedFeedbackAction;
        /**
         * Non-empty only on the newest finished answer. bindMessageActions requires it before
         * showing the action bar.
         */
        String lastUserQuery;
        JsonObject renderData;
        ArrayList<MessageAction> messageActions = new ArrayList<>();
        ArrayList<SuggestedQuestion> suggestedQuestions = new ArrayList<>();
        ArrayList<String> thinkingSteps = new ArrayList<>();

        /**
         * Factory for the user bubble, with role "user" and null text stored as "".
         */
        static AiChatItem user(long stableId, String text, long createdAt) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_USER_TEXT;
            item.role = "user";
            item.content = nullToEmpty(text);
            item.createdAt = createdAt;
            return item;
        }

        /**
         * Factory for a markdown answer. isStreaming chooses between plain text and Markwon
         * rendering in MarkdownHolder.
         */
        static AiChatItem assistantMarkdown(long stableId, String content, boolean isStreaming, long createdAt) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_ASSISTANT_MARKDOWN;
            item.role = "assistant";
            item.content = nullToEmpty(content);
            item.renderMode = "markdown";
            item.isStreaming = isStreaming;
            item.createdAt = createdAt;
            return item;
        }

        /**
         * Factory for an action-instruction answer. ActionHolder reads action_instruction from
         * renderData, and content is the fallback text.
         */
        static AiChatItem assistantAction(long stableId, JsonObject renderData, String content, long createdAt) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_ASSISTANT_ACTION;
            item.role = "assistant";
            item.content = nullToEmpty(content);
            item.renderMode = "action_instruction";
            item.renderData = renderData;
            item.createdAt = createdAt;
            return item;
        }

        /**
         * Seeds one empty step, which updateThinkingStep replaces with the first progress message.
         */
        static AiChatItem thinking(long stableId) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_THINKING;
            item.content = "";
            item.isStreaming = true;
            item.thinkingSteps.add("");
            return item;
        }

        /**
         * Factory for the error row, with the message stored as content and null stored as "".
         */
        static AiChatItem error(long stableId, String message) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_ERROR;
            item.content = nullToEmpty(message);
            item.isFailed = true;
            return item;
        }

        /**
         * Factory for the load-more row, with only an id and a view type.
         */
        static AiChatItem loadMore(long stableId) {
            AiChatItem item = new AiChatItem();
            item.stableId = stableId;
            item.viewType = TYPE_LOAD_MORE;
            return item;
        }
    }

    /**
     * The text is shown in a suggestion row and sent as the new query when the row is tapped.
     */
    static class SuggestedQuestion {
        String id;
        String text;
        String intentHint;
        JsonObject payload;
    }

    /**
     * actionType holds one of the constants below. label serves as the button's content
     * description.
     */
    static class MessageAction {
        static final String ACTION_LIKE = "like";
        static final String ACTION_DISLIKE = "dislike";
        static final String ACTION_COPY = "copy";
        static final String ACTION_SHARE = "share";
        static final String ACTION_REGENERATE = "regenerate";

        String label;
        String actionType;
        boolean enabled;

        /**
         * Builds an action from a label, a type and an enabled flag.
         */
        static MessageAction create(String label, String actionType, boolean enabled) {
            MessageAction action = new MessageAction();
            action.label = label;
            action.actionType = actionType;
            action.enabled = enabled;
            return action;
        }
    }

    /**
     * Called by the load-more row with reset false.
     */
    private interface HistoryLoadCallback {
        void load(boolean reset);
    }

    /**
     * Called when a suggestion row is tapped.
     */
    private interface SuggestionClickCallback {
        void onClick(SuggestedQuestion question);
    }

    /**
     * Called when an answer button is tapped, with the bound row and its action.
     */
    private interface MessageActionClickCallback {
        void onClick(AiChatItem item, MessageAction action);
    }

    /**
     * Draws chatItems through six holder kinds. Stable ids come from AiChatItem.stableId, and the
     * string payloads allow a partial rebind of streaming text and thinking steps.
     */
    private static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final String PAYLOAD_CONTENT = "content";
        static final String PAYLOAD_THINKING = "thinking";

        private final List<AiChatItem> items;
        private final HistoryLoadCallback historyLoadCallback;
        private final SuggestionClickCallback suggestionClickCallback;
        private final MessageActionClickCallback messageActionClickCallback;

        ChatAdapter(List<AiChatItem> items,
                    HistoryLoadCallback historyLoadCallback,
                    SuggestionClickCallback suggestionClickCallback,
                    MessageActionClickCallback messageActionClickCallback) {
            this.items = items;
            this.historyLoadCallback = historyLoadCallback;
            this.suggestionClickCallback = suggestionClickCallback;
            this.messageActionClickCallback = messageActionClickCallback;
            // Stable ids must be set before the adapter is attached, which is why this happens in
            // the constructor.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).stableId;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == AiChatItem.TYPE_USER_TEXT) {
                return new UserTextHolder(inflater.inflate(R.layout.item_ai_chat_user_text, parent, false));
            }
            if (viewType == AiChatItem.TYPE_ASSISTANT_MARKDOWN) {
                return new MarkdownHolder(inflater.inflate(R.layout.item_ai_chat_assistant_markdown, parent, false),
                        suggestionClickCallback, messageActionClickCallback);
            }
            if (viewType == AiChatItem.TYPE_ASSISTANT_ACTION) {
                return new ActionHolder(inflater.inflate(R.layout.item_ai_chat_action, parent, false));
            }
            if (viewType == AiChatItem.TYPE_THINKING) {
                return new ThinkingHolder(inflater.inflate(R.layout.item_ai_chat_thinking, parent, false));
            }
            if (viewType == AiChatItem.TYPE_LOAD_MORE) {
                return new LoadMoreHolder(inflater.inflate(R.layout.item_ai_chat_load_more, parent, false), historyLoadCallback);
            }
            return new ErrorHolder(inflater.inflate(R.layout.item_ai_chat_error, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches to the matching holder's full bind.
            AiChatItem item = items.get(position);
            if (holder instanceof UserTextHolder) {
                ((UserTextHolder) holder).bind(item);
            } else if (holder instanceof MarkdownHolder) {
                ((MarkdownHolder) holder).bind(item);
            } else if (holder instanceof ActionHolder) {
                ((ActionHolder) holder).bind(item);
            } else if (holder instanceof ThinkingHolder) {
                ((ThinkingHolder) holder).bind(item);
            } else if (holder instanceof ErrorHolder) {
                ((ErrorHolder) holder).bind(item);
            } else if (holder instanceof LoadMoreHolder) {
                ((LoadMoreHolder) holder).bind();
            }
        }

        /**
         * A content payload on a markdown holder rebinds only the text and buttons, and a thinking
         * payload rebuilds the steps. Any other payload, or none at all, falls back to a full
         * bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }
            AiChatItem item = items.get(position);
            if (holder instanceof MarkdownHolder && payloads.contains(PAYLOAD_CONTENT)) {
                ((MarkdownHolder) holder).bindContentPayload(item);
                return;
            }
            if (holder instanceof ThinkingHolder && payloads.contains(PAYLOAD_THINKING)) {
                ((ThinkingHolder) holder).bind(item);
                return;
            }
            onBindViewHolder(holder, position);
        }

        /**
         * Removes the dynamically added children, so a reused holder starts without views left
         * over from its previous row.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof ActionHolder) {
                ((ActionHolder) holder).clear();
            } else if (holder instanceof MarkdownHolder) {
                ((MarkdownHolder) holder).clearDynamicViews();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class UserTextHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;

        UserTextHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        /**
         * The click listener is cleared on each bind.
         */
        void bind(AiChatItem item) {
            tvContent.setText(nullToEmpty(item.content));
            tvContent.setOnClickListener(null);
        }
    }

    private static class MarkdownHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final View dividerNotice;
        private final LinearLayout llNotice;
        // ll_message_actions (点赞/点踩/复制/分享/重新生成) + ll_suggestions (猜你想问)
        private final LinearLayout llMessageActions;
        private final LinearLayout llSuggestions;
        private final SuggestionClickCallback suggestionClickCallback;
        private final MessageActionClickCallback messageActionClickCallback;

        MarkdownHolder(@NonNull View itemView,
                       SuggestionClickCallback suggestionClickCallback,
                       MessageActionClickCallback messageActionClickCallback) {
            super(itemView);
            this.suggestionClickCallback = suggestionClickCallback;
            this.messageActionClickCallback = messageActionClickCallback;
            tvContent = itemView.findViewById(R.id.tv_content);
            dividerNotice = itemView.findViewById(R.id.divider_notice);
            llNotice = itemView.findViewById(R.id.ll_notice);
            llMessageActions = itemView.findViewById(R.id.ll_message_actions);
            llSuggestions = itemView.findViewById(R.id.ll_suggestions);
        }

        /**
         * Streaming text is shown as plain text, and finished text is rendered as markdown with a
         * new Markwon instance on each bind. The notice is visible only once the answer is
         * finished.
         */
        void bind(AiChatItem item) {
            tvContent.setText("");
            tvContent.setOnClickListener(null);
            boolean finished = !item.isStreaming;
            llNotice.setVisibility(finished ? View.VISIBLE : View.GONE);
            bindMessageActions(item);
            bindSuggestions(item);
            if (item.isStreaming) {
                tvContent.setText(nullToEmpty(item.content));
            } else {
                Markwon markwon = Markwon.create(itemView.getContext());
                markwon.setMarkdown(tvContent, nullToEmpty(item.content));
            }
        }

        /**
         * Does the same as bind, except it does not blank the text or clear the click listener
         * first, so a streaming update replaces the text in one step.
         */
        void bindContentPayload(AiChatItem item) {
            boolean finished = !item.isStreaming;
            llNotice.setVisibility(finished ? View.VISIBLE : View.GONE);
            bindMessageActions(item);
            bindSuggestions(item);
            if (item.isStreaming) {
                tvContent.setText(nullToEmpty(item.content));
            } else {
                Markwon markwon = Markwon.create(itemView.getContext());
                markwon.setMarkdown(tvContent, nullToEmpty(item.content));
            }
        }

        /**
         * Keeps the first child of the suggestions container, which the row code never adds or
         * removes, and drops the rest.
         */
        void clearDynamicViews() {
            dividerNotice.setVisibility(View.GONE);
            llMessageActions.removeAllViews();
            llMessageActions.setVisibility(View.GONE);
            while (llSuggestions.getChildCount() > 1) {
                llSuggestions.removeViewAt(1);
            }
            llSuggestions.setVisibility(View.GONE);
        }

        /**
         * The bar and its divider appear only for a finished answer that has actions and a
         * non-empty lastUserQuery. A weight-1 spacer before regenerate pushes that button to the
         * right end.
         */
        private void bindMessageActions(AiChatItem item) {
            llMessageActions.removeAllViews();
            boolean visible = !item.isStreaming && item.messageActions != null && !item.messageActions.isEmpty() && !TextUtils.isEmpty(item.lastUserQuery);
            llMessageActions.setVisibility(visible ? View.VISIBLE : View.GONE);
            dividerNotice.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                return;
            }
            for (MessageAction action : item.messageActions) {
                // 在"重新生成"按钮之前插入弹性空间，将重新生成推到最右侧
                if (MessageAction.ACTION_REGENERATE.equals(action.actionType)) {
                    View spacer = new View(itemView.getContext());
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 1, 1f);
                    llMessageActions.addView(spacer, spacerParams);
                }
                llMessageActions.addView(createActionButton(item, action));
            }
        }

        /**
         * Builds a 36 dp square button with 8 dp padding and a 10 dp right margin. Disabled
         * actions are drawn at 0.35 alpha. The click ignores a holder that is no longer bound and
         * passes the item and action captured at bind time.
         */
        private View createActionButton(AiChatItem item, MessageAction action) {
            ImageView imageView = new ImageView(itemView.getContext());
            int iconRes = getActionIcon(action.actionType, item.selectedFeedbackAction);
            imageView.setImageResource(iconRes);
            imageView.setBackgroundResource(R.drawable.bg_ai_suggestion_question);
            imageView.setPadding(dp(itemView, 8), dp(itemView, 8), dp(itemView, 8), dp(itemView, 8));
            imageView.setContentDescription(TextUtils.isEmpty(action.label) ? action.actionType : action.label);
            imageView.setEnabled(action.enabled);
            imageView.setAlpha(action.enabled ? 1f : 0.35f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(itemView, 36), dp(itemView, 36));
            params.rightMargin = dp(itemView, 10);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || messageActionClickCallback == null) {
                    return;
                }
                messageActionClickCallback.onClick(item, action);
            });
            return imageView;
        }

        /**
         * Like and dislike show a filled icon when they match the item's selection. Unknown types
         * get a generic icon.
         */
        private int getActionIcon(String actionType, String selectedFeedbackAction) {
            if (MessageAction.ACTION_COPY.equals(actionType)) {
                return R.drawable.ic_ai_sh_copy;
            }
            if (MessageAction.ACTION_SHARE.equals(actionType)) {
                return R.drawable.ic_ai_sh_share;
            }
            if (MessageAction.ACTION_REGENERATE.equals(actionType)) {
                return R.drawable.ic_ai_sh_create;
            }
            if (MessageAction.ACTION_LIKE.equals(actionType)) {
                return MessageAction.ACTION_LIKE.equals(selectedFeedbackAction) ? R.drawable.ic_ai_sh_liked : R.drawable.ic_ai_sh_like;
            }
            if (MessageAction.ACTION_DISLIKE.equals(actionType)) {
                return MessageAction.ACTION_DISLIKE.equals(selectedFeedbackAction) ? R.drawable.ic_ai_sh_unliked : R.drawable.ic_ai_sh_unlike;
            }
            return R.drawable.ic_ai_regenerate;
        }

        /**
         * Removes earlier rows while keeping the first child. Rows are shown only when
         * showSuggestions is set and the list is non-empty.
         */
        private void bindSuggestions(AiChatItem item) {
            while (llSuggestions.getChildCount() > 1) {
                llSuggestions.removeViewAt(1);
            }
            boolean hasSuggestions = item.showSuggestions && item.suggestedQuestions != null && !item.suggestedQuestions.isEmpty();
            llSuggestions.setVisibility(hasSuggestions ? View.VISIBLE : View.GONE);
            if (!hasSuggestions) {
                return;
            }
            for (SuggestedQuestion question : item.suggestedQuestions) {
                llSuggestions.addView(createSuggestionRow(question));
            }
        }

        /**
         * Builds a row with a marker, the question text limited to two lines and cut with an
         * ellipsis, and an arrow. Tapping the row passes the question to the callback.
         */
        private View createSuggestionRow(SuggestedQuestion question) {
            LinearLayout row = new LinearLayout(itemView.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundResource(R.drawable.bg_ai_suggestion_question);
            row.setPadding(dp(itemView, 10), dp(itemView, 8), dp(itemView, 8), dp(itemView, 8));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.bottomMargin = dp(itemView, 8);
            row.setLayoutParams(params);

            TextView dot = new TextView(itemView.getContext());
            dot.setText("*");
            dot.setTextColor(0xFF6A5CFF);
            dot.setTextSize(18);
            dot.setGravity(Gravity.CENTER);
            row.addView(dot, new LinearLayout.LayoutParams(dp(itemView, 18), dp(itemView, 24)));

            TextView textView = new TextView(itemView.getContext());
            textView.setText(nullToEmpty(question.text));
            textView.setTextColor(0xFF333333);
            textView.setTextSize(14);
            textView.setMaxLines(2);
            textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );
            textParams.leftMargin = dp(itemView, 4);
            row.addView(textView, textParams);

            ImageView arrowView = new ImageView(itemView.getContext());
            arrowView.setImageResource(R.drawable.ic_arrow_right_blue);
            arrowView.setPadding(dp(itemView, 4), dp(itemView, 4), dp(itemView, 4), dp(itemView, 4));
            row.addView(arrowView, new LinearLayout.LayoutParams(dp(itemView, 28), dp(itemView, 28)));

            row.setOnClickListener(v -> {
                if (suggestionClickCallback != null) {
                    suggestionClickCallback.onClick(question);
                }
            });
            return row;
        }

        /**
         * Converts dp to pixels, rounding to the nearest whole pixel. For example, 10 dp at
         * density 2.75 gives 27.5 + 0.5 = 28 pixels.
         */
        private int dp(View view, int value) {
            return (int) (value * view.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * Its root view must be a FrameLayout, since the constructor casts itemView.
     */
    private static class ActionHolder extends RecyclerView.ViewHolder {
        private final FrameLayout actionContainer;

        ActionHolder(@NonNull View itemView) {
            super(itemView);
            actionContainer = (FrameLayout) itemView;
        }

        /**
         * Clears the container, then chooses a child view from action_instruction.action_type.
         * translate, add_friend and send_message get their own views. A missing instruction or an
         * unknown type shows the fallback text.
         */
        void bind(AiChatItem item) {
            clear();
            JsonObject actionInstruction = null;
            if (item.renderData != null && item.renderData.has("action_instruction")
                    && item.renderData.get("action_instruction").isJsonObject()) {
                actionInstruction = item.renderData.getAsJsonObject("action_instruction");
            }
            if (actionInstruction == null) {
                addFallback(item);
                return;
            }

            String actionType = optString(actionInstruction, "action_type");
            if ("translate".equals(actionType)) {
                bindTranslate(actionInstruction);
            } else if ("add_friend".equals(actionType)) {
                FriendActionView friendActionView = new FriendActionView(itemView.getContext());
                friendActionView.bindData(
                        getObject(actionInstruction, "params"),
                        getObject(actionInstruction, "confirm_message"),
                        getArray(actionInstruction, "confirm_buttons")
                );
                actionContainer.addView(friendActionView);
            } else if ("send_message".equals(actionType)) {
                SendMessageActionView sendMessageActionView = new SendMessageActionView(itemView.getContext());
                sendMessageActionView.bindData(
                        getObject(actionInstruction, "params"),
                        getObject(actionInstruction, "confirm_message"),
                        getArray(actionInstruction, "confirm_buttons")
                );
                actionContainer.addView(sendMessageActionView);
            } else {
                addFallback(item);
            }
        }

        /**
         * Also used when the holder is recycled.
         */
        void clear() {
            actionContainer.removeAllViews();
            actionContainer.setOnClickListener(null);
        }

        /**
         * A missing params object leaves the container empty. with_tts counts as false when it is
         * absent.
         */
        private void bindTranslate(JsonObject actionInstruction) {
            JsonObject params = getObject(actionInstruction, "params");
            if (params == null) {
                return;
            }
            String sourceText = optString(params, "source_text");
            String sourceLang = optString(params, "source_lang");
            String targetLang = optString(params, "target_lang");
            boolean withTts = params.has("with_tts") && params.get("with_tts").getAsBoolean();
            TranslateResultView translateResultView = new TranslateResultView(itemView.getContext());
            translateResultView.bindData(sourceText, sourceLang, targetLang, withTts);
            actionContainer.addView(translateResultView);
        }

        /**
         * Shows the item's content, or fixed text when the content is empty. The padding is 16 raw
         * pixels.
         */
        private void addFallback(AiChatItem item) {
            TextView fallbackView = new TextView(itemView.getContext());
            fallbackView.setText(TextUtils.isEmpty(item.content) ? "Unsupported action" : item.content);
            fallbackView.setTextColor(0xFF333333);
            fallbackView.setTextSize(16);
            fallbackView.setBackgroundResource(R.drawable.bg_white_radius_12);
            fallbackView.setPadding(16, 16, 16, 16);
            actionContainer.addView(fallbackView);
        }

        /**
         * Returns the child only when it is a JSON object, otherwise null.
         */
        private static JsonObject getObject(JsonObject parent, String name) {
            return parent != null && parent.has(name) && parent.get(name).isJsonObject() ? parent.getAsJsonObject(name) : null;
        }

        /**
         * Returns the child only when it is a JSON array, otherwise null.
         */
        private static JsonArray getArray(JsonObject parent, String name) {
            return parent != null && parent.has(name) && parent.get(name).isJsonArray() ? parent.getAsJsonArray(name) : null;
        }
    }

    /**
     * stepViews and headerView are rebuilt on each bind. isCollapsed belongs to the holder, so it
     * carries over between binds and items.
     */
    private static class ThinkingHolder extends RecyclerView.ViewHolder {
        private final LinearLayout thinkingContainer;
        private final List<View> stepViews = new ArrayList<>();
        private boolean isCollapsed = true;
        private TextView headerView = null;

        ThinkingHolder(@NonNull View itemView) {
            super(itemView);
            thinkingContainer = itemView.findViewById(R.id.thinking_container);
        }

        /**
         * An empty list shows the placeholder. Empty entries are skipped. The last entry shows a
         * spinner and earlier ones a check. A finished row gets the collapsible header on top.
         */
        void bind(AiChatItem item) {
            thinkingContainer.removeAllViews();
            stepViews.clear();
            headerView = null;

            if (item.thinkingSteps == null || item.thinkingSteps.isEmpty()) {
                addPlaceholder();
                return;
            }

            int totalSteps = item.thinkingSteps.size();
            for (int i = 0; i < item.thinkingSteps.size(); i++) {
                String message = item.thinkingSteps.get(i);
                if (TextUtils.isEmpty(message)) {
                    continue;
                }

                boolean isCurrentStep = (i == totalSteps - 1);
                View stepView = createStepView(message, isCurrentStep);
                thinkingContainer.addView(stepView);
                stepViews.add(stepView);
            }

            if (!item.isStreaming && stepViews.size() > 0) {
                addCollapsibleHeader(item.thinkingSteps.size());
            }
        }

        private View createStepView(String message, boolean isCurrentStep) {
            View stepView = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_thinking_step, thinkingContainer, false);

            TextView tvMessage = stepView.findViewById(R.id.tv_message);
            ProgressBar progress = stepView.findViewById(R.id.progress);
            ImageView ivCheck = stepView.findViewById(R.id.iv_check);

            tvMessage.setText(message);

            if (isCurrentStep) {
                progress.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            }

            return stepView;
        }

        private void addPlaceholder() {
            View placeholder = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_thinking_step, thinkingContainer, false);
            TextView tvMessage = placeholder.findViewById(R.id.tv_message);
            ProgressBar progress = placeholder.findViewById(R.id.progress);
            tvMessage.setText(R.string.ai_thinking_placeholder);
            progress.setVisibility(View.VISIBLE);
            thinkingContainer.addView(placeholder);
        }

        /**
         * Puts the header at index 0. updateStepsVisibility(true) sets every step view to GONE,
         * and each tap on the container flips isCollapsed and the steps.
         */
        private void addCollapsibleHeader(int stepCount) {
            headerView = new TextView(itemView.getContext());
            headerView.setTag("hint");
            headerView.setTextSize(13f);
            headerView.setTextColor(0xFF666666);
            headerView.setPadding(dp(12), dp(8), dp(12), dp(8));

            updateHeaderText(stepCount, true);

            thinkingContainer.setOnClickListener(v -> {
                isCollapsed = !isCollapsed;
                updateHeaderText(stepCount, isCollapsed);
                updateStepsVisibility(isCollapsed);
            });

            thinkingContainer.addView(headerView, 0);
            updateStepsVisibility(true);
        }

        /**
         * Does nothing without a header. Otherwise the arrow prefix and the expand or collapse
         * label follow the collapsed flag, and the step count fills the format string.
         */
        private void updateHeaderText(int stepCount, boolean collapsed) {
            if (headerView == null) return;
            String arrow = collapsed ? "\u25b6" : "\u25bc";
            String action = itemView.getContext().getString(collapsed ? R.string.ai_thinking_expand : R.string.ai_thinking_collapse);
            String text = itemView.getContext().getString(R.string.ai_thinking_done_format, stepCount, action);
            headerView.setText(arrow + " " + text);
        }

        /**
         * true sets each step view to GONE and false makes them visible.
         */
        private void updateStepsVisibility(boolean visible) {
            for (View stepView : stepViews) {
                stepView.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Converts dp to pixels, rounding to the nearest whole pixel.
         */
        private int dp(int value) {
            float density = itemView.getResources().getDisplayMetrics().density;
            return (int) (value * density + 0.5f);
        }
    }

    private static class ErrorHolder extends RecyclerView.ViewHolder {
        private final TextView tvError;

        ErrorHolder(@NonNull View itemView) {
            super(itemView);
            tvError = itemView.findViewById(R.id.tv_error);
        }

        /**
         * Shows the error text, with null shown as "".
         */
        void bind(AiChatItem item) {
            tvError.setText(nullToEmpty(item.content));
        }
    }

    private static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final HistoryLoadCallback callback;

        LoadMoreHolder(@NonNull View itemView, HistoryLoadCallback callback) {
            super(itemView);
            this.callback = callback;
        }

        /**
         * Sets the listener on each bind. A tap loads the next older page with reset false.
         */
        void bind() {
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.load(false);
                }
            });
        }
    }
}

/*
 * Shows the user's document translation history as a paged list fetched from a remote endpoint,
 * with preview, share and local delete actions on each entry. loadHistory posts a page request off
 * the main thread, parses the JSON reply with Gson into the nested response classes, and then
 * appends to or replaces the entries in historyList, which the adapter reads directly. The
 * isLoading, currentPage and hasMoreData fields gate paging: the scroll listener asks for the next
 * page only while no request is in flight and the last page came back full. Both onCreate and
 * onResume ask for a refresh from page one.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocHistoryActivity extends BaseLightActivity {

    private static final String URL_LIST_DOC_TRANSLATE_HISTORY = "https://app.service.example/aiTransmit/listDocTranslateHistory";

    /**
     * Also serves as the threshold for hasMoreData: a page with fewer entries than this is taken
     * as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private NetworkManager networkManager;
    private Disposable listDisposable;
    private TitleBarLayout titleBar;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private View loadingView;
    private DocHistoryAdapter adapter;

    /**
     * Backing list, shared by reference with the adapter. Every change must be followed by a
     * notify call on the main thread, which is where both callbacks of loadHistory run.
     */
    private final List<DocHistoryItem> historyList = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Next page to request. After each successful load it is set from the page number in the reply
     * plus one.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * True from the start of a request until one of its callbacks finishes. It blocks overlapping
     * loads and scroll-triggered paging.
     */
    private boolean isLoading = false;
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_history);
        networkManager = NetworkManager.getInstance();
        initViews();
        // onResume runs right after this and also asks for a refresh, but that call returns early
        // while this request is still loading.
        loadHistory(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        rvHistory = findViewById(R.id.rv_history);
        tvEmpty = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_view);

        titleBar.setTitle(getString(R.string.trans_history), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvHistory.setLayoutManager(layoutManager);
        adapter = new DocHistoryAdapter(historyList, new DocHistoryActionListener() {
            @Override
            public void onPreview(DocHistoryItem item, int position) {
                openPreview(item, position);
            }

            @Override
            public void onShare(DocHistoryItem item) {
                shareItem(item);
            }

            @Override
            public void onDelete(int position) {
                // The position comes from getBindingAdapterPosition, which can be NO_POSITION (-1)
                // while the row is being removed or rebound, so out-of-range values are ignored.
                if (position >= 0 && position < historyList.size()) {
                    // Removes the entry from the local list only; no request is sent from here.
                    historyList.remove(position);
                    adapter.notifyItemRemoved(position);
                    updateEmptyView();
                }
            }
        });
        rvHistory.setAdapter(adapter);

        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list, so upward scrolls and
                // layout-only events with dy 0 are ignored.
                if (dy <= 0) {
                    return;
                }
                if (layoutManager == null) {
                    return;
                }
                // For example, with 10 rows loaded, showing row index 7 satisfies 7 >= 10 - 3 and
                // starts the next page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Load the next page once the list is scrolled within 3 items of its end
                if (!isLoading && hasMoreData && lastVisibleItem >= totalItemCount - 3) {
                    loadHistory(false);
                }
            }
        });
    }

    /**
     * Fetches one page. A refresh always requests page 1 and replaces the list on success;
     * otherwise currentPage is requested and its entries are appended.
     */
    private void loadHistory(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        // A paging request made after the last page was reached is dropped. A refresh resets
        // hasMoreData, so it is always allowed.
        if (!isRefresh && !hasMoreData) {
            return;
        }

        // Captured as a final local so the callbacks know which page was asked for, even though
        // the fields change before they run.
        final int targetPage = isRefresh ? 1 : currentPage;
        if (isRefresh) {
            currentPage = 1;
            pageCount = 1;
            hasMoreData = true;
        }

        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);

        ListRequest request = new ListRequest(
                String.valueOf(UserInfo.getInstance().getMain_id()),
                targetPage,
                PAGE_SIZE
        );

        // Drops any earlier subscription still attached, so its callbacks cannot write to the list
        // after this one starts.
        disposeListRequest();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-page-name", "trans_doc");

        // Runs the request on the io scheduler and delivers both outcomes on the main thread,
        // where the views and historyList may be touched.
        listDisposable = networkManager.postSingle(URL_LIST_DOC_TRANSLATE_HISTORY, headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        ListResponse apiResponse = gson.fromJson(response, ListResponse.class);
                        if (apiResponse != null && apiResponse.code == 0 && apiResponse.data != null) {
                            // Clearing only after a successful reply keeps the old entries on
                            // screen while a refresh is in flight.
                            if (isRefresh) {
                                historyList.clear();
                            }
                            if (apiResponse.data.list != null) {
                                historyList.addAll(apiResponse.data.list);
                            }
                            // With page info, the next page follows the server's page number. For
                            // example, a reply for page 2 with 10 entries sets currentPage to 3
                            // and hasMoreData to true, while 7 entries set hasMoreData to false.
                            if (apiResponse.data.page != null) {
                                pageCount = Math.max(1, apiResponse.data.page.pageCount);
                                currentPage = apiResponse.data.page.page + 1;
                                hasMoreData = apiResponse.data.list != null && apiResponse.data.list.size() >= PAGE_SIZE;
                            } else {
                                hasMoreData = apiResponse.data.list != null && apiResponse.data.list.size() >= PAGE_SIZE;
                                // Without page info, the next page is the one just requested plus
                                // one.
                                currentPage = targetPage + 1;
                            }
                            // A full rebind is used because a refresh may replace every row.
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        } else {
                            String errorMessage = apiResponse != null ? apiResponse.errMsg : "获取文档翻译历史失败";
                            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                            // A failed refresh empties the list so earlier entries are not left
                            // showing as current. A failed next page keeps what is already loaded.
                            if (isRefresh) {
                                historyList.clear();
                                adapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures only show a message and leave the list as it was.
                        Toast.makeText(this, "解析历史数据失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        // The finally block clears the loading state even when parsing throws, so
                        // paging and refreshes can run again.
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                        listDisposable = null;
                    }
                }, error -> {
                    // The error callback is not covered by the success path's finally, so it
                    // repeats the same reset.
                    isLoading = false;
                    loadingView.setVisibility(View.GONE);
                    listDisposable = null;
                    // Falls back to a fixed message when the error carries none.
                    String message = TextUtils.isEmpty(error.getMessage()) ? "网络请求失败" : error.getMessage();
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    if (isRefresh) {
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    /**
     * Shows either the empty-state text or the list, never both, depending on whether historyList
     * has entries.
     */
    private void updateEmptyView() {
        boolean empty = historyList.isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvHistory.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes both markdown texts to the preview screen. defaultPosition is 0 when the source panel
     * was tapped and 1 for the translated panel, as the adapter's click handlers set it.
     */
    private void openPreview(DocHistoryItem item, int defaultPosition) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, DocPreviewActivity.class);
        intent.putExtra("source_content", item.sourceMarkdown);
        intent.putExtra("translated_content", item.translatedMarkdown);
        intent.putExtra("current_position", defaultPosition);
        startActivity(intent);
    }

    /**
     * Shares the document URL as plain text through the system chooser. An entry without a URL
     * only shows a message.
     */
    private void shareItem(DocHistoryItem item) {
        if (item == null) {
            return;
        }

        String shareText = item.documentUrl;
        if (TextUtils.isEmpty(shareText)) {
            Toast.makeText(this, "没有可分享的内容", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * Maps a target language code to a display name. Both cn and zh map to Chinese, and any other
     * code, including null, is returned unchanged.
     */
    private String getLanguageName(String to) {
        if ("cn".equals(to) || "zh".equals(to)) {
            return getString(R.string.trans_chinese);
        }
        if ("ru".equals(to)) {
            return getString(R.string.trans_ru);
        }
        if ("en".equals(to)) {
            return getString(R.string.trans_english);
        }
        return to;
    }

    /**
     * Reads the value as epoch milliseconds. Empty or non-numeric values give an empty string
     * instead of an error.
     */
    private String getTimeText(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        try {
            long time = Long.parseLong(timeStr);
            return DateTimeUtil.getTimeFormatText(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a short plain-text preview: HTML tags are stripped first, then markdown image
     * references, and the result is cut to 200 characters plus an ellipsis. For example,
     * "<b>Hi</b> ![a](x.png)" becomes "Hi ".
     */
    private String getPreviewText(String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            return "";
        }
        String plain = markdown.replaceAll("<[^>]*>", "");
        plain = plain.replaceAll("!\\[[^\\]]*\\]\\([^\\)]+\\)", "");
        if (plain.length() > 200) {
            return plain.substring(0, 200) + "...";
        }
        return plain;
    }

    /**
     * Cancels the current list request if it is still running, so its callbacks do not fire.
     */
    private void disposeListRequest() {
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
            listDisposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from page 1 each time the screen returns to the foreground. The refresh is
        // skipped while a load is already running.
        loadHistory(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request so its callbacks do not touch the views of a destroyed
        // activity.
        disposeListRequest();
    }

    /**
     * Request body; its fields are sent under the snake_case keys given by the annotations.
     */
    private static class ListRequest {
        @SerializedName("user_id")
        private final String userId;
        @SerializedName("page")
        private final int page;
        @SerializedName("page_size")
        private final int pageSize;

        ListRequest(String userId, int page, int pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }

    /**
     * Top-level reply. A code of 0 marks success; otherwise errMsg is shown to the user.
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
        @SerializedName("list")
        private List<DocHistoryItem> list;
        @SerializedName("page")
        private PageData page;
    }

    /**
     * Paging info from the server. Only pageCount and page are read, and pageCount is clamped to
     * at least 1.
     */
    private static class PageData {
        @SerializedName("pagecount")
        private int pageCount;
        @SerializedName("page")
        private int page;
        @SerializedName("rowcount")
        private int rowCount;
    }

    /**
     * One history entry, filled in by Gson. Its status decides what the adapter shows in the
     * translated panel.
     */
    private static class DocHistoryItem {
        @SerializedName("id")
        private String id;
        @SerializedName("docId")
        private String docId;
        @SerializedName("status")
        private String status;
        @SerializedName("fileType")
        private int fileType;
        @SerializedName("to")
        private String to;
        @SerializedName("documentUrl")
        private String documentUrl;
        @SerializedName("sourceMarkdown")
        private String sourceMarkdown;
        @SerializedName("translatedMarkdown")
        private String translatedMarkdown;
        @SerializedName("errorMessage")
        private String errorMessage;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
    }

    /**
     * Callbacks from the rows back to the activity, which owns the list and launches other
     * screens.
     */
    private interface DocHistoryActionListener {
        void onPreview(DocHistoryItem item, int position);

        void onShare(DocHistoryItem item);

        void onDelete(int position);
    }

    /**
     * Binds entries from the activity's historyList. It calls activity methods for its text
     * helpers, so it is an inner class rather than a static one.
     */
    private class DocHistoryAdapter extends RecyclerView.Adapter<DocHistoryAdapter.ViewHolder> {

        private final List<DocHistoryItem> list;
        private final DocHistoryActionListener actionListener;

        DocHistoryAdapter(List<DocHistoryItem> list, DocHistoryActionListener actionListener) {
            this.list = list;
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_doc_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DocHistoryItem item = list.get(position);
            // The source language always shows the auto label; only the target language comes from
            // the entry.
            String fromLang = getString(R.string.trans_auto);
            String toLang = getLanguageName(item.to);
            holder.tvLang.setText(fromLang + "  >  " + toLang);
            holder.tvTime.setText(getTimeText(item.createTime));
            holder.tvSourcePreview.setText(getPreviewText(item.sourceMarkdown));
            holder.tvTranslatedPreview.setText(getPreviewText(item.translatedMarkdown));
            // All three status branches show the translated panel and its tag and differ only in
            // text. Completed keeps the translated preview, failed shows the server's error or a
            // default message, and any other status shows the in-progress label.
            if ("completed".equals(item.status)) {
                holder.layoutTranslated.setVisibility(View.VISIBLE);
                holder.tvTagTranslated.setVisibility(View.VISIBLE);
            } else if ("failed".equals(item.status)) {
                holder.layoutTranslated.setVisibility(View.VISIBLE);
                holder.tvTagTranslated.setVisibility(View.VISIBLE);
                holder.tvTranslatedPreview.setText(TextUtils.isEmpty(item.errorMessage) ? getString(R.string.translation_error) : item.errorMessage);
            } else {
                holder.layoutTranslated.setVisibility(View.VISIBLE);
                holder.tvTagTranslated.setVisibility(View.VISIBLE);
                holder.tvTranslatedPreview.setText(getString(R.string.trans_ing));
            }

            // These listeners capture this entry at bind time. Delete instead reads the position
            // at click time, because earlier removals shift rows without rebinding them.
            holder.layoutSource.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onPreview(item, 0);
                }
            });
            holder.layoutTranslated.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onPreview(item, 1);
                }
            });
            holder.btnShare.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onShare(item);
                }
            });
            holder.btnDelete.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onDelete(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each row's views once per inflated layout, so binding does not repeat the
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvLang;
            TextView tvTime;
            TextView tvSourcePreview;
            TextView tvTranslatedPreview;
            FrameLayout layoutSource;
            FrameLayout layoutTranslated;
            TextView tvTagTranslated;
            ImageView btnShare;
            ImageView btnDelete;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLang = itemView.findViewById(R.id.tv_lang);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvSourcePreview = itemView.findViewById(R.id.tv_source_preview);
                tvTranslatedPreview = itemView.findViewById(R.id.tv_translated_preview);
                layoutSource = itemView.findViewById(R.id.layout_source);
                layoutTranslated = itemView.findViewById(R.id.layout_translated);
                tvTagTranslated = itemView.findViewById(R.id.tv_tag_translated);
                btnShare = itemView.findViewById(R.id.btn_share);
                btnDelete = itemView.findViewById(R.id.btn_delete);
            }
        }
    }
}

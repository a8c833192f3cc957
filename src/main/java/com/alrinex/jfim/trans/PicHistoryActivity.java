/*
 * Shows the current user's image translation history as a paged list. Pages are fetched with a
 * POST through NetworkManager and parsed with Gson into the nested ListResponse classes.
 * loadHistory is the only entry for fetching: a reset load replaces the list with page 1, and a
 * non-reset load appends the page held in currentPage, which the scroll listener triggers near the
 * end of the list. The isLoading flag and the currentPage/pageCount pair are shared by the scroll
 * listener and both result handlers, and they must be released or advanced on every exit path for
 * later loads to run. Rows forward preview, share and delete taps to the activity through
 * PicHistoryActionListener.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.PublishMediaPreviewActivity;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicHistoryActivity extends BaseLightActivity {

    /**
     * Sent as page_size with every request; pageCount comes from the server, not from this value.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Built by swapping the last path segment of the submit endpoint for the history-list segment,
     * so the two endpoints share one base.
     */
    private static final String URL_LIST_IMG_TRANSLATE_HISTORY =
            "https://app.example/aiTransmit/submitImageTranslate"
                    .replace("submitImageTranslate", "list_img_translate_history");

    /**
     * Backing list for the adapter, which keeps this same instance, so every add, clear or remove
     * here must be followed by a notify call before the RecyclerView next lays out.
     */
    private final List<PicHistoryItem> historyList = new ArrayList<>();
    private final Gson gson = new Gson();

    private TitleBarLayout titleBar;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private View loadingView;
    private PicHistoryAdapter adapter;

    private NetworkManager networkManager;
    private Disposable listDisposable;

    /**
     * Next page to request, counting from 1, while pageCount is the last page the server reported;
     * a non-reset load runs only while currentPage <= pageCount, so after page 3 of 3 currentPage
     * becomes 4 and paging stops.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * Stays true for the whole life of one request, so overlapping scroll events and onResume
     * cannot start a second request.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_history);

        networkManager = NetworkManager.getInstance();

        initViews();
        // onResume requests a reset right after this, and that call returns at once on the
        // isLoading check while this request is still in flight.
        loadHistory(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        rvHistory = findViewById(R.id.rv_history);
        tvEmpty = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_view);

        titleBar.setTitle(getString(R.string.trans_history), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PicHistoryAdapter(historyList, new PicHistoryActionListener() {
            @Override
            public void onPreview(PicHistoryItem item, int clickedIndex) {
                openPreview(item, clickedIndex);
            }

            @Override
            public void onShare(PicHistoryItem item) {
                shareItem(item);
            }

            @Override
            public void onDelete(int position) {
                // The position is read with getBindingAdapterPosition at click time and can be -1
                // when the row is no longer bound, so it is bounds-checked before use.
                if (position < 0 || position >= historyList.size()) {
                    return;
                }
                // Only the local copy is removed; this handler sends no request.
                historyList.remove(position);
                adapter.notifyItemRemoved(position);
                updateEmptyView();
            }
        });
        rvHistory.setAdapter(adapter);

        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling can bring the end of the list into view, so upward or
                // zero scrolls are ignored.
                if (dy <= 0) {
                    return;
                }
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Nothing more is fetched while a request is running or once the last reported
                // page has been passed.
                if (isLoading || currentPage > pageCount) {
                    return;
                }
                // Prefetches when the last visible row is within three of the end: with 5 rows
                // loaded, last visible indices 2, 3 and 4 trigger the next page.
                if (lastVisibleItem >= historyList.size() - 3) {
                    loadHistory(false);
                }
            }
        });
    }

    private void loadHistory(boolean reset) {
        if (isLoading) {
            return;
        }
        // A reset always proceeds, while appending is refused once currentPage has passed
        // pageCount.
        if (!reset && currentPage > pageCount) {
            return;
        }
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);

        // A reset ignores currentPage and asks for page 1; currentPage is then rewritten from the
        // response.
        int page = reset ? 1 : currentPage;
        String userId = String.valueOf(UserInfo.getInstance().getMain_id());
        ListRequest body = new ListRequest(userId, page, PAGE_SIZE);

        // Cancels any subscription still stored from earlier, so listDisposable is left holding
        // only the new request.
        disposeListRequest();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-page-name", "trans_pic");
        // The request runs on the io scheduler and both callbacks run on the main thread, which is
        // why they can touch views and historyList directly.
        listDisposable = networkManager.postSingle(URL_LIST_IMG_TRANSLATE_HISTORY, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        ListResponse response = gson.fromJson(responseBody, ListResponse.class);
                        // A null body, a non-zero code or missing data counts as failure; the
                        // server's errMsg is shown when a body was parsed, and a fixed message
                        // otherwise.
                        if (response == null || response.code != 0 || response.data == null) {
                            String errMsg = response != null
                                    ? response.errMsg : "获取图片翻译历史失败";
                            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                            // Only a failed reset empties the list; a failed append keeps the rows
                            // already shown and leaves currentPage unchanged, so the next scroll
                            // retries the same page.
                            if (reset) {
                                historyList.clear();
                                adapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                            return;
                        }
                        // Clearing waits for a good response, so a refresh keeps the old rows
                        // visible until the new page arrives.
                        if (reset) {
                            historyList.clear();
                        }
                        if (response.data.list != null) {
                            historyList.addAll(response.data.list);
                        }
                        // Paging follows the server's page number: page 2 with pagecount 3 sets
                        // currentPage to 3, and pageCount is held at 1 or more even if the server
                        // sends 0. Without page data the requested page is advanced instead and
                        // pageCount keeps its old value.
                        if (response.data.page != null) {
                            pageCount = Math.max(1, response.data.page.pageCount);
                            currentPage = response.data.page.page + 1;
                        } else {
                            currentPage = page + 1;
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    } catch (Exception e) {
                        Toast.makeText(this, "解析历史数据失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                        listDisposable = null;
                    }
                }, throwable -> {
                    isLoading = false;
                    loadingView.setVisibility(View.GONE);
                    listDisposable = null;
                    Toast.makeText(this,
                            TextUtils.isEmpty(throwable.getMessage())
                                    ? "网络请求失败"
                                    : throwable.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    if (reset) {
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        boolean isEmpty = historyList.isEmpty();
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvHistory.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void openPreview(PicHistoryItem item, int clickedIndex) {
        // There is no preview without a source image.
        if (item == null || TextUtils.isEmpty(item.sourceImageUrl)) {
            return;
        }
        // The preview shows the source image first and the translated image second when there is
        // one, matching the click indices 0 and 1 that the adapter sends.
        List<MediaItem> previewList = new ArrayList<>();
        previewList.add(new MediaItem(Uri.parse(item.sourceImageUrl), MediaItem.TYPE_IMAGE));
        if (!TextUtils.isEmpty(item.translatedImageUrl)) {
            previewList.add(new MediaItem(Uri.parse(item.translatedImageUrl), MediaItem.TYPE_IMAGE));
        }
        // Clamps the index to the list built here: tapping index 1 on an item without a
        // translation gives min(1, 0) = 0. compareIndex is 1 when the translated image sits at
        // index 1, and -1 otherwise.
        int index = Math.max(0, Math.min(clickedIndex, previewList.size() - 1));
        int compareIndex = TextUtils.isEmpty(item.translatedImageUrl) ? -1 : 1;
        PublishMediaPreviewActivity.start(this, previewList, index, true, compareIndex);
    }

    private void shareItem(PicHistoryItem item) {
        if (item == null) {
            return;
        }
        // Shares a link as plain text, preferring the translated image URL and falling back to the
        // source URL; a non-empty description goes on a line above it.
        String shareContent = !TextUtils.isEmpty(item.translatedImageUrl)
                ? item.translatedImageUrl
                : item.sourceImageUrl;
        if (TextUtils.isEmpty(shareContent)) {
            Toast.makeText(this, "没有可分享的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = TextUtils.isEmpty(item.description)
                ? shareContent
                : item.description + "\n" + shareContent;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * Maps known codes to localized names, with both cn and zh giving Chinese; any other value,
     * null included, is returned unchanged.
     */
    private String getLanguageName(String langCode) {
        if ("cn".equals(langCode) || "zh".equals(langCode)) {
            return getString(R.string.trans_chinese);
        } else if ("ru".equals(langCode)) {
            return getString(R.string.trans_ru);
        } else if ("en".equals(langCode)) {
            return getString(R.string.trans_english);
        } else if ("auto".equals(langCode)) {
            return getString(R.string.trans_auto);
        }
        return langCode;
    }

    /**
     * createTime is read as epoch milliseconds in string form; an empty or non-numeric value
     * yields an empty string instead of an error.
     */
    private String getTimeText(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        try {
            long timeMillis = Long.parseLong(dateTime);
            return DateTimeUtil.getTimeFormatText(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    private void disposeListRequest() {
        // The field is nulled after disposing, so a later check sees no pending request.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
            listDisposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the front, unless the isLoading check
        // drops the call because a load is already in flight.
        loadHistory(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops its callbacks from running against the views of a
        // destroyed activity.
        disposeListRequest();
    }

    /**
     * Binds each PicHistoryItem to a row showing its language pair, time, optional description and
     * two thumbnails, and turns taps into listener calls.
     */
    private class PicHistoryAdapter extends RecyclerView.Adapter<PicHistoryAdapter.ViewHolder> {

        private final List<PicHistoryItem> list;
        private final PicHistoryActionListener actionListener;

        PicHistoryAdapter(List<PicHistoryItem> list, PicHistoryActionListener actionListener) {
            this.list = list;
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pic_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The item is captured at bind time, so preview and share act on the item shown;
            // delete reads the position at click time instead, because earlier removals shift
            // positions.
            PicHistoryItem item = list.get(position);

            holder.tvLang.setText(getLanguageName(item.from) + "  >  " + getLanguageName(item.to));
            holder.tvTime.setText(getTimeText(item.createTime));
            holder.tvDescription.setText(item.description != null ? item.description : "");
            holder.tvDescription.setVisibility(
                    TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);

            // 原图
            Glide.with(holder.itemView.getContext())
                    .load(item.sourceImageUrl)
                    .into(holder.ivSource);

            // INVISIBLE rather than GONE keeps the space of the translated slot, so rows with and
            // without a translation line up.
            if (TextUtils.isEmpty(item.translatedImageUrl)) {
                holder.ivTranslated.setVisibility(View.INVISIBLE);
                holder.tvTagTranslated.setVisibility(View.INVISIBLE);
            } else {
                holder.ivTranslated.setVisibility(View.VISIBLE);
                holder.tvTagTranslated.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView.getContext())
                        .load(item.translatedImageUrl)
                        .into(holder.ivTranslated);
            }

            holder.ivSource.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onPreview(item, 0);
                }
            });
            holder.ivTranslated.setOnClickListener(v -> {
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

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvLang;
            TextView tvTime;
            TextView tvDescription;
            ImageView ivSource;
            ImageView ivTranslated;
            TextView tvTagTranslated;
            View btnShare;
            View btnDelete;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLang = itemView.findViewById(R.id.tv_lang);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvDescription = itemView.findViewById(R.id.tv_description);
                ivSource = itemView.findViewById(R.id.iv_source);
                ivTranslated = itemView.findViewById(R.id.iv_translated);
                tvTagTranslated = itemView.findViewById(R.id.tv_tag_translated);
                btnShare = itemView.findViewById(R.id.btn_share);
                btnDelete = itemView.findViewById(R.id.btn_delete);
            }
        }
    }

    /**
     * Carries row taps to the activity; clickedIndex is 0 for the source image and 1 for the
     * translated one.
     */
    private interface PicHistoryActionListener {
        void onPreview(PicHistoryItem item, int clickedIndex);

        void onShare(PicHistoryItem item);

        void onDelete(int position);
    }

    /**
     * Request body that Gson serializes with snake_case keys.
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
     * Response envelope in which code 0 means success and data holds the paging info plus the
     * rows.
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
        @SerializedName("page")
        private PageData page;

        @SerializedName("list")
        private List<PicHistoryItem> list;
    }

    /**
     * pagecount and rowcount are lower-case keys in the JSON, mapped here to camelCase fields.
     */
    private static class PageData {
        @SerializedName("page")
        private int page;

        @SerializedName("pagecount")
        private int pageCount;

        @SerializedName("rowcount")
        private int rowCount;
    }

    /**
     * One history row as the server sends it; all seven fields are strings, and several are
     * checked for empty before use.
     */
    private static class PicHistoryItem {
        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private String from;

        @SerializedName("to")
        private String to;

        @SerializedName("description")
        private String description;

        @SerializedName("sourceImageUrl")
        private String sourceImageUrl;

        @SerializedName("translatedImageUrl")
        private String translatedImageUrl;

        @SerializedName("createTime")
        private String createTime;
    }
}

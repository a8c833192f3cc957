/*
 * Shows a paged, searchable list of merchants fetched through MerchantsListService, with
 * pull-to-refresh, scroll-triggered paging and an empty view that retries on tap. refresh resets
 * the page cursor and fetches page 1, and scrolling near the end fetches nextPage and appends the
 * results. The nextPage, hasMore, isLoading and fallback fields are shared by the scroll listener,
 * the search listeners and the fetch callbacks. When a keyword search yields nothing, the list
 * reloads once with an empty keyword and shows a fallback notice. On each resume it asks whether
 * the user is settled and shows the invitation banner, which opens MerchantsCreateNewActivity,
 * when the answer is no.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.MerchantListItem;
import com.alrinex.jfim.merchants.model.MerchantProduct;
import com.alrinex.jfim.userdetail.UserHomepageActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MerchantListFragment extends Fragment {

    private static final String TAG = "MerchantListFragment";
    /**
     * Number of merchants requested per fetchMerchants call.
     */
    private static final int PAGE_SIZE = 10;
    private static final int SEARCH_DEBOUNCE_DELAY = 500;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;
    private EditText etSearch;
    private CardView bannerInvitation;

    private MerchantsListAdapter adapter;

    /**
     * Page the next loadMore requests; refresh sets it back to 1, and it moves to page + 1 only
     * when the server reports further pages.
     */
    private int nextPage = 1;
    /**
     * Cleared when a response reports no further page; stops both loadMore and the scroll listener
     * until the next refresh.
     */
    private boolean hasMore = true;
    /**
     * Set true when a fetch starts and false in both callbacks, so scroll paging does not stack
     * requests.
     */
    private boolean isLoading = false;
    private boolean isUserSettled = true; // Default to true to hide banner initially
    /**
     * While true, loadMore pages with an empty keyword so later pages continue the unfiltered list
     * instead of the search text.
     */
    private boolean isShowingFallbackResults = false; // Track if we're showing fallback results
    /**
     * Compared in afterTextChanged so that editing away from the keyword that triggered the
     * fallback hides the notice.
     */
    private String currentSearchKeyword = ""; // Track the current search keyword for fallback messaging
    private TextView tvFallbackMessage; // Fallback message TextView

    /**
     * Disposed before each new fetch and in onDestroyView, so a superseded request does not
     * deliver its page into the adapter.
     */
    private Disposable listDisposable;
    private Disposable userDetailDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is initialised here because onViewCreated fetches through it right away.
        MerchantsListService.getInstance().init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first because initViews and refresh dereference the fields it fills.
        findViews(view);
        setupWindowInsets(view);
        initViews(view);
        // Fragment becomes visible for the first time, always refresh data
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 333333333333333333 ");
        // Check user registration status when fragment is resumed
        checkUserRegistrationStatus();
    }

    /**
     * Setup window insets
     */
    private void setupWindowInsets(View rootView) {
        // Posted so the change runs after the view is attached. For example, a 72px status bar
        // gives a top margin of 88px.
        rootView.post(() -> {
            View titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar
                        .getLayoutParams();
                int statusBarHeight = getStatusBarHeight();
                // If the platform dimension is not found, the height is 0 and the layout's own
                // margin is kept.
                if (statusBarHeight > 0) {
                    // Top margin is status bar height plus 16px
                    params.topMargin = statusBarHeight + 16;
                    titleBar.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Get status bar height
     */
    private int getStatusBarHeight() {
        int result = 0;
        // An identifier of 0 means the dimension was not found, so the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void findViews(View rootView) {
        etSearch = rootView.findViewById(R.id.et_search);
        bannerInvitation = rootView.findViewById(R.id.banner_invitation);
        ImageView ivClose = rootView.findViewById(R.id.iv_banner_close);

        // Setup banner click listener - navigate to merchant creation page
        bannerInvitation.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MerchantsCreateNewActivity.class);
            startActivity(intent);
        });

        // Setup close button - hide banner when clicked
        ivClose.setOnClickListener(v -> {
            bannerInvitation.setVisibility(View.GONE);
            // Update fallback message color since banner is hidden
            updateFallbackMessageColor();
        });

        // Pull-to-refresh layout and list RecyclerView
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);
        tvEmptyMessage = rootView.findViewById(R.id.tv_empty_message);
        tvEmptyAction = rootView.findViewById(R.id.tv_empty_action);
        tvFallbackMessage = rootView.findViewById(R.id.tv_fallback_message);

        // Setup search icon size (18x18dp)
        Drawable[] drawables = etSearch.getCompoundDrawables();
        Drawable searchIcon = drawables[0];
        if (searchIcon != null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f,
                    getResources().getDisplayMetrics()); // Convert 18dp to pixels
            searchIcon.setBounds(0, 0, size, size);
            etSearch.setCompoundDrawables(
                    searchIcon, drawables[1], drawables[2], drawables[3]);
        }
    }

    private void initViews(View rootView) {
        // Item clicks from the adapter go to openMerchantHome.
        adapter = new MerchantsListAdapter(this::openMerchantHome);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Paging is considered only on downward scrolls, with no load in flight and more
                // pages reported.
                if (dy <= 0 || isLoading || !hasMore) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loads ahead when the user is within the last three rows: with 10 items, a last
                // visible index of 7 triggers, since 7 >= 7.
                if (lastVisible >= adapter.getItemCount() - 3) {
                    loadMore();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Both the swipe gesture and a tap on the empty view restart from page 1.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        emptyView.setOnClickListener(v -> refresh());
        rootView.findViewById(R.id.btn_banner_join).setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MerchantsCreateNewActivity.class);
            startActivity(intent);
        });

        // Setup search functionality
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a keyword does not fetch by itself; only clearing the box reloads, and
                // searches run from the editor action below.
                String keyword = s.toString().trim();

                // Hide fallback message when user starts a new search
                if (!keyword.equals(currentSearchKeyword)) {
                    isShowingFallbackResults = false;
                    tvFallbackMessage.setVisibility(View.GONE);
                }

                // Reset list when search is cleared
                if (keyword.isEmpty()) {
                    refresh();
                }
            }
        });

        // Setup search button/enter key
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the IME search action or a hardware Enter key-down; returning true consumes
            // the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Hide fallback message when user manually triggers search
                isShowingFallbackResults = false;
                tvFallbackMessage.setVisibility(View.GONE);

                hideKeyboard();
                // refresh passes a null keyword, so loadData reads the text just entered in
                // etSearch.
                refresh();
                return true;
            }
            return false;
        });
        // Banner is initially hidden, will be shown based on user status
        bannerInvitation.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        if (etSearch != null) {
            InputMethodManager imm = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        }
    }

    private void checkUserRegistrationStatus() {
        // The subscription is kept so that onDestroyView can dispose it.
        userDetailDisposable = MerchantsListService.getInstance()
                .checkIsSettled(new MerchantsListService.IsSettledCallback() {
                    @Override
                    public void onSuccess(boolean isSettled) {
                        isUserSettled = isSettled;
                        updateBannerVisibility();
                    }

                    @Override
                    public void onError(String message) {
                        Log.e(TAG, "Check is-settled failed: " + message);
                        // On error, assume user is settled to avoid showing banner
                        isUserSettled = true;
                        updateBannerVisibility();
                    }
                });
    }

    private void updateBannerVisibility() {
        // Show banner only if user has NOT completed onboarding (isUserSettled=false)
        bannerInvitation.setVisibility(isUserSettled ? View.GONE : View.VISIBLE);
        // Update fallback message color based on banner visibility
        updateFallbackMessageColor();
    }

    /**
     * Update fallback message text color based on banner visibility
     * When banner is visible: use gray color (#8A8A89)
     * When banner is hidden: use white color
     */
    private void updateFallbackMessageColor() {
        // The close button and the settled check both end here, so the text colour follows
        // whichever last changed the banner.
        if (bannerInvitation.getVisibility() == View.VISIBLE) {
            // Banner is visible, use gray color
            tvFallbackMessage.setTextColor(0xFF8A8A89);
        } else {
            // Banner is hidden, use white color
            tvFallbackMessage.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * Clears the fallback state before fetching, so a new search tries its own keyword before
     * falling back.
     */
    private void refresh() {
        // Reset fallback state when refreshing
        isShowingFallbackResults = false;
        tvFallbackMessage.setVisibility(View.GONE);

        nextPage = 1;
        hasMore = true;
        loadData(nextPage, true, null);
    }

    private void loadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        // During fallback, the empty keyword keeps paging the unfiltered list; otherwise null
        // makes loadData use the search box text.
        loadData(nextPage, false, isShowingFallbackResults ? "" : null);
    }

    /**
     * page is the page number to request, refresh chooses between replacing and appending, and
     * keyword chooses the filter: null means the search box text and an empty string means
     * unfiltered.
     */
    private void loadData(int page, boolean refresh, String keyword) {
        isLoading = true;
        hideEmpty();
        // The progress bar is shown only when the swipe indicator is not already showing.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Dispose previous request if any
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        // Use keyword parameter if provided, otherwise use current search text
        String searchKeyword = keyword != null ? keyword : etSearch.getText().toString().trim();
        listDisposable = MerchantsListService.getInstance()
                .fetchMerchants(page, PAGE_SIZE, searchKeyword, new MerchantsListService.MerchantListCallback() {
                    @Override
                    public void onSuccess(List<MerchantListItem> items, boolean hasMorePage) {
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A null list is treated as empty, so the empty-view and fallback logic
                        // below still runs.
                        List<MerchantListItem> safeItems = items == null ? new ArrayList<>() : items;
                        for (MerchantListItem item : safeItems) {
                            Log.e(TAG, "onSuccess: item. ()" + item.toString());
                            if (item.getProducts() != null) {
                                for (MerchantProduct product : item.getProducts()) {
                                    Log.e(TAG, "onSuccess: product.getProductName()" + product.toString());
                                }
                            }
                        }
                        // A refresh replaces the adapter contents; a page load appends to them.
                        if (refresh) {
                            adapter.setItems(safeItems);
                        } else {
                            adapter.addItems(safeItems);
                        }
                        hasMore = hasMorePage;
                        // When hasMore is false, nextPage keeps its value, but the hasMore checks
                        // stop any further page loads.
                        if (hasMore) {
                            nextPage = page + 1;
                        }
                        // The check uses the adapter's total, so an empty later page appended to
                        // existing rows does not show the empty view.
                        if (adapter.getItemCount() == 0) {
                            String currentKeyword = etSearch.getText().toString().trim();

                            // If search returned empty and we haven't shown fallback results yet,
                            // try loading all merchants
                            if (!currentKeyword.isEmpty() && !isShowingFallbackResults) {
                                Log.d(TAG, "Search returned no results for: " + currentKeyword +
                                        ", loading all merchants");
                                // Save current search keyword
                                currentSearchKeyword = currentKeyword;
                                // Set flag to avoid infinite loop
                                isShowingFallbackResults = true;
                                // Load all merchants without search keyword
                                loadData(1, true, "");
                            } else {
                                // Either no search keyword or already showing fallback results
                                showEmpty(getString(R.string.business_list_empty));
                                tvFallbackMessage.setVisibility(View.GONE);
                                isShowingFallbackResults = false;
                            }
                        } else {
                            // Successfully loaded results
                            if (isShowingFallbackResults) {
                                // Show fallback message to inform user that search returned no results
                                tvFallbackMessage.setVisibility(View.VISIBLE);
                                tvFallbackMessage.setText(getString(R.string.merchant_list_fallback_message));
                                updateFallbackMessageColor();
                            } else {
                                // Normal search results, hide fallback message
                                tvFallbackMessage.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Shows the server message when present, otherwise the default failure
                        // string.
                        ToastUtil.toastShortMessage(
                                TextUtils.isEmpty(msg) ? getString(R.string.business_list_load_failed) : msg);
                        // Rows already loaded stay visible after a failed page; the empty view
                        // appears only when there is nothing to show.
                        if (adapter.getItemCount() == 0) {
                            showEmpty(getString(R.string.business_list_load_failed));
                        }
                    }
                });
    }

    private void openMerchantHome(MerchantListItem item) {
        // Items with no user UUID are ignored on click.
        if (item == null || TextUtils.isEmpty(item.getUserUuid())) {
            return;
        }
        // Navigate to user detail page using userID parameter
        Intent intent = new Intent(requireContext(), UserHomepageActivity.class);
        // The merchant's user UUID is passed under the key "userID".
        intent.putExtra("userID", item.getUserUuid());
        startActivity(intent);
    }

    private void showEmpty(String message) {
        emptyView.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText(message);
        // Labels the action as retry; tapping the empty view calls refresh.
        tvEmptyAction.setText(R.string.business_list_retry);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Both requests are disposed so that their callbacks do not touch views after the view is
        // destroyed.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
        }
        super.onDestroyView();
    }
}

/*
 * Renders one user's homepage: a header filled from the user-detail call, and a single
 * RecyclerView holding three sections (merchant blocks, products, feed) that a three-tab TabLayout
 * mirrors. onCreate reads the user id, builds the toolbar, bottom bar, list and tab sync in that
 * order, then starts the profile, merchant, product and feed loads, whose callbacks push results
 * into the adapter or header views. Scrolling drives tab selection, the merchant share button and
 * further section or page loads, while tapping a tab collapses the app bar and scrolls to that
 * section. The selected language, collapse and loading flags, cached header strings and in-flight
 * disposables are shared across these paths. Picking another header language re-renders the cached
 * header, tabs, bottom bar and adapter without fetching again.
 */
package com.alrinex.jfim.userdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.MessageMediaItem;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserAttribute;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.merchants.MerchantsCreateNewActivity;
import com.alrinex.jfim.merchants.ProductListActivity;
import com.alrinex.jfim.qrcode.QRCodeUtils;
import com.alrinex.jfim.ui.fragments.MessageItemActionBottomSheetDialog;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.ReportActivity;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageSchema;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHomepageActivity extends BaseLightActivity {

    private static final String TAG = "UserHomepageActivity";

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView ivAvatar;
    private TextView tvNamePosition;
    private TextView tvCompany;
    private FlexboxLayout flexTags;
    private View divideContent;
    private TextView tvSignature;
    private LinearLayout llUserQdcode;
    private TextView btnLangCn;
    private TextView btnLangRu;
    private TextView btnLangEn;
    private TabLayout tabLayout;
    /**
     * Kept as a field so the scroll listener can detach it while selecting a tab in code and
     * attach it again afterwards; without that, a tab change caused by scrolling would call
     * scrollToSection and jump the list.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private RecyclerView recyclerView;
    private View toolbarDivider;
    private AppBarLayout appBarLayout;
    private FloatingActionButton fabShareMerchant;

    private UserHomepageAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * A new profile load disposes this before replacing it, so only the newest request can call
     * applyHeader.
     */
    private Disposable userDetailDisposable;
    /**
     * likeDisposable and deleteDisposable hold only the newest request of their kind; an older one
     * still running is moved into pendingDisposables first, and onDestroy disposes both groups.
     */
    private Disposable likeDisposable;
    private Disposable deleteDisposable;
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();

    /**
     * Last profile received; switchHomepageLanguage re-renders the header from it, and it stays
     * null until the first profile arrives.
     */
    private UserInfoModel headerModel;

    /**
     * Non-empty from the end of the early return in onCreate onward, because an empty id finishes
     * the activity before any setup runs.
     */
    private String userID;
    /**
     * chatDisplayName, namePositionText, friendAvatar and merchantUserId are written only by
     * applyHeader; until the profile arrives they stay empty, so avatar preview and merchant share
     * return without acting, and the QR dialog falls back to the raw user id.
     */
    private String chatDisplayName = "";
    private String namePositionText = "";
    private String friendAvatar = "";
    private String merchantUserId = "";
    /**
     * Zero means no merchant id is known, either before the merchant profile arrives or after it
     * fails; openMerchantEdit then sends no merchant_id extra.
     */
    private int merchantId = 0;
    /**
     * True from the moment scrollToSection scrolls the list until 300 ms later, so the scroll
     * listener does not pick a tab from intermediate positions during that jump.
     */
    private boolean isScrollingProgrammatically = false;
    /**
     * Last collapse state acted on; the offset listener compares against it so colors and the
     * status bar change only when the state flips, not on every offset event.
     */
    private boolean isCollapsed = false;
    /**
     * isMerchantTab comes from the scroll listener (section 0 in view) and hasMerchantData from
     * the merchant load; together with isCollapsed they decide the share button.
     */
    private boolean isMerchantTab = false;
    private boolean hasMerchantData = false;
    /**
     * Always one of "cn", "ru" or "en", because every assignment goes through normalizeLanguage.
     */
    private String language = "cn";

    /**
     * Guards against duplicate requests: isLoadingProducts is set by each caller before
     * loadProductData, while loadFeedData sets and checks isLoadingFeed itself; both are cleared
     * in the success and error callbacks.
     */
    private boolean isLoadingProducts = false;
    private boolean isLoadingFeed = false;

    /**
     * Registered in onCreate; opening a feed detail through it lets handleDetailResult apply
     * likes, comment counts or deletions made there.
     */
    private ActivityResultLauncher<Intent> detailActivityLauncher;

    // Pagination
    private int productPage = 1;
    /**
     * Page number of the last feed page that loaded successfully; the next feed page request asks
     * for this plus one.
     */
    private int feedPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, since every findViewById there looks up views from this
        // layout.
        setContentView(R.layout.activity_user_homepage);

        userID = readUserIdFromIntent();
        // With no usable user id, no profile or list can be requested, so the page closes;
        // returning here stops the setup below from running on a finishing activity.
        if (TextUtils.isEmpty(userID)) {
            finish();
            return;
        }

        language = normalizeLanguage(TUIThemeManager.getInstance().getNowLanguage());

        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate rather than when a feed item is first opened.
        detailActivityLauncher = registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(), this::handleDetailResult);

        // Runs after language is set, since bindViews ends by highlighting the button for the
        // current language.
        bindViews();

        // The initial status bar colors match the expanded app bar; updateCollapseUI sets the same
        // values again when the bar expands.
        SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.parseColor("#3478F6"));
        SystemBarHelper.setLightStatusBar(this, false);

        setupToolbarAndBottomBar();
        // The adapter and layout manager are created here, before setupTabSync adds a scroll
        // listener that reads both.
        setupRecyclerView();
        setupTabSync();

        // Started last so every callback finds the adapter and views already in place.
        loadAllData();
    }

    /**
     * Prefers the "userID" extra and falls back to "chatId" when that is empty; for example, an
     * intent carrying only chatId "u1" yields "u1". A missing intent or both extras absent yield
     * "", never null.
     */
    private String readUserIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }

        String value = intent.getStringExtra("userID");
        if (TextUtils.isEmpty(value)) {
            value = intent.getStringExtra("chatId");
        }
        return value != null ? value : "";
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNamePosition = findViewById(R.id.tv_name_position);
        tvCompany = findViewById(R.id.tv_company);
        flexTags = findViewById(R.id.flex_tags);
        divideContent = findViewById(R.id.divide_content);
        tvSignature = findViewById(R.id.tv_signature);
        llUserQdcode = findViewById(R.id.ll_user_qdcode);
        btnLangCn = findViewById(R.id.btn_lang_cn);
        btnLangRu = findViewById(R.id.btn_lang_ru);
        btnLangEn = findViewById(R.id.btn_lang_en);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        appBarLayout = findViewById(R.id.app_bar_layout);
        fabShareMerchant = findViewById(R.id.fab_share_merchant);

        // These clicks depend on state that arrives later: the avatar preview does nothing until
        // applyHeader stores an avatar URL.
        llUserQdcode.setOnClickListener(v -> showUserQrCodeDialog());
        ivAvatar.setOnClickListener(v -> showAvatarPreview());
        btnLangCn.setOnClickListener(v -> switchHomepageLanguage("cn"));
        btnLangRu.setOnClickListener(v -> switchHomepageLanguage("ru"));
        btnLangEn.setOnClickListener(v -> switchHomepageLanguage("en"));
        updateLanguageSwitchState();
    }

    private void showUserQrCodeDialog() {
        if (TextUtils.isEmpty(userID)) {
            return;
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_friend_user_qrcode, null, false);
        TextView tvName = dialogView.findViewById(R.id.tv_qr_user_name);
        ImageView ivQrcode = dialogView.findViewById(R.id.iv_user_qrcode);

        // Picks the header text "name · position" first, then the chat display name, then the raw
        // user id, so the dialog always shows some label.
        String displayName = !TextUtils.isEmpty(namePositionText) ? namePositionText
                : (!TextUtils.isEmpty(chatDisplayName) ? chatDisplayName : userID);
        tvName.setText(displayName);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // The QR view is a square 65% of the screen width; on a 1000 px wide screen it is 650 by
        // 650 px, and the bitmap is generated at that same size so it fills the view without
        // rescaling.
        int dialogWidth = (int) (screenWidth * 0.65);
        ViewGroup.LayoutParams qrParams = ivQrcode.getLayoutParams();
        qrParams.width = dialogWidth;
        qrParams.height = dialogWidth;
        ivQrcode.setLayoutParams(qrParams);

        Bitmap qrBitmap = QRCodeUtils.generateQRCodeForUser(userID, dialogWidth, 0xFF158DED);
        // If no bitmap is produced, the dialog still opens with the name and an empty image.
        if (qrBitmap != null) {
            ivQrcode.setImageBitmap(qrBitmap);
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        dialog.show();
        // The rounded background is applied after show(), and only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_bg);
        }
    }

    /**
     * Opens the shared media browser by class name with a one-element media list holding the
     * avatar URL at index 0; with no avatar stored yet the tap is ignored.
     */
    private void showAvatarPreview() {
        if (TextUtils.isEmpty(friendAvatar)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.tencent.qcloud.tuikit.timcommon.preview.VideoMediaBrowseActivity");
        ArrayList<MessageMediaItem> list = new ArrayList<>();
        MessageMediaItem item = new MessageMediaItem();
        item.setMediaType(1);
        item.setUrl(friendAvatar);
        list.add(item);
        intent.putExtra("media_list", list);
        intent.putExtra("current_index", 0);
        startActivity(intent);
    }

    private void setupToolbarAndBottomBar() {
        toolbar.setNavigationOnClickListener(v -> finish());

        // The more button opens the recommend and report sheet.
        findViewById(R.id.rl_more).setOnClickListener(v -> showActionsBottomSheet());

        // 监听 AppBar 折叠状态
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The bar counts as collapsed once at least 90% of its scroll range is used up; with a
            // range of 600 px the threshold is 540, so an offset of -540 collapses and -539 does
            // not. A zero range never counts as collapsed.
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            boolean collapsed = totalScrollRange > 0 && Math.abs(verticalOffset) >= totalScrollRange * 0.9f;
            // Offsets arrive continuously while scrolling; returning when the state is unchanged
            // keeps the title, tints and status bar from being reset on every event.
            if (collapsed == isCollapsed) {
                return;
            }
            isCollapsed = collapsed;
            updateCollapseUI(collapsed);
            updateShareFabVisibility();
        });

        // Bottom padding of 64 dp with clipToPadding off lets the last item scroll clear of the
        // bottom bar while items still draw behind it during scrolling.
        int messageInputHeight = ScreenUtil.dip2px(64);
        recyclerView.setPadding(0, 0, 0, messageInputHeight);
        recyclerView.setClipToPadding(false);

        View btnChat = findViewById(R.id.btn_chat);
        View btnVoiceCall = findViewById(R.id.btn_voice_call);
        View btnVideoCall = findViewById(R.id.btn_video_call);
        View btnEditMerchant = findViewById(R.id.btn_edit_merchant);

        // On one's own homepage only the edit button shows; on anyone else's, chat and both call
        // buttons show instead.
        boolean isSelf = isSelfHomepage();
        btnChat.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnVoiceCall.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnVideoCall.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnEditMerchant.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        btnChat.setOnClickListener(v -> openC2CChat());
        btnVoiceCall.setOnClickListener(v -> triggerCallExtension(true));
        btnVideoCall.setOnClickListener(v -> triggerCallExtension(false));
        btnEditMerchant.setOnClickListener(v -> openMerchantEdit());
        fabShareMerchant.setOnClickListener(v -> showMerchantShareDialog());
    }

    /**
     * False when no signed-in user id is stored, so an empty id never matches an empty page id.
     */
    private boolean isSelfHomepage() {
        String selfUserId = UserInfo.getInstance().getUserId();
        return !TextUtils.isEmpty(selfUserId) && TextUtils.equals(selfUserId, userID);
    }

    private void openMerchantEdit() {
        Intent intent = new Intent(this, MerchantsCreateNewActivity.class);
        intent.putExtra("edit_mode", true);
        // Zero before the merchant profile arrives or after it fails, in which case the edit
        // screen is opened without a merchant id.
        if (merchantId > 0) {
            intent.putExtra("merchant_id", merchantId);
        }
        startActivity(intent);
    }

    /**
     * Collapsed: the title shows the name and position once known (otherwise its current text
     * stays), icons and text use a dark tint, the status bar turns white with dark icons and the
     * divider appears. Expanded reverses all of these and restores the resource title.
     */
    private void updateCollapseUI(boolean collapsed) {
        if (collapsed) {
            if (!TextUtils.isEmpty(namePositionText)) {
                toolbarTitle.setText(namePositionText);
            }
            toolbarTitle.setTextColor(Color.parseColor("#1A1A1A"));
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(Color.parseColor("#1A1A1A"));
            }
            ((ImageView) findViewById(R.id.btn_more)).setImageTintList(ColorStateList.valueOf(Color.parseColor("#1A1A1A")));
            SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.WHITE);
            SystemBarHelper.setLightStatusBar(this, true);
            toolbarDivider.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle.setText(R.string.homepage_title);
            toolbarTitle.setTextColor(Color.WHITE);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(Color.WHITE);
            }
            ((ImageView) findViewById(R.id.btn_more)).setImageTintList(ColorStateList.valueOf(Color.WHITE));
            SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.parseColor("#3478F6"));
            SystemBarHelper.setLightStatusBar(this, false);
            toolbarDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the share button only while the bar is collapsed, the merchant section is the one in
     * view and the merchant load returned at least one block; called by each of the three places
     * that change those flags.
     */
    private void updateShareFabVisibility() {
        if (fabShareMerchant == null) {
            return;
        }
        boolean show = isCollapsed && isMerchantTab && hasMerchantData;
        fabShareMerchant.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing until applyHeader has stored the merchant user id.
     */
    private void showMerchantShareDialog() {
        if (TextUtils.isEmpty(merchantUserId)) {
            return;
        }
        String shareUrl = "https://m.merchant-share.example/#/merchant-profile?user_id=" + merchantUserId;
        // Title and description come from the header text as currently shown, so they follow the
        // selected header language; an empty company falls back to a fixed title and an empty
        // introduction falls back to the title.
        String shareTitle = tvCompany != null ? tvCompany.getText().toString() : "";
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "ShopLink";
        }
        String shareDescription = tvSignature != null ? tvSignature.getText().toString().trim() : "";
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = shareTitle;
        }

        MerchantShareBottomSheetDialog dialog = MerchantShareBottomSheetDialog.newInstance(
                shareUrl,
                shareTitle,
                shareDescription,
                friendAvatar
        );
        dialog.show(getSupportFragmentManager(), "merchant_share");
    }

    /**
     * Recommend opens the forward-selection screen and sends a personal card to every conversation
     * picked there; report opens the user report screen.
     */
    private void showActionsBottomSheet() {
        FriendActionsBottomSheet bottomSheet = new FriendActionsBottomSheet(userID);
        bottomSheet.setOnActionListener(new FriendActionsBottomSheet.OnActionListener() {
            @Override
            public void onRecommendClick() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("forward_select_conversation_key", true);
                TUICore.startActivityForResult(UserHomepageActivity.this, "TUIForwardSelectActivity",
                        bundle, result -> {
                            Intent resultIntent = result.getData();
                            if (resultIntent == null) return;
                            // The result maps each selected conversation id to whether it is a
                            // group.
                            HashMap<String, Boolean> map = (HashMap<String, Boolean>) resultIntent.getSerializableExtra("forward_select_conversation_key");
                            if (map != null && !map.isEmpty()) {
                                sendFriendCardMessage(map);
                            }
                        });
            }

            @Override
            public void onReportClick() {
                ReportActivity.startUser(UserHomepageActivity.this, userID, "user_detail");
            }
        });
        bottomSheet.show(getSupportFragmentManager(), "friend_actions");
    }

    /**
     * Builds one card from the id, display name and avatar cached by applyHeader, so before the
     * profile arrives the name and avatar are empty strings; it is serialized once and sent
     * separately to every target.
     */
    private void sendFriendCardMessage(HashMap<String, Boolean> map) {
        PersonalCardMessageBean.PersonalCardMessage cardMessage = new PersonalCardMessageBean.PersonalCardMessage();
        cardMessage.userId = userID;
        cardMessage.nickname = chatDisplayName;
        cardMessage.avatar = friendAvatar;

        String cardData = new Gson().toJson(cardMessage);

        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String conversationId = entry.getKey();
            // True routes the message to the group id argument, false to the user id argument; for
            // example {"u2": false, "g1": true} sends one card to user u2 and one to group g1.
            boolean isGroup = entry.getValue();

            // A fresh message is created for every target rather than reusing one object across
            // sends.
            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                    cardData.getBytes(), getString(com.tencent.qcloud.tuikit.tuichat.R.string.personal_card_msg), null);

            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage,
                    isGroup ? null : conversationId, isGroup ? conversationId : null,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Log.d(TAG, "sendFriendCardMessage success to " + conversationId);
                            ToastUtil.toastShortMessage(getString(com.tencent.qcloud.tuikit.tuichat.R.string.send_success));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "sendFriendCardMessage failed " + code + ", " + desc);
                            ToastUtil.toastShortMessage(getString(R.string.operation_failed));
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        }

        // Each send shows its own toast from its callback, on success or failure.
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the page's user id and current language; later language changes are
        // pushed through setLanguage.
        adapter = new UserHomepageAdapter(this, userID);
        adapter.setLanguage(language);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new UserHomepageAdapter.OnItemClickListener() {
            @Override
            public void onProductClick(ProductItem product) {
                if (product == null) return;
                Intent intent = new Intent(UserHomepageActivity.this, ProductDetailActivity.class);
                intent.putExtra("extra_product_id", product.getId());
                intent.putExtra("extra_product_from", Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW);
                startActivity(intent);
            }

            @Override
            public void onFeedClick(MessageCenterItem item) {
                // A plain item tap passes -1 and a comment tap passes 0 as the target tab, letting
                // the detail screen choose what to show first.
                openFeedDetail(item, -1);
            }

            @Override
            public void onViewAllProductsClick() {
                Intent intent = new Intent(UserHomepageActivity.this, ProductListActivity.class);
                intent.putExtra("userID", userID);
                startActivity(intent);
            }
        });

        adapter.setOnFeedActionListener(new UserHomepageAdapter.OnFeedActionListener() {
            @Override
            public void onLikeClick(MessageCenterItem item, int position) {
                handleLikeClick(item);
            }

            @Override
            public void onCommentClick(MessageCenterItem item) {
                openFeedDetail(item, 0);
            }

            @Override
            public void onShareClick(MessageCenterItem item) {
                handleShareClick(item);
            }

            @Override
            public void onSettingClick(MessageCenterItem item) {
                handleSettingClick(item);
            }
        });
    }

    /**
     * Sends the app-wide language from the theme manager, not the language picked on this page's
     * header. It goes through the result launcher so handleDetailResult can apply changes; the
     * plain startActivity path returns nothing.
     */
    private void openFeedDetail(MessageCenterItem item, int targetTab) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("user_id", item.getUserId());
        intent.putExtra("message_id", item.getMessageId());
        intent.putExtra("target_tab", targetTab);
        intent.putExtra("language", TUIThemeManager.getInstance().getNowLanguage());
        if (detailActivityLauncher != null) {
            detailActivityLauncher.launch(intent);
        } else {
            startActivity(intent);
        }
    }

    private void handleLikeClick(MessageCenterItem item) {
        if (item == null) {
            return;
        }
        // A non-positive main id means no usable signed-in account, so the request is not sent.
        int likeUserId = UserInfo.getInstance().getMain_id();
        if (likeUserId <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.invalid_user_id));
            return;
        }
        long messageId = item.getMessageId();
        // Captured before the request so the callback flips from the state the user saw: liked
        // with 5 likes becomes unliked with 4, unliked with 5 becomes liked with 6, and Math.max
        // keeps a count of 0 from going negative.
        boolean liked = item.isLiked();
        // Any earlier like request is kept until the activity is destroyed, so its callback still
        // updates the item.
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }
        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                if (liked) {
                    item.setLiked(false);
                    item.setLikeCount(Math.max(0, item.getLikeCount() - 1));
                } else {
                    item.setLiked(true);
                    item.setLikeCount(item.getLikeCount() + 1);
                }
                if (adapter != null) {
                    adapter.updateFeedItem(item);
                }
            }

            @Override
            public void onError(String msg) {
                // A null error message falls back to the generic failure text.
                ToastUtil.toastShortMessage(msg == null ? getString(R.string.operation_failed) : msg);
            }
        };
        // The service is initialized before every call here, not once per activity.
        MessageCenterService.getInstance().init();
        if (liked) {
            likeDisposable = MessageCenterService.getInstance()
                    .unlikeMessage("message_list_user", likeUserId, messageId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance()
                    .likeMessage("message_list_user", likeUserId, messageId, callback);
        }
    }

    private void handleShareClick(MessageCenterItem item) {
        if (item == null) {
            return;
        }
        // Only sharing to a friend and the completed callback act; the WeChat and Moments
        // callbacks are left empty.
        MomentShareHelper.showShareDialog(getSupportFragmentManager(), item, new ShareBottomSheetDialog.OnShareActionListener() {
            @Override
            public void onShareToFriend(MessageCenterItem shareItem) {
                // The forward selector's result is handled per selected conversation in
                // handleForwardResult.
                TUICore.startActivityForResult(UserHomepageActivity.this, "TUIForwardSelectActivity",
                        null, result -> handleForwardResult(result, shareItem));
            }

            @Override
            public void onShareToWechat(MessageCenterItem shareItem) {
            }

            @Override
            public void onShareToMoments(MessageCenterItem shareItem) {
            }

            @Override
            public void onShareCompleted(MessageCenterItem shareItem) {
                if (adapter != null) {
                    adapter.updateFeedItem(shareItem);
                }
            }
        });
    }

    private void handleSettingClick(MessageCenterItem item) {
        if (item == null) {
            return;
        }
        // The item menu is opened with two false flags; of its callbacks only report and delete
        // act, and each checks that the item really is a feed item before casting.
        MessageItemActionBottomSheetDialog.show(getSupportFragmentManager(), item, false, false,
                new MessageItemActionBottomSheetDialog.OnItemActionListener() {
            @Override
            public void onReply(Object item) {
            }

            @Override
            public void onReport(Object item) {
                if (!(item instanceof MessageCenterItem)) {
                    return;
                }
                MessageCenterItem reportItem = (MessageCenterItem) item;
                ReportActivity.startMessage(UserHomepageActivity.this, reportItem.getMessageId(),
                        "message_list_user");
            }

            @Override
            public void onDelete(Object item) {
                if (!(item instanceof MessageCenterItem)) {
                    return;
                }
                MessageCenterItem messageItem = (MessageCenterItem) item;
                handleDeleteClick(messageItem);
            }
        });
    }

    /**
     * Validates the signed-in main id and the message id (both must be positive) before sending
     * anything; on success the item is removed from the list by its id as a string, so the list
     * changes only after the server confirms.
     */
    private void handleDeleteClick(MessageCenterItem item) {
        if (item == null) {
            return;
        }
        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.invalid_user_id));
            return;
        }
        long messageId = item.getMessageId();
        if (messageId <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.invalid_message_id));
            return;
        }
        // Any earlier delete request is kept until the activity is destroyed, so its callback
        // still acts.
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            pendingDisposables.add(deleteDisposable);
        }
        MessageCenterService.getInstance().init();
        deleteDisposable = MessageCenterService.getInstance().deleteMessage(userId, messageId,
                new MessageCenterService.DeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessage(getString(R.string.delete_success));
                        if (adapter != null) {
                            adapter.removeFeedItem(String.valueOf(messageId));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(msg) ? getString(R.string.delete_failed) : msg);
                    }
                });
    }

    /**
     * Each selected conversation gets its own send and its own success or failure toast, so
     * picking three conversations can show three toasts; an empty or missing selection does
     * nothing.
     */
    private void handleForwardResult(ActivityResult result, MessageCenterItem item) {
        Intent resultIntent = result.getData();
        if (resultIntent == null) {
            return;
        }
        HashMap<String, Boolean> map = (HashMap<String, Boolean>) resultIntent
                .getSerializableExtra("forward_select_conversation_key");
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            MomentShareHelper.sendShareMessage(item, entry.getKey(), entry.getValue(),
                    new MomentShareHelper.SendCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(UserHomepageActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Toast.makeText(UserHomepageActivity.this, getString(R.string.share_failed, msg), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Deleted results remove the item with that id; updated results patch only the extras actually
     * present, so a result carrying only like_count=7 sets the count to 7 and leaves the liked
     * flag and comment count as they were. Ids of zero or less and items no longer in the list are
     * ignored.
     */
    private void handleDetailResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) {
            return;
        }

        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) { // DELETED
            long deletedId = data.getLongExtra("deleted_message_id", 0);
            if (deletedId > 0 && adapter != null) {
                adapter.removeFeedItem(String.valueOf(deletedId));
            }
        } else if (result.getResultCode() == MessageDetailActivity.RESULT_UPDATED) { // UPDATED
            long updatedId = data.getLongExtra("message_id", 0);
            if (updatedId <= 0 || adapter == null) {
                return;
            }
            MessageCenterItem item = adapter.findFeedItemById(updatedId);
            if (item == null) {
                return;
            }
            if (data.hasExtra("like_count")) {
                item.setLikeCount(data.getIntExtra("like_count", item.getLikeCount()));
            }
            if (data.hasExtra("is_liked")) {
                item.setLiked(data.getBooleanExtra("is_liked", item.isLiked()));
            }
            if (data.hasExtra("comment_count")) {
                item.setCommentCount(data.getIntExtra("comment_count", item.getCommentCount()));
            }
            adapter.updateFeedItem(item);
        }
    }

    private void setupTabSync() {
        // Tab order matters: index 0 is the merchant section, 1 products and 2 the feed, matching
        // scrollToSection and determineVisibleSection.
        tabLayout.addTab(tabLayout.newTab().setText(getHomepageTabTitle(0)));
        tabLayout.addTab(tabLayout.newTab().setText(getHomepageTabTitle(1)));
        tabLayout.addTab(tabLayout.newTab().setText(getHomepageTabTitle(2)));

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scrollToSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Reselecting the current tab scrolls again, so tapping it after scrolling away
            // returns to the section start.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollToSection(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Skips tab syncing and pagination while scrollToSection is moving the list.
                if (isScrollingProgrammatically) return;

                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int activeSection = determineVisibleSection(firstVisible);
                if (tabLayout.getSelectedTabPosition() != activeSection) {
                    TabLayout.Tab tab = tabLayout.getTabAt(activeSection);
                    if (tab != null) {
                        // The listener is removed around select() so this code-driven selection
                        // does not trigger scrollToSection and fight the user's scroll.
                        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                        tab.select();
                        tabLayout.addOnTabSelectedListener(tabSelectedListener);
                    }
                }
                // Updated on every scroll event, so the share button follows whichever section is
                // at the top.
                isMerchantTab = activeSection == 0;
                updateShareFabVisibility();

                // Every scroll event also checks whether the next section or feed page should be
                // loaded.
                handlePagination(layoutManager.findLastVisibleItemPosition());
            }
        });
    }

    /**
     * A negative position means that section is not in the list. With merchant at 0, products at 4
     * and feed at 9, a first visible item of 6 gives 1 and 12 gives 2; with no feed section, 12
     * gives 1. Anything before the product section gives 0.
     */
    private int determineVisibleSection(int firstVisiblePosition) {
        int merchantPos = adapter.getMerchantSectionPosition();
        int productPos = adapter.getProductSectionPosition();
        int feedPos = adapter.getFeedSectionPosition();

        if (feedPos >= 0 && firstVisiblePosition >= feedPos) return 2;
        if (productPos >= 0 && firstVisiblePosition >= productPos) return 1;
        return 0;
    }

    /**
     * Tab indexes other than 0 to 2, or a section not yet loaded, leave the list where it is.
     */
    private void scrollToSection(int tabIndex) {
        int targetPos = -1;
        switch (tabIndex) {
            case 0: targetPos = adapter.getMerchantSectionPosition(); break;
            case 1: targetPos = adapter.getProductSectionPosition(); break;
            case 2: targetPos = adapter.getFeedSectionPosition(); break;
        }
        if (targetPos < 0) return;

        // The app bar collapses first, and the list scrolls 300 ms later with the section start at
        // the top; the flag then stays set for another 300 ms so the scroll listener ignores the
        // jump.
        appBarLayout.setExpanded(false, true);

        final int realTargetPos = targetPos;
        appBarLayout.postDelayed(() -> {
            isScrollingProgrammatically = true;
            layoutManager.scrollToPositionWithOffset(realTargetPos, 0);
            recyclerView.postDelayed(() -> isScrollingProgrammatically = false, 300);
        }, 300);
    }

    /**
     * Section ends are start plus item count, adding one header row for products and feed. With
     * merchant at 0 and 3 merchant items, merchantEnd is 3; products at 3 with 10 items give
     * productEnd 14; feed at 14 with 10 items give feedEnd 25, so a last visible item of 22 or
     * more asks for the next feed page.
     */
    private void handlePagination(int lastVisiblePosition) {
        int merchantPos = adapter.getMerchantSectionPosition();
        int productPos = adapter.getProductSectionPosition();
        int feedPos = adapter.getFeedSectionPosition();
        int merchantEnd = merchantPos + adapter.getMerchantItemCount();
        int productEnd = productPos >= 0 ? productPos + 1 + adapter.getProductItemCount() : -1;
        int feedEnd = feedPos >= 0 ? feedPos + 1 + adapter.getFeedItemCount() : -1;

        // Load products when sliding to last merchant module
        if (lastVisiblePosition >= merchantEnd - 1 && productPos < 0 && !isLoadingProducts) {
            isLoadingProducts = true;
            loadProductData(1);
        }

        // Load feed when sliding to last product item
        if (productPos >= 0 && productEnd >= 0 && lastVisiblePosition >= productEnd - 1
                && feedPos < 0 && !isLoadingFeed) {
            loadFeedData(1);
        }

        // Load more feed when sliding near the end of the feed section (feed pagination)
        if (feedPos >= 0 && feedEnd >= 0 && lastVisiblePosition >= feedEnd - 3
                && !isLoadingFeed && adapter.canLoadMoreFeed()) {
            loadFeedData(feedPage + 1);
        }
    }

    /**
     * Starts all four loads at once without waiting for any of them; products and feed are
     * requested here as well as by the scroll triggers, and the loading flags keep those triggers
     * from repeating a request already in flight.
     */
    private void loadAllData() {
        Log.e(TAG, "loadAllData: userID=" + userID);
        loadUserProfile();
        loadMerchantData();
        // Load first batch, then feed
        isLoadingProducts = true;
        loadProductData(1);
        Log.e(TAG, "loadAllData: before loadFeedData");
        loadFeedData(1);
    }

    /**
     * Disposes any earlier profile request so a late older response cannot overwrite a newer
     * header; on error the header keeps whatever it showed.
     */
    private void loadUserProfile() {
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
        }
        userDetailDisposable = UserManagementService.getInstance().getUserDetail("user_detail",
                userID, new UserManagementService.UserDetailCallback() {
            @Override
            public void onSuccess(UserInfoModel model) {
                applyHeader(model);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Builds the first line from contact name and localized position: name N and position P give
     * "N · P", only one of them gives that one, neither falls back to the username, and all empty
     * gives "". The same text is cached for the collapsed title and QR dialog.
     */
    private void applyHeader(UserInfoModel model) {
        headerModel = model;
        String uiLanguage = language;
        String localizedPosition = model.getLocalizedContactPosition(uiLanguage);
        String name = "";
        if (!TextUtils.isEmpty(model.getContactName()) || !TextUtils.isEmpty(localizedPosition)) {
            String nameText = !TextUtils.isEmpty(model.getContactName()) ? model.getContactName() : "";
            String posText = !TextUtils.isEmpty(localizedPosition) ? localizedPosition : "";
            if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(posText)) {
                name = nameText + " · " + posText;
            } else {
                name = !TextUtils.isEmpty(nameText) ? nameText : posText;
            }
        } else if (!TextUtils.isEmpty(model.getUsername())) {
            name = model.getUsername();
        }
        tvNamePosition.setText(name);
        namePositionText = name;
        // The chat and card name falls back from contact name to username to the raw user id, so
        // it is never empty after this.
        chatDisplayName = !TextUtils.isEmpty(model.getContactName())
                ? model.getContactName()
                : model.getUsername();
        if (TextUtils.isEmpty(chatDisplayName)) {
            chatDisplayName = userID;
        }
        friendAvatar = !TextUtils.isEmpty(model.getUserPic()) ? model.getUserPic() : "";
        // The stored merchant user id is the profile's own user id, which enables the merchant
        // share button.
        merchantUserId = !TextUtils.isEmpty(model.getUserId()) ? model.getUserId() : "";
        // Line 2: company_name
        String companyName = model.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            tvCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(companyName);
        } else {
            tvCompany.setVisibility(View.GONE);
            tvCompany.setText("");
        }

        // Line 3: company_introduction (localized)
        String companyIntro = model.getLocalizedCompanyIntroduction(uiLanguage);
        if (!TextUtils.isEmpty(companyIntro)) {
            tvSignature.setVisibility(View.VISIBLE);
            tvSignature.setText(companyIntro);
        } else {
            tvSignature.setVisibility(View.GONE);
            tvSignature.setText("");
        }

        // Line 4: tags; the divider shows only when both an introduction and attributes exist
        flexTags.removeAllViews();
        List<UserAttribute> localizedAttrs = model.getAllAttributes();
        // The divider shows only with both an introduction and a non-null attribute list; a
        // non-null but empty list still leaves the tag row visible with no tags in it.
        boolean shouldShowTagsRow = !TextUtils.isEmpty(companyIntro) && localizedAttrs != null;
        if (shouldShowTagsRow) {
            divideContent.setVisibility(View.VISIBLE);
        } else {
            divideContent.setVisibility(View.GONE);
        }
        if (localizedAttrs != null) {
            flexTags.setVisibility(View.VISIBLE);
            int tagMargin = ScreenUtil.dip2px(4);
            for (UserAttribute attr : localizedAttrs) {
                // Null attributes and those with no name in the current language are skipped
                // rather than shown as empty chips.
                if (attr == null) continue;
                String displayName = attr.getDisplayName(uiLanguage);
                if (TextUtils.isEmpty(displayName)) continue;

                TextView tv = new TextView(this);
                tv.setText(displayName);
                tv.setTextColor(Color.parseColor("#3478F6"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setBackgroundResource(R.drawable.bg_tag_blue_outline);
                int tagPaddingH = ScreenUtil.dip2px(8);
                int tagPaddingV = ScreenUtil.dip2px(4);
                tv.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);

                FlexboxLayout.LayoutParams fp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fp.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
                flexTags.addView(tv, fp);
            }
        } else {
            flexTags.setVisibility(View.GONE);
        }

        // A stored avatar URL loads with the default drawable as placeholder; otherwise the
        // default drawable itself is shown, both circle-cropped.
        if (!TextUtils.isEmpty(model.getUserPic())) {
            Glide.with(this).load(model.getUserPic()).placeholder(R.drawable.avatar_3)
                    .apply(RequestOptions.circleCropTransform()).into(ivAvatar);
        } else {
            Glide.with(this).load(R.drawable.avatar_3).apply(RequestOptions.circleCropTransform()).into(ivAvatar);
        }
    }

    /**
     * Choosing the language already in use does nothing; otherwise buttons, tabs, bottom bar,
     * header and adapter are all refreshed from data already held, with no new request. The header
     * is redrawn only if a profile has arrived.
     */
    private void switchHomepageLanguage(String targetLanguage) {
        String normalized = normalizeLanguage(targetLanguage);
        if (TextUtils.equals(language, normalized)) {
            return;
        }
        language = normalized;
        updateLanguageSwitchState();
        updateTabLanguageText();
        updateBottomBarText();
        if (headerModel != null) {
            applyHeader(headerModel);
        }
        if (adapter != null) {
            adapter.setLanguage(language);
        }
    }

    /**
     * Only the chat and edit buttons get new text; the call buttons keep theirs.
     */
    private void updateBottomBarText() {
        TextView btnChat = findViewById(R.id.btn_chat);
        TextView btnEditMerchant = findViewById(R.id.btn_edit_merchant);
        if (btnChat != null) {
            btnChat.setText(getBottomBarText("chat"));
        }
        if (btnEditMerchant != null) {
            btnEditMerchant.setText(getBottomBarText("edit"));
        }
    }

    /**
     * Returns text for the "chat" and "edit" keys only, with Chinese as the default language; any
     * other key gives "".
     */
    private String getBottomBarText(String key) {
        if ("chat".equals(key)) {
            if ("ru".equals(language)) {
                return "Чат";
            } else if ("en".equals(language)) {
                return "Chat";
            } else {
                return "聊天";
            }
        } else if ("edit".equals(key)) {
            if ("ru".equals(language)) {
                return "Редактировать информацию о компании";
            } else if ("en".equals(language)) {
                return "Edit Company Info";
            } else {
                return "修改企业信息";
            }
        }
        return "";
    }

    /**
     * Exactly one button is marked selected, since language always holds one of the three values.
     */
    private void updateLanguageSwitchState() {
        updateLanguageButton(btnLangCn, TextUtils.equals(language, "cn"));
        updateLanguageButton(btnLangRu, TextUtils.equals(language, "ru"));
        updateLanguageButton(btnLangEn, TextUtils.equals(language, "en"));
    }

    private void updateLanguageButton(TextView btn, boolean selected) {
        if (btn == null) {
            return;
        }
        btn.setSelected(selected);
        btn.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#1A1A1A"));
    }

    /**
     * Maps null, empty or any unrecognized value to "cn", so "ru" and "en" are the only values
     * kept as given.
     */
    private String normalizeLanguage(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return "cn";
        }
        if (TextUtils.equals(lang, "ru") || TextUtils.equals(lang, "ru")) {
            return "ru";
        }
        if (TextUtils.equals(lang, "en") || TextUtils.equals(lang, "en")) {
            return "en";
        }
        return "cn";
    }

    /**
     * Renames the existing tabs in place, keeping their order and selection.
     */
    private void updateTabLanguageText() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(getHomepageTabTitle(i));
            }
        }
    }

    /**
     * Index 0 is the company title and 1 products; any other index gets the feed title, in
     * Russian, English or by default Chinese.
     */
    private String getHomepageTabTitle(int tabIndex) {
        if (TextUtils.equals(language, "ru")) {
            if (tabIndex == 0) return "Компания";
            if (tabIndex == 1) return "Товары";
            return "Лента";
        }
        if (TextUtils.equals(language, "en")) {
            if (tabIndex == 0) return "Company";
            if (tabIndex == 1) return "Products";
            return "Updates";
        }
        if (tabIndex == 0) return "企业";
        if (tabIndex == 1) return "产品";
        return "动态";
    }

    private void loadMerchantData() {
        UserDetailService.getInstance().init();
        UserDetailService.getInstance().fetchMerchantProfile(userID, new UserDetailService.MerchantProfileCallback() {
            @Override
            public void onSuccess(MerchantProfileData data, PageSchema schema) {
                // A null profile leaves the merchant id at 0, so editing opens without one.
                merchantId = data == null ? 0 : data.getMerchantId();
                // A missing schema or block list empties the merchant section; hasMerchantData is
                // true only for a non-empty block list, and the share button is refreshed in every
                // case.
                if (schema != null && schema.getBlocks() != null) {
                    adapter.setMerchantBlocks(schema.getBlocks());
                    hasMerchantData = !schema.getBlocks().isEmpty();
                } else {
                    adapter.setMerchantBlocks(Collections.emptyList());
                    hasMerchantData = false;
                }
                updateShareFabVisibility();
            }

            @Override
            public void onError(String msg) {
                merchantId = 0;
                adapter.setMerchantBlocks(Collections.emptyList());
                hasMerchantData = false;
                updateShareFabVisibility();
            }
        });
    }

    private void loadProductData(int page) {
        // Only the first page is requested; any other page number returns at once without a
        // request, so the product section holds at most one page of 10 items here.
        if (page != 1) {
            return;
        }
        FriendHomepageService.getInstance().fetchProductList(userID, page, 10, "", new FriendHomepageService.ProductListCallback() {
            @Override
            public void onSuccess(List<ProductItem> productList, boolean hasMore) {
                isLoadingProducts = false;
                // The hasMore value is not used; products are set with false, and a failure sets
                // an empty list so the section state still resolves.
                adapter.setProductItems(productList, false);
            }

            @Override
            public void onError(String msg) {
                isLoadingProducts = false;
                adapter.setProductItems(Collections.emptyList(), false);
            }
        });
    }

    private void loadFeedData(int page) {
        Log.e(TAG, "loadFeedData called, page=" + page + ", isLoadingFeed=" + isLoadingFeed);
        // A feed request already running blocks any other, including a first page triggered by
        // scrolling.
        if (isLoadingFeed) {
            return;
        }
        isLoadingFeed = true;
        MessageCenterService.getInstance().init();
        MessageCenterService.getInstance().fetchFriendMessageList(userID, page, 10, 1,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(MessageCenterPageResult result) {
                        Log.e(TAG, "onSuccess 22222: page:" + page + " isLoadingFeed:" + isLoadingFeed);
                        isLoadingFeed = false;
                        // The page number is stored only on success, so if page 3 fails the next
                        // trigger asks for page 3 again. Page 1 replaces the list and later pages
                        // append, both passing the server's has-more flag for canLoadMoreFeed.
                        feedPage = page;
                        if (page == 1) {
                            adapter.setFeedItems(result.getList(), result.isHasMore());
                        } else {
                            adapter.appendFeedItems(result.getList(), result.isHasMore());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        isLoadingFeed = false;
                        // A failed first page sets an empty feed, while a failed later page leaves
                        // the loaded items untouched.
                        if (page == 1) {
                            adapter.setFeedItems(Collections.emptyList(), false);
                        }
                    }
                });
    }

    private void openC2CChat() {
        Intent intent = new Intent(this, TUIC2CChatActivity.class);
        // Opens a one-to-one chat with this user, titled with the cached chat display name, which
        // is the raw user id until the profile arrives.
        intent.putExtra("chatType", 1);
        intent.putExtra("chatId", userID);
        intent.putExtra("chatName", chatDisplayName);
        startActivity(intent);
    }

    /**
     * Finds the friend-profile extension whose label matches the audio or video call text
     * and invokes its click listener.
     */
    private void triggerCallExtension(boolean isAudioCall) {
        HashMap<String, Object> param = new HashMap<>();
        // The extension list is queried with this user's id so the returned call items are bound
        // to this user.
        param.put("ContactFriendProfileUserID", userID);

        List<TUIExtensionInfo> extensionList = TUICore.getExtensionList(
                "ContactFriendProfileItemClassicID", param);
        if (extensionList == null || extensionList.isEmpty()) {
            return;
        }
        // Sorted by the extension info's own ordering, so when several items share the label, the
        // first one in that order is clicked.
        Collections.sort(extensionList);

        // The match compares displayed labels with the call kit's localized audio or video call
        // string; if no item's text matches, the tap does nothing.
        int targetTextId = isAudioCall
                ? com.tencent.qcloud.tuikit.tuicallkit.R.string.tuicallkit_audio_call
                : com.tencent.qcloud.tuikit.tuicallkit.R.string.tuicallkit_video_call;
        String targetText = getString(targetTextId);

        for (TUIExtensionInfo extensionInfo : extensionList) {
            if (extensionInfo == null || !TextUtils.equals(extensionInfo.getText(), targetText)
                    || extensionInfo.getExtensionListener() == null) {
                continue;
            }
            extensionInfo.getExtensionListener().onClicked(null);
            return;
        }
    }

    /**
     * Disposes every tracked request before the base teardown, so callbacks do not reach views or
     * the adapter afterwards; clearing the composite disposes the older like and delete requests
     * parked in it.
     */
    @Override
    protected void onDestroy() {
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
            userDetailDisposable = null;
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
            likeDisposable = null;
        }
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
            deleteDisposable = null;
        }
        pendingDisposables.clear();
        super.onDestroy();
    }
}

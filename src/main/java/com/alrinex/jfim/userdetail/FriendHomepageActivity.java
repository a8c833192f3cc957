/*
 * Shows one user's homepage. It reads the user ID from the launching intent, fetches that user's
 * profile through UserManagementService, and fills a header card with the name and position,
 * company, introduction, attribute tags and avatar. It also hosts a three-page ViewPager2 of
 * merchant, product and feed fragments. An AppBar offset listener switches the toolbar and status
 * bar between a blue expanded look and a white collapsed look. Three flags set by separate
 * callbacks (collapse state, selected page, merchant data) are combined in
 * updateShareFabVisibility. A bottom bar and an actions sheet lead to chat, calls, remark, history
 * clearing, chat background, report, delete and card forwarding.
 */
package com.alrinex.jfim.userdetail;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.MessageMediaItem;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.activities.ImageSelectActivity;
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.FriendProfilePresenter;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserAttribute;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.qrcode.QRCodeUtils;
import com.alrinex.jfim.ui.mesage.ReportActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友/用户主页。
 */
public class FriendHomepageActivity extends BaseLightActivity {

    private static final String TAG = "FriendHomepageActivity";
    /**
     * Serves as the first intent extra key read for the user ID, and as the argument key each tab
     * fragment receives the user ID under.
     */
    private static final String TAG_USER_ID_ARG = "userID";

    private String userID;
    /**
     * Filled by applyHeader and never empty after a successful load, because it falls back to
     * userID. Until then it is "", so openC2CChat passes an empty chat name.
     */
    private String chatDisplayName = "";
    /**
     * Holds the "name · position" text built in applyHeader. The collapsed toolbar title and the
     * QR dialog caption use it first.
     */
    private String namePositionText = "";
    /**
     * Is null until a background is picked in this activity. It then holds either the default
     * marker string or the chosen thumbnail URI, and it decides which item the selector
     * preselects.
     */
    private String mChatBackgroundThumbnailUrl;
    private Context mContext;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView ivAvatar;
    private TextView tvNamePosition;
    private TextView tvCompany;
    private FlexboxLayout flexTags;
    private View divideContent;
    private TextView tvSignature;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private View toolbarDivider;
    private View infoCard;
    private FloatingActionButton fabShareMerchant;
    private LinearLayout llUserQdcode;

    /**
     * Kept so a repeat load or onDestroy can dispose the profile request that is still running.
     */
    private Disposable userDetailDisposable;
    private final FriendProfilePresenter friendPresenter = new FriendProfilePresenter();

    /**
     * Set by the AppBar offset listener. It is one of the three flags that must all be true for
     * the share button to show.
     */
    private boolean isCollapsed = false;
    /**
     * Set by the page-change callback, and true only while page 0 (merchant) is selected.
     */
    private boolean isMerchantTab = false;
    /**
     * Reported by FriendMerchantFragment through attachMerchantCallback.
     */
    private boolean hasMerchantData = false;
    /**
     * Set in applyHeader for the forwarded personal card. It stays "" until the profile loads.
     */
    private String friendNickname = "";
    /**
     * Is empty until the profile loads, so avatar preview returns early and shared cards carry an
     * empty avatar until then.
     */
    private String friendAvatar = "";
    /**
     * Comes from the loaded profile rather than the intent. showMerchantShareDialog does nothing
     * while it is empty.
     */
    private String merchantUserId = "";
    private int infoCardTopMarginPx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_homepage);
        mContext = this;
        userID = readUserIdFromIntent();
        // With neither intent extra present there is nothing to show. The return is needed because
        // finish() does not stop the rest of onCreate from running.
        if (TextUtils.isEmpty(userID)) {
            finish();
            return;
        }

        bindViews();
        // Starts in the expanded blue style. The AppBar listener switches to white only once the
        // bar collapses.
        SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.parseColor("#3478F6"));
        SystemBarHelper.setLightStatusBar(this, false);
        setupToolbarAndBottomBar();
        setupTabsAndPager();
        // Fragments restored by the fragment manager after recreation are not built through
        // createFragment, so a restored merchant fragment would otherwise never report its data
        // flag.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendMerchantFragment) {
                attachMerchantCallback((FriendMerchantFragment) f);
            }
        }
        // Runs last so applyHeader finds every view already bound.
        loadUserProfile();
    }

    /**
     * Called from createFragment for new fragments and from onCreate for restored ones. Each
     * report overwrites hasMerchantData and re-evaluates the share button.
     */
    private void attachMerchantCallback(FriendMerchantFragment fragment) {
        fragment.setOnMerchantDataCallback(hasData -> {
            Log.e(TAG, "createFragment: " + hasData);
            hasMerchantData = hasData;
            updateShareFabVisibility();
        });
    }

    /**
     * Never returns null. It tries the "userID" extra, then "chatId", and returns "" if the intent
     * is missing or both are empty. For example, an intent carrying only chatId "u1" yields "u1".
     */
    private String readUserIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        String value = intent.getStringExtra(TAG_USER_ID_ARG);
        if (TextUtils.isEmpty(value)) {
            value = intent.getStringExtra("chatId");
        }
        return value == null ? "" : value;
    }

    /**
     * Must run after setContentView, and every later method assumes these fields are bound. It
     * also wires the QR row and the avatar tap.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        ivAvatar = findViewById(R.id.iv_avatar);
        tvNamePosition = findViewById(R.id.tv_name_position);
        tvCompany = findViewById(R.id.tv_company);
        flexTags = findViewById(R.id.flex_tags);
        divideContent = findViewById(R.id.divide_content);
        tvSignature = findViewById(R.id.tv_signature);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        infoCard = findViewById(R.id.info_card);
        fabShareMerchant = findViewById(R.id.fab_share_merchant);
        llUserQdcode = findViewById(R.id.ll_user_qdcode);
        llUserQdcode.setOnClickListener(v -> showUserQrCodeDialog());

        // 点击头像预览
        ivAvatar.setOnClickListener(v -> showAvatarPreview());
    }

    /**
     * Builds a dialog holding this user's QR code. The caption falls back from namePositionText to
     * chatDisplayName to the raw userID, so before the profile loads it shows the ID.
     */
    private void showUserQrCodeDialog() {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_friend_user_qrcode, null, false);
        TextView tvName = dialogView.findViewById(R.id.tv_qr_user_name);
        ImageView ivQrCode = dialogView.findViewById(R.id.iv_user_qrcode);

        // 二维码正上方显示用户名（昵称 · 职位）
        tvName.setText(!TextUtils.isEmpty(namePositionText)
                ? namePositionText
                : !TextUtils.isEmpty(chatDisplayName) ? chatDisplayName : userID);

        // 宽度约占屏幕 65%
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The same size is used for the view and for the generated bitmap, so the code is not
        // rescaled. On a 1080px-wide screen both are 702px square.
        int size = (int) (dm.widthPixels * 0.65);
        android.view.ViewGroup.LayoutParams lp = ivQrCode.getLayoutParams();
        lp.width = size;
        lp.height = size;
        ivQrCode.setLayoutParams(lp);

        Bitmap qrBitmap = QRCodeUtils.generateQRCodeForUser(userID, size, Color.parseColor("#158DED"));
        // If no bitmap is produced, the image view is left empty and the dialog still opens.
        if (qrBitmap != null) {
            ivQrCode.setImageBitmap(qrBitmap);
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setView(dialogView)
            .create();
        dialog.show();
        // Replaces the default dialog window background with the rounded drawable. getWindow is
        // checked for null before use.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_bg);
        }
    }
    /**
     * 显示头像大图预览
     */
    private void showAvatarPreview() {
        // Needs the avatar URL set by applyHeader, so taps before the profile loads do nothing.
        if (TextUtils.isEmpty(friendAvatar)) {
            return;
        }
        Intent intent = new Intent();
        // Opens the preview screen by class name with a one-item media list and start index 0.
        intent.setClassName(this, "com.tencent.qcloud.tuikit.timcommon.preview.VideoMediaBrowseActivity");
        java.util.ArrayList<MessageMediaItem> list = new java.util.ArrayList<>();
        MessageMediaItem item = new MessageMediaItem();
        item.setMediaType(1);
        item.setUrl(friendAvatar);
        list.add(item);
        intent.putExtra("media_list", list);
        intent.putExtra("current_index", 0);
        this.startActivity(intent);
    }

    private void setupToolbarAndBottomBar() {
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView btnMore = findViewById(R.id.btn_more);
        View rlMore = findViewById(R.id.rl_more);

        rlMore.setOnClickListener(v -> showActionsBottomSheet());

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Fires for every pixel of AppBar movement, so it compares against isCollapsed and only
        // restyles when the state actually flips.
        AppBarLayout.OnOffsetChangedListener listener = (layout, verticalOffset) -> {
            int absOffset = Math.abs(verticalOffset);
            int totalRange = layout.getTotalScrollRange();
            // Counts as collapsed once at least 90% of the scroll range is used; with a 400px
            // range that is an offset of 360px or more. A range of 0, where nothing can scroll,
            // never counts as collapsed.
            boolean shouldCollapse = totalRange > 0 && absOffset >= totalRange * 0.9f;
            if (shouldCollapse == isCollapsed) {
                return;
            }
            isCollapsed = shouldCollapse;
            if (isCollapsed) {
                // 已收缩时，使用姓名 + 职位作为标题
                if (!TextUtils.isEmpty(namePositionText)) {
                    toolbarTitle.setText(namePositionText);
                }
                // 收缩后白底、深色图标与文字，与变色后的状态栏衔接
                toolbarTitle.setTextColor(Color.parseColor("#1A1A1A"));
                if (toolbar.getNavigationIcon() != null) {
                    toolbar.getNavigationIcon().setTint(Color.parseColor("#1A1A1A"));
                }
                btnMore.setImageTintList(ColorStateList.valueOf(Color.parseColor("#1A1A1A")));
                SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.WHITE);
                SystemBarHelper.setLightStatusBar(this, true);
                toolbarDivider.setVisibility(View.VISIBLE);
            } else {
                // 展开时，标题恢复为主页标题
                toolbarTitle.setText(R.string.homepage_title);
                toolbarTitle.setTextColor(Color.WHITE);
                if (toolbar.getNavigationIcon() != null) {
                    toolbar.getNavigationIcon().setTint(Color.WHITE);
                }
                btnMore.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                SystemBarHelper.setStatusBarColor(this, findViewById(android.R.id.content), Color.parseColor("#3478F6"));
                SystemBarHelper.setLightStatusBar(this, false);
                toolbarDivider.setVisibility(View.GONE);
            }
            // The collapse state is one of the share button's three conditions, so it is
            // re-checked on every flip.
            updateShareFabVisibility();
        };
        appBarLayout.addOnOffsetChangedListener(listener);

        // Viewpager设置底部padding
        int bottomPadPx = ScreenUtil.dip2px(64);
        // Leaves 64dp below each page's content. With clipToPadding false, content still draws
        // through that strip while scrolling.
        viewPager.setPadding(0, 0, 0, bottomPadPx);
        viewPager.setClipToPadding(false);

        // 绑定底栏按钮
        findViewById(R.id.btn_chat).setOnClickListener(v -> openC2CChat());
        // The boolean selects the label that triggerCallExtension matches: true for audio, false
        // for video.
        findViewById(R.id.btn_voice_call).setOnClickListener(v -> triggerCallExtension(true));
        findViewById(R.id.btn_video_call).setOnClickListener(v -> triggerCallExtension(false));
        fabShareMerchant.setOnClickListener(v -> showMerchantShareDialog());

    }

    private void setupTabsAndPager() {
        viewPager.setAdapter(new HomepagePagerAdapter(this));
        // With only three pages, a limit of 3 keeps every page alive once created, so the merchant
        // fragment keeps reporting while other tabs are shown.
        viewPager.setOffscreenPageLimit(3);
        // Tab titles by position must match the fragment order in
        // HomepagePagerAdapter.createFragment.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // 第一个 tab 为商家
            if (position == 0) {
                tab.setText(R.string.tab_merchant);
            } else if (position == 1) {
                tab.setText(R.string.tab_product);
            } else {
                tab.setText(R.string.tab_dynamic);
            }
        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the merchant page, matching the tab titles and the adapter.
                isMerchantTab = position == 0;
                updateShareFabVisibility();
            }
        });

        // 嵌套滑动：明显的垂直滑动允许父容器拦截事件
        if (viewPager.getChildCount() > 0) {
            androidx.recyclerview.widget.RecyclerView recyclerView =
                    (androidx.recyclerview.widget.RecyclerView) viewPager.getChildAt(0);
            recyclerView.addOnItemTouchListener(new androidx.recyclerview.widget.RecyclerView.OnItemTouchListener() {
                private float startX;
                private float startY;
                private final int touchSlop =
                        android.view.ViewConfiguration.get(FriendHomepageActivity.this).getScaledTouchSlop();

                @Override
                public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView rv, android.view.MotionEvent e) {
                    // Records the touch-down point, then on each move compares the distance
                    // travelled on each axis.
                    switch (e.getActionMasked()) {
                        case android.view.MotionEvent.ACTION_DOWN:
                            startX = e.getX();
                            startY = e.getY();
                            break;
                        case android.view.MotionEvent.ACTION_MOVE:
                            float dx = Math.abs(e.getX() - startX);
                            float dy = Math.abs(e.getY() - startY);
                            // 垂直滑动超过阈值且大于水平滑动时，允许父容器拦截
                            if (dy > touchSlop && dy > dx) {
                                rv.requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        default:
                            break;
                    }
                    return false; // 永不拦截，让子列表自行处理
                }

                @Override
                public void onTouchEvent(androidx.recyclerview.widget.RecyclerView rv, android.view.MotionEvent e) {}

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
            });
        }

    }

    private void loadUserProfile() {
        // Disposes any earlier request so only the latest response reaches applyHeader.
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
        }
        // Only success is handled. On error the header keeps its layout content and the
        // profile-derived fields stay as they were.
        userDetailDisposable = UserManagementService.getInstance().getUserDetail(
                "user_detail",
                userID,
                new UserManagementService.UserDetailCallback() {
            @Override
            public void onSuccess(UserInfoModel userInfo) {
                applyHeader(userInfo);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void applyHeader(UserInfoModel userInfo) {
        // The current UI language is used to pick each attribute tag's display name.
        String language = TUIThemeManager.getInstance().getNowLanguage();

        // 顶部信息：联系人姓名 + 职位
        String name = userInfo.getContactName();
        String position = userInfo.getContactPosition();
        String nameDisplay;
        // Name "Li" with position "CEO" gives "Li · CEO", a name alone gives "Li", a position
        // alone gives "CEO", and neither gives the username or "".
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(position)) {
            nameDisplay = !TextUtils.isEmpty(userInfo.getUsername()) ? userInfo.getUsername() : "";
        } else {
            // 分隔符样式：姓名 · 职位
            StringBuilder sb = new StringBuilder();
            String left = !TextUtils.isEmpty(name) ? name : "";
            String right = !TextUtils.isEmpty(position) ? position : "";
            if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                sb.append(left).append(" · ").append(right);
            } else {
                sb.append(TextUtils.isEmpty(left) ? right : left);
            }
            nameDisplay = sb.toString();
        }
        tvNamePosition.setText(nameDisplay);
        namePositionText = nameDisplay;
        // 设置聊天展示名称（优先联系人名称，其次用户名）
        chatDisplayName = !TextUtils.isEmpty(name) ? name : (!TextUtils.isEmpty(userInfo.getUsername()) ? userInfo.getUsername() : userID);
        // 保存好友昵称与头像，供分享使用
        friendNickname = !TextUtils.isEmpty(userInfo.getContactName()) ? userInfo.getContactName() : userInfo.getUsername();
        if (TextUtils.isEmpty(friendNickname)) {
            friendNickname = chatDisplayName;
        }
        friendAvatar = !TextUtils.isEmpty(userInfo.getUserPic()) ? userInfo.getUserPic() : "";
        merchantUserId = !TextUtils.isEmpty(userInfo.getUserId()) ? userInfo.getUserId() : "";

        // 顶部公司信息
        // 1) 公司名称 companyName
        String companyName = userInfo.getCompanyName();
        // Clearing the text as well as hiding the view matters, because showMerchantShareDialog
        // reads this text view for its title.
        if (!TextUtils.isEmpty(companyName)) {
            tvCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(companyName);
        } else {
            // 不使用固定默认文案，没有数据就隐藏
            tvCompany.setVisibility(View.GONE);
            tvCompany.setText("");
        }

        // 2) 公司介绍 companyIntroduction（独立一行）
        String companyIntroduction = userInfo.getCompanyIntroduction();
        // tvSignature also feeds the share dialog description, so an absent introduction clears
        // it.
        if (!TextUtils.isEmpty(companyIntroduction)) {
            tvSignature.setVisibility(View.VISIBLE);
            tvSignature.setText(companyIntroduction);
        } else {
            tvSignature.setVisibility(View.GONE);
            tvSignature.setText("");
        }

        // Tags：渲染用户属性
        flexTags.removeAllViews();
        java.util.List<UserAttribute> attributes = userInfo.getAllAttributes();
        // The divider shows only when there is an introduction and the attribute list is non-null,
        // even if that list is empty.
        if (TextUtils.isEmpty(companyIntroduction) || attributes == null) {
            divideContent.setVisibility(View.GONE);
        } else {
            divideContent.setVisibility(View.VISIBLE);
        }
        // A null list hides the tag area. Within the list, null entries and entries without a
        // display name in the current language are skipped.
        if (attributes != null) {
            flexTags.setVisibility(View.VISIBLE);
            int tagMargin = ScreenUtil.dip2px(4);
            for (UserAttribute attribute : attributes) {
                if (attribute == null) continue;
                String tagText = attribute.getDisplayName(language);
                if (TextUtils.isEmpty(tagText)) continue;
                TextView tagView = new TextView(FriendHomepageActivity.this);
                tagView.setText(tagText);
                tagView.setTextColor(Color.parseColor("#3478F6"));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagView.setBackgroundResource(R.drawable.bg_tag_blue_outline);
                int px = ScreenUtil.dip2px(8);
                int py = ScreenUtil.dip2px(4);
                tagView.setPadding(px, py, px, py);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
                flexTags.addView(tagView, lp);
            }
        } else {
            flexTags.setVisibility(View.GONE);
        }

        // 头像
        if (!TextUtils.isEmpty(userInfo.getUserPic())) {
            Glide.with(FriendHomepageActivity.this)
                    .load(userInfo.getUserPic())
                    .placeholder(R.drawable.avatar_3)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivAvatar);
        } else {
            Glide.with(FriendHomepageActivity.this)
                    .load(R.drawable.avatar_3)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivAvatar);
        }
    }

    /**
     * Each sheet action maps to a method of this activity or to a presenter call keyed by userID.
     */
    private void showActionsBottomSheet() {
        FriendActionsBottomSheet sheet = new FriendActionsBottomSheet(userID);
        sheet.setOnActionListener(new FriendActionsBottomSheet.OnActionListener() {
            @Override
            public void onRemarkClick() {
                showRemarkDialog();
            }

            @Override
            public void onRecommendClick() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("forward_select_conversation_key", true);
                // The forward picker returns a map from conversation ID to an is-group flag.
                // Nothing is sent if it returns no data or an empty selection.
                TUICore.startActivityForResult(FriendHomepageActivity.this, "TUIForwardSelectActivity", bundle, result -> {
                    if (result.getData() == null) return;
                    @SuppressWarnings("unchecked")
                    HashMap<String, Boolean> selected = (HashMap<String, Boolean>) result.getData().getSerializableExtra("forward_select_conversation_key");
                    if (selected == null || selected.isEmpty()) return;
                    sendFriendCardMessage(selected);
                });
            }

            @Override
            public void onClearHistoryClick() {
                new TUIKitDialog(mContext).builder()
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .setTitle(getString(com.tencent.qcloud.tuikit.tuichat.R.string.clear_msg_tip))
                        .setDialogWidth(0.75f)
                        .setPositiveButton(getString(com.tencent.qcloud.tuicore.R.string.sure), v -> {
                            // The success toast appears right after the call is issued, without
                            // waiting for any result.
                            friendPresenter.clearHistoryMessage(userID);
                            ToastUtil.toastShortMessage(getString(R.string.clear_history_success));
                        })
                        .setNegativeButton(getString(com.tencent.qcloud.tuicore.R.string.cancel), v -> {
                        })
                        .show();
            }

            @Override
            public void onChatBgClick() {
                openChatBackgroundSelector();
            }

            @Override
            public void onReportClick() {
                ReportActivity.startUser(FriendHomepageActivity.this, userID, "user_detail");
            }

            @Override
            public void onDeleteClick() {
                new TUIKitDialog(FriendHomepageActivity.this).builder()
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .setTitle(getString(com.tencent.qcloud.tuikit.tuichat.R.string.contact_delete_friend_tip))
                        .setDialogWidth(0.75f)
                        .setPositiveButton(getString(com.tencent.qcloud.tuicore.R.string.sure), v -> {
                            // The activity finishes right after the remove call, since this
                            // homepage belongs to the deleted friend.
                            friendPresenter.removeFriend(userID);
                            ToastUtil.toastShortMessage(getString(R.string.delete_friend_success));
                            finish();
                        })
                        .setNegativeButton(getString(com.tencent.qcloud.tuicore.R.string.cancel), v -> {
                        })
                        .show();
            }
        });
        sheet.show(getSupportFragmentManager(), "actions");
    }

    /**
     * The card JSON is built once and reused, but a new custom message is created for each
     * selected conversation. Each send reports its own toast.
     */
    private void sendFriendCardMessage(HashMap<String, Boolean> selected) {
        PersonalCardMessageBean.PersonalCardMessage card = new PersonalCardMessageBean.PersonalCardMessage();
        card.userId = userID;
        card.nickname = friendNickname;
        card.avatar = friendAvatar;
        String data = new Gson().toJson(card);

        for (Map.Entry<String, Boolean> entry : selected.entrySet()) {
            final String conversationId = entry.getKey();
            boolean isGroup = entry.getValue();
            V2TIMMessage message = V2TIMManager.getMessageManager()
                    .createCustomMessage(data.getBytes(), getString(com.tencent.qcloud.tuikit.tuichat.R.string.personal_card_msg), null);
            V2TIMManager.getMessageManager().sendMessage(
                    message,
                    isGroup ? null : conversationId,
                    isGroup ? conversationId : null,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                    false,
                    null,
                    new V2TIMSendCallback<V2TIMMessage>() {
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
                    }
            );
        }
        // Each send shows its own toast from its callback, on success or failure.
    }

    /**
     * The input is trimmed, and an empty or whitespace-only remark changes nothing.
     */
    private void showRemarkDialog() {
        final EditText et = new EditText(this);
        et.setHint(R.string.remark_hint);
        int px = ScreenUtil.dip2px(16);
        et.setPadding(px, px, px, px);
        new AlertDialog.Builder(this)
                .setTitle(R.string.friend_action_remark)
                .setView(et)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    String remark = et.getText().toString().trim();
                    if (!TextUtils.isEmpty(remark)) {
                        friendPresenter.modifyFriendRemark(userID, remark);
                        ToastUtil.toastShortMessage(getString(R.string.remark_success));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds a selectable list with the default entry first, then seven remote images numbered 1
     * to 7, each with a full image and a thumbnail.
     */
    private void openChatBackgroundSelector() {
        ArrayList<ImageSelectActivity.ImageBean> list = new ArrayList<>();
        ImageSelectActivity.ImageBean defaultBean = new ImageSelectActivity.ImageBean();
        defaultBean.setDefault(true);
        list.add(defaultBean);
        for (int i = 0; i < 7; i++) {
            ImageSelectActivity.ImageBean imageBean = new ImageSelectActivity.ImageBean();
            imageBean.setImageUri(String.format("https://im.sdk.qcloud.com/download/tuikit-resource/conversation-backgroundImage/backgroundImage_%s_full.png", "" + (i + 1)));
            imageBean.setThumbnailUri(String.format("https://im.sdk.qcloud.com/download/tuikit-resource/conversation-backgroundImage/backgroundImage_%s.png", "" + (i + 1)));
            list.add(imageBean);
        }
        Intent intent = new Intent(this, ImageSelectActivity.class);
        intent.putExtra("title", getString(com.tencent.qcloud.tuikit.tuichat.R.string.chat_background_title));
        intent.putExtra("spanCount", 2);
        // Tiles are 42% of the screen width with a 3:2 ratio; on a 1080px screen that is 453 by
        // 302.
        int itemWidth = (int) (ScreenUtil.getScreenWidth(TUIChatService.getAppContext()) * 0.42f);
        intent.putExtra("itemWidth", itemWidth);
        intent.putExtra("itemHeight", (int) (itemWidth / 1.5f));
        intent.putExtra("data", list);
        // Preselects the last chosen thumbnail unless nothing was chosen yet or the default marker
        // was stored, in which case the default entry is selected.
        if (!TextUtils.isEmpty(mChatBackgroundThumbnailUrl) &&
                !TextUtils.equals("chat/conversation/background/default/url",
                        mChatBackgroundThumbnailUrl)) {
            intent.putExtra("selected", new ImageSelectActivity.ImageBean(mChatBackgroundThumbnailUrl, "", false));
        } else {
            intent.putExtra("selected", defaultBean);
        }
        intent.putExtra("needDownload", true);

        TUICore.startActivityForResult(this, intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data == null) return;
                ImageSelectActivity.ImageBean bean = (ImageSelectActivity.ImageBean) data.getSerializableExtra("data");
                if (bean == null) return;
                String backgroundURL = bean.getLocalPath();
                // Choosing default stores the fixed marker string both locally and as the value
                // sent to the chat service.
                if (bean.isDefault()) {
                    mChatBackgroundThumbnailUrl = "chat/conversation/background/default/url";
                    backgroundURL = mChatBackgroundThumbnailUrl;
                } else {
                    mChatBackgroundThumbnailUrl = bean.getThumbnailUri();
                    // Otherwise the stored value is "thumbnail,localPath" in that order, joined by a comma.
                    backgroundURL = mChatBackgroundThumbnailUrl + "," + backgroundURL;
                }
                // The background is set for the chat with this user, keyed by userID.
                TUIChatService.getInstance().setChatBackground(userID, backgroundURL);
                ToastUtil.toastShortMessage(getString(R.string.chat_bg_success));
            }
        });
    }

    /**
     * Opens a one-to-one chat with this user, titled with chatDisplayName, which is "" before the
     * profile loads.
     */
    private void openC2CChat() {
        Intent intent = new Intent(this, com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity.class);
        intent.putExtra("chatType", 1); // V2TIM_C2C: 1
        intent.putExtra("chatId", userID);
        intent.putExtra("chatName", chatDisplayName);
        startActivity(intent);
    }

    /**
     * Asks TUICore for the extensions registered for a friend profile, sorts them, and clicks the
     * first one whose label equals the call kit's localized audio or video text. If no label
     * matches, nothing happens.
     */
    private void triggerCallExtension(boolean isAudio) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ContactFriendProfileUserID", userID);
        List<TUIExtensionInfo> extensionList = TUICore.getExtensionList("ContactFriendProfileItemClassicID", param);
        if (extensionList == null || extensionList.isEmpty()) return;
        Collections.sort(extensionList);
        String targetText = isAudio
                ? getString(com.tencent.qcloud.tuikit.tuicallkit.R.string.tuicallkit_audio_call)
                : getString(com.tencent.qcloud.tuikit.tuicallkit.R.string.tuicallkit_video_call);
        for (TUIExtensionInfo info : extensionList) {
            if (info == null) continue;
            if (TextUtils.equals(info.getText(), targetText) && info.getExtensionListener() != null) {
                info.getExtensionListener().onClicked(null);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending profile request before the activity is destroyed.
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
            userDetailDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * 仅在商家信息标签 + AppBar 折叠 + 已有商家数据时显示分享转发按钮
     */
    private void updateShareFabVisibility() {
        // Returns early if the view is not bound.
        if (fabShareMerchant == null) {
            return;
        }
        // Collapsed, on the merchant tab, but with no merchant data reported yet, for example,
        // keeps the button hidden.
        boolean show = isCollapsed && isMerchantTab && hasMerchantData;
        fabShareMerchant.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 弹出商家分享底部弹窗
     */
    private void showMerchantShareDialog() {
        // Needs merchantUserId from the loaded profile. The title falls back from the company text
        // to "Merchant", the description from the trimmed introduction to the title, and the
        // thumbnail is the avatar URL, which may be "".
        if (TextUtils.isEmpty(merchantUserId)) {
            return;
        }
        String shareUrl = "https://m.merchant-share.example/#/merchant-profile?user_id=" + merchantUserId;
        String title = tvCompany != null ? tvCompany.getText().toString() : "";
        if (TextUtils.isEmpty(title)) {
            title = "Merchant";
        }
        String desc = tvSignature != null ? tvSignature.getText().toString() : "";
        desc = desc.trim();
        if (TextUtils.isEmpty(desc)) {
            desc = title;
        }
        String thumbUrl = friendAvatar;
        MerchantShareBottomSheetDialog dialog = MerchantShareBottomSheetDialog.newInstance(
                shareUrl,
                title,
                desc,
                thumbUrl
        );
        dialog.show(getSupportFragmentManager(), "merchant_share");
    }

    /**
     * Builds the three pages in a fixed order: 0 merchant, 1 product, any other position feed.
     * Each page gets the user ID under TAG_USER_ID_ARG.
     */
    private class HomepagePagerAdapter extends FragmentStateAdapter {
        HomepagePagerAdapter(FriendHomepageActivity activity) { super(activity); }

        @Override
        public Fragment createFragment(int position) {
            Bundle args = new Bundle();
            args.putString(TAG_USER_ID_ARG, userID);
            Fragment fragment;
            if (position == 0) {
                FriendMerchantFragment merchantFragment = new FriendMerchantFragment();
                // New merchant fragments get their data callback here; restored ones get it in
                // onCreate.
                attachMerchantCallback(merchantFragment);
                fragment = merchantFragment;
            } else if (position == 1) {
                fragment = new FriendProductFragment();
            } else {
                fragment = new FriendFeedFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The page count of 3 must match the three tab titles set by the mediator.
         */
        @Override
        public int getItemCount() { return 3; }
    }

}

/*
 * Builds the profile screen. It inflates the layout, wires click handlers onto the header, card
 * and entry views, and fills a container with setting rows in order of their weight. Calling
 * refreshUserInfo fetches the logged-in user's details, which fill the header and decide through
 * isSettled whether the merchant entries open their screens or a join dialog. The language is kept
 * in step with the server: a row tap posts the chosen language and applies it locally only after a
 * success reply, while a loaded profile whose stored language is empty or different gets the
 * device's current language posted back. Both requests' disposables are released in
 * onDetachedFromWindow.
 */
package com.alrinex.jfim.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.SelectionActivity;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.merchants.MerchantsCreateNewActivity;
import com.alrinex.jfim.merchants.MerchantsManageActivity;
import com.alrinex.jfim.merchants.ProductManageActivity;
import com.alrinex.jfim.qrcode.MyQRCodeActivity;
import com.alrinex.jfim.qrcode.QRCodeScanActivity;
import com.alrinex.jfim.ui.card.MyCardActivity;
import com.alrinex.jfim.ui.my.MyMessageActivity;
import com.alrinex.jfim.ui.share.AppShareBottomSheetDialog;
import com.alrinex.jfim.update.UpdateActivity;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the single click listener for every tappable view it creates or finds, telling them
 * apart by view id or, for setting rows, by an Integer tag.
 */
public class UserLayout extends FrameLayout implements View.OnClickListener {

    private static final String TAG = UserLayout.class.getSimpleName();

    /**
     * Action codes are stored as the tag of each setting row and matched in the tag branch at the
     * end of onClick.
     */
    private static final int ACTION_CHECK_VERSION = 1;  // 检查更新

    private static final int ACTION_LANGUAGE = 2; // 语言设置

    private static final int ACTION_SHARE_APP = 3; // App 分享入口

    private static final int ACTION_SETTING = 4; // 系统设置

    /**
     * Passed to MyMessageActivity as the "extra_initial_tab" extra.
     */
    private static final int TAB_NORMAL = 1;

    private ShadeImageView ivAvatar;

    private TextView tvUserName;

    private TextView tvCompany;

    private ImageView imQdcode;

    private ImageView imScanQrcode;

    private ImageView imMyCard;

    private TextView tvMyCard;

    private TextView tvMyCardTitle;

    private LinearLayout llSettingsContainer;

    /**
     * Holds one entry per setting row with its weight; loadSettingsDynamically sorts it and adds
     * its views to the container.
     */
    private final ArrayList<ProfileSetting> settingsList = new ArrayList<>();

    /**
     * Display names of the languages, kept parallel to languageIdList: position i in one matches
     * position i in the other.
     */
    private final ArrayList<String> languageTextList = new ArrayList<>();

    /**
     * Language codes sent to the server and to TUIThemeManager, in the same order as
     * languageTextList (zh, ru, en).
     */
    private final ArrayList<String> languageIdList = new ArrayList<>();

    private SettingItemView languageSettingView;

    /**
     * Position of the current language in the two lists, used as the default pick in the selector
     * and to ignore a pick of the same language. getCurrentLanguageText sets it as a side effect.
     */
    private int mLanguageIndex = 0;

    private UserManagementService userManagementService;

    /**
     * Copied from the last loaded user detail; stays false until a load succeeds, so the merchant
     * entries show the join dialog until then.
     */
    private boolean isSettled;

    /**
     * Handle for the in-flight user detail request, kept so a refresh or detach can cancel it.
     */
    private Disposable detailDisposable;

    /**
     * Collects every language update request so that detaching cancels all of them at once.
     */
    private final CompositeDisposable languageDisposables = new CompositeDisposable();
    public UserLayout(Context context) {
        super(context);
        init();
    }

    public UserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialises the service singleton each time a layout is built, then finds views, wires them
     * and builds the settings rows. The user detail is not loaded here; refreshUserInfo has to be
     * called for that.
     */
    private void init() {
        inflate(getContext(), R.layout.user_layout, this);
        userManagementService = UserManagementService.getInstance();
        userManagementService.init();
        ImageView ivSystem = findViewById(R.id.im_user_system);
        if (ivSystem != null) {
            ivSystem.setOnClickListener(this);
        }

        imQdcode = findViewById(R.id.im_qdcode);
        if (imQdcode != null) {
            imQdcode.setOnClickListener(this);
        }

        imScanQrcode = findViewById(R.id.im_scan_qrcode);
        if (imScanQrcode != null) {
            imScanQrcode.setOnClickListener(this);
        }

        ivAvatar = findViewById(R.id.iv_avatar);
        if (ivAvatar != null) {
            // The same radius is passed again to the avatar loader in updateHeaderUserInfo, so the
            // placeholder and the loaded image have the same rounding.
            int avatarRadius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
            ivAvatar.setRadius(avatarRadius);
            ivAvatar.setOnClickListener(this);
        }

        tvUserName = findViewById(R.id.tv_user_name);
        if (tvUserName != null) {
            tvUserName.setOnClickListener(this);
        }

        tvCompany = findViewById(R.id.tv_company);
        if (tvCompany != null) {
            tvCompany.setOnClickListener(this);
        }

        imMyCard = findViewById(R.id.im_my_card);
        tvMyCardTitle = findViewById(R.id.tv_my_card_title);
        View llMyCard = findViewById(R.id.ll_my_card);
        if (llMyCard != null) {
            llMyCard.setOnClickListener(this);
        }

        tvMyCard = findViewById(R.id.tv_my_card);
        tvMyCard.setOnClickListener(this);

        View llMessageEntry = findViewById(R.id.ll_my_message_entry);
        if (llMessageEntry != null) {
            llMessageEntry.setOnClickListener(this);
        }

        View llProductCenterEntry = findViewById(R.id.ll_product_center_entry);
        if (llProductCenterEntry != null) {
            llProductCenterEntry.setOnClickListener(this);
        }

        View llEnterpriseManageEntry = findViewById(R.id.ll_enterprise_manage_entry);
        if (llEnterpriseManageEntry != null) {
            llEnterpriseManageEntry.setOnClickListener(this);
        }

        llSettingsContainer = findViewById(R.id.ll_settings_container);

        // Setting rows have to be created before loadSettingsDynamically can sort and add them;
        // the last call sets the language row's text again from the current language.
        initLanguageData();
        initSettings();
        loadSettingsDynamically();
        refreshLanguageSettingContent();
    }

    private void initSettings() {
        // Clearing first means that calling this again replaces the rows instead of doubling them.
        settingsList.clear();
        // With the descending sort the weights 300, 200 and 100 put the rows in the order
        // language, share, settings.
        settingsList.add(createSetting(300, getResources().getString(R.string.show_language), ACTION_LANGUAGE, R.drawable.ic_more_language));
        settingsList.add(createSetting(200, getResources().getString(R.string.app_share), ACTION_SHARE_APP, R.drawable.ic_share_app));
        settingsList.add(createSetting(100, getResources().getString(R.string.setting), ACTION_SETTING, R.drawable.ic_system_setting));
    }

    private ProfileSetting createSetting(int weight, String title, int action, int icon) {
        SettingItemView settingView = new SettingItemView(getContext());
        settingView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        settingView.setLeftIconResource(icon);
        settingView.setTitleText(title);
        settingView.setRightText("");
        settingView.setCanNav(true);

        // The language row is kept in a field so its right-hand text can be updated after a
        // change, and its right text margin is zeroed before it shows the current language name.
        if (action == ACTION_LANGUAGE) {
            languageSettingView = settingView;
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) settingView.getRightTextView().getLayoutParams();
            rightParams.setMarginEnd(0);
            settingView.getRightTextView().setLayoutParams(rightParams);
            settingView.setRightText(getCurrentLanguageText());
        }

        // The action code in the tag is what onClick uses to route taps on this row, since the row
        // has no layout id.
        settingView.setTag(action);
        settingView.setOnClickListener(this);

        ProfileSetting setting = new ProfileSetting();
        setting.setWeight(weight);
        setting.setSettingView(settingView);
        return setting;
    }

    private void loadSettingsDynamically() {
        if (llSettingsContainer == null) {
            return;
        }
        // Emptying the container first means a second call rebuilds the list instead of adding the
        // views again.
        llSettingsContainer.removeAllViews();
        Collections.sort(settingsList, new Comparator<ProfileSetting>() {
            @Override
            public int compare(ProfileSetting o1, ProfileSetting o2) {
                // Subtracting o1 from o2 sorts by descending weight: for 300 and 200 the result is
                // -100, so 300 comes first.
                return o2.getWeight() - o1.getWeight();
            }
        });
        for (int i = 0; i < settingsList.size(); i++) {
            View itemView = settingsList.get(i).getSettingView();
            // The top divider is hidden on the first row (i = 0) so that lines appear only between
            // rows.
            if (itemView instanceof SettingItemView) {
                ((SettingItemView) itemView).setTopLineVisible(i > 0);
            }
            llSettingsContainer.addView(itemView);
        }
    }

    private int dpToPx(int dp) {
        // Multiplies by the screen density and rounds: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void initLanguageData() {
        languageTextList.clear();
        languageIdList.clear();
        languageTextList.add(getResources().getString(R.string.select_language_chinese));
        languageTextList.add(getResources().getString(R.string.select_language_ru));
        languageTextList.add(getResources().getString(R.string.demo_language_english));

        languageIdList.add("zh");
        languageIdList.add("ru");
        languageIdList.add("en");
    }

    private String getCurrentLanguageText() {
        // Any code other than "zh" or "ru", including null, falls through to English at index 2.
        // The indices match the order used in initLanguageData.
        String languageCode = TUIThemeManager.getInstance().getCurrentLanguage();
        if (TextUtils.equals(languageCode, "zh")) {
            mLanguageIndex = 0;
            return getResources().getString(R.string.select_language_chinese);
        } else if (TextUtils.equals(languageCode, "ru")) {
            mLanguageIndex = 1;
            return getResources().getString(R.string.select_language_ru);
        } else {
            mLanguageIndex = 2;
            return getResources().getString(R.string.demo_language_english);
        }
    }

    private void refreshLanguageSettingContent() {
        if (languageSettingView != null) {
            languageSettingView.setRightText(getCurrentLanguageText());
        }
    }

    private void showLanguageSelector() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.show_language));
        // needConfirm false and the list of names make the selection screen return the index that
        // was tapped, and default_select_item_index preselects the current language.
        bundle.putBoolean("needConfirm", false);
        bundle.putStringArrayList("list", languageTextList);
        bundle.putInt("default_select_item_index", mLanguageIndex);
        SelectionActivity.startListSelection(getContext(), bundle, new SelectionActivity.OnResultReturnListener() {
            @Override
            public void onReturn(Object text) {
                // The returned object is the tapped index. Picking the language already in use
                // does nothing; otherwise the server is updated first and the local change only
                // happens when it replies with success.
                int index = (int) text;
                if (index != mLanguageIndex) {
                    String languageCode = languageIdList.get(index);
                    updateUserProfile(languageCode, index);
                }
            }
        });
    }

    private void updateLanguage(String languageCode, int index) {
        // An index of -1 marks a sync-only call from updateHeaderUserInfo: the server has been
        // told the current language, so nothing changes on the device and the activity is not
        // restarted.
        if (index == -1) {
            return;
        }
        mLanguageIndex = index;
        // The application context is passed so the change applies to the app as a whole and not
        // just to the context this view was inflated with.
        TUIThemeManager.getInstance().changeLanguage(getContext().getApplicationContext(), languageCode);

        refreshLanguageSettingContent();
        restartMainOnProfileTab();
    }

    private void restartMainOnProfileTab() {
        // The old main screen is finished and a new one started, so its views are inflated again
        // in the new language and the "imMainItemSelected" extra of 3 asks it to open on this tab
        // again.
        MainActivity.finishMainActivity();

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("imMainItemSelected", 3);
        // NEW_TASK lets startActivity work even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void loadUserDetail() {
        String uuid = TUILogin.getLoginUser();
        // Without a logged-in user no request is made, and the header keeps whatever it shows.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // The handle is stored so that refreshUserInfo and onDetachedFromWindow can cancel a reply
        // that has not yet arrived.
        detailDisposable = userManagementService.getUserDetail(
                "mine",
                uuid,
                new UserManagementService.UserDetailCallback() {
                    @Override
                    public void onSuccess(UserInfoModel userInfo) {
                        Log.e(TAG, "onSuccess: " + userInfo.toString());
                        updateHeaderUserInfo(userInfo);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        DemoLog.e(TAG, "getUserDetail failed: " + errorMessage);
                        ToastUtil.toastShortMessageCenter(errorMessage);
                    }
                }
        );
    }

    /**
     * Cancels any detail request still running, so an older reply cannot overwrite a newer one,
     * then starts a new request.
     */
    public void refreshUserInfo() {
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
            detailDisposable = null;
        }
        loadUserDetail();
    }

    private void updateHeaderUserInfo(UserInfoModel userInfo) {
        if (userInfo == null) {
            return;
        }

        // Falls back to the phone number when the username is empty; if both are empty the name
        // view keeps its previous text.
        String displayName = TextUtils.isEmpty(userInfo.getUsername())
                ? userInfo.getPhone()
                : userInfo.getUsername();

        if (tvUserName != null && !TextUtils.isEmpty(displayName)) {
            tvUserName.setText(displayName);
        }

        if (tvCompany != null) {
            String companyName = userInfo.getCompanyName();
            // An empty company name leaves the earlier text in place instead of clearing it.
            if (!TextUtils.isEmpty(companyName)) {
                tvCompany.setText(companyName);
            }
        }

        if (ivAvatar != null) {
            int avatarRadius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
            // avatar_3 is the drawable passed for when the user picture cannot be shown.
            GlideEngine.loadUserIcon(ivAvatar, userInfo.getUserPic(), R.drawable.avatar_3, avatarRadius);
        }

        // The settled flag is cached for onClick, which reads it later to pick between the real
        // screen and the join flow.
        isSettled = userInfo.isSettled();
        updateMerchantEntryVisibility(userInfo.isSettled());

        String remoteLanguage = userInfo.getLanguage();
        String currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
        // This reduces to "remote language empty or different". Example: remote "ru" and current
        // "en" posts "en" with index -1, so the server takes the device's language and nothing
        // changes locally.
        if (TextUtils.isEmpty(remoteLanguage) || (!TextUtils.isEmpty(remoteLanguage) && !TextUtils.equals(remoteLanguage, currentLanguage))) {
            Log.e(TAG, "updateHeaderUserInfo:更新 currentLanguage： " + currentLanguage);
            updateUserProfile(currentLanguage, -1);
        }
    }

    private void updateMerchantEntryVisibility(boolean isSettled) {
        // A user who is not settled sees the merchant icon with a join prompt; a settled user sees
        // their card with a view prompt. The same flag gates the taps in onClick.
        if (!isSettled) {
            imMyCard.setImageResource(R.drawable.ic_merchants_icon);
            tvMyCardTitle.setText(getResources().getString(R.string.card_my_merchants));
            tvMyCard.setText(getResources().getString(R.string.to_join));
        } else {
            imMyCard.setImageResource(R.drawable.ic_my_card);
            tvMyCardTitle.setText(getResources().getString(R.string.card_my));
            tvMyCard.setText(getResources().getString(R.string.to_look));
        }
    }

    // 请求更新用户语言设置
    private void updateUserProfile(String languageCode, int index) {
        String uuid = TUILogin.getLoginUser();
        if (TextUtils.isEmpty(uuid)) {
            // Without a logged-in user the request is skipped and a generic error toast is shown.
            ToastUtil.toastShortMessage(getResources().getString(R.string.unknow_error));
            return;
        }

        // 构建请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("language", languageCode);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "mine");

        DemoLog.i(TAG, "update language request: " + languageCode);

        // The request runs on the IO scheduler and the reply is handled on the main thread,
        // because updateLanguage touches views and starts an activity.
        languageDisposables.add(NetworkManager.getInstance()
                .postSingle("https://api.example/app-user/update-user-profile", headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            try {
                                JsonObject jsonResponse = JsonParser.parseString(result).getAsJsonObject();
                                // A reply that is not a JSON object or has no "code" field throws
                                // here and ends in the parse-failure toast. Only code 0 goes on to
                                // apply the language.
                                int code = jsonResponse.get("code").getAsInt();

                                if (code == 0) {
                                    updateLanguage(languageCode, index);
                                } else {
                                    String errMsg = jsonResponse.has("errMsg") ?
                                            jsonResponse.get("errMsg").getAsString() : "更新失败";
                                    ToastUtil.toastShortMessage(errMsg);
                                }
                            } catch (Exception e) {
                                ToastUtil.toastShortMessage("解析响应失败: " + e.getMessage());
                            }
                        },
                        e -> ToastUtil.toastShortMessage("请求失败: " + e.getMessage())
                ));
    }

    @Override
    public void onClick(View v) {
        // Views with a known id are routed by id first; any other view, such as a setting row,
        // falls to the tag branch at the end.
        int id = v.getId();
        if (id == R.id.im_user_system) {
            TUICore.startActivity("SelfDetailActivity", null);
        } else if (id == R.id.iv_avatar || id == R.id.tv_user_name || id == R.id.tv_company) {
            TUICore.startActivity("SelfDetailActivity", null);
        } else if (id == R.id.im_qdcode) {
            Intent intent = new Intent(getContext(), MyQRCodeActivity.class);
            getContext().startActivity(intent);
        } else if (id == R.id.im_scan_qrcode) {
            Intent intent = new Intent(getContext(), QRCodeScanActivity.class);
            getContext().startActivity(intent);
        } else if (id == R.id.tv_my_card || id == R.id.ll_my_card) {
            // Not settled sends the user straight to the merchant creation screen; settled opens
            // their card.
            if (isSettled) {
                getContext().startActivity(new Intent(getContext(), MyCardActivity.class));
            } else {
                getContext().startActivity(new Intent(getContext(), MerchantsCreateNewActivity.class));
            }
        } else if (id == R.id.ll_my_message_entry) {
            openMyMessageTab(TAB_NORMAL);
        } else if (id == R.id.ll_enterprise_manage_entry) {
            // Enterprise management and the product centre both require a settled user; otherwise
            // the dialog offers the creation screen.
            if (isSettled) {
                getContext().startActivity(new Intent(getContext(), MerchantsManageActivity.class));
            } else {
                showNotSettledDialog();
            }
        } else if (id == R.id.ll_product_center_entry) {
            if (isSettled) {
                getContext().startActivity(new Intent(getContext(), ProductManageActivity.class));
            } else {
                showNotSettledDialog();
            }
        } else {
            Object tag = v.getTag();
            // A view with no tag, or a tag that is not an Integer, is ignored.
            if (!(tag instanceof Integer)) {
                return;
            }

            int action = (int) tag;
            if (action == ACTION_CHECK_VERSION) {
                Intent intent = new Intent(getContext(), UpdateActivity.class);
                getContext().startActivity(intent);
            } else if (action == ACTION_LANGUAGE) {
                showLanguageSelector();
            } else if (action == ACTION_SHARE_APP) {
                // The share sheet needs a fragment manager, so with any other kind of context the
                // tap does nothing.
                if (getContext() instanceof FragmentActivity) {
                    com.alrinex.jfim.ui.share.AppShareBottomSheetDialog.newInstance()
                            .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "AppShareDialog");
                }
            } else if (action == ACTION_SETTING) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Opens the message screen with the tab to show first passed as an extra.
     */
    private void openMyMessageTab(int initialTab) {
        Intent intent = new Intent(getContext(), MyMessageActivity.class);
        intent.putExtra("extra_initial_tab", initialTab);
        getContext().startActivity(intent);
    }

    private void showNotSettledDialog() {
        // Confirming opens merchant creation, and the cancel button has no listener, so it just
        // closes the dialog.
        new AlertDialog.Builder(getContext(), R.style.RoundedAlertDialog)
            .setTitle(R.string.profile_not_settled_dialog_title)
            .setMessage(R.string.profile_not_settled_dialog_message)
            .setPositiveButton(R.string.profile_not_settled_dialog_confirm, (dialog, which) ->
                    getContext().startActivity(new Intent(getContext(), MerchantsCreateNewActivity.class)))
            .setNegativeButton(R.string.cancel, null)
            .show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending user detail request so its callback does not update views that are no
        // longer attached.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
            detailDisposable = null;
        }
        // clear() cancels every pending language request but leaves the container usable, so
        // requests started after the view is attached again can still be added.
        languageDisposables.clear();
    }
}

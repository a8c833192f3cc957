/*
 * Shows the signed-in user's business card, fills it first from the locally held UserInfo and then
 * from a fetched user detail, and lets the user share it or save it as an image. The share action
 * opens a bottom sheet whose "to friend" callback lets the user pick conversations through a
 * forward-selection page, then sends one custom JSON card message to each picked conversation.
 * Saving renders the card view into a bitmap and writes it into the shared image collection
 * through MediaStore, asking for the storage permission first on older releases. The detail
 * request is kept as a Disposable so onDestroy can cancel it.
 */
package com.alrinex.jfim.ui.card;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的名片页面
 */
public class MyCardActivity extends BaseLightActivity implements ShareBottomSheetDialog.OnShareActionListener {

    private static final String TAG = "MyCardActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so that
     * only this storage request retries the save.
     */
    private static final int REQUEST_CODE_STORAGE = 1001;

    public static class QRCodeData {
        public String type;
        public String userId;
    }

    private CardView cardViewContainer;
    private ImageView ivAvatar;
    private Button btnSave;
    private TextView tvName, tvTitle, tvCompany, tvLocation, tvEmail, tvPhone;
    private LinearLayout rowCompany, rowLocation, rowEmail, rowPhone;
    private TitleBarLayout titleBar;
    /**
     * Handle for the in-flight user detail request, disposed in onDestroy so the callback no
     * longer fires after the activity is gone.
     */
    private Disposable userDetailDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be found before loadData writes to them, and btnSave must
        // exist before setupListeners attaches its click handler.
        setContentView(R.layout.activity_my_card);
        initViews();
        loadData();
        setupListeners();
    }

    private void initViews() {
        cardViewContainer = findViewById(R.id.card_view_container);
        ivAvatar = findViewById(R.id.iv_avatar);
        btnSave = findViewById(R.id.btn_save_album);
        tvName = findViewById(R.id.tv_name);
        tvTitle = findViewById(R.id.tv_title);
        tvCompany = findViewById(R.id.tv_company);
        tvLocation = findViewById(R.id.tv_location);
        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        rowCompany = findViewById(R.id.row_company);
        rowLocation = findViewById(R.id.row_location);
        rowEmail = findViewById(R.id.row_email);
        rowPhone = findViewById(R.id.row_phone);



        titleBar = findViewById(R.id.title_bar);

        titleBar.setTitle(getResources().getString(R.string.card_my), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());


        titleBar.setRightIcon(R.drawable.ic_share_app);
        // The right-hand title bar icon is the only entry point to the share sheet.
        titleBar.setOnRightClickListener(v -> {
        showShareDialog();

        });
    }

    private void showShareDialog() {
        UserInfo userInfo = UserInfo.getInstance();

        MessageCenterItem item = new MessageCenterItem();
        // The current time in milliseconds serves as the item's message id, so each opened sheet
        // gets a new value.
        item.setMessageId(System.currentTimeMillis());
        item.setUsername(userInfo.getName());

        Log.e(TAG, "showShareDialog:ddd  "+ TUILogin.getFaceUrl());
        item.setUserPic(userInfo.getAvatar());

        // The share link is built from the user's main id, not from the user id that
        // sendPersonalCardMessage puts into the card.
        item.setShareUrl("https://share.example/share_user?userid="+userInfo.getMain_id());

        // 显示分享弹窗
        ShareBottomSheetDialog dialog = ShareBottomSheetDialog.newInstance(item);
        // This activity is the listener, so the sheet's actions come back to onShareToFriend,
        // onShareToMoments or onShareToWechat.
        dialog.setOnShareActionListener(this);
        dialog.show(getSupportFragmentManager(), "CardShareDialog");
    }

    /**
     * 分享给好友 - 跳转到转发选择页面
     */
    @Override
    public void onShareToFriend(MessageCenterItem item) {

        // 跳转到转发选择页面
        Bundle bundle = new Bundle();
        // 设置标志，告诉转发页面这是名片转发
        bundle.putBoolean("forward_select_conversation_key", true);
        // The boolean under the same key as the result extra tells the forward page that a card is
        // being forwarded. The result returns the chosen conversations under that key.
        TUICore.startActivityForResult(this, "TUIForwardSelectActivity", bundle, result -> {
            // A result without data, or with an empty or absent map, sends nothing.
            if (result.getData() != null) {
                // 获取选中的会话列表
                HashMap<String, Boolean> selectedConversationList =
                        (HashMap<String, Boolean>) result.getData().getSerializableExtra("forward_select_conversation_key");

                if (selectedConversationList != null && !selectedConversationList.isEmpty()) {
                    // 发送名片消息
                    sendPersonalCardMessage(selectedConversationList);
                }
            }
        });
    }

    /**
     * 发送名片消息
     * @param conversationList 会话列表，key为会话ID，value为是否是群聊
     */
    private void sendPersonalCardMessage(HashMap<String, Boolean> conversationList) {
        // The card carries only user id, nickname and avatar, taken from the local UserInfo and
        // not from the fetched detail. It is serialised once and the same JSON bytes are reused
        // for every conversation.
        UserInfo userInfo = UserInfo.getInstance();

        // 创建名片对象
        PersonalCardMessageBean.PersonalCardMessage card =
                new PersonalCardMessageBean.PersonalCardMessage();
        card.userId = userInfo.getUserId();
        card.nickname = userInfo.getName();
        card.avatar = userInfo.getAvatar();

        // 序列化为 JSON
        String cardJson = new Gson().toJson(card);

        // 遍历所有会话，发送名片
        for (Map.Entry<String, Boolean> entry : conversationList.entrySet()) {
            String conversationId = entry.getKey();
            // The map value is unboxed here, so each entry needs a non-null Boolean. True means
            // the key is a group id.
            boolean isGroup = entry.getValue();

            // 创建自定义消息
            com.tencent.imsdk.v2.V2TIMMessage customMessage =
                    com.tencent.imsdk.v2.V2TIMManager.getMessageManager()
                            .createCustomMessage(cardJson.getBytes(), "名片消息", null);

            // 发送消息
            com.tencent.imsdk.v2.V2TIMManager.getMessageManager()
                    .sendMessage(
                            customMessage,
                            isGroup ? null : conversationId,   // receiver (单聊)
                            isGroup ? conversationId : null,    // groupID (群聊)
                            0,  // priority
                            false, // onlineUserOnly
                            null, // offlinePushInfo
                            new com.tencent.imsdk.v2.V2TIMSendCallback<com.tencent.imsdk.v2.V2TIMMessage>() {
                                // Progress is ignored. Only the final success or error is
                                // reported.
                                @Override
                                public void onProgress(int progress) {
                                }

                                // Each conversation has its own callback and toast, so picking
                                // three conversations can show up to three toasts, mixing success
                                // and failure.
                                @Override
                                public void onSuccess(com.tencent.imsdk.v2.V2TIMMessage message) {
                                    // 发送成功
                                    Toast.makeText(MyCardActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                }

                                // The SDK's error description is shown to the user as is, and the
                                // other sends go on.
                                @Override
                                public void onError(int code, String desc) {
                                    // 发送失败
                                    Toast.makeText(MyCardActivity.this, "发送失败: " + desc, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
        }
    }

    private void loadData() {
        UserInfo userInfo = UserInfo.getInstance();
        tvName.setText(userInfo.getName());
        // Only name and phone come from the local cache. Company, title and avatar stay as the
        // layout defines them until bindUserDetail runs.
        tvPhone.setText(userInfo.getPhone());
        // 获取用户详情，成功后覆盖显示
        String userId = userInfo.getUserId();
        fetchUserDetail(userId);
    }

    /**
     * 获取用户详情，成功后绑定数据（优先使用详情数据）
     */
    private void fetchUserDetail(String userId) {
        UserManagementService service = UserManagementService.getInstance();
        // init is called on the shared service instance before every request, because this method
        // does not depend on any earlier setup of it.
        service.init();
        userDetailDisposable = service.getUserDetail("my_card", userId, new UserManagementService.UserDetailCallback() {
            @Override
            public void onSuccess(UserInfoModel detail) {
                bindUserDetail(detail);
            }

            @Override
            public void onError(String message) {
                // On failure the name and phone set by loadData stay on screen, and the company,
                // title and avatar views are left as they were.
                Log.e(TAG, "获取用户详情失败: " + message);
                // 保持本地缓存显示，已在loadData的初始绑定中完成
            }
        });
    }

    private void bindUserDetail(UserInfoModel detail) {
        // A null detail leaves every view as loadData left it.
        if (detail == null) return;

        Log.e(TAG, "bindUserDetail:4e444444444  "+detail.toString() );

        // 公司
        if (!TextUtils.isEmpty(detail.getCompanyName())) {
            // The whole company row is toggled, not just its text, so an empty company name leaves
            // no blank row.
            rowCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(detail.getCompanyName());
        } else {
            rowCompany.setVisibility(View.GONE);
        }

        // 职位（可选）- 无返回数据则隐藏
        if (!TextUtils.isEmpty(detail.getContactPosition())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(detail.getContactPosition());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 地址、邮箱暂不显示

        rowLocation.setVisibility(View.GONE);
        // Location and email rows are hidden whatever the detail holds. The phone row is never
        // toggled here.
        rowEmail.setVisibility(View.GONE);

        // 头像
        Log.e(TAG, "bindUserDetail:getUserPic "+detail.getUserPic());
        // The avatar is cropped to a circle and cached on disk. The default avatar shows while
        // loading and stays if the load fails.
        Glide.with(this)
                .load(detail.getUserPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().circleCrop())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar);
    }

    private void setupListeners() {
        btnSave.setOnClickListener(v -> {
            // Below API 29 this asks for permission first, and the save then happens in
            // onRequestPermissionsResult once it is granted.
            if (checkPermission()) {
                saveCardToGallery();
            } else {
                requestPermission();
            }
        });
    }

    private void saveCardToGallery() {
        Bitmap bitmap = viewToBitmap(cardViewContainer);
        if (bitmap != null) {
            // A millisecond timestamp keeps names distinct between saves; saveBitmapToAlbum
            // appends the .jpg extension.
            String fileName = "BusinessCard_" + System.currentTimeMillis();
            boolean success = saveBitmapToAlbum(bitmap, fileName);
            if (success) {
                Toast.makeText(this, "名片已保存到相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Bitmap viewToBitmap(View view) {
        // The view must already be laid out: Bitmap.createBitmap throws for a width or height of
        // zero. The bitmap matches the card's current on-screen size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private boolean saveBitmapToAlbum(Bitmap bitmap, String fileName) {
        Uri collectionUri;
        // From API 29 the primary external volume is addressed explicitly; older releases use the
        // legacy external images URI.
        if (Build.VERSION.SDK_INT >= 29) {
            collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        if (Build.VERSION.SDK_INT >= 29) {
            // IS_PENDING hides the new row from other apps until the bytes are written.
            // RELATIVE_PATH places it in a MyCards folder under Pictures, and both columns exist
            // only from API 29.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MyCards");
        }

        ContentResolver resolver = getContentResolver();
        Uri imageUri = resolver.insert(collectionUri, values);
        // A null URI means the MediaStore row could not be created, so there is nothing to clean
        // up.
        if (imageUri == null) return false;
        try {
            OutputStream outputStream = resolver.openOutputStream(imageUri);
            if (outputStream != null) {
                // Quality 100 is the highest JPEG setting. compress returns false on failure,
                // which falls through to the delete below.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                if (written && Build.VERSION.SDK_INT >= 29) {
                    // Values is cleared so that the update changes only IS_PENDING and publishes
                    // the finished image.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(imageUri, values, null, null);
                }
                if (written) return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the stream is null, compression fails or an IOException is thrown, so a
        // failed save leaves no empty entry in the gallery.
        resolver.delete(imageUri, null, null);
        return false;
    }

    private boolean checkPermission() {
        // From API 29 an app may add to its own MediaStore collection without
        // WRITE_EXTERNAL_STORAGE, so no check is needed.
        if (Build.VERSION.SDK_INT >= 29) return true;
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCardToGallery();
            } else {
                Toast.makeText(this, "需要存储权限才能保存图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The detail request is disposed only if it is still live, so a request that already
        // finished is left alone.
        if (userDetailDisposable != null && !userDetailDisposable.isDisposed()) {
            userDetailDisposable.dispose();
        }
    }

    @Override
    public void onShareToMoments(MessageCenterItem item) {

    }

    @Override
    public void onShareToWechat(MessageCenterItem item) {

    }
}

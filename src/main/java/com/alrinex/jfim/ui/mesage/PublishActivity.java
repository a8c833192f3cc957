/*
 * Builds a screen for composing and publishing a post made of multilingual text, optional media, a
 * location and a visibility scope. Picked images start uploading at once, while videos are
 * compressed first and then uploaded. Progress is mapped back to each thumbnail by looking the
 * item up in the media view's current list, and each finished upload refreshes the media URLs held
 * by the AI message view. On publish, the text, the user id and every media upload are checked,
 * the text is translated when the rules call for it, and a PublishRequest is assembled and sent
 * through PublishHelper. Shared state lives in the media view's list, the chosen location
 * (currentSelection) and publishScope.
 */
package com.alrinex.jfim.ui.mesage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.chip.ChipGroup;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerViewNew;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.alrinex.jfim.Location.LocationBean;
import com.alrinex.jfim.Location.PoiListActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.network.PermissionListener;
import com.alrinex.jfim.network.PermissionRationaleActivity;
import com.alrinex.jfim.ui.mesage.helper.MediaPickerHelper;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.helper.PublishHelper;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.mesage.model.PublishRequest;
import com.alrinex.jfim.ui.share.MediaCompressHelperNew;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BaseLightActivity {

    private static final String TAG = "PublishActivity";
    private static final int REQ_PICK_MEDIA = 1001;

    // ==================== View 组件 ====================

    private PictureSelectorStyle selectorStyle;
    /** 原有的位置选择组件 */
    private LineControllerViewNew tvPublishPosition;
    /** 嵌套滚动视图 */
    private NestedScrollView nestedScrollView;

    // ==================== 核心业务组件 ====================

    /** AI 消息主视图 - 统一管理所有内容展示和编辑 */
    private AiMessageView aiMessageView;

    /** 媒体选择视图 - 轻量级预览和管理 */
    private MediaSelectView mediaSelectView;

    /** 底部操作栏 */
    private LinearLayout bottomBar;

    /** 发布按钮 */
    private AppCompatButton btnPublish;

    /** 可见范围按钮 - 公开 */
    private TextView btnScopePublic;

    /** 可见范围按钮 - 好友可见 */
    private TextView btnScopeFriends;

    /** 发布遮罩层 */
    private View publishOverlay;

    /** 发布遮罩文本 */
    private TextView tvPublishLoadingText;

    /** 发布加载进度条 */
    private ProgressBar pbPublishLoading;


    // ==================== 业务逻辑组件 ====================

    /** 媒体上传辅助类 */
    private MediaUploadHelper mediaUploadHelper;

    /** 发布助手类 */
    private PublishHelper publishHelper;

    private boolean isStreamComplete = false;

    // ==================== 状态管理 ====================

    /** 当前选中的位置信息 */
    private LocationBean currentSelection;

    /** 当前可见范围 1-公开 2-好友可见 */
    private int publishScope = 1; // 默认公开

    /** 键盘显示状态 */
    private boolean isKeyboardShowing = false;

    /** 当前界面语言 */
    private String currentLanguage = "cn";

    /**
     * Order matters here: the layout must be set before any view lookup, and initViews must assign
     * the fields that initListeners and the keyboard listener dereference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews runs, because every findViewById call
        // depends on it.
        setContentView(R.layout.activity_publish);

        // 获取当前语言（统一使用 TUIThemeManager）
        currentLanguage = TUIThemeManager.getInstance().getNowLanguage();
        // currentLanguage decides which language's content publishMessage validates before
        // publishing.
        Log.d(TAG, "当前语言: " + currentLanguage);

        // 防止长时间操作时屏幕关闭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化助手类
        mediaUploadHelper = new MediaUploadHelper(this);
        // Both helpers live for the whole activity; onDestroy cancels publishHelper.
        publishHelper = new PublishHelper();

        // initViews must run first; the listeners below use btnPublish, bottomBar and the other
        // fields it assigns without null checks.
        initViews();
        initListeners();

        // 初始化键盘监听（关键！控制底部栏显示/隐藏）
        initSoftKeyboardListener();

        initSelectorStyle();
    }

    /**
     * Loads the picker style for this context into selectorStyle.
     */
    public void initSelectorStyle(){
        this.selectorStyle = PictureSelectorUtils.getSelectorStyle(getContext());
    }

    /**
     * 初始化软键盘监听
     * 关键功能：键盘弹出时隐藏底部功能栏，收起时重新显示
     */
    private void initSoftKeyboardListener() {
        // Uses the content root because its visible display frame shrinks when the soft keyboard
        // covers part of the window.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The global layout listener fires on every layout pass, not only on keyboard changes, so
        // the state comparison below filters out passes that changed nothing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            // The keyboard height is the gap between the screen bottom and the visible frame
            // bottom. For example, a 2400 px screen with a frame ending at 1500 gives 900, which
            // is above the 360 px threshold (15%), so the keyboard counts as open. Smaller gaps,
            // such as a bottom system bar, stay under the threshold.
            int keyboardHeight = screenHeight - rect.bottom;

            // 键盘高度超过屏幕15%认为键盘已弹出
            boolean isOpen = keyboardHeight > screenHeight * 0.15;

            // The bar is toggled only on a change between open and closed, so repeated layouts
            // with the keyboard up do nothing.
            if (isOpen != isKeyboardShowing) {
                isKeyboardShowing = isOpen;
                if (isOpen) {
                    // 键盘弹出：隐藏底部栏
                    bottomBar.setVisibility(View.GONE);
                } else {
                    // 键盘收起：显示底部栏
                    bottomBar.setVisibility(View.VISIBLE);
                    // 清除输入框焦点
                    if (aiMessageView != null) {
                        // When the keyboard closes by other means, such as the back key, the input
                        // still holds focus; clearing it keeps the field from looking active.
                        aiMessageView.clearInputFocus();
                    }
                }
            }
        });
    }

    /**
     * 初始化所有Views
     */
    private void initViews() {
        // 初始化标题栏
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        // The left group of the title bar closes the screen without publishing.
        titleBar.setTitle(getString(R.string.action_album_image), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        // Of these views, the scope buttons, the overlay, its text and the progress bar are
        // null-checked where used; the others are used directly.
        tvPublishPosition = findViewById(R.id.tv_publish_position);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        aiMessageView = findViewById(R.id.ai_message_view);
        mediaSelectView = findViewById(R.id.rv_media);
        bottomBar = findViewById(R.id.bottom_bar);
        btnPublish = findViewById(R.id.btn_publish);
        btnScopePublic = findViewById(R.id.btn_scope_public);
        btnScopeFriends = findViewById(R.id.btn_scope_friends);
        publishOverlay = findViewById(R.id.publish_overlay);
        tvPublishLoadingText = findViewById(R.id.tv_publish_loading_text);
        pbPublishLoading = findViewById(R.id.pb_publish_loading);

        // 媒体选择器监听
        mediaSelectView.setOnAddMediaListener(this::openMediaPicker);
        // A tapped thumbnail opens the full-screen preview at that item's position.
        mediaSelectView.setOnMediaItemClickListener(this::previewMedia);

        // 媒体删除监听
        mediaSelectView.setOnMediaItemDeleteListener(position -> {
            // The item is removed from the list the view returns, and that list is passed back
            // through setMediaList so the grid redraws from it.
            List<MediaItem> mediaList = mediaSelectView.getMediaList();
            // Out-of-range positions, for example from a stale click, are ignored rather than
            // removed.
            if (position >= 0 && position < mediaList.size()) {
                mediaList.remove(position);
                mediaSelectView.setMediaList(mediaList);
                // After a deletion, the AI view's media URLs are rebuilt so the removed item's
                // server URL is dropped.
                Log.d(TAG, "删除媒体，剩余数量: " + mediaList.size());

                // 更新 AiMessageView 的媒体数据
                updateAiMessageMediaFromList();
            }
        });

        // The AI callbacks drive the scanning animation on the thumbnails while text generation
        // runs.
        aiMessageView.setCallback(new AiMessageView.Callback() {
            @Override
            public void onAiGenerationStart(AiMessageView.Data lastSeen) {
                // AI 开始生成：启动图片加载动画
                if (mediaSelectView != null && !mediaSelectView.getMediaList().isEmpty()) {
                    // The animation starts only when there is at least one media item to show it
                    // on.
                    mediaSelectView.setAiScanning(true);
                }
            }

            @Override
            public void onAiGenerationComplete(AiMessageView.Data data) {
                // AI 生成完成：停止动画
                if (mediaSelectView != null) {
                    // Stopping the animation on completion, and on error below, keeps it from
                    // running after generation ends either way.
                    mediaSelectView.setAiScanning(false);
                }
            }

            @Override
            public void onAiGenerationError(String error) {
                // AI 生成失败：停止动画
                if (mediaSelectView != null) {
                    mediaSelectView.setAiScanning(false);
                }
            }

            // Content changes need no extra handling here; the data is read again with syncNow and
            // getData at publish time.
            @Override
            public void onContentChanged(AiMessageView.Data data) {
                // 内容变化时的额外处理（可选）
            }
        });
    }


    /**
     * 初始化所有监听器
     */
    private void initListeners() {

        // 发布按钮
        btnPublish.setOnClickListener(v -> {
            // Starts the validation, translation and publish flow.
            publishMessage();
        });

        // 位置选择监听
        tvPublishPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location list, which reports back through onActivityResult.
                openLocationSelect();
            }
        });

        // 可见范围按钮监听
        if (btnScopePublic != null && btnScopeFriends != null) {
            // Scope 1 means public and 2 means friends only; the value is sent as the request's
            // visibility in proceedWithPublish.
            btnScopePublic.setOnClickListener(v -> {
                publishScope = 1;
                updateScopeButtonStyle();
            });

            btnScopeFriends.setOnClickListener(v -> {
                publishScope = 2;
                updateScopeButtonStyle();
            });

            // 初始化按钮样式
            updateScopeButtonStyle();
        }
    }


    /**
     * 跳转到原来的位置选择页面
     */
    private void openLocationSelect() {
        // Passes the current selection, when there is one, so the location list can show what was
        // chosen before.
        Intent intent = new Intent(this, PoiListActivity.class);
        if (currentSelection != null) {
            intent.putExtra("selected_bean", currentSelection);
        }
        // Request code 1111 is what onActivityResult matches to read the chosen location.
        startActivityForResult(intent, 1111);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each tap is handled once instead of on every move or up
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect r = new Rect();
                // The global visible rect and the raw touch coordinates are both in screen space,
                // so they can be compared directly.
                view.getGlobalVisibleRect(r); // 获取当前焦点输入框的范围
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // 如果触摸点在输入框外，清除焦点并隐藏键盘
                    Log.e(TAG, "dispatchTouchEvent: 4333344343");
                    // Clearing focus and hiding the keyboard shrinks the keyboard gap, and the
                    // layout listener then shows the bottom bar again.
                    view.clearFocus(); // 清除焦点

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
                    }
                }else {
                    Log.e(TAG, "dispatchTouchEvent:3333333333 ");
                }
            }
        }
        // The event is always passed on, so a tap outside the field still reaches the view it
        // landed on.
        return super.dispatchTouchEvent(ev);
    }

    // ==================== NestedScrollView 滚动到底部 ====================
    /**
     * 滚动到 nestedScrollView 底部
     */
    private void scrollToBottom() {
        // Posting defers the measurement until after the pending layout, so the child's bottom
        // reflects its final size.
        if (nestedScrollView != null) {
            nestedScrollView.post(() -> {
                View contentView = nestedScrollView.getChildAt(0);
                if (contentView != null) {
                    // Example: a child ending at 2000 px, no padding and a 1200 px viewport give a
                    // scroll target of 800. If the content is shorter than the viewport, the
                    // result is zero or negative and no scroll happens.
                    int scrollTo = contentView.getBottom()
                            + nestedScrollView.getPaddingBottom()
                            - nestedScrollView.getHeight();
                    if (scrollTo > 0) {
                        nestedScrollView.smoothScrollTo(0, scrollTo);
                    }
                }
            });
        }
    }


    private ChipGroup chipGroup;

    private void initTagsViews() {

        // Looks up the Chinese chip group and removes every chip in it.
        chipGroup = this.findViewById(R.id.chip_group_cn);

        chipGroup.removeAllViews(); // 清除旧标签


    }

    /**
     * 打开系统文件/图片选择器
     */
    private void openMediaPicker() {
        // On Android 13 and above the picker opens without a storage permission request; on older
        // versions READ_EXTERNAL_STORAGE must be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 13+ 通常不需要READ_EXTERNAL_STORAGE权限
            doOpenMediaPicker();
        } else {
            // 13以下需要存储权限
            PermissionRationaleActivity.request(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_storage_title),
                    getString(R.string.permission_storage_description),
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // The picker opens only after the permission is granted.
                            doOpenMediaPicker();
                        }

                        @Override
                        public void onDenied() {
                            // Temporary and permanent denial both show the same toast, and the
                            // picker is not opened.
                            Toast.makeText(PublishActivity.this, getString(R.string.permission_storage_denied),
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            Toast.makeText(PublishActivity.this, getString(R.string.permission_storage_denied),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * 实际执行打开媒体选择器
     */
    private void doOpenMediaPicker() {
        // 统计当前已选图片和视频数量
        int imageCount = 0;
        // Only media_type 1 (image) and 2 (video) are counted; items of any other type do not
        // count toward the limits.
        int videoCount = 0;
        for (MediaItem item : mediaSelectView.getMediaList()) {
            if (item.media_type == 1) {
                imageCount++;
            } else if (item.media_type == 2) {
                videoCount++;
            }
        }

        int currentTotal = imageCount + videoCount;

        // 计算还能选择的总数量（最多9个）和视频数量（最多1个）
        int remainingImages = Math.max(0, 9 - currentTotal);
        // The first limit is really the total remaining slots out of 9 for any media type, and the
        // second is the remaining video slots out of 1. Example: 3 images and 1 video give a total
        // of 4, so 5 slots and 0 videos remain.
        int remainingVideos = Math.max(0, 1 - videoCount);

        Log.d(TAG, "打开选择器 - 已选择: 图片" + imageCount + "张, 视频" + videoCount + "个, " +
                "总共" + currentTotal + "个, 剩余可选: 总共" + remainingImages + "个, 视频" + remainingVideos + "个");


        // ofAll lets the picker offer both images and videos in one session.
        int selectModel = SelectMimeType.ofAll();


        // The two remaining limits are passed to the picker so a selection cannot push the list
        // past the caps computed above.
        PictureSelectorUtils.toSelectorPicAndVideo(getContext(), selectModel
                , remainingImages, remainingVideos,
                new PictureSelectorUtils.onCallBack() {
                    @Override
                    public void onSuccess(ArrayList<MediaItem> dataList) {
                        // 添加到UI展示
                        mediaSelectView.addMediaItems(dataList);

                        // 逐个启动上传
                        for (MediaItem item : dataList) {
                            // The whole result list is added to the view first; null entries are
                            // only skipped when uploads start.
                            if (item != null) {
                                Log.d(TAG, "转换并添加媒体: " + item.toString());
                                // Each item uploads on its own, so several uploads can run at
                                // once, each reporting progress to its own thumbnail.
                                uploadMediaItem(item);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the picker leaves the current media untouched.
                        Log.e(TAG, "onCancel: ddddddd ");
                    }

                    // A picker failure leaves the media list unchanged and shows nothing.
                    @Override
                    public void onFail() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location request with RESULT_OK is handled; a cancelled pick keeps the previous
        // selection and text.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned bean replaces any earlier selection.
                currentSelection = data.getParcelableExtra("result_bean");
                Log.e(TAG, "onActivityResult:  " + currentSelection.toString());

                // Type 0 clears the location: with currentSelection null, proceedWithPublish sends
                // no location fields.
                if (currentSelection.type == 0) {
                    currentSelection = null;
                    tvPublishPosition.setContent("");
                    Log.e(TAG, "onActivityResult:所在位置 ");

                } else {
                    // 组合显示文案逻辑
                    String locationText = "";
                    // Type 1 shows only the city name, and type 2 shows the city and place title
                    // joined by a middle dot. Any other type sets empty text but keeps the
                    // selection.
                    if (currentSelection.type == 1) {
                        // 用户选中了城市
                        locationText = currentSelection.cityName;
                    } else if (currentSelection.type == 2) {
                        // 用户选中了具体的地点 (POI)
                        locationText = currentSelection.cityName + "·" + currentSelection.title;
                    }
                    // 更新页面标题或 TextView
                    tvPublishPosition.setContent(locationText);
                    // Logs the title of the location that was picked.
                    Log.e(TAG, "onActivityResult:选中 " + currentSelection.title);

                }
            }
        }
    }

    /**
     * 上传媒体，视频先压缩
     */
    private void uploadMediaItem(MediaItem item) {
        // 如果是视频，必须先进行压缩
        if (item.media_type == 2) { // 2 = 视频
            // Videos (media_type 2) take the compression path; every other type uploads unchanged.
            compressAndUploadVideo(item);
        } else {
            startUpload(item);
        }
    }

    /**
     * 压缩并上传视频
     */
    private void compressAndUploadVideo(MediaItem item) {
        // 获取真实的文件路径
        String realVideoPath = null;

        try {
            // 如果是 file:// 开头的 URI，直接使用路径
            if (item.uri.getScheme() != null && item.uri.getScheme().equals("file")) {
                realVideoPath = item.uri.getPath();
            } else {
                // 尝试从 URI 获取真实路径
                realVideoPath = item.uri.toString();

                // 如果是 content:// URI，需要转换
                if (realVideoPath.startsWith("content://")) {
                    // 使用 FileUtil 工具类获取真实路径
                    realVideoPath = FileUtil.getPathFromUri(item.uri);
                }
            }
        } catch (Exception e) {
            // A resolution error is only logged; the path check below then decides whether to fall
            // back.
            Log.e(TAG, "获取视频路径失败", e);
        }

        // Without a usable local path the video cannot be compressed, so the original is uploaded
        // on the plain 0–100 progress scale.
        if (realVideoPath == null || realVideoPath.isEmpty()) {
            Log.e(TAG, "视频路径为空，直接上传原文件");
            startUpload(item);
            return;
        }

        Log.d(TAG, "开始压缩视频: " + realVideoPath);

        // The item is flagged as uploading before compression starts, so the compression phase
        // counts as part of its upload.
        item.isUploading = true;
        runOnUiThread(() -> {
            // The position is looked up again each time, because items can be deleted while work
            // runs; -1 means the item is gone, and the UI update is skipped.
            int position = mediaSelectView.getMediaList().indexOf(item);
            if (position != -1) {
                mediaSelectView.updateItemProgress(position, 0);
            }
        });

        // 使用新的压缩工具类
        final String finalVideoPath = realVideoPath;
        // Compression reports progress and its result through the callback; the upload starts only
        // from onSuccess or onError.
        MediaCompressHelperNew.compressVideoWithProgress(
                this,
                realVideoPath,
                new MediaCompressHelperNew.CompressProgressCallback() {
                    // Compression fills the first half of the bar: 80% compressed shows as 40.
                    @Override
                    public void onProgress(int progress) {
                        // 压缩阶段的进度占总进度的 0-50%
                        final int compressProgress = progress / 2;
                        runOnUiThread(() -> {
                            int position = mediaSelectView.getMediaList().indexOf(item);
                            if (position != -1) {
                                mediaSelectView.updateItemProgress(position, compressProgress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String compressedVideoPath) {
                        // When the compressed path equals the source path, the item keeps its
                        // original URI.
                        Log.d(TAG, "视频压缩完成: " + compressedVideoPath);

                        // 更新MediaItem的路径为压缩后的路径
                        if (!compressedVideoPath.equals(finalVideoPath)) {
                            // The item's URI now points at the compressed file, so the upload
                            // helper sends that file.
                            item.uri = Uri.fromFile(new File(compressedVideoPath));
                            Log.d(TAG, "使用压缩后的视频: " + compressedVideoPath);
                        }

                        // 开始上传压缩后的视频
                        startUploadWithOffset(item, 50);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On a compression error the original video is uploaded with startUpload,
                        // so its progress restarts on the full 0–100 scale.
                        Log.e(TAG, "视频压缩失败: " + errorMsg + "，使用原视频上传");
                        // 压缩失败，使用原视频上传
                        startUpload(item);
                    }
                }
        );
    }

    /**
     * Maps upload progress into the range from progressOffset to 100. With an offset of 50, 40%
     * uploaded gives 50 + 40 * 50 / 100 = 70. Multiplying before dividing keeps the integer result
     * from truncating to zero early.
     */
    private void startUploadWithOffset(MediaItem item, int progressOffset) {
        String businessType = "publish_message"; // 发布消息场景

        mediaUploadHelper.uploadFile(businessType, item, "friends_message",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // 上传阶段的进度：压缩完成的50% + 上传的50%
                        final int finalProgress = progressOffset + (progress * (100 - progressOffset) / 100);
                        // Stores the combined figure on the item itself as well as on the
                        // thumbnail.
                        item.uploadProgress = finalProgress;

                        runOnUiThread(() -> {
                            int position = mediaSelectView.getMediaList().indexOf(item);
                            if (position != -1) {
                                mediaSelectView.updateItemProgress(position, finalProgress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String serverUrl, String thumbnailUrl) {
                        // isUploadSuccess and a non-empty serverUrl are what publishMessage
                        // requires of every item before publishing.
                        item.serverUrl = serverUrl;
                        item.thumbnailServerUrl = thumbnailUrl;
                        item.isUploadSuccess = true;
                        item.isUploading = false;

                        // If the item was deleted during the upload, neither its thumbnail nor the
                        // AI media list is touched.
                        runOnUiThread(() -> {
                            int position = mediaSelectView.getMediaList().indexOf(item);
                            if (position != -1) {
                                mediaSelectView.setItemUploadSuccess(position);
                                updateAiMessageMediaFromList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure leaves isUploadSuccess false, so publishing stays blocked
                        // until the item is removed.
                        handleUploadFailure(item, errorMsg);
                    }
                });
    }

    /**
     * Same flow as startUploadWithOffset with an offset of 0, where 0 + p * 100 / 100 equals p, so
     * the raw upload progress is shown as is.
     */
    private void startUpload(MediaItem item) {
        String businessType = "publish_message"; // 发布消息场景

        // Uses the same business type and target name as the offset variant.
        mediaUploadHelper.uploadFile(businessType, item, "friends_message",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Raw progress is stored on the item and shown on its thumbnail.
                        item.uploadProgress = progress;
                        runOnUiThread(() -> {
                            int position = mediaSelectView.getMediaList().indexOf(item);
                            if (position != -1) {
                                mediaSelectView.updateItemProgress(position, progress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String serverUrl, String thumbnailUrl) {
                        item.serverUrl = serverUrl;
                        item.thumbnailServerUrl = thumbnailUrl;
                        item.isUploadSuccess = true;
                        item.isUploading = false;

                        runOnUiThread(() -> {
                            int position = mediaSelectView.getMediaList().indexOf(item);
                            if (position != -1) {
                                mediaSelectView.setItemUploadSuccess(position);
                                updateAiMessageMediaFromList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        handleUploadFailure(item, errorMsg);
                    }
                });
    }

    /**
     * 从 MediaSelectView 更新 AiMessageView 的媒体数据
     */
    private void updateAiMessageMediaFromList() {
        // Guard for a layout without the AI view.
        if (aiMessageView == null) {
            return;
        }

        // The lists are rebuilt from scratch on every call, so deleted or unfinished items drop
        // out.
        List<String> imageUrls = new ArrayList<>();
        String cover = "";

        // 遍历媒体列表，分离出图片和视频
        for (MediaItem item : mediaSelectView.getMediaList()) {
            // 只添加上传成功的媒体
            if (item.isUploadSuccess && item.serverUrl != null && !item.serverUrl.isEmpty()) {
                // Images are added in list order. For videos, the loop keeps the URL of the last
                // uploaded video as the cover.
                if (item.media_type == 1) {
                    // 图片
                    imageUrls.add(item.serverUrl);
                } else if (item.media_type == 2) {
                    // 视频：使用视频地址作为封面
                    cover = item.serverUrl;
                }
            }
        }

        // 更新到 AiMessageView
        aiMessageView.updateMedia(imageUrls, cover);
    }


    /**
     * The toast appears only if the item is still in the list, so failures of already-deleted
     * items are silent.
     */
    private void handleUploadFailure(MediaItem item, String errorMsg) {
        runOnUiThread(() -> {
            int position = mediaSelectView.getMediaList().indexOf(item);
            if (position != -1) {
                Toast.makeText(PublishActivity.this,
                        getString(R.string.upload_failed) + errorMsg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the whole media list to the preview screen so the user can swipe through it starting
     * at the tapped item.
     */
    private void previewMedia(MediaItem clickedItem, int position) {
        List<MediaItem> mediaList = mediaSelectView.getMediaList();
        if (clickedItem == null || mediaList.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_preview_media), Toast.LENGTH_SHORT).show();
            return;
        }

        // 规范化起始下标，防止因外部更新导致越界导致崩溃
        int startIndex = position;
        // A stale or invalid position falls back to the first item instead of failing in the
        // preview screen.
        if (startIndex < 0 || startIndex >= mediaList.size()) {
            startIndex = 0;
        }

        // Opens the preview screen with the full list and the clamped start index.
        PublishMediaPreviewActivity.start(this, mediaList, startIndex);
    }

    /**
     * 显示发布遮罩层
     */
    private void showPublishOverlay() {
        // The text and spinner are reset each time the overlay is shown, because the publish
        // success path hides the spinner and changes the text.
        if (publishOverlay != null) {
            publishOverlay.setVisibility(View.VISIBLE);
            if (tvPublishLoadingText != null) {
                tvPublishLoadingText.setText(getResources().getString(R.string.publishing));
            }

            if (pbPublishLoading != null) {
                pbPublishLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏发布遮罩层
     */
    private void hidePublishOverlay() {
        // Only the overlay container is hidden; its text and spinner are reset the next time it is
        // shown.
        if (publishOverlay != null) {
            publishOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * 更新可见范围按钮样式
     */
    private void updateScopeButtonStyle() {
        // Both buttons must exist, because their styles are always set as a pair.
        if (btnScopePublic == null || btnScopeFriends == null) {
            return;
        }

        // Exactly one button is selected at a time. The selected one gets white text and the other
        // black text, so they are assumed to sit on backgrounds that match their selected state.
        boolean isPublic = (publishScope == 1);
        btnScopePublic.setSelected(isPublic);
        btnScopeFriends.setSelected(!isPublic);

        int lightColor = getResources().getColor(android.R.color.white);
        int darkColor = getResources().getColor(android.R.color.black);

        btnScopePublic.setTextColor(isPublic ? lightColor : darkColor);
        btnScopeFriends.setTextColor(isPublic ? darkColor : lightColor);
    }

    /**
     * 从内容中提取标题
     */
    private String extractTitle(String content) {
        // Null or empty content yields an empty title.
        if (content == null || content.isEmpty()) {
            return "";
        }
        // Uses the first line only when the newline is past index 0; content starting with a
        // newline is treated as one block, untrimmed.
        int newlineIndex = content.indexOf('\n');
        if (newlineIndex > 0) {
            String title = content.substring(0, newlineIndex).trim();
            // For example, "Hello\nWorld" gives "Hello", and a 60-character first line gives its
            // first 50 characters plus "...".
            return title.length() > 50 ? title.substring(0, 50) + "..." : title;
        }
        return content.length() > 50 ? content.substring(0, 50) + "..." : content;
    }

    /**
     * 判断是否需要翻译
     */
    private boolean determineIfTranslationNeeded(AiMessageView.Data data) {
        // AI 识别上传：不需要翻译
        if (data.contentSource == AiMessageView.Data.ContentSource.AI_GENERATED) {
            // AI_GENERATED content is published as is, without translation.
            return false;
        }
        // AI 修改后上传：需要翻译
        if (data.contentSource == AiMessageView.Data.ContentSource.AI_EDITED) {
            // AI_EDITED content is always translated, even when all three languages are filled.
            return true;
        }
        // 手动输入上传：三种语言内容不全时需要翻译
        return !(data.contentCn != null && !data.contentCn.trim().isEmpty() &&
                data.contentRu != null && !data.contentRu.trim().isEmpty() &&
                data.contentEn != null && !data.contentEn.trim().isEmpty());
    }

    /**
     * 获取当前语言的内容
     */
    private String getCurrentLanguageContent(AiMessageView.Data data) {
        // The language codes cn, ru and en pick the matching field; any other code falls back to
        // Chinese.
        switch (currentLanguage) {
            case "cn":
                return data.contentCn;
            case "ru":
                return data.contentRu;
            case "en":
                return data.contentEn;
            default:
                return data.contentCn;
        }
    }

    /**
     * 继续发布流程
     */
    private void proceedWithPublish(AiMessageView.Data data, int userId) {
        // The type is fixed at 1, and visibility comes from the scope buttons (1 public, 2
        // friends).
        PublishRequest publishRequest = new PublishRequest();
        publishRequest.setUserId(userId);
        publishRequest.setType(1);
        publishRequest.setVisibility(publishScope);

        // 设置位置信息（如果选择了）
        if (currentSelection != null) {
            // 自动获取输入框中的最终文字
            String finalLocationText = tvPublishPosition.getContent().trim();
            // The location name is the text shown in the position row, so it matches what
            // onActivityResult built from the city and title.
            publishRequest.setLocationName(finalLocationText);
            // The city code and coordinates come straight from the selected bean.
            publishRequest.setCity_code(currentSelection.cityCode); // 直接使用已有的城市码
            publishRequest.setLatitude(currentSelection.lat);
            publishRequest.setLongitude(currentSelection.lon);

        }

        // 1. 构建分类信息
        PublishRequest.CategoryData categoryData = new PublishRequest.CategoryData();
        Map<String, String> categoryNamesI18n = new HashMap<>();

        // Blank categories fall back to "other": Chinese from a string resource, and Russian and
        // English from fixed literals.
        String categoryCn = (data.categoryCn != null && !data.categoryCn.isEmpty()) ?
                data.categoryCn : getString(R.string.category_other);
        String categoryRu = (data.categoryRu != null && !data.categoryRu.isEmpty()) ?
                data.categoryRu : "Другое";
        String categoryEn = (data.categoryEn != null && !data.categoryEn.isEmpty()) ?
                data.categoryEn : "Other";

        categoryNamesI18n.put("cn", categoryCn);
        categoryNamesI18n.put("ru", categoryRu);
        categoryNamesI18n.put("en", categoryEn);

        categoryData.setNamesI18n(categoryNamesI18n);
        publishRequest.setCategory(categoryData);

        // 2. 构建标题（从内容中提取）
        Map<String, String> titlesI18n = new HashMap<>();
        // Each language gets its own title, taken from that language's content by extractTitle.
        titlesI18n.put("cn", extractTitle(data.contentCn));
        titlesI18n.put("ru", extractTitle(data.contentRu));
        titlesI18n.put("en", extractTitle(data.contentEn));
        publishRequest.setTitlesI18n(titlesI18n);

        // 3. 构建内容
        Map<String, String> contentsI18n = new HashMap<>();
        // Missing translations are sent as empty strings, so all three keys are always present.
        contentsI18n.put("cn", data.contentCn != null ? data.contentCn : "");
        contentsI18n.put("ru", data.contentRu != null ? data.contentRu : "");
        contentsI18n.put("en", data.contentEn != null ? data.contentEn : "");

        // 非纯 AI 内容且有原始文本时，添加 origin 字段
        if (data.contentSource != AiMessageView.Data.ContentSource.AI_GENERATED &&
                data.originalText != null && !data.originalText.isEmpty()) {
            // The user's original text goes under the extra "origin" key for any content not
            // purely AI generated, when that text is non-empty.
            contentsI18n.put("origin", data.originalText);
        }

        publishRequest.setContentsI18n(contentsI18n);

        // 4. 构建媒体列表
        List mediaList =
                PublishHelper.buildMediaList(mediaSelectView.getMediaList());
        // All items are included; publishMessage has already confirmed that each one finished
        // uploading.
        publishRequest.setMediaList(mediaList);

        // 5. 构建标签列表
        List tagList = PublishHelper.buildTagList(
                data.tagsCn != null ? data.tagsCn : new ArrayList<>(),
                data.tagsRu != null ? data.tagsRu : new ArrayList<>(),
                data.tagsEn != null ? data.tagsEn : new ArrayList<>()
        );
        // Null tag lists are replaced with empty ones before PublishHelper combines them.
        publishRequest.setTags(tagList);

        // Logs the size of the request so a failed publish can be matched to its content.
        Log.d(TAG, "发布消息 - user_id: " + userId + ", 媒体数量: " + mediaList.size() +
                ", 标签数量: " + tagList.size() + ", 有 origin: " + contentsI18n.containsKey("origin"));

        // 调用发布接口
        publishHelper.publish("publish_message", publishRequest, new PublishHelper.PublishCallback() {
            @Override
            public void onSuccess(int messageId, int status) {
                // Logs the id and status the server returned.
                Log.d(TAG, "发布成功，message_id: " + messageId + ", status: " + status);

                // 清除缩略图缓存
                clearThumbnailCache();

                // The Handler is created inside runOnUiThread, so it binds to the main looper. The
                // review notice stays on screen for 3 seconds, then the overlay is hidden, the
                // button is restored and the screen closes.
                runOnUiThread(() -> {
                    // 显示"等待后台审核"提示
                    if (pbPublishLoading != null) {
                        pbPublishLoading.setVisibility(View.GONE);
                    }
                    if (tvPublishLoadingText != null) {
                        tvPublishLoadingText.setText(R.string.publish_success_review);
                    }

                    // 延迟3秒后完成
                    new Handler().postDelayed(() -> {
                        // The overlay is hidden and the button restored before finish runs.
                        hidePublishOverlay();
                        btnPublish.setEnabled(true);
                        btnPublish.setText(getString(R.string.publish_action));
                        finish();
                    }, 3000);
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "发布失败: " + errorMsg);

                // On failure the overlay is removed and the button re-enabled, so the user can
                // retry with the same content.
                runOnUiThread(() -> {
                    hidePublishOverlay();
                    btnPublish.setEnabled(true);
                    btnPublish.setText(getString(R.string.publish_action));
                    Toast.makeText(PublishActivity.this,
                            getString(R.string.publish_failed) + errorMsg, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * 发布消息
     * - AI 识别上传：直接发布
     * - AI 修改后上传：先翻译，然后发布
     * - 手动输入上传：三种语言内容不全时先翻译，然后发布
     */
    private void publishMessage() {
        // 1. 强制保存当前编辑内容
        if (aiMessageView != null) {
            // syncNow runs before getData so edits still in the input field are included in the
            // data.
            aiMessageView.syncNow();
        }

        // 2. 获取完整的 Data 对象
        AiMessageView.Data data = aiMessageView != null ? aiMessageView.getData() : new AiMessageView.Data();

        // 3. 验证当前语言的内容
        String currentContent = getCurrentLanguageContent(data);
        // Only the current UI language must have text; the other languages can be filled by
        // translation.
        if (currentContent == null || currentContent.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.input_content), Toast.LENGTH_SHORT).show();
            return;
        }

        // A user id of zero or less is rejected before anything is sent.
        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            Toast.makeText(this, getString(R.string.invalid_user_id), Toast.LENGTH_SHORT).show();
            return;
        }

        // 所有媒体必须上传成功后才能发布
        for (MediaItem item : mediaSelectView.getMediaList()) {
            // Every item must have uploaded and have a server URL; an empty media list passes this
            // check.
            if (!item.isUploadSuccess || item.serverUrl == null || item.serverUrl.isEmpty()) {
                Toast.makeText(this, getString(R.string.uploading), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The overlay is shown and the button disabled so a second tap cannot start another
        // publish while this one is running.
        showPublishOverlay();
        btnPublish.setEnabled(false);
        btnPublish.setText(getString(R.string.publishing));

        // 4. 判断是否需要翻译
        boolean needTranslation = determineIfTranslationNeeded(data);

        // The translation decision follows determineIfTranslationNeeded: content source first,
        // then whether all three languages are filled.
        if (needTranslation) {
            // 需要翻译的场景：AI 修改后上传 或 手动输入上传
            Log.d(TAG, "内容需要翻译，触发翻译...");

            // Translation returns a new Data object, and that, not the local data, is what gets
            // published.
            aiMessageView.translateForPublish(new AiMessageView.TranslationCallback() {
                @Override
                public void onSuccess(AiMessageView.Data translatedData) {
                    Log.d(TAG, "翻译完成");
                    // Publishes the translated data with the user id checked above.
                    proceedWithPublish(translatedData, userId);
                }

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "翻译失败: " + error);
                    // A translation failure restores the UI the same way a publish failure does,
                    // and nothing is sent.
                    runOnUiThread(() -> {
                        hidePublishOverlay();
                        btnPublish.setEnabled(true);
                        btnPublish.setText(getString(R.string.publish_action));
                        Toast.makeText(PublishActivity.this,
                                getString(R.string.translation_failed) + error, Toast.LENGTH_LONG).show();
                    });
                }
            });
        } else {
            // 不需要翻译：AI 识别上传
            Log.d(TAG, "纯 AI 内容，直接发布无需翻译");
            // The untranslated data is published directly.
            proceedWithPublish(data, userId);
        }
    }

    /**
     * 清除缩略图缓存
     */
    private void clearThumbnailCache() {
        // Clearing runs on a background thread so file work does not block the UI; any exception
        // is only logged.
        new Thread(() -> {
            try {
                // Passes the activity as the context for the cache cleanup.
                MediaPickerHelper.clearThumbnailCache(this);
            } catch (Exception e) {
                Log.e(TAG, "清除缩略图缓存失败", e);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared both after a successful publish and here on destroy, so leaving
        // without publishing also cleans it up.
        super.onDestroy();

        // 清除缩略图缓存
        clearThumbnailCache();

        if (publishHelper != null) {
            // Cancels the publish helper when the screen is destroyed.
            publishHelper.cancel();
        }
    }

    /**
     * Returns the activity itself for utilities that take a Context.
     */
    public Context getContext() {
        return this;
    }
}

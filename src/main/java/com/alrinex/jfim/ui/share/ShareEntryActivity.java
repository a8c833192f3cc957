/*
 * Takes files shared into the app through ACTION_SEND or ACTION_SEND_MULTIPLE and sends them as IM
 * messages to conversations the user picks. A background thread copies each shared stream into a
 * cache directory and runs images or videos through MediaCompressHelperNew. onFileProcessComplete
 * or onMultipleFilesProcessComplete then fills mPendingFilePaths on the main thread and opens the
 * TUIKit forward selector. Its result drives nested callbacks that count answers per file and per
 * conversation. Every file the activity writes is recorded in mTempFiles under that list's own
 * lock, and cleanupTempFiles deletes them in one pass guarded by mIsCleaned.
 */
package com.alrinex.jfim.ui.share;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外链：分享入口Activity
 * 接收系统分享的文件，压缩图片视频后选择转发目标，然后发送
 */
public class ShareEntryActivity extends BaseLightActivity {

    private static final String TAG = "ShareEntryActivity";

    /**
     * Tied to the main looper so the copy thread and the compression and SDK callbacks can post
     * view changes, pending-list updates and finish() back to the UI thread; every update helper
     * below goes through it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    // 进度UI控件
    private View mLoadingContainer;
    private TextView mTvStatus;
    private TextView mTvProgress;
    private TextView mTvFileInfo;
    
    // 待发送的文件路径列表（压缩后的）
    private ArrayList<String> mPendingFilePaths = new ArrayList<>();
    
    // 原始MIME类型
    private String mMimeType;
    
    // 是否正在处理中
    private volatile boolean mIsProcessing = false;
    
    // 待清理的临时文件列表（包括压缩后的文件）
    private ArrayList<String> mTempFiles = new ArrayList<>();
    
    // 原始复制的文件路径列表（用于区分原始文件和压缩后的文件）
    private ArrayList<String> mOriginalFiles = new ArrayList<>();
    
    // 清理状态标记，防止重复清理
    private volatile boolean mIsCleaned = false;

    /**
     * The views are bound before the login check so the layout exists even when the activity
     * closes at once; handleShareIntent runs only after a logged-in session is confirmed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_entry);
        initViews();
        // 检查是否已登录
        if (!TUILogin.isUserLogined()) {
            Log.e(TAG, "User not logged in, redirecting to SplashActivity");
            Toast.makeText(this, "请先登录后再分享", Toast.LENGTH_SHORT).show();
            // 跳转到SplashActivity处理登录和分享逻辑
            Intent splashIntent = new Intent(this, SplashActivity.class);
            // The entire incoming share intent travels as the "share_intent" extra, and NEW_TASK |
            // CLEAR_TASK starts SplashActivity in a fresh task; the return keeps the share from
            // being processed without a session.
            splashIntent.putExtra("share_intent", getIntent());
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashIntent);
            finish();
            return;
        }
        handleShareIntent(getIntent());
    }
    
    private void initViews() {
        mLoadingContainer = findViewById(R.id.ll_loading_container);
        mTvStatus = findViewById(R.id.tv_status);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvFileInfo = findViewById(R.id.tv_file_info);
    }
    
    /**
     * Posting lets the copy thread and any callback call this directly; the text change always
     * happens on the main thread.
     */
    private void updateStatus(String status) {
        mMainHandler.post(() -> {
            if (mTvStatus != null) {
                mTvStatus.setText(status);
            }
        });
    }
    
    /**
     * An empty string hides the line (GONE) and any other text shows it, so updateProgress("")
     * after video compression removes the wait hint.
     */
    private void updateProgress(String progress) {
        mMainHandler.post(() -> {
            if (mTvProgress != null) {
                mTvProgress.setText(progress);
                mTvProgress.setVisibility(TextUtils.isEmpty(progress) ? View.GONE : View.VISIBLE);
            }
        });
    }
    
    private void updateFileInfo(String info) {
        mMainHandler.post(() -> {
            if (mTvFileInfo != null) {
                mTvFileInfo.setText(info);
                mTvFileInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
            }
        });
    }
    
    /**
     * Used for failures found on the worker thread; the toast, temp-file cleanup and finish run
     * together on the main thread in that order.
     */
    private void showErrorAndFinish(String message) {
        mMainHandler.post(() -> {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // 清理临时文件
            cleanupTempFiles();
            finish();
        });
    }

    /**
     * Only ACTION_SEND or ACTION_SEND_MULTIPLE with a non-null MIME type goes further; a null
     * intent or any other action closes the activity without showing anything.
     */
    private void handleShareIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            handleSendSingle(intent, type);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handleSendMultiple(intent, type);
        } else {
            finish();
        }
    }

    /**
     * 处理单个文件分享
     */
    private void handleSendSingle(Intent intent, String mimeType) {
        // EXTRA_STREAM carries the URI of the shared content; without it there is nothing to copy.
        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (fileUri == null) {
            finish();
            return;
        }
        // The type is kept because sendSingleFile later chooses image, video or file message from
        // mMimeType, not from the cached file itself.
        mMimeType = mimeType;
        mIsProcessing = true;
        updateStatus("正在读取文件...");
        
        // Copying and compression run off the main thread; this thread ends either in
        // showErrorAndFinish or in a path that reaches onFileProcessComplete.
        new Thread(() -> {
            updateStatus("正在复制文件...");
            // 先复制文件到本地缓存
            String localFilePath = copyUriToInternalCache(fileUri, mimeType);
            if (localFilePath == null) {
                showErrorAndFinish("文件处理失败");
                return;
            }
            // 添加到原始文件列表
            synchronized (mOriginalFiles) {
                mOriginalFiles.add(localFilePath);
            }
            // 添加到临时文件列表，便于后续清理
            synchronized (mTempFiles) {
                mTempFiles.add(localFilePath);
            }
            
            // 获取原始文件大小用于显示
            File originalFile = new File(localFilePath);
            String originalSize = formatFileSize(originalFile.length());
            updateFileInfo("文件大小: " + originalSize);
            
            // 判断是否需要压缩
            if (MediaCompressHelperNew.isImage(mimeType)) {
                compressSingleImage(localFilePath);
            } else if (MediaCompressHelperNew.isVideo(mimeType)) {
                compressSingleVideo(localFilePath);
            } else {
                onFileProcessComplete(localFilePath);
            }
        }).start();
    }
    
    /**
     * Both callbacks lead to onFileProcessComplete, so a failed compression still sends the
     * uncompressed copy instead of aborting the share.
     */
    private void compressSingleImage(String localFilePath) {
        updateStatus("正在压缩图片...");
        
        MediaCompressHelperNew.compressImage(this, localFilePath, 
                new MediaCompressHelperNew.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                Log.d(TAG, "图片压缩完成: " + compressedPath);
                // 添加到临时文件列表，便于清理
                synchronized (mTempFiles) {
                    mTempFiles.add(compressedPath);
                }
                
                // 获取压缩后的文件大小
                File compressedFile = new File(compressedPath);
                String compressedSize = formatFileSize(compressedFile.length());
                updateFileInfo("压缩后大小: " + compressedSize);
                
                // The size line now shows the compressed size in place of the original.
                onFileProcessComplete(compressedPath);
            }
            
            @Override
            public void onError(String error) {
                Log.e(TAG, "图片压缩失败: " + error + ", 使用原图");
                onFileProcessComplete(localFilePath);
            }
        });
    }
    
    /**
     * Follows the image flow, but shows a wait hint in the progress line and clears it in both
     * outcomes before handing off.
     */
    private void compressSingleVideo(String localFilePath) {
        updateStatus("正在压缩视频...");
        updateProgress("这可能需要一些时间，请稍候...");
        
        MediaCompressHelperNew.compressVideo(this, localFilePath,
                new MediaCompressHelperNew.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                Log.d(TAG, "视频压缩完成: " + compressedPath);
                // 添加到临时文件列表，便于清理
                synchronized (mTempFiles) {
                    mTempFiles.add(compressedPath);
                }
                updateProgress("");
                
                // 获取压缩后的文件大小
                File compressedFile = new File(compressedPath);
                String compressedSize = formatFileSize(compressedFile.length());
                updateFileInfo("压缩后大小: " + compressedSize);
                
                onFileProcessComplete(compressedPath);
            }
            
            @Override
            public void onError(String error) {
                Log.e(TAG, "视频压缩失败: " + error + ", 使用原视频");
                updateProgress("");
                onFileProcessComplete(localFilePath);
            }
        });
    }
    
    /**
     * On the main thread the pending list is replaced by exactly this one path; clearing
     * mIsProcessing lets Back work again before the selector opens.
     */
    private void onFileProcessComplete(String filePath) {
        mMainHandler.post(() -> {
            mPendingFilePaths.clear();
            mPendingFilePaths.add(filePath);
            mIsProcessing = false;
            // 启动转发选择界面
            startForwardSelectActivity();
        });
    }

    /**
     * 处理多个文件分享
     */
    private void handleSendMultiple(Intent intent, String mimeType) {
        // The multiple-send extra is a list of URIs; a missing or empty list ends the activity.
        ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uriList == null || uriList.isEmpty()) {
            finish();
            return;
        }
        
        // 检查是否所有文件都是图片
        boolean isAllImages = mimeType.startsWith("image/");
        if (!isAllImages && mimeType.equals("*/*")) {
            // 检查是否都是图片
            String firstType = getContentResolver().getType(uriList.get(0));
            if (firstType != null && firstType.startsWith("image/")) {
                isAllImages = true;
            }
        }
        
        if (!isAllImages) {
            // 非图片文件只能单独发送
            Toast.makeText(this, "非图片文件只能单独发送", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 限制最多9张图片
        if (uriList.size() > 9) {
            Toast.makeText(this, "最多只能选择9张图片，已自动截取前9张", Toast.LENGTH_LONG).show();
            uriList = new ArrayList<>(uriList.subList(0, 9));
        }

        mMimeType = mimeType.startsWith("image/") ? mimeType : "image/*";
        mIsProcessing = true;
        int totalCount = uriList.size();
        updateStatus("正在处理文件...");
        updateProgress("0/" + totalCount);
        
        final ArrayList<Uri> finalUriList = uriList;
        // Files are copied one after another in share order; a failed copy is skipped but still
        // counted, so "复制文件 3/3" can appear with only two files in the cache.
        new Thread(() -> {
            ArrayList<String> localFilePaths = new ArrayList<>();
            AtomicInteger processedCount = new AtomicInteger(0);
            
            // 复制所有文件到本地缓存
            for (Uri uri : finalUriList) {
                String localPath = copyUriToInternalCache(uri, mimeType);
                if (localPath != null) {
                    localFilePaths.add(localPath);
                    // 添加到原始文件列表
                    synchronized (mOriginalFiles) {
                        mOriginalFiles.add(localPath);
                    }
                    // 添加到临时文件列表
                    synchronized (mTempFiles) {
                        mTempFiles.add(localPath);
                    }
                }
                int current = processedCount.incrementAndGet();
                updateProgress("复制文件 " + current + "/" + totalCount);
            }
            
            // Reached only when every copy failed; a partial failure carries on with the files
            // that were copied.
            if (localFilePaths.isEmpty()) {
                showErrorAndFinish("文件处理失败");
                return;
            }
            
            updateStatus("正在压缩图片...");
            updateProgress("0/" + totalCount);
            
            // 批量压缩图片
            MediaCompressHelperNew.compressImages(this, localFilePaths,
                    new MediaCompressHelperNew.BatchCompressCallback() {
                @Override
                public void onAllSuccess(List<String> compressedPaths) {
                    Log.d(TAG, "所有图片压缩完成，共 " + compressedPaths.size() + " 张");
                    // 添加到临时文件列表，便于清理
                    synchronized (mTempFiles) {
                        mTempFiles.addAll(compressedPaths);
                    }
                    onMultipleFilesProcessComplete(new ArrayList<>(compressedPaths));
                }
                
                @Override
                public void onProgress(int completed, int total) {
                    updateProgress(completed + "/" + total);
                }
                
                @Override
                public void onError(String error) {
                    Log.e(TAG, "批量压缩失败: " + error + ", 使用原图");
                    // After a batch error, all cached originals are sent without compression.
                    onMultipleFilesProcessComplete(localFilePaths);
                }
            });
        }).start();
    }
    
    /**
     * Copies the final paths into mPendingFilePaths on the main thread and clears mIsProcessing
     * before the selector opens; the paths are read again when the selection result comes back.
     */
    private void onMultipleFilesProcessComplete(ArrayList<String> filePaths) {
        mMainHandler.post(() -> {
            mPendingFilePaths.clear();
            mPendingFilePaths.addAll(filePaths);
            mIsProcessing = false;
            // 启动转发选择界面
            startForwardSelectActivity();
        });
    }
    
    /**
     * 启动TUIKit的转发选择界面
     */
    private void startForwardSelectActivity() {
        // When called off the main thread, the method reposts itself and returns, so the status
        // update and the activity start both happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::startForwardSelectActivity);
            return;
        }
        updateStatus("请选择发送对象...");
        // The selector is opened by its TUICore name with no extra parameters, and its result is
        // delivered to handleForwardSelectResult.
        TUICore.startActivityForResult(this, "TUIForwardSelectActivity", null, this::handleForwardSelectResult);
    }
    
    /**
     * 处理转发选择结果
     */
    private void handleForwardSelectResult(ActivityResult result) {
        // A null data intent is handled as a cancel in the else branch. The
        // "forward_select_conversation_key" extra maps each chosen conversation ID to whether it
        // is a group.
        Intent data = result.getData();
        if (data != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, Boolean> map = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
            if (map == null || map.isEmpty()) {
                // 用户取消选择，清理临时文件
                Log.d(TAG, "No conversation selected");
                cleanupTempFiles();
                finish();
                return;
            }
            
            // 验证文件路径
            if (mPendingFilePaths == null || mPendingFilePaths.isEmpty()) {
                Log.e(TAG, "No files to send after selection");
                Toast.makeText(this, "文件处理异常，请重试", Toast.LENGTH_SHORT).show();
                cleanupTempFiles();
                finish();
                return;
            }
            
            // Logs each pending path with its existence and size just before sending.
            Log.d(TAG, "Files to send: " + mPendingFilePaths.size());
            for (String path : mPendingFilePaths) {
                File f = new File(path);
                Log.d(TAG, "  - " + path + " (exists: " + f.exists() + ", size: " + f.length() + ")");
            }
            
            updateStatus("正在发送...");
            updateProgress("0/" + map.size());
            
            // 发送到所有选择的会话
            AtomicInteger sentCount = new AtomicInteger(0);
            AtomicInteger successCount = new AtomicInteger(0);
            AtomicInteger failCount = new AtomicInteger(0);
            int totalConversations = map.size();
            
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                String conversationId = entry.getKey();
                boolean isGroup = entry.getValue();
                
                sendFilesToConversation(conversationId, isGroup, new SendResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        int count = sentCount.incrementAndGet();
                        if (success) {
                            successCount.incrementAndGet();
                        } else {
                            failCount.incrementAndGet();
                        }
                        updateProgress(count + "/" + totalConversations);
                        
                        // The closing work is posted to the main handler because onResult can be
                        // called from an SDK callback; the temp files are cleaned before the toast
                        // and finish.
                        if (count >= totalConversations) {
                            // 所有会话发送完成
                            mMainHandler.post(() -> {
                                // 清理临时文件
                                cleanupTempFiles();
                                
                                if (failCount.get() == 0) {
                                    Toast.makeText(ShareEntryActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                } else if (successCount.get() == 0) {
                                    Toast.makeText(ShareEntryActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShareEntryActivity.this, 
                                            "部分发送成功 (" + successCount.get() + "/" + totalConversations + ")", 
                                            Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            });
                        }
                    }
                });
            }
        } else {
            // 用户取消，清理临时文件
            cleanupTempFiles();
            finish();
        }
    }
    
    /**
     * 发送文件到指定会话
     */
    private void sendFilesToConversation(String conversationId, boolean isGroup, SendResultCallback callback) {
        if (mPendingFilePaths == null || mPendingFilePaths.isEmpty()) {
            Log.e(TAG, "No files to send");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        
        // 复制一份文件路径列表，避免并发修改
        final ArrayList<String> filePaths = new ArrayList<>(mPendingFilePaths);
        final AtomicInteger fileIndex = new AtomicInteger(0);
        final AtomicInteger fileSuccessCount = new AtomicInteger(0);
        final AtomicInteger fileFailCount = new AtomicInteger(0);
        final int totalFiles = filePaths.size();
        
        for (String filePath : filePaths) {
            sendSingleFile(filePath, conversationId, isGroup, new SendResultCallback() {
                @Override
                public void onResult(boolean success) {
                    // fileIndex counts answers, not starts, so the final callback fires only when
                    // the last of totalFiles answers arrives, whatever order they come in.
                    int index = fileIndex.incrementAndGet();
                    if (success) {
                        fileSuccessCount.incrementAndGet();
                    } else {
                        fileFailCount.incrementAndGet();
                    }
                    
                    // 所有文件发送完成
                    if (index >= totalFiles && callback != null) {
                        boolean allSuccess = fileSuccessCount.get() > 0;
                        callback.onResult(allSuccess);
                    }
                }
            });
        }
    }
    
    /**
     * 发送单个文件
     */
    private void sendSingleFile(String filePath, String conversationId, boolean isGroup, SendResultCallback callback) {
        // Each exit of this method reports through the callback: an empty path, a missing file and
        // a null message report false right away, and otherwise the SDK onSuccess or onError
        // reports.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "File path is empty");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "File not exists: " + filePath);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        
        Log.d(TAG, "Sending file: " + filePath + ", size: " + file.length() + ", mimeType: " + mMimeType);
        
        V2TIMMessage message;
        if (mMimeType != null && mMimeType.startsWith("image/")) {
            // 图片消息
            message = V2TIMManager.getMessageManager().createImageMessage(filePath);
            Log.d(TAG, "Creating image message: " + filePath);
        } else if (mMimeType != null && mMimeType.startsWith("video/")) {
            // 视频消息
            message = createVideoMessage(filePath);
            Log.d(TAG, "Creating video message: " + filePath);
        } else {
            // 文件消息
            message = V2TIMManager.getMessageManager().createFileMessage(filePath, file.getName());
            Log.d(TAG, "Creating file message: " + filePath);
        }

        if (message == null) {
            Log.e(TAG, "Failed to create message");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // Exactly one of userID and groupID is non-null, chosen by the map value from the
        // selector: a one-to-one conversation gets the user ID, and a group gets the group ID.
        String userID = isGroup ? null : conversationId;
        String groupID = isGroup ? conversationId : null;
        V2TIMManager.getMessageManager().sendMessage(message, userID, groupID, 
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "Send progress: " + progress + "% for " + filePath);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.d(TAG, "Send success: " + filePath);
                // 不清理单个文件，等待所有发送完成后统一清理
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "Send error: " + code + ", " + desc + " for " + filePath);
                // Each failed file shows its own toast on the main thread in addition to reporting
                // false, so several failures can show several toasts.
                mMainHandler.post(() -> Toast.makeText(ShareEntryActivity.this,
                        "发送失败: " + desc, Toast.LENGTH_SHORT).show());
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
    
    /**
     * Carries one success flag and is used at two levels: per file inside sendFilesToConversation,
     * and per conversation inside handleForwardSelectResult.
     */
    interface SendResultCallback {
        void onResult(boolean success);
    }

    /**
     * 创建视频消息
     */
    private V2TIMMessage createVideoMessage(String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Bitmap firstFrameBitmap = mediaMetadataRetriever.getFrameAtTime();
            if (firstFrameBitmap == null) {
                Log.e(TAG, "createVideoMessage bitmap is null");
                return V2TIMManager.getMessageManager().createVideoMessage(videoPath, "video", 0, "");
            }
            
            // 获取外部缓存目录，如果不可用则使用内部缓存
            File cacheDir = getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }
            if (cacheDir == null) {
                Log.e(TAG, "Cannot get cache directory for video snapshot");
                return V2TIMManager.getMessageManager().createVideoMessage(videoPath, "video", 0, "");
            }
            
            // The snapshot name uses the current time, and the file is added to mTempFiles so
            // cleanup deletes it together with the shared files.
            String snapshotPath = cacheDir.getAbsolutePath() + "/video_snapshot_" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fileOutputStream = new FileOutputStream(snapshotPath);
            firstFrameBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
            
            // 添加到临时文件列表
            synchronized (mTempFiles) {
                mTempFiles.add(snapshotPath);
            }

            // The metadata duration is in milliseconds and is truncated to whole seconds, so
            // "15400" becomes 15; missing metadata leaves 0.
            long duration_sec = 0;
            if (!TextUtils.isEmpty(duration)) {
                duration_sec = Long.parseLong(duration) / 1000;
            }

            return V2TIMManager.getMessageManager().createVideoMessage(videoPath,
                    "video/mp4", (int) duration_sec, snapshotPath);
        } catch (Exception e) {
            // Any failure, including a duration that doesn't parse, returns null, which
            // sendSingleFile reports as a failed file; the finally block releases the retriever on
            // every path.
            Log.e(TAG, "createVideoMessage error: " + e.getMessage());
            return null;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 将Uri内容复制到应用内部缓存目录
     */
    private String copyUriToInternalCache(Uri uri, String mimeType) {
        try {
            if (isAppPrivateUri(uri)) {
                Log.e(TAG, "copyUriToInternalCache rejected uri: " + uri);
                return null;
            }
            // 根据MIME类型确定文件扩展名
            String extension = ".tmp";
            // The extension comes from the MIME type: "image/png" gives .png, "image/jpeg" gives
            // .jpg, "video/mp4" gives .mp4, "application/pdf" gives .pdf, and "text/plain" or a
            // null type keeps .tmp.
            if (mimeType != null) {
                // 优先检查更具体的类型，避免 "image/png" 被 contains("image") 先匹配
                if (mimeType.contains("image/png")) {
                    extension = ".png";
                } else if (mimeType.contains("image/gif")) {
                    extension = ".gif";
                } else if (mimeType.contains("image/webp")) {
                    extension = ".webp";
                } else if (mimeType.contains("image")) {
                    extension = ".jpg";  // 默认JPEG
                } else if (mimeType.contains("video")) {
                    extension = ".mp4";
                } else if (mimeType.contains("audio")) {
                    extension = ".mp3";
                } else if (mimeType.contains("pdf")) {
                    extension = ".pdf";
                }
            }

            // The random 0–999 suffix separates names created in the same millisecond, which can
            // happen while the batch loop copies URIs back to back.
            String fileName = "share_" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000) + extension;
            
            // 使用 getExternalCacheDir() 获取外部缓存目录
            File externalCacheDir = getExternalCacheDir();
            if (externalCacheDir == null) {
                // 如果外部存储不可用，回退到内部存储
                externalCacheDir = getCacheDir();
            }
            if (externalCacheDir == null) {
                return null;
            }
            
            File localFile = new File(externalCacheDir, fileName);
            Log.d(TAG, "copyUriToInternalCache: " + localFile.getAbsolutePath());

            // 复制文件内容
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                if (inputStream == null) {
                    return null;
                }
                try (FileOutputStream outputStream = new FileOutputStream(localFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
            }
            
            return localFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copyUriToInternalCache error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 判断Uri是否指向本应用的私有文件或本应用的ContentProvider
     */
    private boolean isAppPrivateUri(Uri uri) {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                return true;
            }
            try {
                String canonical = new File(path).getCanonicalPath();
                List<File> privateDirs = new ArrayList<>();
                privateDirs.add(new File(getApplicationInfo().dataDir));
                File externalCache = getExternalCacheDir();
                if (externalCache != null && externalCache.getParentFile() != null) {
                    privateDirs.add(externalCache.getParentFile());
                }
                for (File dir : privateDirs) {
                    String dirPath = dir.getCanonicalPath();
                    if (canonical.equals(dirPath) || canonical.startsWith(dirPath + File.separator)) {
                        return true;
                    }
                }
                return false;
            } catch (IOException e) {
                return true;
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String authority = uri.getAuthority();
            if (authority == null) {
                return true;
            }
            ProviderInfo info = getPackageManager().resolveContentProvider(authority, 0);
            return info != null && getPackageName().equals(info.packageName);
        }
        return false;
    }
    
    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.2f MB", size / (1024.0 * 1024));
        } else {
            return String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
        }
    }
    
    /**
     * Back is ignored while copying or compression is still running, because the worker thread
     * would go on writing files; otherwise the cache is cleaned before the default back handling.
     */
    @Override
    public void onBackPressed() {
        // 处理过程中不允许返回
        if (mIsProcessing) {
            Toast.makeText(this, "文件处理中，请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }
        cleanupTempFiles();
        super.onBackPressed();
    }
    
    /**
     * Cleanup here covers exits that don't pass through the send, cancel or error paths; after any
     * earlier cleanup, mIsCleaned makes this call do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 确保清理临时文件
        cleanupTempFiles();
    }
    
    /**
     * 清理临时文件
     * 进行状态管理防止重复清理
     */
    private void cleanupTempFiles() {
        // 防止重复清理
        if (mIsCleaned) {
            return;
        }
        mIsCleaned = true;
        
        // 在后台线程执行清理，避免阻塞主线程
        new Thread(() -> {
            ArrayList<String> filesToDelete = new ArrayList<>();
            
            // 先获取所有需要删除的文件路径（在同步块内）
            synchronized (mTempFiles) {
                filesToDelete.addAll(mTempFiles);
                mTempFiles.clear();
            }
            
            // 在同步块外执行文件删除操作，避免长时间持有锁
            File cacheDir = getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }
            String cachePath = null;
            if (cacheDir != null) {
                cachePath = cacheDir.getAbsolutePath();
            }
            
            int deletedCount = 0;
            long freedSpace = 0;
            
            for (String filePath : filesToDelete) {
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                
                // 安全检查：确保文件在缓存目录中，防止删除系统文件
                if (cachePath != null && !filePath.startsWith(cachePath)) {
                    Log.w(TAG, "Skipping file outside cache dir: " + filePath);
                    continue;
                }
                
                File file = new File(filePath);
                if (file.exists()) {
                    long fileSize = file.length();
                    // Bytes are counted only for files that were actually deleted, so the logged
                    // freed space is passed through formatFileSize, for example "1.50 MB".
                    if (file.delete()) {
                        deletedCount++;
                        freedSpace += fileSize;
                        Log.d(TAG, "Deleted temp file: " + filePath);
                    } else {
                        Log.w(TAG, "Failed to delete temp file: " + filePath);
                    }
                }
            }
            
            if (deletedCount > 0) {
                Log.d(TAG, "清理完成: 删除了 " + deletedCount + " 个临时文件，释放空间: " + formatFileSize(freedSpace));
            }
            
            // 清理原始文件列表
            synchronized (mOriginalFiles) {
                mOriginalFiles.clear();
            }
        }).start();
    }
}

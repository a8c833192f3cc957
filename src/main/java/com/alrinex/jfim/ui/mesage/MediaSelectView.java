/*
 * A horizontal strip of media thumbnails backed by a RecyclerView and MediaAdapter, with an "add"
 * entry, item taps and deletes passed on to listeners that callers register. The view keeps its
 * own working list and hands it to the adapter on every change. Per-item upload progress, upload
 * success and audio play state are forwarded to the adapter by position. While the adapter reports
 * AI scanning, add, tap and delete events are dropped before they reach any listener.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.adapter.MediaAdapter;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可复用的横向媒体选择控件。
 * 回调接口：添加媒体、点击预览、删除。
 */
public class MediaSelectView extends FrameLayout {

    /**
     * Owned working list that setMediaList replaces and addMediaItems appends to; getMediaList
     * returns this same instance.
     */
    private RecyclerView rvMedia;
    private MediaAdapter adapter;
    private List<MediaItem> mediaList = new ArrayList<>();

    public interface OnAddMediaListener {
        /** 点击「添加」按钮时回调 */
        void onAddMedia();
    }

    public interface OnMediaItemClickListener {
        void onMediaItemClick(MediaItem item, int position);
    }

    public interface OnMediaItemDeleteListener {
        void onMediaItemDelete(int position);
    }

    private OnAddMediaListener onAddMediaListener;
    private OnMediaItemClickListener onMediaItemClickListener;
    private OnMediaItemDeleteListener onMediaItemDeleteListener;

    public MediaSelectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MediaSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_media_select, this, true);
        rvMedia = findViewById(R.id.rv_media_list);
        rvMedia.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Each adapter callback checks isAiScanning first, so toggling setAiScanning(true) blocks
        // all three listener paths at once; a listener left null is skipped without error.
        adapter = new MediaAdapter(context, new MediaAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                if (adapter.isAiScanning()) return;
                if (onAddMediaListener != null) onAddMediaListener.onAddMedia();
            }

            @Override
            public void onItemClick(MediaItem item, int position) {
                if (adapter.isAiScanning()) return;
                if (onMediaItemClickListener != null) onMediaItemClickListener.onMediaItemClick(item, position);
            }

            @Override
            public void onDeleteClick(int position) {
                if (adapter.isAiScanning()) return;
                if (onMediaItemDeleteListener != null) onMediaItemDeleteListener.onMediaItemDelete(position);
            }
        });
        rvMedia.setAdapter(adapter);
    }

    /** 设置媒体列表（复制一份后交给适配器） */
    public void setMediaList(List<MediaItem> list) {
        this.mediaList = new ArrayList<>(list);
        adapter.setData(this.mediaList);
    }
    
    /** 添加多个媒体项到控件，跳过 null 项 */
    public void addMediaItems(List<MediaItem> items) {
        for (MediaItem item : items) {
            if (item != null) {
                mediaList.add(item);
            }
        }
        adapter.setData(mediaList);
    }

    public void setMaxCount(int max) {
        if (adapter != null) {
            adapter.setMaxCount(max);
        }
    }

    /** 更新指定位置的媒体项上传进度 */
    public void updateItemProgress(int position, int progress) {
        adapter.updateProgress(position, progress);
    }

    /** 标记指定位置的媒体项为上传完成状态 */
    public void setItemUploadSuccess(int position) {
        adapter.setUploadSuccess(position);
    }

    /** 设置/取消 AI 扫描中（扫描中时禁止添加、删除、点击） */
    public void setAiScanning(boolean scanning) {
        adapter.setAiScanning(scanning);
    }

    /** 当前是否 AI 扫描中 */
    public boolean isAiScanning() {
        return adapter.isAiScanning();
    }

    /** 更新指定位置的音频播放状态 */
    public void updateAudioPlayState(int position, boolean playing) {
        adapter.updateAudioPlayState(position, playing);
    }

    public List<MediaItem> getMediaList() {
        return mediaList;
    }

    public void setOnAddMediaListener(OnAddMediaListener listener) {
        this.onAddMediaListener = listener;
    }

    public void setOnMediaItemClickListener(OnMediaItemClickListener listener) {
        this.onMediaItemClickListener = listener;
    }

    public void setOnMediaItemDeleteListener(OnMediaItemDeleteListener listener) {
        this.onMediaItemDeleteListener = listener;
    }
}

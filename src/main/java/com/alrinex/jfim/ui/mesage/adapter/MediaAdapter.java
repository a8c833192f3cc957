/*
 * Shows a grid of chosen media as image/video tiles and audio tiles, plus a trailing add tile
 * while there is room and no AI scan is running. Setters change the shared list or flags and then
 * ask the RecyclerView to rebind. Progress and play-state updates use payloads, so only text or
 * icons change and images are not reloaded. While scanning, delete and upload overlays are hidden,
 * clicks are off, and image/video tiles loop a scan-light animation that starts on bind or attach
 * and is cancelled on detach or recycle. Clicks report the position captured at bind time to the
 * listener.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MockWaveView;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: items with media_type 3 use TYPE_AUDIO, every other media_type uses
     * TYPE_IMAGE_VIDEO, and TYPE_ADD is only the extra slot after the data.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE_VIDEO = 1; // image / video
    private static final int TYPE_AUDIO = 2;       // audio

    private Context context;
    /**
     * setData keeps the caller's list reference, so the progress and upload setters below change
     * the caller's items directly.
     */
    private List<MediaItem> dataList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * The add tile is shown only while the list is shorter than this; setMaxCount keeps it at
     * least 1.
     */
    private int maxCount = 9;
    private boolean isAiScanning = false;

    // Position of the audio item currently playing (-1 means none)
    private int currentPlayingAudioPosition = -1;

    public interface OnItemClickListener {
        void onAddClick();
        void onDeleteClick(int position);
        void onItemClick(MediaItem item, int position);
    }

    public MediaAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Full refresh, because the item count and the position of the add tile can both change.
     */
    public void setData(List<MediaItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Only the progress text is rewritten by the payload bind, and only when the item is still
     * flagged isUploading; position must be below the list size.
     */
    public void updateProgress(int position, int progress) {
        if (position < dataList.size()) {
            dataList.get(position).uploadProgress = progress;
            notifyItemChanged(position, "payload_progress");
        }
    }

    /**
     * A full rebind is needed here, not a payload, so the upload overlay is hidden and the delete
     * icon shown.
     */
    public void setUploadSuccess(int position) {
        if (position < dataList.size()) {
            dataList.get(position).isUploading = false;
            dataList.get(position).isUploadSuccess = true;
            notifyItemChanged(position);
        }
    }

    /**
     * Full refresh, because scanning removes the add tile, changes click and overlay state on
     * every item and starts or stops animations.
     */
    public void setAiScanning(boolean scanning) {
        this.isAiScanning = scanning;
        notifyDataSetChanged();
    }

    /**
     * For example, 0 or -3 become 1; no refresh is requested, so the change shows at the next
     * notify.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
    }

    // Updates the play state of an audio item
    public void updateAudioPlayState(int position, boolean isPlaying) {
        if (position < 0 || position >= dataList.size()) return;
        // Only audio items are handled
        if (dataList.get(position).media_type != 3) return;

        // Example: position 2 is playing and (4, true) arrives, so old is 2, current becomes 4,
        // and both 4 and 2 refresh; then (4, false) sets current to -1 and refreshes only 4,
        // because old equals position.
        int oldPos = currentPlayingAudioPosition;
        currentPlayingAudioPosition = isPlaying ? position : -1;

        // Partial refresh of the changed item
        if (position >= 0) notifyItemChanged(position, "payload_play_state");
        // Refresh the previously playing item so it returns to normal
        if (oldPos >= 0 && oldPos != position && oldPos < dataList.size()) {
            notifyItemChanged(oldPos, "payload_play_state");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // During scanning getItemCount has no add slot, so every position maps to a real item.
        if (isAiScanning) {
            // Audio (3) uses the audio layout, everything else the media layout with a cover
            return dataList.get(position).media_type == 3 ? TYPE_AUDIO : TYPE_IMAGE_VIDEO;
        }
        // Example: 3 items and maxCount 9 give a count of 4, and position 3 is the add tile; at 9
        // items there is no add slot.
        if (dataList.size() < maxCount && position == dataList.size()) return TYPE_ADD;
        return dataList.get(position).media_type == 3 ? TYPE_AUDIO : TYPE_IMAGE_VIDEO;
    }

    @Override
    public int getItemCount() {
        if (isAiScanning) return dataList.size();
        return dataList.size() < maxCount ? dataList.size() + 1 : dataList.size();
    }

    /**
     * Inflates one of three layouts; the holder class chosen here is what both bind methods later
     * dispatch on.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_media_add_gray, parent, false);
            return new AddViewHolder(v);
        } else if (viewType == TYPE_AUDIO) {
            // Audio layout
            View v = LayoutInflater.from(context).inflate(R.layout.item_media_audio, parent, false);
            return new AudioViewHolder(v);
        } else {
            // Image / video layout
            View v = LayoutInflater.from(context).inflate(R.layout.item_media_select, parent, false);
            return new MediaViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).bind();
        } else if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder) holder).bind(dataList.get(position), position);
        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).bind(dataList.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super forwards to the two-argument bind, which does a full rebind
        // including the image load.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Refresh upload progress
            if (holder instanceof MediaViewHolder) {
                // Image/video tiles only refresh progress text for a payload; they have no play
                // state.
                MediaItem item = dataList.get(position);
                MediaViewHolder mh = (MediaViewHolder) holder;
                if (!isAiScanning && item.isUploading) {
                    mh.tvProgress.setText(item.uploadProgress + "%");
                }
            }
            // Refresh upload progress and play state
            else if (holder instanceof AudioViewHolder) {
                AudioViewHolder ah = (AudioViewHolder) holder;
                MediaItem item = dataList.get(position);
                if (!isAiScanning && item.isUploading) {
                    ah.tvProgress.setText(item.uploadProgress + "%");
                }
                // Audio tiles reapply the play state on every payload, so a progress payload also
                // keeps the icon and wave correct.
                ah.updatePlayState(currentPlayingAudioPosition == position);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    public boolean isAiScanning() { return isAiScanning; }

    /**
     * Cancelling on recycle and detach stops a reused or off-screen holder from keeping a looping
     * animator running.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MediaViewHolder) ((MediaViewHolder) holder).stopScanAnim();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Detach cancels the animator, so it must be started again when the tile comes back on
        // screen during a scan.
        if (isAiScanning && holder instanceof MediaViewHolder) ((MediaViewHolder) holder).startScanAnim();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MediaViewHolder) ((MediaViewHolder) holder).stopScanAnim();
    }

    // ================== ViewHolders ==================

    class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View v) { super(v); }
        /**
         * The add tile never changes position, so it only needs the click hook.
         */
        void bind() {
            itemView.setOnClickListener(v -> { if (listener != null) listener.onAddClick(); });
        }
    }

    // Audio ViewHolder with play control
    class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlay, ivDelete;
        MockWaveView mockWaveView;
        LinearLayout layoutUploading;
        TextView tvProgress;

        AudioViewHolder(View v) {
            super(v);
            ivPlay = v.findViewById(R.id.iv_audio_play);
            mockWaveView = v.findViewById(R.id.mockVoiceWaveView);
            ivDelete = v.findViewById(R.id.iv_delete);
            layoutUploading = v.findViewById(R.id.layout_uploading);
            tvProgress = v.findViewById(R.id.tv_progress);
        }

        void bind(MediaItem item, int position) {
            // In scan mode no new listeners are set; setClickable(false) is what keeps earlier
            // ones from firing.
            if (isAiScanning) {
                layoutUploading.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                itemView.setClickable(false);
            } else {
                itemView.setClickable(true);
                if (item.isUploading) {
                    layoutUploading.setVisibility(View.VISIBLE);
                    tvProgress.setText(item.uploadProgress + "%");
                    ivDelete.setVisibility(View.GONE);
                } else {
                    layoutUploading.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                }

                // The listeners capture this bind's position, which is why setData and
                // setAiScanning rebind everything.
                ivDelete.setOnClickListener(v -> { if (listener != null) listener.onDeleteClick(position); });
                itemView.setOnClickListener(v -> { if (listener != null) listener.onItemClick(item, position); });
            }

            // Initial play state
            updatePlayState(currentPlayingAudioPosition == position);
        }

        // Switches the play icon and the wave animation
        void updatePlayState(boolean isPlaying) {
            // Playing shows the pause icon and runs the wave; stopped shows the play icon and
            // halts it.
            if (isPlaying) {
                ivPlay.setImageResource(R.drawable.ic_chat_pause_icon);
                if (mockWaveView != null) mockWaveView.start();
            } else {
                ivPlay.setImageResource(R.drawable.ic_chat_play_icon);
                if (mockWaveView != null) mockWaveView.stop();
            }
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        ShadeImageView ivThumb;
        ImageView ivDelete, ivPlay;
        LinearLayout layoutUploading;
        TextView tvProgress;
        FrameLayout layoutScanMask;
        View viewScanLight;
        android.animation.ObjectAnimator scanAnimator;

        MediaViewHolder(View v) {
            super(v);
            ivThumb = v.findViewById(R.id.iv_thumb);
            ivDelete = v.findViewById(R.id.iv_delete);
            ivPlay = v.findViewById(R.id.iv_play_icon);
            layoutUploading = v.findViewById(R.id.layout_uploading);
            tvProgress = v.findViewById(R.id.tv_progress);
            layoutScanMask = v.findViewById(R.id.layout_scan_mask);
            viewScanLight = v.findViewById(R.id.view_scan_light);
        }

        void bind(MediaItem item, int position) {
            // A thumbnail, when present, is loaded instead of the full uri, for example a video's
            // cover frame.
            Uri uriToLoad = (item.thumbnailUri != null) ? item.thumbnailUri : item.uri;
            // Rounded corners
            ivThumb.setRadius(ScreenUtil.dip2px(12));
            GlideEngine.loadImage(ivThumb, uriToLoad);

            // A play overlay marks items with media_type 2; other image/video items have none.
            ivPlay.setVisibility(item.media_type == 2 ? View.VISIBLE : View.GONE);

            if (isAiScanning) {
                layoutScanMask.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                layoutUploading.setVisibility(View.GONE);
                itemView.setClickable(false);
                // Both bind and onViewAttachedToWindow call this; the isRunning check in
                // startScanAnim stops a double start.
                startScanAnim();
            } else {
                layoutScanMask.setVisibility(View.GONE);
                stopScanAnim();
                itemView.setClickable(true);

                if (item.isUploading) {
                    layoutUploading.setVisibility(View.VISIBLE);
                    tvProgress.setText(item.uploadProgress + "%");
                    ivDelete.setVisibility(View.GONE);
                } else {
                    layoutUploading.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // As with audio, the position used by delete and click is fixed at bind time.
                ivDelete.setOnClickListener(v -> listener.onDeleteClick(position));
                itemView.setOnClickListener(v -> listener.onItemClick(item, position));
            }
        }

        /**
         * The animator is built once per holder and then reused; the height comes from the layout
         * params when set, else 300 px.
         */
        private void startScanAnim() {
            if (scanAnimator == null) {
                float h = itemView.getLayoutParams().height > 0 ? itemView.getLayoutParams().height : 300;
                // Example: with h = 300 the light moves from -150 to 300 px, repeating forever at
                // a steady speed, 1200 ms per pass.
                scanAnimator = android.animation.ObjectAnimator.ofFloat(viewScanLight, "translationY", -h / 2, h);
                scanAnimator.setDuration(1200);
                scanAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
                scanAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
            }
            if (!scanAnimator.isRunning()) scanAnimator.start();
        }

        /**
         * cancel keeps the animator object, so a later startScanAnim restarts it without building
         * a new one.
         */
        private void stopScanAnim() {
            if (scanAnimator != null) scanAnimator.cancel();
        }
    }
}

/*
 * Backs a grid of product media tiles: one tile per ProductImage, followed by a trailing add tile
 * while there are fewer than maxCount items. Image tiles show a thumbnail from the local URI or
 * else the remote URL, along with a cover badge, a video play icon, and either an upload progress
 * bar or a remove button. Taps go to OnImageActionListener with the tile's current position. The
 * owner changes the list through setImages or through the list returned by getImages, and every
 * tile is forced square once it has been laid out.
 */
package com.alrinex.jfim.merchants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.ProductImage;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE = 1;

    public interface OnImageActionListener {
        void onAdd();
        void onRemove(int position);
        void onClick(int position);
    }

    /**
     * Holds only the media items; the add tile is not stored and exists only as the position right
     * after the last item.
     */
    private final List<ProductImage> images = new ArrayList<>();
    private final OnImageActionListener listener;
    /**
     * Caps media items, not tiles; once the cap is reached the add tile disappears.
     */
    private int maxCount = 9;

    public ProductImageAdapter(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show; null clears the grid.
     */
    public void setImages(List<ProductImage> items) {
        images.clear();
        if (items != null) {
            images.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        // Clamped to at least 1, so 0 or a negative value still allows one item.
        this.maxCount = Math.max(1, maxCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With maxCount 9 and 3 images, positions 0 to 2 are images and position 3 is the add
        // tile; with 9 images no position is TYPE_ADD.
        if (images.size() < maxCount && position == images.size()) {
            return TYPE_ADD;
        }
        return TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_image_add, parent, false);
            return new AddViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).bind();
            enforceSquare(holder.itemView);
            return;
        }
        ImageViewHolder imageHolder = (ImageViewHolder) holder;

        // 强制保持正方形比例（按实际宽度设置高度）
        enforceSquare(imageHolder.itemView);

        // Image positions map straight onto the list because the add tile always sits after the
        // last image.
        ProductImage image = images.get(position);
        // 媒体类型 2 为视频
        boolean isVideo = image.getMediaType() == 2;

        // 加载图片（centerCrop 裁切填充）
        if (image.localUri != null) {
            // A local URI takes priority over the remote URL, so a freshly picked file shows while
            // its upload runs; with neither, the recycled view's old image is cleared.
            Glide.with(imageHolder.itemView.getContext())
                    .load(image.localUri)
                    .centerCrop()
                    .into(imageHolder.ivImage);
        } else if (image.getImageUrl() != null) {
            Glide.with(imageHolder.itemView.getContext())
                    .load(image.getImageUrl())
                    .centerCrop()
                    .into(imageHolder.ivImage);
        } else {
            imageHolder.ivImage.setImageDrawable(null);
        }

        // 显示/隐藏封面标识
        imageHolder.tvCover.setVisibility(image.getIsCover() == 1 ? View.VISIBLE : View.GONE);

        // 显示/隐藏视频播放图标
        imageHolder.ivPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // 显示上传进度
        if ("uploading".equals(image.uploadState)) {
            // While uploading, the remove button is hidden, so an item cannot be removed
            // mid-upload; the progress value goes straight to the bar.
            imageHolder.progressBar.setVisibility(View.VISIBLE);
            imageHolder.progressBar.setProgress(image.uploadProgress);
            imageHolder.ivRemove.setVisibility(View.GONE);
        } else if ("failed".equals(image.uploadState)) {
            imageHolder.progressBar.setVisibility(View.GONE);
            imageHolder.ivRemove.setVisibility(View.VISIBLE);
        } else {
            imageHolder.progressBar.setVisibility(View.GONE);
            imageHolder.ivRemove.setVisibility(View.VISIBLE);
        }

        imageHolder.ivRemove.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind, since items may
                // have moved since; the size check keeps NO_POSITION, stale indexes and the add
                // tile's index away from the listener.
                int currentPosition = imageHolder.getBindingAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION && currentPosition < images.size()) {
                    listener.onRemove(currentPosition);
                }
            }
        });

        imageHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int currentPosition = imageHolder.getBindingAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION && currentPosition < images.size()) {
                    listener.onClick(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 3 images with maxCount 9 give 4 tiles; 9 or more images give exactly that many
        // tiles, with no add tile.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    private void enforceSquare(View view) {
        // Posted so it runs after layout, when the width is known; a view not yet measured (width
        // 0) is left alone, and the height is reset only when it differs, which avoids a needless
        // relayout.
        view.post(() -> {
            int width = view.getWidth();
            if (width <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height != width) {
                layoutParams.height = width;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Inner rather than static so its click handler can reach the adapter's listener.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bind() {
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdd();
                }
            });
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivRemove;
        ImageView ivPlayIcon;
        TextView tvCover;
        ProgressBar progressBar;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            ivPlayIcon = itemView.findViewById(R.id.iv_play_icon);
            tvCover = itemView.findViewById(R.id.tv_cover);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show on screen only
     * after a notify call.
     */
    public List<ProductImage> getImages() {
        return images;
    }
}

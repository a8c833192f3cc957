/*
 * Shows a titled, horizontally scrolling list of images read from a JSON block, and opens a
 * full-screen preview when an image that has a URL is tapped. setData reads the title and the
 * items array into CarouselItem objects and gives them to a fresh CarouselAdapter. The adapter
 * loads each image with Glide and wires its tap handler. The constructor installs a touch listener
 * that stops scrolling ancestors from taking horizontal swipes; it has to run after rvCarousel is
 * looked up.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动图片轮播卡片块
 */
public class ImageCarouselBlockView extends BaseBlockView {
    private static final String TAG = "ImageCarouselBlockView";
    private TextView tvTitle;
    private RecyclerView rvCarousel;

    public ImageCarouselBlockView(Context context, String blockId) {
        super(context, blockId);
        LayoutInflater.from(context).inflate(R.layout.view_block_image_carousel, this, true);
        tvTitle = findViewById(R.id.tv_title);
        rvCarousel = findViewById(R.id.rv_carousel);
        // Horizontal, non-reversed layout, which the swipe guard below relies on to tell sideways
        // drags from vertical ones.
        rvCarousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 保证横向滑动不被父级滚动抢占
        attachHorizontalSwipeGuard();
    }

    @Override
    public void setData(JsonObject data) {
        // A null block returns early and leaves the previous title and adapter in place.
        if (data == null) return;
        Log.e(TAG, "setData:ImageCarouselBlockView:  " + data.toString());
        // 标题
        JsonObject titleObj = getI18nObject(data, "title");
        String titleText = getI18nText(titleObj);
        tvTitle.setText(titleText);
        // The title row collapses entirely when the localized text is empty.
        tvTitle.setVisibility(TextUtils.isEmpty(titleText) ? GONE : VISIBLE);

        // 期望结构：
        // { "title": {...}, "items": [ {"image_url": "...", "caption": {...}}, ... ] }
        List<CarouselItem> items = new ArrayList<>();
        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray arr = data.getAsJsonArray("items");
            for (int i = 0; i < arr.size(); i++) {
                // getAsJsonObject needs each array element to be a JSON object. Items keep their
                // array order, including ones with no image_url, so adapter positions match array
                // indexes.
                JsonObject it = arr.get(i).getAsJsonObject();
                String imageUrl = getStringFromJson(it, "image_url");
                JsonObject capObj = getI18nObject(it, "caption");
                String caption = getI18nText(capObj);
                items.add(new CarouselItem(imageUrl, caption));
            }
        }
        // A new adapter replaces the old one on every call, so no earlier items survive. An absent
        // or non-array items field gives an empty carousel.
        rvCarousel.setAdapter(new CarouselAdapter(items));
    }

    /**
     * 横向滑动护航：
     * - 当横向位移大于阈值且显著大于纵向位移时，阻止父容器拦截事件
     */
    private void attachHorizontalSwipeGuard() {
        // Distance in pixels a finger must move before the gesture counts as a drag, scaled for
        // the screen density.
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        rvCarousel.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float downX, downY;
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        // Claims the gesture for the carousel at once, so no ancestor intercepts
                        // before the drag direction is known.
                        requestParentDisallowIntercept(rv, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        // Decides only once movement passes the slop on either axis, and
                        // horizontal must beat vertical by 20%. With dx 30 and dy 20, 30 > 24
                        // keeps the claim. With dx 30 and dy 30, 30 > 36 is false, so the claim is
                        // released and a vertical parent can scroll.
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            boolean shouldBlock = Math.abs(dx) > Math.abs(dy) * 1.2f;
                            requestParentDisallowIntercept(rv, shouldBlock);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releases the claim when the gesture ends, so the next gesture does not
                        // start with a stale one.
                        requestParentDisallowIntercept(rv, false);
                        break;
                }
                // Returning false never takes events away from the RecyclerView itself; the
                // listener only switches ancestor interception on and off and lets normal
                // scrolling run.
                return false;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { /* no-op */ }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { /* no-op */ }
        });
    }

    /**
     * Walks every ancestor up to the root and sets the same flag on each, so scrolling containers
     * at any depth are covered.
     */
    private void requestParentDisallowIntercept(View v, boolean disallow) {
        ViewParent p = v.getParent();
        while (p != null) {
            p.requestDisallowInterceptTouchEvent(disallow);
            p = p.getParent();
        }
    }

    // ---- 模型与适配器 ----
    private static class CarouselItem {
        String imageUrl;
        String caption;
        CarouselItem(String imageUrl, String caption) {
            this.imageUrl = imageUrl; this.caption = caption;
        }
    }

    private static class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.VH> {
        private final List<CarouselItem> items;
        CarouselAdapter(List<CarouselItem> items) { this.items = items; }
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_image, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            CarouselItem it = items.get(position);
            // An empty URL is passed as null, so Glide goes straight to the ic_no_pic error image.
            // Images are center-cropped, then rounded with a 12dp radius.
            Glide.with(holder.ivImage.getContext())
                    .load(TextUtils.isEmpty(it.imageUrl) ? null : it.imageUrl)
                    .placeholder(R.drawable.ic_no_pic)
                    .error(R.drawable.ic_no_pic)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dpToPx(holder.ivImage.getContext(), 12))))
                    .into(holder.ivImage);
            // Visibility is set in both branches because holders are recycled and may still carry
            // a previous item's state.
            if (!TextUtils.isEmpty(it.caption)) {
                holder.tvCaption.setText(it.caption);
                holder.tvCaption.setVisibility(VISIBLE);
            } else {
                holder.tvCaption.setVisibility(GONE);
            }
            // 点击进入预览页面（仅当有有效URL时）
            if (!TextUtils.isEmpty(it.imageUrl)) {
                holder.itemView.setOnClickListener(v -> openPreviewActivity(v.getContext(), items, position));
            } else {
                // Clears any listener left on a recycled holder, so items without a URL cannot be
                // tapped.
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() { return items.size(); }

        /**
         * 打开图片预览页面
         * @param context 上下文
         * @param items 图片项列表
         * @param position 当前点击的图片位置
         */
        private void openPreviewActivity(Context context, List<CarouselItem> items, int position) {
            // 提取图片URL和标题数组
            ArrayList<String> imageUrls = new ArrayList<>();
            ArrayList<String> imageTitles = new ArrayList<>();
            // 点击项在过滤后列表中的位置
            int selected = position;
            int index = 0;
            
            // Builds parallel URL and caption lists with URL-less items dropped, and maps the
            // tapped position into the filtered list. For items A (url), B (no url), C (url),
            // tapping position 2 gives selected 1.
            for (CarouselItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.imageUrl)) {
                    if (index == position) selected = imageUrls.size();
                    imageUrls.add(item.imageUrl);
                    imageTitles.add(item.caption);
                }
                index++;
            }
            
            if (imageUrls.isEmpty()) return;
            
            // 确保position在有效范围内
            int validPosition = Math.max(0, Math.min(selected, imageUrls.size() - 1));
            
            Intent intent = ImagePreviewActivity.createIntent(
                context, 
                imageUrls, 
                imageTitles, 
                validPosition
            );
            
            // 如果context不是Activity，添加FLAG_ACTIVITY_NEW_TASK标志
            if (!(context instanceof Activity)) {
                // Android requires this flag to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            
            context.startActivity(intent);
        }

        static class VH extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvCaption;
            VH(@NonNull View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.iv_image);
                tvCaption = itemView.findViewById(R.id.tv_caption);
            }
        }

        private static int dpToPx(Context ctx, int dp) {
            float density = ctx.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 12dp at density 2.75 is 33.0, plus 0.5 is 33.5, and the
            // cast gives 33.
            return (int) (dp * density + 0.5f);
        }
    }
}

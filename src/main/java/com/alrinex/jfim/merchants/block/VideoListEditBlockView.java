/*
 * Shows an edit-page block made of a title and a horizontally scrolling row of video cards, built
 * from a PageBlock's JSON data. setData reads the title and the items array into VideoItem values
 * and installs a new VideoAdapter. Each bound card loads a rounded thumbnail from its video URL
 * and, when that URL is not empty, opens VideoPreviewActivity on tap. A touch listener added in
 * the constructor stops ancestor views from taking horizontal swipes but hands vertical drags back
 * to them.
 */
package com.alrinex.jfim.merchants.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alrinex.jfim.userdetail.VideoPreviewActivity;
import com.alrinex.jfim.userdetail.model.PageBlock;

import java.util.ArrayList;
import java.util.List;

public class VideoListEditBlockView extends BaseEditBlockView {

    private TextView tvTitle;
    private RecyclerView rvCarousel;

    /**
     * One card's data; either field may be empty, and an empty videoUrl makes the card show the
     * placeholder and ignore taps.
     */
    private static class VideoItem {
        String videoUrl;
        String title;

        VideoItem(String videoUrl, String title) {
            this.videoUrl = videoUrl;
            this.title = title;
        }
    }

    /**
     * Binds a fixed list of VideoItem to item_carousel_video cards; setData builds a new adapter
     * for each update instead of changing this list.
     */
    private static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VH> {

        static class VH extends RecyclerView.ViewHolder {
            ImageView ivThumbnail;
            ImageView ivPlayButton;
            TextView tvTitle;

            VH(View itemView) {
                super(itemView);
                ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
                ivPlayButton = itemView.findViewById(R.id.iv_play_button);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * The same list is passed to openPreviewActivity, so the preview can page through every
         * playable video, not just the tapped one.
         */
        private final List<VideoItem> items;

        VideoAdapter(List<VideoItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_video, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            VideoItem item = items.get(position);

            // 缩略图:CenterCrop 填充裁剪 + 圆角
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(dpToPx(holder.ivThumbnail.getContext(), 12)));

            // An empty URL is passed as null so no request is made for an empty string, and the
            // ic_no_pic drawable set as placeholder and error fills the slot; the options crop
            // first and then round 12dp corners on the cropped image.
            Glide.with(holder.ivThumbnail.getContext())
                    .load(TextUtils.isEmpty(item.videoUrl) ? null : item.videoUrl)
                    .placeholder(R.drawable.ic_no_pic)
                    .error(R.drawable.ic_no_pic)
                    .apply(requestOptions)
                    .into(holder.ivThumbnail);

            // INVISIBLE rather than GONE keeps the title's space in the card layout.
            if (!TextUtils.isEmpty(item.title)) {
                holder.tvTitle.setText(item.title);
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.INVISIBLE);
            }

            // 打开预览
            if (!TextUtils.isEmpty(item.videoUrl)) {
                // Holders are recycled, so the listener is set or cleared on every bind; without
                // the null branch, a card with no URL could keep the listener of the item it
                // showed before.
                holder.itemView.setOnClickListener(v -> openPreviewActivity(v.getContext(), items, position));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Builds parallel URL and title lists of playable videos and maps the tapped adapter
         * position into the filtered list. Example: items A(url), B(empty), C(url) with C tapped
         * at position 2 give urls [A, C] and targetPosition 1.
         */
        private void openPreviewActivity(Context context, List<VideoItem> items, int currentPosition) {
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            // 只保留有地址的视频,并把点击位置换算到过滤后的列表中
            int index = 0;
            int targetPosition = currentPosition;
            for (VideoItem v : items) {
                if (v != null && !TextUtils.isEmpty(v.videoUrl)) {
                    if (index == currentPosition) {
                        targetPosition = urls.size();
                    }
                    urls.add(v.videoUrl);
                    titles.add(v.title);
                }
                index++;
            }
            if (urls.isEmpty()) {
                return;
            }
            int safePosition = Math.max(0, Math.min(targetPosition, urls.size() - 1));
            Intent intent = VideoPreviewActivity.createIntent(context, urls, titles, safePosition);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        
        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating: 12dp at density 2.75 gives
         * 33.5, stored as 33.
         */
        private static int dpToPx(Context context, int dp) {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this block, then
     * hands the action_buttons row to the base class before setting up the carousel.
     */
    public VideoListEditBlockView(Context context, String blockId) {
        super(context, blockId);
        LayoutInflater.from(context).inflate(R.layout.view_edit_block_video_list, this, true);
        initActionButtons((LinearLayout) findViewById(R.id.action_buttons));

        tvTitle = findViewById(R.id.tv_title);
        rvCarousel = findViewById(R.id.rv_carousel);
        rvCarousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        attachHorizontalSwipeGuard();
    }

    /**
     * A null block returns early and leaves the previous title and cards on screen. A missing
     * title becomes an empty string and an INVISIBLE title view, and a missing or non-array items
     * key gives an empty carousel.
     */
    @Override
    public void setData(PageBlock block) {
        if (block == null) {
            return;
        }
        JsonObject data = block.getData();
        String title = "";
        if (data != null && data.has("title")) {
            JsonObject titleObj = getI18nObject(data, "title");
            title = getI18nText(titleObj);
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);

        List<VideoItem> items = new ArrayList<>();
        if (data != null && data.has("items") && data.get("items").isJsonArray()) {
            JsonArray array = data.getAsJsonArray("items");
            for (int i = 0; i < array.size(); i++) {
                // Each element is read as a JSON object. Items with an empty URL or title are
                // kept, so adapter positions match the array indexes.
                JsonObject obj = array.get(i).getAsJsonObject();
                String videoUrl = getStringFromJson(obj, "video_url");
                String itemTitle = getI18nText(getI18nObject(obj, "title"));
                items.add(new VideoItem(videoUrl, itemTitle));
            }
        }
        rvCarousel.setAdapter(new VideoAdapter(items));
    }

    /**
     * 横向滑动时接管手势，避免父容器抢走触摸事件导致无法横滑。
     */
    private void attachHorizontalSwipeGuard() {
        // touchSlop is the distance a finger must move before the gesture counts as a drag;
        // smaller moves leave the earlier decision in place.
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        rvCarousel.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private float initialX;
            private float initialY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = e.getX();
                        initialY = e.getY();
                        // Claim the gesture on touch-down so no ancestor intercepts before the
                        // direction is known.
                        requestParentDisallowIntercept(rv, true);
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = e.getX() - initialX;
                        float dy = e.getY() - initialY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            // Horizontal only when dx is more than 1.2 times dy: dx 30 and dy 20
                            // give 30 > 24 and keep the claim, while dx 30 and dy 26 give 30 <
                            // 31.2 and release it so an ancestor can scroll vertically.
                            boolean horizontal = Math.abs(dx) > Math.abs(dy) * 1.2f;
                            requestParentDisallowIntercept(rv, horizontal);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        requestParentDisallowIntercept(rv, false);
                        break;
                    default:
                        break;
                }
                // Always false: the listener only adjusts ancestors and never takes events away
                // from the RecyclerView's own scrolling.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Walks up to the root and sets the same flag on every ancestor, not just the direct parent.
     */
    private void requestParentDisallowIntercept(View v, boolean disallow) {
        ViewParent parent = v.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }
}

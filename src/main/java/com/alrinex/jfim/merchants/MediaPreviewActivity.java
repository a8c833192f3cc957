/*
 * Shows a list of media URLs in a full-screen ViewPager2, starting at a requested index, with a
 * position counter and an optional caption per item. Callers build the launch intent with
 * createIntent. onCreate reads the parallel lists back, leaves at once when there are no URLs, and
 * clamps the index. Each position becomes a video player holder or a PhotoView, chosen from the
 * types list. Playback follows the selected page: the players are reached through the pager's
 * inner RecyclerView, the page callback pauses the old position and starts the new one, onPause
 * pauses the current one, and onDestroy releases players.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityMediaPreviewBinding;
import com.alrinex.jfim.databinding.ItemMediaPreviewVideoBinding;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Full-screen pager over product media: media type 2 plays as video, anything else shows as a
 * zoomable image. Tapping an image closes the screen.
 */
public class MediaPreviewActivity extends BaseLightActivity {
    /**
     * Intent keys shared by createIntent and onCreate; the URL, type and caption lists are matched
     * by index.
     */
    private static final String EXTRA_URLS = "extra_media_urls";
    private static final String EXTRA_TYPES = "extra_media_types";
    private static final String EXTRA_CAPTIONS = "extra_captions";
    private static final String EXTRA_INDEX = "extra_current_index";

    private ActivityMediaPreviewBinding binding;
    private ArrayList<String> urls;
    private ArrayList<Integer> types;
    private ArrayList<String> captions;
    private int currentIndex;

    public static Intent createIntent(Context context, ArrayList<String> urls, ArrayList<Integer> mediaTypes,
                                      ArrayList<String> captions, int index) {
        Intent intent = new Intent(context, MediaPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putIntegerArrayListExtra(EXTRA_TYPES, mediaTypes);
        intent.putStringArrayListExtra(EXTRA_CAPTIONS, captions);
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which a window feature request must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityMediaPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SystemBarHelper.setFullscreen(this);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        types = getIntent().getIntegerArrayListExtra(EXTRA_TYPES);
        captions = getIntent().getStringArrayListExtra(EXTRA_CAPTIONS);
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        // Clamps to a valid page: with 3 URLs, an index of 7 becomes 2 and -1 becomes 0.
        currentIndex = Math.max(0, Math.min(currentIndex, urls.size() - 1));
        binding.viewPager.setAdapter(new MediaAdapter());
        binding.viewPager.setCurrentItem(currentIndex, false);
        updateMeta(currentIndex);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The pause uses currentIndex before it is overwritten, so it targets the page
                // being left.
                pauseVideo(currentIndex);
                currentIndex = position;
                updateMeta(position);
                playVideo(position);
            }
        });
        // Posted because the holders do not exist until the pager has laid out; a direct call here
        // would find no player for the first page.
        binding.viewPager.post(() -> playVideo(currentIndex));
    }

    private boolean isVideo(int position) {
        // A missing types list, a list shorter than urls, or a null entry all count as an image.
        // For example, types [1, 2] make position 1 a video and position 3 an image.
        return types != null && position < types.size() && types.get(position) != null && types.get(position) == 2;
    }

    private void updateMeta(int index) {
        // The counter is one-based: index 0 of 3 items shows "1/3".
        binding.tvIndex.setText(String.format(Locale.getDefault(), "%d/%d", index + 1, urls.size()));
        String caption = captions != null && index < captions.size() ? captions.get(index) : null;
        binding.tvCaption.setText(caption);
        // A null caption (no captions list, or too few entries) and an empty caption both hide the
        // caption view.
        binding.tvCaption.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
    }

    private ItemMediaPreviewVideoBinding videoAt(int position) {
        // Child 0 of the ViewPager2 is cast to its inner RecyclerView.
        // findViewHolderForAdapterPosition returns null for positions not currently laid out, and
        // those positions are then skipped.
        RecyclerView rv = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = rv == null ? null : rv.findViewHolderForAdapterPosition(position);
        return holder instanceof VideoHolder ? ((VideoHolder) holder).video : null;
    }

    private void playVideo(int position) {
        ItemMediaPreviewVideoBinding video = videoAt(position);
        if (video != null) video.videoPlayer.startPlayLogic();
    }

    private void pauseVideo(int position) {
        ItemMediaPreviewVideoBinding video = videoAt(position);
        if (video != null) video.videoPlayer.onVideoPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // binding and urls are null when onCreate finished early on an empty list.
        if (binding != null && urls != null) pauseVideo(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding == null || urls == null) return;
        // Releases each player that still has a laid-out holder; other positions have no holder to
        // find.
        for (int i = 0; i < urls.size(); i++) {
            ItemMediaPreviewVideoBinding video = videoAt(i);
            if (video != null) video.videoPlayer.release();
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        final ItemMediaPreviewVideoBinding video;

        VideoHolder(ItemMediaPreviewVideoBinding video) {
            super(video.getRoot());
            this.video = video;
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // View type 2 is video and 1 is image; onCreateViewHolder keys on the same numbers.
            return isVideo(position) ? 2 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new VideoHolder(ItemMediaPreviewVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
            // Images get a PhotoView built in code that fills the page on a black background.
            PhotoView photoView = new PhotoView(parent.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setBackgroundColor(0xFF000000);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(v -> finish());
            return new RecyclerView.ViewHolder(photoView) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Videos are set up with their URL and loop; playback itself starts only through
            // playVideo.
            if (holder instanceof VideoHolder) {
                ((VideoHolder) holder).video.videoPlayer.setUp(urls.get(position), false, "");
                ((VideoHolder) holder).video.videoPlayer.setLooping(true);
            } else {
                // Images load through Glide, with the no-picture drawable shown while loading and
                // on failure.
                Glide.with(holder.itemView.getContext()).load(urls.get(position))
                        .placeholder(R.drawable.ic_no_pic).error(R.drawable.ic_no_pic)
                        .into((ImageView) holder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}

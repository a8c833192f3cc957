/*
 * Full-screen, swipeable image gallery. Callers build the launch Intent with createIntent.
 * onCreate reads the URLs, the optional captions and the start index, and finishes at once when
 * there are no URLs; otherwise initViews builds a ViewPager2 with one PhotoView page per URL.
 * updateMeta keeps the "n/total" label and the caption matched to the selected page, and tapping
 * any image closes the activity.
 */
package com.alrinex.jfim.userdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen image preview with page index and optional captions.
 */
public class ImagePreviewActivity extends BaseLightActivity {

    private static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    private static final String EXTRA_CAPTIONS = "extra_captions";
    private static final String EXTRA_CURRENT_INDEX = "extra_current_index";

    private ViewPager2 viewPager;
    private TextView tvIndex;
    private TextView tvCaption;

    private ArrayList<String> imageUrls;
    private ArrayList<String> captions;
    private int currentIndex;

    /**
     * Captions may be null or shorter than the URL list; updateMeta hides the caption for pages
     * that have none.
     */
    public static Intent createIntent(Context context,
                                      ArrayList<String> imageUrls,
                                      @Nullable ArrayList<String> captions,
                                      int currentIndex) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putStringArrayListExtra(EXTRA_CAPTIONS, captions);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_preview);

        SystemBarHelper.setFullscreen(this);

        Intent intent = getIntent();
        imageUrls = intent != null ? intent.getStringArrayListExtra(EXTRA_IMAGE_URLS) : null;
        captions = intent != null ? intent.getStringArrayListExtra(EXTRA_CAPTIONS) : null;
        // Defaults to index 0 when the extra is missing or the activity has no Intent.
        currentIndex = intent != null ? intent.getIntExtra(EXTRA_CURRENT_INDEX, 0) : 0;

        // With nothing to show, the activity closes before any view is looked up.
        if (imageUrls == null || imageUrls.isEmpty()) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);
        tvCaption = findViewById(R.id.tv_caption);

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(imageUrls);
        viewPager.setAdapter(adapter);
        // Only an index inside the URL list moves the pager; otherwise it stays on the first page.
        if (currentIndex >= 0 && currentIndex < imageUrls.size()) {
            viewPager.setCurrentItem(currentIndex, false);
        }
        // Called directly because the page callback is registered after setCurrentItem, so the
        // starting page must fill the label here.
        updateMeta(currentIndex);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateMeta(position);
            }
        });
    }

    private void updateMeta(int index) {
        // Shown 1-based: index 0 of 4 images reads "1/4".
        tvIndex.setText(String.format(Locale.getDefault(),
                "%d/%d", index + 1, imageUrls.size()));
        // The caption is hidden when there is no list, the index is outside it, or the entry is
        // empty.
        if (captions == null || index < 0 || index >= captions.size() || TextUtils.isEmpty(captions.get(index))) {
            tvCaption.setVisibility(View.GONE);
            tvCaption.setText("");
            return;
        }
        tvCaption.setVisibility(View.VISIBLE);
        tvCaption.setText(captions.get(index));
    }

    private class PreviewPagerAdapter extends RecyclerView.Adapter<PreviewPagerAdapter.VH> {

        private final List<String> urls;

        PreviewPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PhotoView photoView = new PhotoView(parent.getContext());
            // Match parent size; tapping the image closes the preview.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Opaque black behind letterboxed images.
            photoView.setBackgroundColor(0xFF000000);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            photoView.setOnClickListener(v -> finish());
            return new VH(photoView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            String url = urls.get(position);
            // The same drawable serves as the placeholder while loading and as the image on
            // failure.
            Glide.with(holder.photoView.getContext())
                    .load(url)
                    .placeholder(R.drawable.ic_no_pic)
                    .error(R.drawable.ic_no_pic)
                    .into(holder.photoView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero pages.
            return urls == null ? 0 : urls.size();
        }

        class VH extends RecyclerView.ViewHolder {
            final PhotoView photoView;

            VH(@NonNull View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always creates a PhotoView as the item
                // view.
                this.photoView = (PhotoView) itemView;
            }
        }
    }
}

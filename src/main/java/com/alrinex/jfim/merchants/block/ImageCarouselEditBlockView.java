/*
 * Renders a carousel page block read-only: a title plus a horizontal strip of images with optional
 * captions, taken from the block's JSON data. setData flattens the "items" array into two parallel
 * lists (URL and caption per item) and hands them to a fresh adapter. The adapter loads each image
 * with Glide and binds a tap handler only where a URL exists. A tap opens ImagePreviewActivity
 * with just the items that have URLs, and the tapped index is shifted to match that shorter list.
 */
package com.alrinex.jfim.merchants.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alrinex.jfim.userdetail.ImagePreviewActivity;
import com.alrinex.jfim.userdetail.model.PageBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播编辑视图：{ "title": {...}, "items": [ {"image_url": "...", "caption": {...}} ] }
 */
public class ImageCarouselEditBlockView extends BaseEditBlockView {

    private final TextView tvTitle;
    private final RecyclerView rvCarousel;

    public ImageCarouselEditBlockView(Context context, String language) {
        super(context, language);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_block_image_carousel, this, true);
        initActionButtons((LinearLayout) rootView.findViewById(R.id.action_buttons));
        tvTitle = rootView.findViewById(R.id.tv_title);
        rvCarousel = rootView.findViewById(R.id.rv_carousel);
        // The layout manager is set once here, so each setData call only has to swap the adapter.
        rvCarousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void setData(PageBlock block) {
        // A null block leaves the previously shown title and images untouched.
        if (block == null) return;
        JsonObject data = block.getData();
        String title = getI18nText(getI18nObject(data, "title"));
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // The two lists are parallel: index i of each describes items[i], and the adapter and
        // openPreview both depend on them having equal length.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> captions = new ArrayList<>();
        // Missing or non-array "items" yields empty lists, so the carousel is still replaced, just
        // with no entries.
        if (data != null && data.has("items") && data.get("items").isJsonArray()) {
            JsonArray arr = data.getAsJsonArray("items");
            for (int i = 0; i < arr.size(); i++) {
                // Each element must be a JSON object; Gson's getAsJsonObject throws on anything
                // else.
                JsonObject it = arr.get(i).getAsJsonObject();
                // Items with no URL are still added, keeping positions aligned with the JSON
                // array.
                urls.add(getStringFromJson(it, "image_url"));
                captions.add(getI18nText(getI18nObject(it, "caption")));
            }
        }
        rvCarousel.setAdapter(new CarouselAdapter(urls, captions));
    }

    private class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> urls;
        private final List<String> captions;

        CarouselAdapter(List<String> urls, List<String> captions) {
            this.urls = urls;
            this.captions = captions;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; child views are looked
            // up on every bind rather than cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_carousel_image, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
            TextView tvCaption = holder.itemView.findViewById(R.id.tv_caption);
            String url = urls.get(position);
            // An empty URL is passed as null so Glide treats it as having no image and shows
            // ic_no_pic, which serves as both placeholder and error image.
            Glide.with(ivImage.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .placeholder(R.drawable.ic_no_pic)
                    .error(R.drawable.ic_no_pic)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dp(12))))
                    .into(ivImage);
            String caption = captions.get(position);
            tvCaption.setText(caption);
            tvCaption.setVisibility(TextUtils.isEmpty(caption) ? GONE : VISIBLE);
            // The listener is explicitly cleared for empty URLs because a recycled view may still
            // carry one from an earlier item.
            holder.itemView.setOnClickListener(TextUtils.isEmpty(url) ? null : v -> openPreview(position));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        /**
         * Items without a URL are left out of the preview and the tapped index is mapped into the
         * remaining list.
         */
        private void openPreview(int position) {
            ArrayList<String> previewUrls = new ArrayList<>();
            ArrayList<String> previewCaptions = new ArrayList<>();
            // Example: urls ["a", "", "c"] with a tap at position 2 skips index 1, so previewUrls
            // is ["a", "c"] and selected becomes 1.
            int selected = 0;
            for (int i = 0; i < urls.size(); i++) {
                if (TextUtils.isEmpty(urls.get(i))) continue;
                if (i == position) selected = previewUrls.size();
                previewUrls.add(urls.get(i));
                previewCaptions.add(captions.get(i));
            }
            Context context = getContext();
            Intent intent = ImagePreviewActivity.createIntent(context, previewUrls, previewCaptions, selected);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

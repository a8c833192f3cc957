// Stand-in for TIMCommon's ImageSelectActivity: a grid of the given images; a tap returns the picked ImageBean as "data".
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageSelectActivity extends BaseLightActivity {

    public static class ImageBean implements Serializable {
        private String thumbnailUri;
        private String imageUri;
        private String localPath;
        private boolean isDefault;

        public ImageBean() {}

        public ImageBean(String thumbnailUri, String imageUri, boolean isDefault) {
            this.thumbnailUri = thumbnailUri;
            this.imageUri = imageUri;
            this.isDefault = isDefault;
        }

        public String getThumbnailUri() { return thumbnailUri; }
        public void setThumbnailUri(String thumbnailUri) { this.thumbnailUri = thumbnailUri; }
        public void setImageUri(String imageUri) { this.imageUri = imageUri; }
        public String getLocalPath() { return localPath; }
        public boolean isDefault() { return isDefault; }
        public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<ImageBean> data = (ArrayList<ImageBean>) in.getSerializableExtra("data");
        ImageBean selected = (ImageBean) in.getSerializableExtra("selected");
        int itemWidth = in.getIntExtra("itemWidth", ViewGroup.LayoutParams.MATCH_PARENT);
        int itemHeight = in.getIntExtra("itemHeight", itemWidth);
        boolean needDownload = in.getBooleanExtra("needDownload", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(in.getStringExtra("title"), ITitleBarLayout.Position.MIDDLE);
        root.addView(titleBar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, in.getIntExtra("spanCount", 2)));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemHeight);
                lp.setMargins(8, 8, 8, 8);
                iv.setLayoutParams(lp);
                return new RecyclerView.ViewHolder(iv) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageBean bean = data.get(position);
                ImageView iv = (ImageView) holder.itemView;
                boolean isSelected = selected != null && (bean.isDefault ? selected.isDefault
                        : TextUtils.equals(bean.thumbnailUri, selected.thumbnailUri));
                iv.setPadding(6, 6, 6, 6);
                iv.setBackgroundColor(isSelected ? Color.parseColor("#006EFF") : Color.LTGRAY);
                Glide.with(iv).load(bean.thumbnailUri).into(iv);
                iv.setOnClickListener(v -> pick(bean, needDownload));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        root.addView(grid);
        setContentView(root);
    }

    private void pick(ImageBean bean, boolean needDownload) {
        if (!needDownload || TextUtils.isEmpty(bean.imageUri)) {
            finishWith(bean);
            return;
        }
        ThreadUtils.execute(() -> {
            try {
                bean.localPath = Glide.with(getApplicationContext()).downloadOnly().load(bean.imageUri).submit().get().getAbsolutePath();
            } catch (Exception ignored) {
            }
            ThreadUtils.runOnUiThread(() -> finishWith(bean));
        });
    }

    private void finishWith(ImageBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("data", bean));
        finish();
    }
}

/*
 * Lists the files being attached to a merchant, one row per MerchantCreateFile, showing its name,
 * a status line and a progress bar. The status text and the bar's visibility come only from the
 * file's state string: "success" and "failed" each get their own text, and any other value counts
 * as still uploading. Remove taps send the row's current position to OnFileActionListener, while
 * row taps send the file object captured when the row was bound.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.MerchantCreateFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MerchantCreateFileAdapter extends RecyclerView.Adapter<MerchantCreateFileAdapter.FileViewHolder> {

    public interface OnFileActionListener {
        void onClick(MerchantCreateFile file);
        void onRemove(int position);
    }

    private final List<MerchantCreateFile> files = new ArrayList<>();
    private final OnFileActionListener listener;

    public MerchantCreateFileAdapter(OnFileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Subtype lists are accepted; their element references are copied into this adapter's own
     * list.
     */
    public void setFiles(List<? extends MerchantCreateFile> newFiles) {
        files.clear();
        if (newFiles != null) {
            files.addAll(newFiles);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchant_create_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        MerchantCreateFile file = files.get(position);
        // A null or empty name shows a fixed fallback label.
        holder.name.setText(TextUtils.isEmpty(file.name) ? "未命名文件" : file.name);
        holder.status.setText(buildStatus(file));
        holder.progress.setProgress(file.progress);
        // The bar is hidden only for "success"; failed and in-progress rows keep it visible.
        holder.progress.setVisibility("success".equals(file.state) ? View.GONE : View.VISIBLE);
        // The position is read at tap time; NO_POSITION means the row is being removed or is
        // unbound, and the tap is ignored.
        holder.remove.setOnClickListener(v -> {
            int adapterPos = holder.getBindingAdapterPosition();
            if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                listener.onRemove(adapterPos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Adds a suffix to the formatted size: success text, failure text plus ": error" when an error
     * is present, or else an in-progress percentage. Example: size 2048, state null, progress 40
     * gives "2.0 KB · 上传中 40%".
     */
    private String buildStatus(MerchantCreateFile file) {
        String size = formatSize(file.size);
        if ("success".equals(file.state)) {
            return size + " · 上传成功";
        }
        if ("failed".equals(file.state)) {
            return size + " · 上传失败" + (TextUtils.isEmpty(file.error) ? "" : ": " + file.error);
        }
        return size + " · 上传中 " + file.progress + "%";
    }

    /**
     * Zero or negative sizes give a fixed unknown-size label. Below 1,048,576 bytes the size is
     * shown in KB, so 512 becomes "0.5 KB" and 1536 becomes "1.5 KB". Otherwise it is shown in MB,
     * so 5,242,880 becomes "5.0 MB". Locale.US keeps the decimal point a dot.
     */
    private String formatSize(long size) {
        if (size <= 0) {
            return "未知大小";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", size / 1024f / 1024f);
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ImageView remove;
        final ProgressBar progress;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_file_name);
            status = itemView.findViewById(R.id.tv_file_status);
            remove = itemView.findViewById(R.id.btn_remove_file);
            progress = itemView.findViewById(R.id.progress_file);
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MerchantCreateFile> getFiles() {
        return files;
    }
}

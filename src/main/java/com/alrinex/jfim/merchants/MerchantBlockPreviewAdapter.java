/*
 * Shows an editable, reorderable preview list of EditableBlock items, one RecyclerView row per
 * block. Each bind converts the block into a PageBlock through a Gson JSON tree and asks
 * BlockViewNewFactory for a view, passing true as the last flag where MerchantDetailFragment
 * passes false. Edit, delete and move taps are sent to OnBlockActionListener using the row's
 * position at tap time. The host carries out a move by calling moveItem, which reorders the list
 * and binds the affected rows again so their move buttons are correct.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.merchants.model.EditableBlock;
import com.alrinex.jfim.userdetail.model.PageBlock;

import java.util.ArrayList;
import java.util.List;

public class MerchantBlockPreviewAdapter extends RecyclerView.Adapter<MerchantBlockPreviewAdapter.BlockViewHolder> {

    /**
     * Positions are binding-adapter positions read when the tap happens; onMove's target is always
     * the source plus or minus one.
     */
    public interface OnBlockActionListener {
        void onEdit(int position);
        void onDelete(int position);
        void onMove(int fromPosition, int toPosition);
    }

    /**
     * The adapter owns this list: setBlocks copies the elements in, and getBlocks returns this
     * same list object.
     */
    private final List<EditableBlock> blocks = new ArrayList<>();
    private final OnBlockActionListener listener;
    private final Gson gson = new Gson();

    public MerchantBlockPreviewAdapter(OnBlockActionListener listener) {
        this.listener = listener;
        // Stable ids come from getItemId, so rows keep their identity across notifyDataSetChanged
        // as long as block ids stay the same.
        setHasStableIds(true);
    }

    public void setBlocks(List<EditableBlock> newBlocks) {
        blocks.clear();
        if (newBlocks != null) {
            blocks.addAll(newBlocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        String id = blocks.get(position).getId();
        // A null id gives NO_ID; otherwise the id string's hashCode is used as the stable id.
        return id == null ? RecyclerView.NO_ID : id.hashCode();
    }

    @NonNull
    @Override
    public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchant_block_preview, parent, false);
        return new BlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
        EditableBlock block = blocks.get(position);
        // Holders are recycled, so the view from the previous block must be removed before
        // anything new is added.
        holder.container.removeAllViews();
        // Serializing to a JSON tree and reading it back as PageBlock copies a field only where
        // its serialized name matches a PageBlock field; any other field is dropped.
        PageBlock pageBlock = gson.fromJson(gson.toJsonTree(block), PageBlock.class);
        Context context = holder.itemView.getContext();
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        BaseEditBlockView blockView = BlockViewNewFactory.create(context, pageBlock, lang, true);
        // The factory can return null for a block it cannot render; a plain text row naming the
        // type is shown instead, with no action listener.
        if (blockView == null) {
            TextView tv = new TextView(holder.itemView.getContext());
            tv.setText("Unknown block: " + block.getType());
            tv.setTextColor(0xFF6B7280);
            // At a density of 2.0, dp(12) = (int)(24 + 0.5) = 24 px on each side.
            tv.setPadding(dp(holder.itemView, 12), dp(holder.itemView, 12), dp(holder.itemView, 12), dp(holder.itemView, 12));
            holder.container.addView(tv);
            return;
        }

        blockView.setActionListener(new BaseEditBlockView.BlockActionListener() {
            @Override
            public void onEdit() {
                // The position is read at tap time rather than captured from the bind, because
                // rows can move. NO_POSITION means the holder is no longer bound, and the tap is
                // ignored.
                int adapterPos = holder.getBindingAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onEdit(adapterPos);
                }
            }

            @Override
            public void onDelete() {
                int adapterPos = holder.getBindingAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onDelete(adapterPos);
                }
            }

            @Override
            public void onMoveUp() {
                int adapterPos = holder.getBindingAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                    // At row 0 this target would be -1, but the up button is disabled there (see
                    // below), and moveItem rejects it anyway.
                    listener.onMove(adapterPos, adapterPos - 1);
                }
            }

            @Override
            public void onMoveDown() {
                int adapterPos = holder.getBindingAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onMove(adapterPos, adapterPos + 1);
                }
            }
        });
        // These flags depend on the bound position, which is why moveItem binds every row between
        // the two positions again.
        blockView.setMoveUpEnabled(position > 0);
        blockView.setMoveDownEnabled(position < blocks.size() - 1);
        // Tapping anywhere on the block does the same as its edit action.
        blockView.setOnClickListener(v -> {
            int adapterPos = holder.getBindingAdapterPosition();
            if (adapterPos != RecyclerView.NO_POSITION && listener != null) {
                listener.onEdit(adapterPos);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        holder.container.addView(blockView, params);
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    /**
     * Returns false and changes nothing if either index is out of range. Example: [A,B,C,D] with
     * from=1 and to=3 removes B to give [A,C,D], then inserts it at 3 to give [A,C,D,B], which
     * matches notifyItemMoved(1, 3).
     */
    public boolean moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= blocks.size() || to >= blocks.size()) {
            return false;
        }
        EditableBlock item = blocks.remove(from);
        blocks.add(to, item);
        notifyItemMoved(from, to);
        // The move flags depend on the position, so every row between the two is bound again.
        notifyItemRangeChanged(Math.min(from, to), Math.abs(to - from) + 1);
        return true;
    }

    static class BlockViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        BlockViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.preview_container);
        }
    }

    private int dp(View view, int value) {
        float density = view.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12 dp at density 1.5 gives (int)(18.5) = 18.
        return (int) (value * density + 0.5f);
    }

    /**
     * Changes made through the returned list do not notify the adapter.
     */
    public List<EditableBlock> getBlocks() {
        return blocks;
    }
}

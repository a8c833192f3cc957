/*
 * RecyclerView adapter for translated conversation entries. Each row shows the language direction,
 * the original and translated text, and a play icon that is tinted and animated while its item is
 * marked as playing. The internal list changes only through addItem, clear, removeItem and
 * setItemPlaying, and each of these sends the matching notify call so the view stays in sync. Taps
 * on the card, the play icon and the copy and delete views are forwarded to a single
 * OnItemActionListener, together with the holder's current adapter position and the bound item.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class TransConvAdapter extends RecyclerView.Adapter<TransConvAdapter.ViewHolder> {

    /**
     * getItems returns a copy of this list, so changes to the returned list do not affect the
     * adapter.
     */
    private List<TransConvItem> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a ConstraintLayout, because ViewHolder casts itemView to one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_conv, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One translated exchange. Its texts and languages are fixed once constructed, while the audio
     * fields, the playing flag and the record id can be changed.
     */
    public static class TransConvItem {
        private String fromLang;
        private String toLang;
        private String original;
        private String translate;
        private String audioUrl;
        private long audioExpireTime;
        /**
         * Read on each bind to choose the icon's tint and animation. Change it through
         * setItemPlaying so that the row is rebound.
         */
        private boolean isPlaying = false;
        /**
         * -1 marks an item with no record id. The four-argument constructor leaves that value in
         * place.
         */
        private long conversationRecordId = -1L;

        public TransConvItem(String original, String translate, String fromLang, String toLang) {
            this.original = original;
            this.translate = translate;
            this.fromLang = fromLang;
            this.toLang = toLang;
        }
        
        public TransConvItem(String original, String translate, String fromLang, String toLang, long conversationRecordId) {
            this.original = original;
            this.translate = translate;
            this.fromLang = fromLang;
            this.toLang = toLang;
            this.conversationRecordId = conversationRecordId;
        }

        public String getFromLang() { return fromLang; }
        public String getToLang() { return toLang; }
        public String getOriginal() { return original; }
        public String getTranslate() { return translate; }
        public String getAudioUrl() { return audioUrl; }
        public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
        public long getAudioExpireTime() { return audioExpireTime; }
        public void setAudioExpireTime(long audioExpireTime) { this.audioExpireTime = audioExpireTime; }
        public boolean isPlaying() { return isPlaying; }
        public void setPlaying(boolean playing) { this.isPlaying = playing; }
        
        // 获取和设置录音记录ID
        public long getConversationRecordId() { return conversationRecordId; }
        public void setConversationRecordId(long conversationRecordId) { this.conversationRecordId = conversationRecordId; }
        // 别名方法
        public long getDetailId() { return this.conversationRecordId; }
        public void setDetailId(long detailId) { this.conversationRecordId = detailId; }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        TextView tvOriginal;
        TextView tvTranslate;
        ImageView imAudioPlay;
        CardView cardMessage;
        TextView tvLangDirection;

        ViewHolder(View itemView) {
            super(itemView);
            // Assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            rootLayout = (ConstraintLayout) itemView;
            cardMessage = itemView.findViewById(R.id.card_message);
            tvLangDirection = itemView.findViewById(R.id.tv_lang_direction);
            tvOriginal = itemView.findViewById(R.id.tv_original);
            tvTranslate = itemView.findViewById(R.id.tv_translate);
            // The copy and delete views are not cached here. They are looked up on each bind and
            // may be missing from the layout.
            imAudioPlay = itemView.findViewById(R.id.im_audio_play);
        }
    }

    /**
     * Both "cn" and "zh" map to the Chinese label. Any other unknown code is returned unchanged,
     * so "ja" shows as "ja" and a null code shows as "null" in the direction text.
     */
    private String getLanguageName(Context context, String lang) {
        if ("cn".equals(lang) || "zh".equals(lang)) {
            return context.getResources().getString(R.string.trans_chinese);
        } else if ("ru".equals(lang)) {
            return context.getResources().getString(R.string.trans_ru);
        } else if ("en".equals(lang)) {
            return context.getResources().getString(R.string.trans_english);
        } else {
            return lang;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransConvItem item = items.get(position);
        // For example, "zh" to "ru" produces the Chinese label, then " -> ", then the Russian
        // label.
        String direction = getLanguageName(holder.itemView.getContext(), item.getFromLang()) + " -> " + getLanguageName(holder.itemView.getContext(), item.getToLang());
        holder.tvLangDirection.setText(direction);
        holder.tvOriginal.setText(item.getOriginal());
        holder.tvTranslate.setText(item.getTranslate());

        // 设置背景
        holder.cardMessage.setCardBackgroundColor(Color.WHITE);

        // 播放按钮动画
        if (item.isPlaying()) {
            holder.imAudioPlay.setColorFilter(Color.parseColor("#0089FF"), PorterDuff.Mode.SRC_IN);
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_audio_playing);
            holder.imAudioPlay.startAnimation(anim);
        } else {
            // A recycled holder can still carry the animation and tint from a playing row, so both
            // must be cleared explicitly.
            holder.imAudioPlay.clearAnimation();
            holder.imAudioPlay.clearColorFilter();
        }

        // Tapping the card does the same as tapping the play icon: both call onPlayClick.
        holder.cardMessage.setOnClickListener(v-> {
                    if (onItemActionListener != null) {
                        // getAdapterPosition gives the row's index at the time of the tap, which
                        // reflects later inserts and removals. It is -1 (NO_POSITION) while the
                        // row is being removed.
                        onItemActionListener.onPlayClick(v, holder.getAdapterPosition(), item);
                    }
                });

        // 播放事件
        holder.imAudioPlay.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                onItemActionListener.onPlayClick(v, holder.getAdapterPosition(), item);
            }
        });

        // 复制原文、复制译文、删除（使用文本项点击）
        TextView llCopyOriginal = holder.itemView.findViewById(R.id.ll_copy_original);
        TextView llCopyTranslate = holder.itemView.findViewById(R.id.ll_copy_translate);
        TextView llDelete = holder.itemView.findViewById(R.id.ll_delete);
        // These null checks let layouts without these views still bind without errors.
        if (llCopyOriginal != null) {
            llCopyOriginal.setOnClickListener(v -> {
                if (onItemActionListener != null) {
                    onItemActionListener.onCopyOriginalClick(v, holder.getAdapterPosition(), item);
                }
            });
        }
        if (llCopyTranslate != null) {
            llCopyTranslate.setOnClickListener(v -> {
                if (onItemActionListener != null) {
                    onItemActionListener.onCopyTranslateClick(v, holder.getAdapterPosition(), item);
                }
            });
        }
        if (llDelete != null) {
            llDelete.setOnClickListener(v -> {
                if (onItemActionListener != null) {
                    onItemActionListener.onDeleteClick(v, holder.getAdapterPosition(), item);
                }
            });
        }
    }

    /**
     * 根据fromLang和toLang获取背景色
     */
    private int getBackgroundColor(String fromLang, String toLang) {
        // Pairs into zh share one colour, pairs into ru share another, and pairs into en a third.
        // Any other pair gets the same colour as the pairs into ru.
        if ("ru".equals(fromLang) && "zh".equals(toLang)) return 0xFFFFE0E0;
        if ("en".equals(fromLang) && "zh".equals(toLang)) return 0xFFFFE0E0;

        if ("en".equals(fromLang) && "ru".equals(toLang)) return 0xFFE0F0FF;

        if ("zh".equals(fromLang) && "ru".equals(toLang)) return 0xFFE0F0FF;

        if ("ru".equals(fromLang) && "en".equals(toLang)) return 0xFFA1732E;

        if ("zh".equals(fromLang) && "en".equals(toLang)) return 0xFFA1732E;

        // 默认颜色
        return 0xFFE0F0FF;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(TransConvItem item) {
        items.add(item);
        // The new item was appended, so its index is size - 1. For example, a list of 3 reports an
        // insertion at 2.
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        // The size is read before clearing. Afterwards it would be 0, and the removal notice would
        // cover no rows.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public List<TransConvItem> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Out-of-range positions are ignored, including the -1 that getAdapterPosition can report.
     */
    public void setItemPlaying(int position, boolean playing) {
        if (position >= 0 && position < items.size()) {
            items.get(position).setPlaying(playing);
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        // Same bounds rule as setItemPlaying, so a stale position of -1 removes nothing.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only one listener is held. While it is null, every tap handler does nothing.
     */
    private OnItemActionListener onItemActionListener;
    
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }
    
    public interface OnItemActionListener {
        void onPlayClick(View view, int position, TransConvItem item);
        void onMoreClick(View view, int position, TransConvItem item);
        void onCopyOriginalClick(View view, int position, TransConvItem item);
        void onCopyTranslateClick(View view, int position, TransConvItem item);
        void onDeleteClick(View view, int position, TransConvItem item);
    }
}

/*
 * Feeds a RecyclerView with message posts in three row kinds: picture/text posts, audio posts
 * (item type 2) and an optional trailing footer showing loading or end-of-list text. The adapter
 * owns the list, the footer state, a per-message language choice and the one audio holder
 * registered as playing. The inner holders read those fields directly and report taps through the
 * two listener interfaces. Each audio play builds a fresh ExoPlayer that stopAudio releases. The
 * currentPlayingViewHolder reference is handed over in startAudio and cleared on stop, recycling,
 * stopAllAudio or the scroll-out check.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MergedExpandableTextView;
import com.alrinex.jfim.ui.mesage.MessageMediaGridView;
import com.alrinex.jfim.ui.mesage.MockWaveView;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 信息中心列表适配器
 * 支持本地多语言：每个item可独立选择语言查看内容
 * 支持音频消息：点击播放按钮播放当前选中语言的音频
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MessageCenterAdapter";
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_AUDIO = 3;
    /**
     * Language keys stored in itemLanguageMap and passed to getContentText and getAudioUrlsText;
     * updateLanguageTabsUI treats any other value, including null, as Chinese.
     */
    private static final String LANG_CN = "cn";
    private static final String LANG_RU = "ru";
    private static final String LANG_EN = "en";

    /**
     * HIDDEN means there is no footer row at all; getItemCount adds one extra row only for LOADING
     * or NO_MORE.
     */
    public enum FooterState {
        HIDDEN,
        LOADING,
        NO_MORE
    }

    /**
     * Backing list: positions 0 to size-1 map one-to-one to rows, and a shown footer sits at index
     * data.size(). getItems hands out this same list, so changes made through it are not announced
     * to the RecyclerView.
     */
    private final List<MessageCenterItem> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Per-message language choice keyed by messageId, written only by the tab click listeners.
     * setItems does not clear it, so a choice survives reloads and recycling for the same id.
     */
    private final Map<Long, String> itemLanguageMap = new HashMap<>();
    /**
     * Fallback language for messages with no entry in itemLanguageMap; it stays null until
     * setCurrentLanguage is called.
     */
    private String language;
    private OnActionClickListener actionClickListener;
    private FooterState footerState = FooterState.HIDDEN;
    /**
     * When true, each holder shows the status badge instead of the settings button. status picks
     * the badge: 2 uses the no-passed resources, 1 the normal ones and any other value the check
     * ones.
     */
    private boolean isShowStatus = false;
    private int status = 1;
    private boolean isOwnerMode = false;  // 是否是自己的留言板，默认false

    // 当前正在播放音频的ViewHolder（同一时间只能播放一个）
    private AudioViewHolder currentPlayingViewHolder = null;

    public interface OnItemClickListener {
        void onItemClick(MessageCenterItem item);
    }

    /**
     * Prefers the row's own choice; otherwise it returns the adapter-wide language, which may be
     * null and then selects the Chinese tab.
     */
    public String getItemLanguage(long messageId) {
        String lang = itemLanguageMap.get(messageId);
        return lang != null ? lang : language;
    }

    /**
     * 设置是否是自己的留言板模式
     */
    public void setOwnerMode(boolean isOwner) {
        this.isOwnerMode = isOwner;
        // 通知数据变化，以便切换视图
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and redraws every row; null empties the list. The footer state is
     * kept, so a visible footer follows the new rows.
     */
    public void setItems(List<MessageCenterItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing. Example: with 10 rows and a LOADING footer at position 10,
     * appending 5 items announces an insert at 10..14, and the footer moves to 15 without a
     * notification of its own.
     */
    public void appendItems(List<MessageCenterItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * 删除指定 messageId 的帖子
     */
    public boolean removeItem(long messageId) {
        // Linear search by messageId that removes only the first match, so duplicate ids need one
        // call each. When nothing matches it returns false and sends no notification.
        for (int i = 0; i < data.size(); i++) {
            MessageCenterItem item = data.get(i);
            if (item != null && item.getMessageId() == messageId) {
                data.remove(i);
                notifyItemRemoved(i);
                return true;
            }
        }
        return false;
    }

    public void setFooterState(FooterState state) {
        // null is treated as HIDDEN. The footer position is read after footerState changes, but it
        // depends only on data.size(), so it names the same row. Example with 10 items: HIDDEN to
        // LOADING inserts at 10, LOADING to NO_MORE changes row 10, NO_MORE to HIDDEN removes row
        // 10.
        FooterState newState = state == null ? FooterState.HIDDEN : state;
        if (footerState == newState) {
            return;
        }
        boolean hadFooter = footerState != FooterState.HIDDEN;
        boolean hasFooter = newState != FooterState.HIDDEN;
        footerState = newState;
        if (hadFooter && !hasFooter) {
            notifyItemRemoved(getFooterPosition());
        } else if (!hadFooter && hasFooter) {
            notifyItemInserted(getFooterPosition());
        } else if (hadFooter) {
            notifyItemChanged(getFooterPosition());
        }
    }

    /**
     * Puts the given object in place of the first row whose messageId matches and rebinds that
     * row. An item with no match is dropped silently, not added.
     */
    public void updateItem(MessageCenterItem item) {
        if (item == null) {
            return;
        }
        long targetId = item.getMessageId();
        for (int i = 0; i < data.size(); i++) {
            MessageCenterItem current = data.get(i);
            if (current != null && current.getMessageId() == targetId) {
                data.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check has to come first, because data.get(data.size()) would throw for the
        // footer row. Only type 2 gets the audio layout; every other type value uses the picture
        // layout.
        if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        }
        MessageCenterItem item = data.get(position);
        if (item.getType() == 2) {
            return VIEW_TYPE_AUDIO;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it. The holders then find their
        // views by id, and several of those views are null-checked before use.
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_center_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == VIEW_TYPE_AUDIO) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_audio, parent, false);
            return new AudioViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_pic, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is bound from footerState, never from data, and returns before data.get,
        // which would be out of range at that position.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerState);
            return;
        }
        MessageCenterItem item = data.get(position);
        if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.bind(item);
            // 如果当前ViewHolder正在播放，更新引用
            if (audioHolder.isPlaying()) {
                // isPlaying() reports true only with a live player, so only a holder still playing
                // takes the reference here, for instance after notifyItemChanged on its row.
                currentPlayingViewHolder = audioHolder;
            }
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(item);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled audio holder is stopped so that no off-screen row keeps sounding. The
        // explicit check below clears the reference even if stopAudio could not reach the adapter
        // through getBindingAdapter.
        if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.stopAudio();
            // 如果被回收的是正在播放的ViewHolder，清空引用
            if (currentPlayingViewHolder == audioHolder) {
                currentPlayingViewHolder = null;
            }
        }
    }

    /**
     * 停止所有正在播放的音频
     */
    public void stopAllAudio() {
        // Only the holder held in currentPlayingViewHolder is stopped. The reference is cleared
        // here even if stopAudio has already cleared it.
        if (currentPlayingViewHolder != null) {
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
        }
    }

    /**
     * 检查当前播放的音频是否已滑出可视区域，如果是则停止播放
     */
    public void checkAndStopIfOutOfView(RecyclerView recyclerView) {
        if (currentPlayingViewHolder == null) {
            return;
        }

        // Meant for scroll callbacks. NO_POSITION means the holder no longer maps to an adapter
        // row, so playback stops without asking the layout manager.
        int playingPosition = currentPlayingViewHolder.getAdapterPosition();
        if (playingPosition == RecyclerView.NO_POSITION) {
            // ViewHolder已被回收，停止播放
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
            return;
        }

        // The list must use a LinearLayoutManager or a subclass; any other manager makes this cast
        // throw ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Partly visible rows count as visible. Example: with rows 3..7 visible, a playing row 9
        // is stopped and row 5 keeps playing. With no visible row both calls return NO_POSITION
        // (-1), so any valid position is past the range and playback stops.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // 如果播放中的item不在可视范围内，停止播放
        if (playingPosition < firstVisibleItem || playingPosition > lastVisibleItem) {
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 posts with a LOADING footer give 11 rows, the last being the footer at
        // position 10.
        return data.size() + (footerState == FooterState.HIDDEN ? 0 : 1);
    }

    private boolean isFooterPosition(int position) {
        // The position test alone is not enough: with a HIDDEN footer, position data.size() does
        // not exist as a row.
        return footerState != FooterState.HIDDEN && position == getFooterPosition();
    }

    private int getFooterPosition() {
        return data.size();
    }

    public List<MessageCenterItem> getItems() {
        return data;
    }

    /**
     * No notification is sent, and bind never reads these values, so only holders constructed
     * after this call show the new status.
     */
    public void setShowStatus(boolean isShow, int status) {
        isShowStatus = isShow;
        this.status = status;
    }

    /**
     * Only rows without their own entry in itemLanguageMap use this, and only when they are next
     * bound, since nothing is notified here.
     */
    public void setCurrentLanguage(String lang) {
        this.language = lang;
    }

    /**
     * Row button callbacks; each holder checks for a null actionClickListener first, so taps are
     * ignored until one is set.
     */
    public interface OnActionClickListener {
        void onLikeClick(MessageCenterItem item);
        void onCommentClick(MessageCenterItem item);
        void onShareClick(MessageCenterItem item);
        void onUserClick(MessageCenterItem item);
        void onEditClick(MessageCenterItem item);
        void onDeleteClick(MessageCenterItem item);
        void onSettingClick(MessageCenterItem item);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static because it reads no adapter state. HIDDEN would set empty text, though a HIDDEN
     * footer has no row to bind.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvFooter;

        FooterViewHolder(View itemView) {
            super(itemView);
            tvFooter = itemView.findViewById(R.id.tv_footer);
        }

        void bind(FooterState state) {
            if (state == FooterState.LOADING) {
                tvFooter.setText("加载中...");
            } else if (state == FooterState.NO_MORE) {
                tvFooter.setText("没有更多了");
            } else {
                tvFooter.setText("");
            }
        }
    }

    /**
     * Inner class, so it reads the adapter's listeners, isOwnerMode, itemLanguageMap and language
     * directly. Listeners using currentItem are attached once in the constructor and follow each
     * rebind; the rest are attached again in bind with that item captured.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llMessageSetting;
        private final ImageView ivAvatar;
        private final TextView tvUsername;
        private final TextView tvTime;
        private final TextView tvLocation;
        private final MergedExpandableTextView tvContentMerged;

        private final MessageMediaGridView gridMedia;
        private final TextView tvShare;
        private final LinearLayout llShare;
        private final LinearLayout llComment;
        private final LinearLayout llLike;
        private final TextView tvComment;
        private final TextView tvLike;
        private final ImageView ivLike;
        private final TextView btnLangCn;
        private final TextView btnLangRu;
        private final TextView btnLangEn;
        private final LinearLayout llStatusView;
        private final ImageView ivStatusPic;
        private final TextView tvStatusText;
        private final LinearLayout llBottomInteraction;  // 底部互动容器
        private final LinearLayout llOwnerActions;  // 自己帖子的操作容器
        private final LinearLayout llEdit;  // 编辑按钮
        private final LinearLayout llDelete;  // 删除按钮

        /**
         * Language shown on this row now; the tab listener compares against it so that tapping the
         * active tab does nothing.
         */
        private String currentLang;
        /**
         * The item most recently passed to bind; it is null until the first bind, which is why the
         * constructor-set listeners check it.
         */
        private MessageCenterItem currentItem;

        ItemViewHolder(View itemView) {
            super(itemView);
            llMessageSetting = itemView.findViewById(R.id.ll_message_setting);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvContentMerged = itemView.findViewById(R.id.tv_content_merged);

            gridMedia = itemView.findViewById(R.id.grid_media);
            tvShare = itemView.findViewById(R.id.tv_share);
            llShare = itemView.findViewById(R.id.ll_share);
            llComment = itemView.findViewById(R.id.ll_comment);
            llLike = itemView.findViewById(R.id.ll_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);
            btnLangCn = itemView.findViewById(R.id.btn_lang_cn);
            btnLangRu = itemView.findViewById(R.id.btn_lang_ru);
            btnLangEn = itemView.findViewById(R.id.btn_lang_en);
            llStatusView = itemView.findViewById(R.id.ll_status_view);
            ivStatusPic = itemView.findViewById(R.id.iv_status_pic);
            tvStatusText = itemView.findViewById(R.id.tv_status_text);
            llBottomInteraction = itemView.findViewById(R.id.ll_bottom_interaction);
            llOwnerActions = itemView.findViewById(R.id.ll_owner_actions);
            llEdit = itemView.findViewById(R.id.ll_edit);
            llDelete = itemView.findViewById(R.id.ll_delete);

            // 设置编辑按钮点击事件
            if (llEdit != null) {
                // Reads currentItem at tap time, so after recycling the callback receives the post
                // this row shows now.
                llEdit.setOnClickListener(v -> {
                    if (actionClickListener != null && currentItem != null) {
                        actionClickListener.onEditClick(currentItem);
                    }
                });
            }

            // 设置删除按钮点击事件
            if (llDelete != null) {
                llDelete.setOnClickListener(v -> {
                    if (actionClickListener != null && currentItem != null) {
                        actionClickListener.onDeleteClick(currentItem);
                    }
                });
            }

            // The status badge and the settings button exclude each other: one is VISIBLE and the
            // other GONE, decided once when the holder is built.
            if(isShowStatus){
                llStatusView.setVisibility(VISIBLE);
                llMessageSetting.setVisibility(GONE);
                if (status == 2){
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_no);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_no_passed));
                    tvStatusText.setTextColor(RED);
                }else if (status == 1){
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_suc);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_normal));
                    tvStatusText.setTextColor(GREEN);
                }else {
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_ing);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_check));
                    tvStatusText.setTextColor(Color.parseColor("#FF9900"));
                }
            }else {
                llStatusView.setVisibility(GONE);
                llMessageSetting.setVisibility(VISIBLE);
            }

            // 设置合并文本框的点击事件
            if (tvContentMerged != null) {
                tvContentMerged.setOnItemClickListener(() -> {
                    if (listener != null && currentItem != null) {
                        listener.onItemClick(currentItem);
                    }
                });
            }

            // Reachable only when isShowStatus was false at construction; otherwise this button is
            // GONE.
            llMessageSetting.setOnClickListener(v -> {
                if(actionClickListener != null && currentItem != null){
                    actionClickListener.onSettingClick(currentItem);
                }
            });
        }

        /**
         * Every view is set from the item on each call because holders are reused across rows; any
         * view left unset would keep the previous row's data.
         */
        void bind(MessageCenterItem item) {
            this.currentItem = item;

            // 根据是否是自己的留言板，切换底部操作视图
            if (isOwnerMode) {
                // 自己的帖子：隐藏点赞评论分享，显示编辑删除
                if (llBottomInteraction != null) {
                    llBottomInteraction.setVisibility(GONE);
                }
                if (llOwnerActions != null) {
                    llOwnerActions.setVisibility(VISIBLE);
                }
            } else {
                // 他人的帖子：显示点赞评论分享，隐藏编辑删除
                if (llBottomInteraction != null) {
                    llBottomInteraction.setVisibility(VISIBLE);
                }
                if (llOwnerActions != null) {
                    llOwnerActions.setVisibility(GONE);
                }
            }

            // 设置头像
            String avatarUrl = item.getUserPic();
            // Converts 28 dp to pixels and truncates: a density of 2.75 gives 77 px.
            // GlideEngine.loadUserIcon receives this size with avatar_3 as the placeholder.
            float density = itemView.getContext().getResources().getDisplayMetrics().density;
            int avatarSizePx = (int) (28 * density);
            GlideEngine.loadUserIcon(ivAvatar, avatarUrl, R.drawable.avatar_3, avatarSizePx);
            String displayName = item.getUsername();
            // Falls back to companyName when username is empty, and then to "--" when both are
            // empty.
            if (TextUtils.isEmpty(displayName)) {
                displayName = item.getCompanyName();
            }
            tvUsername.setText(TextUtils.isEmpty(displayName) ? "--" : displayName);
            ivAvatar.setOnClickListener(v -> {
                if (actionClickListener != null) {
                    actionClickListener.onUserClick(item);
                }
            });
            // refreshTime is used when positive, otherwise createTimeTimestamp; both are treated
            // as seconds, as formatRelativeTime expects.
            long timestamp = item.getRefreshTime() > 0 ? item.getRefreshTime() : item.getCreateTimeTimestamp();
            tvTime.setText(formatRelativeTime(timestamp));
            String locationName = item.getLocationName();
            tvLocation.setText(TextUtils.isEmpty(locationName) ? "" : locationName);

            // 初始化语言（从Adapter的itemLanguageMap获取，保留用户已选择的语言）
            currentLang = getItemLanguage(item.getMessageId());
            updateLanguageTabsUI(currentLang);

            // 语言切换按钮点击事件
            View.OnClickListener langClickListener = v -> {
                // Built on each bind so that it captures this row's item. The three tabs share it
                // and are told apart by view id, and any other id counts as Chinese.
                String newLang;
                if (v.getId() == R.id.btn_lang_ru) {
                    newLang = LANG_RU;
                } else if (v.getId() == R.id.btn_lang_en) {
                    newLang = LANG_EN;
                } else {
                    // 包括 btn_lang_cn 或其他情况，都设为中文
                    newLang = LANG_CN;
                }

                // Tapping the active tab does nothing. A new choice is stored in the adapter map,
                // so getItemLanguage restores it the next time this message is bound, in any
                // holder.
                if (!TextUtils.equals(currentLang, newLang)) {
                    currentLang = newLang;
                    // 保存该item的语言选择到Adapter级别
                    itemLanguageMap.put(item.getMessageId(), newLang);
                    updateLanguageTabsUI(newLang);

                    // 切换内容
                    String newContent = item.getContentText(newLang);
                    if (tvContentMerged != null) {
                        tvContentMerged.setContent(newContent, "");
                    }
                }
            };

            btnLangCn.setOnClickListener(langClickListener);
            btnLangRu.setOnClickListener(langClickListener);
            btnLangEn.setOnClickListener(langClickListener);

            // 设置内容（同时支持可折叠文本和展开查看文本）
            String contentText = item.getContentText(currentLang);

            // 设置合并文本框（支持展开/收起功能）
            if (tvContentMerged != null) {
                tvContentMerged.setContent(contentText, "");
            }

            // 设置媒体网格
            setupMediaGrid(item.getMediaList(), item);

            // 设置底部信息
            tvShare.setText(item.getShareNumber());
            tvComment.setText(item.getCommentNumber());
            tvLike.setText(item.getLikeNumber());
            
            // 设置点赞状态
            if (item.isLiked()) {
                ivLike.setImageResource(R.drawable.ic_liked);
            } else {
                ivLike.setImageResource(R.drawable.ic_unlike_round_notr);
            }

            // 点击事件
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });

            // Like, comment and share are attached again on every bind with this item captured,
            // and they fire only when actionClickListener is set.
            if (llLike != null) {
                llLike.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onLikeClick(item);
                    }
                });
            }
            if (llComment != null) {
                llComment.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onCommentClick(item);
                    }
                });
            }
            if (llShare != null) {
                llShare.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onShareClick(item);
                    }
                });
            }
        }

        /**
         * Clears all three tabs, then selects one: ru, en, or cn for any other value including
         * null. Both the background and the selected state change, so either styling route shows
         * the choice.
         */
        private void updateLanguageTabsUI(String lang) {
            btnLangCn.setBackgroundResource(R.drawable.bg_lang_tab_unselected);
            btnLangRu.setBackgroundResource(R.drawable.bg_lang_tab_unselected);
            btnLangEn.setBackgroundResource(R.drawable.bg_lang_tab_unselected);

            btnLangCn.setSelected(false);
            btnLangRu.setSelected(false);
            btnLangEn.setSelected(false);

            if (LANG_RU.equals(lang)) {
                btnLangRu.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangRu.setSelected(true);
            } else if (LANG_EN.equals(lang)) {
                btnLangEn.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangEn.setSelected(true);
            } else {
                btnLangCn.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangCn.setSelected(true);
            }
        }

        private void setupMediaGrid(List<MessageMediaItem> mediaItems, MessageCenterItem item) {
            // The grid is cleared and hidden first, so a recycled row never keeps the previous
            // post's media.
            gridMedia.removeAllViews();
            gridMedia.setVisibility(GONE);
            
            if (mediaItems == null || mediaItems.isEmpty()) {
                return;
            }
            // The count only decides whether the grid is shown; setMediaItems receives the full
            // list, not a slice of nine.
            int displayCount = Math.min(mediaItems.size(), 9);
            if (displayCount == 0) {
                return;
            }
            gridMedia.setVisibility(VISIBLE);
            gridMedia.setShowOverlay(true);
            // 使用自定义视图显示图片和视频
            gridMedia.setMediaItems(mediaItems, item);
        }

        /**
         * Timestamps are seconds since the epoch. Example: a diff of 7200 gives 2 hours and a diff
         * of 90 gives 1 minute. Zero or negative timestamps give empty text, and a future
         * timestamp yields a negative diff that lands in the first branch.
         */
        private String formatRelativeTime(long timestamp) {
            if (timestamp <= 0) {
                return "";
            }
            long now = System.currentTimeMillis() / 1000;
            long diff = now - timestamp;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return (diff / 60) + "分钟前";
            } else if (diff < 86400) {
                return (diff / 3600) + "小时前";
            } else if (diff < 604800) {
                return (diff / 86400) + "天前";
            } else {
                // At 604800 seconds (seven days) or more it shows month-day in the default locale;
                // the times 1000 turns seconds back into milliseconds for Date.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                return sdf.format(new Date(timestamp * 1000));
            }
        }

    }

    /**
     * 音频消息ViewHolder（类型2：纯音频消息）
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llMessageSetting;
        private final ImageView ivAvatar;
        private final TextView tvUsername;
        private final TextView tvTime;
        private final TextView tvLocation;
        private final MergedExpandableTextView tvContentMerged;
        private final ImageView ivPlayLeft;
        private final TextView tvAudioDuration;
        private final MockWaveView viewWaveform;

        private final TextView tvShare;
        private final LinearLayout llShare;
        private final LinearLayout llComment;
        private final LinearLayout llLike;
        private final TextView tvComment;
        private final TextView tvLike;
        private final ImageView ivLike;
        private final LinearLayout llAudioPlayer;
        private final TextView btnLangCn;
        private final TextView btnLangRu;
        private final TextView btnLangEn;
        private final LinearLayout llStatusView;
        private final ImageView ivStatusPic;
        private final TextView tvStatusText;
        // 音频播放相关
        private ExoPlayer exoPlayer;
        /**
         * Besides the text, this chooses the audio URL that startAudio plays.
         */
        private String currentLang;
        /**
         * Set true only from the player's onIsPlayingChanged callback and false in stopAudio, so
         * it stays false between play() and the first callback.
         */
        private boolean isPlaying = false;
        /**
         * Flag given by the play button; toggleAudioPlay compares it with the flag of the new
         * request.
         */
        private boolean isPlayingCn = false;
        /**
         * new Handler() binds to the looper of the thread building the holder, which is the thread
         * running onCreateViewHolder; the progress runnable runs there.
         */
        private Handler audioHandler = new Handler();
        /**
         * Non-null only while progress updates are scheduled; stopAudioProgressUpdate removes it
         * and sets it to null.
         */
        private Runnable audioUpdateRunnable;
        private MessageCenterItem currentItem;

        private final LinearLayout llBottomInteraction;  // 底部互动容器
        private final LinearLayout llOwnerActions;  // 自己帖子的操作容器
        private final LinearLayout llEdit;  // 编辑按钮
        private final LinearLayout llDelete;  // 删除按钮

        AudioViewHolder(View itemView) {
            super(itemView);
            llMessageSetting = itemView.findViewById(R.id.ll_message_setting);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvContentMerged = itemView.findViewById(R.id.tv_content_merged);

            // 音频播放控件
            ivPlayLeft = itemView.findViewById(R.id.iv_play_left);
            tvAudioDuration = itemView.findViewById(R.id.tv_audio_duration);
            viewWaveform = itemView.findViewById(R.id.view_waveform);
            llAudioPlayer = itemView.findViewById(R.id.ll_audio_player);
            tvShare = itemView.findViewById(R.id.tv_share);
            llShare = itemView.findViewById(R.id.ll_share);
            llComment = itemView.findViewById(R.id.ll_comment);
            llLike = itemView.findViewById(R.id.ll_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);

            btnLangCn = itemView.findViewById(R.id.btn_lang_cn);
            btnLangRu = itemView.findViewById(R.id.btn_lang_ru);
            btnLangEn = itemView.findViewById(R.id.btn_lang_en);
            llStatusView = itemView.findViewById(R.id.ll_status_view);
            ivStatusPic = itemView.findViewById(R.id.iv_status_pic);
            tvStatusText = itemView.findViewById(R.id.tv_status_text);

            llBottomInteraction = itemView.findViewById(R.id.ll_bottom_interaction);
            llOwnerActions = itemView.findViewById(R.id.ll_owner_actions);
            llEdit = itemView.findViewById(R.id.ll_edit);
            llDelete = itemView.findViewById(R.id.ll_delete);

            // 设置编辑按钮点击事件
            if (llEdit != null) {
                llEdit.setOnClickListener(v -> {
                    if (actionClickListener != null && currentItem != null) {
                        actionClickListener.onEditClick(currentItem);
                    }
                });
            }

            // 设置删除按钮点击事件
            if (llDelete != null) {
                llDelete.setOnClickListener(v -> {
                    if (actionClickListener != null && currentItem != null) {
                        actionClickListener.onDeleteClick(currentItem);
                    }
                });
            }

            if(isShowStatus){
                llStatusView.setVisibility(VISIBLE);
                llMessageSetting.setVisibility(GONE);
                if (status == 2){
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_no);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_no_passed));
                    tvStatusText.setTextColor(RED);
                }else if (status == 1){
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_suc);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_normal));
                    tvStatusText.setTextColor(GREEN);
                }else {
                    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(),R.drawable.ic_status_ing);
                    ivStatusPic.setImageDrawable(drawable);
                    tvStatusText.setText(itemView.getContext().getResources().getString(R.string.my_message_check));
                    tvStatusText.setTextColor(Color.parseColor("#FF9900"));
                }
            }else {
                llStatusView.setVisibility(GONE);
                llMessageSetting.setVisibility(VISIBLE);
            }

            // 设置合并文本框的点击事件
            if (tvContentMerged != null) {
                tvContentMerged.setOnItemClickListener(() -> {
                    if (listener != null && currentItem != null) {
                        listener.onItemClick(currentItem);
                    }
                });
            }

            llMessageSetting.setOnClickListener(v -> {
                if(actionClickListener != null && currentItem != null){
                    actionClickListener.onSettingClick(currentItem);
                }
            });
        }

        /**
         * The identity check stops playback only when the holder moves to a different item object.
         * updateItem supplies a new object, so even a refresh with the same id stops a playing
         * row.
         */
        void bind(MessageCenterItem item) {
            // 切换item时停止之前的音频播放
            if (currentItem != null && currentItem != item) {
                stopAudio();
            }
            currentItem = item;
            // The play flags are reset on bind unless this holder still owns a live player for
            // the same item, so an idle rebound holder starts in the not-playing state.
            if (exoPlayer == null) {
                isPlaying = false;
                isPlayingCn = false;

                // 重置播放按钮
                updatePlayButton(false, false);
            }

            // 根据是否是自己的留言板，切换底部操作视图
            if (isOwnerMode) {
                // 自己的帖子：隐藏点赞评论分享，显示编辑删除
                if (llBottomInteraction != null) {
                    llBottomInteraction.setVisibility(GONE);
                }
                if (llOwnerActions != null) {
                    llOwnerActions.setVisibility(VISIBLE);
                }
            } else {
                // 他人的帖子：显示点赞评论分享，隐藏编辑删除
                if (llBottomInteraction != null) {
                    llBottomInteraction.setVisibility(VISIBLE);
                }
                if (llOwnerActions != null) {
                    llOwnerActions.setVisibility(GONE);
                }
            }

            // 设置头像
            String avatarUrl = item.getUserPic();
            float density = itemView.getContext().getResources().getDisplayMetrics().density;
            int avatarSizePx = (int) (28 * density);  // 28dp转换为px
            GlideEngine.loadUserIcon(ivAvatar, avatarUrl, R.drawable.avatar_3, avatarSizePx);

            // 设置用户名（如果没有username字段，使用companyName）
            String displayName = item.getUsername();
            if (TextUtils.isEmpty(displayName)) {
                displayName = item.getCompanyName();
            }
            tvUsername.setText(TextUtils.isEmpty(displayName) ? "--" : displayName);
            long timestamp = item.getRefreshTime() > 0 ? item.getRefreshTime() : item.getCreateTimeTimestamp();
            tvTime.setText(formatRelativeTime(timestamp));
            String locationName = item.getLocationName();
            tvLocation.setText(TextUtils.isEmpty(locationName) ? "" : locationName);

            // 初始化语言
            currentLang = getItemLanguage(item.getMessageId());
            updateLanguageTabsUI(currentLang);

            // 语言切换按钮点击事件
            // 注意：音频消息也有content字段和音频文件
            // 根据当前语言，播放对应语言的音频文件
            View.OnClickListener langClickListener = v -> {
                // Same tab logic as the picture row, plus audio handling, because startAudio reads
                // currentLang to pick the URL.
                String newLang;
                if (v.getId() == R.id.btn_lang_ru) {
                    newLang = LANG_RU;
                } else if (v.getId() == R.id.btn_lang_en) {
                    newLang = LANG_EN;
                } else {
                    newLang = LANG_CN;
                }

                if (!TextUtils.equals(currentLang, newLang)) {
                    currentLang = newLang;
                    itemLanguageMap.put(item.getMessageId(), newLang);
                    updateLanguageTabsUI(newLang);

                    // 切换内容
                    String newContent = item.getContentText(newLang);
                    if (tvContentMerged != null) {
                        tvContentMerged.setContent(newContent, "");
                    }

                    // 切换语言时停止当前播放，并重置音频时长显示
                    stopAudio();

                    // Whatever language is chosen, the same audioDuration field is shown, and zero
                    // or negative values display 0:00.
                    int durationRu = item.getAudioDuration();
                    if (durationRu > 0) {
                        tvAudioDuration.setText(formatAudioDuration(durationRu));
                    } else {
                        tvAudioDuration.setText("0:00");
                    }
                }
            };

            btnLangCn.setOnClickListener(langClickListener);
            btnLangRu.setOnClickListener(langClickListener);
            btnLangEn.setOnClickListener(langClickListener);

            // 设置内容
            String contentText = item.getContentText(currentLang);
            if (tvContentMerged != null) {
                tvContentMerged.setContent(contentText, "");
            }

            // 设置音频时长（使用audioDuration字段）
            int duration = item.getAudioDuration();
            // Example: 75 seconds shows 1:15; zero or negative shows 0:00.
            if (duration > 0) {
                tvAudioDuration.setText(formatAudioDuration(duration));
            } else {
                tvAudioDuration.setText("0:00");
            }

            // 音频item的播放按钮点击事件
            ivPlayLeft.setOnClickListener(v -> toggleAudioPlay(item, true));

            // 设置底部信息（音频消息在content下方也有互动按钮）
            tvShare.setText(item.getShareNumber());
            // Counts appear as numbers, and zero or negative both show as 0.
            tvComment.setText(item.getCommentCount() > 0 ? item.getCommentCount() + "" : "0");
            tvLike.setText(item.getLikeCount() > 0 ? item.getLikeCount() + "" : "0");
            
            // 设置点赞状态
            if (item.isLiked()) {
                ivLike.setImageResource(R.drawable.ic_liked);
            } else {
                ivLike.setImageResource(R.drawable.ic_unlike_round_notr);
            }

            // 点击事件
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });

            // 按钮点击事件
            if (llLike != null) {
                llLike.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onLikeClick(item);
                    }
                });
            }
            if (llComment != null) {
                llComment.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onCommentClick(item);
                    }
                });
            }
            if (llShare != null) {
                llShare.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onShareClick(item);
                    }
                });
            }
        }

        /**
         * Same selection rule as the picture row: ru, en, or cn for anything else.
         */
        private void updateLanguageTabsUI(String lang) {
            btnLangCn.setBackgroundResource(R.drawable.bg_lang_tab_unselected);
            btnLangRu.setBackgroundResource(R.drawable.bg_lang_tab_unselected);
            btnLangEn.setBackgroundResource(R.drawable.bg_lang_tab_unselected);

            btnLangCn.setSelected(false);
            btnLangRu.setSelected(false);
            btnLangEn.setSelected(false);

            if (LANG_RU.equals(lang)) {
                btnLangRu.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangRu.setSelected(true);
            } else if (LANG_EN.equals(lang)) {
                btnLangEn.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangEn.setSelected(true);
            } else {
                btnLangCn.setBackgroundResource(R.drawable.bg_lang_tab_selected);
                btnLangCn.setSelected(true);
            }
        }

        /**
         * 切换音频播放/停止
         * 播放的是当前选中语言的音频文件（根据currentLang获取音频地址）
         * @param item 消息item
         * @param isCnLang 播放状态的语言标记
         */
        private void toggleAudioPlay(MessageCenterItem item, boolean isCnLang) {
            // 如果当前正在播放，则停止
            if (isPlaying) {
                // The only caller passes true, so a tap while playing stops playback. Because
                // isPlaying turns true only after the player reports playing, a tap during loading
                // goes to startAudio, which releases the pending player and starts a new one.
                if (isPlayingCn == isCnLang) {
                    // 同一标记的音频正在播放，则停止
                    stopAudio();
                } else {
                    // 标记不同，先停止当前播放，再开始新的播放
                    stopAudio();
                    startAudio(item, isCnLang);
                }
            } else {
                // 开始播放
                startAudio(item, isCnLang);
            }
        }

        /**
         * 开始播放音频
         * 播放当前选中语言的音频文件（根据currentLang获取对应语言的地址）
         * @param item 消息item
         * @param isCnLang 播放状态的语言标记
         */
        private void startAudio(MessageCenterItem item, boolean isCnLang) {
            // 根据currentLang获取对应语言的音频地址
            String audioUrl = ( item.getAudioUrlsText(currentLang));

            // With no URL for the current language it shows a toast and changes no state.
            if (TextUtils.isEmpty(audioUrl)) {
                Toast.makeText(itemView.getContext(), "音频地址为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // getBindingAdapter returns null when the holder is not bound; the single-player
            // bookkeeping is then skipped but playback still starts.
            MessageCenterAdapter adapter = (MessageCenterAdapter) getBindingAdapter();

            // 停止该adapter中其他正在播放的音频（同一时间只允许一个播放）
            if (adapter != null && adapter.currentPlayingViewHolder != null
                    && adapter.currentPlayingViewHolder != this) {
                adapter.currentPlayingViewHolder.stopAudio();
            }

            // 停止当前ViewHolder的音频（如果有的话）
            stopAudio();

            // 设置当前ViewHolder为唯一播放的ViewHolder
            if (adapter != null) {
                // Registration comes after this holder's own stopAudio, because stopAudio clears
                // currentPlayingViewHolder when it points here and would undo an earlier
                // assignment.
                adapter.currentPlayingViewHolder = this;
            }

            // 创建新的播放器
            exoPlayer = new ExoPlayer.Builder(itemView.getContext()).build();
            // A fresh player for each play; stopAudio releases it and sets exoPlayer to null, so
            // each player serves a single clip.
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(audioUrl)));
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // Reaching the end releases the player and resets the button and the duration
                    // text, so the next tap starts over with a new player.
                    if (playbackState == Player.STATE_ENDED) {
                        // 播放完成
                        stopAudio();
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean playing) {
                    // Only the change to playing is handled. A pause or buffering leaves isPlaying
                    // true; the progress loop stops rescheduling and this callback restarts it
                    // when playback resumes.
                    if (playing) {
                        isPlaying = true;
                        isPlayingCn = isCnLang;
                        updatePlayButton(true, isCnLang);
                        startAudioProgressUpdate();
                        // 启动波形动画
                        if (viewWaveform != null) {
                            viewWaveform.start();
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // Errors are logged and shown as a toast, then handled like a stop, so the
                    // failed player is released.
                    Log.e(TAG, "音频播放错误: " + error.getMessage());
                    Toast.makeText(itemView.getContext(), "音频播放失败", Toast.LENGTH_SHORT).show();
                    stopAudio();
                }
            });

            // prepare loads the media item and play starts it once ready, which later triggers
            // onIsPlayingChanged(true).
            exoPlayer.prepare();
            exoPlayer.play();
        }

        /**
         * 停止播放音频
         */
        private void stopAudio() {
            // isPlaying is cleared first, so the progress runnable and isPlaying() see the stopped
            // state at once; the saved language flag goes to updatePlayButton.
            boolean wasCnLang = isPlayingCn;
            isPlaying = false;

            // Can be called repeatedly: with no player it only resets the waveform, the button,
            // the duration text and the adapter reference.
            if (exoPlayer != null) {
                // Exceptions from stop or release are logged and the reference is still dropped,
                // so no released player stays referenced here.
                try {
                    exoPlayer.stop();
                    exoPlayer.release();
                } catch (Exception e) {
                    Log.e(TAG, "停止音频失败: " + e.getMessage());
                }
                exoPlayer = null;
            }

            // 停止波形动画
            if (viewWaveform != null) {
                viewWaveform.stop();
            }

            updatePlayButton(false, wasCnLang);
            stopAudioProgressUpdate();

            // 清空全局播放引用（从adapter获取）
            MessageCenterAdapter adapter = (MessageCenterAdapter) getBindingAdapter();
            // Clears the adapter reference only when it points at this holder, so stopping an idle
            // holder never unregisters another holder that is playing.
            if (adapter != null && adapter.currentPlayingViewHolder == this) {
                adapter.currentPlayingViewHolder = null;
            }
        }

        /**
         * 检查是否正在播放
         */
        boolean isPlaying() {
            // All three must hold: the flag set by the callback, a live player, and the player's
            // own playing state; a paused or buffering player gives false.
            return isPlaying && exoPlayer != null && exoPlayer.isPlaying();
        }

        /**
         * 更新播放按钮状态
         */
        private void updatePlayButton(boolean isPlaying, boolean isCnLang) {
            // 不区分语言，统一显示播放/暂停图标
            int playIcon = R.drawable.ic_chat_play_icon;
            int pauseIcon = R.drawable.ic_chat_pause_icon;

            // 正在播放时显示暂停图标；否则显示播放图标
            if (isPlaying) {
                ivPlayLeft.setImageResource(pauseIcon);
            } else {
                ivPlayLeft.setImageResource(playIcon);
            }
        }

        /**
         * 开始音频进度更新
         */
        private void startAudioProgressUpdate() {
            // Any earlier loop is cancelled first, so only one runnable is scheduled. The loop
            // ticks every 500 ms and ends by itself once playback stops.
            stopAudioProgressUpdate();
            audioUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (exoPlayer != null && isPlaying && exoPlayer.isPlaying()) {
                        try {
                            // Positions arrive in milliseconds and are floored to whole seconds:
                            // 65400 ms out of 125000 ms shows 1:05 / 2:05. The text changes only
                            // when the total is positive.
                            int selectedIndex = (int) (exoPlayer.getCurrentPosition() / 1000L);
                            int totalIndex = (int) (exoPlayer.getDuration() / 1000L);
                            if (totalIndex > 0) {
                                tvAudioDuration.setText(formatAudioDuration(selectedIndex) + " / " + formatAudioDuration(totalIndex));
                            }
                        } catch (Exception e) {
                            // 忽略异常
                        }
                        // Reposted only inside the playing check, so a stopped or released player
                        // ends the loop.
                        audioHandler.postDelayed(this, 500);
                    }
                }
            };
            audioHandler.post(audioUpdateRunnable);
        }

        /**
         * 停止音频进度更新
         */
        private void stopAudioProgressUpdate() {
            // Besides cancelling the loop, it restores the plain duration from currentItem in
            // place of the current / total form.
            if (audioUpdateRunnable != null) {
                audioHandler.removeCallbacks(audioUpdateRunnable);
                audioUpdateRunnable = null;
            }
            // 恢复原始时长显示（使用audioDuration字段）
            if (currentItem != null) {
                int duration =currentItem.getAudioDuration();
                tvAudioDuration.setText(formatAudioDuration(duration));
            }
        }

        /**
         * 格式化音频时长为 "分:秒" 格式
         */
        private String formatAudioDuration(int seconds) {
            // Whole minutes and zero-padded seconds: 75 gives 1:15 and 600 gives 10:00. Minutes
            // are not capped, so one hour shows as 60:00.
            int minutes = seconds / 60;
            int secs = seconds % 60;
            return String.format("%d:%02d", minutes, secs);
        }

        private String formatFileSize(int size) {
            // 按每秒64kbps估算音频文件大小
            long bytes = (long) size * 65536 / 8;
            if (bytes < 1024) {
                return bytes + "B";
            } else if (bytes < 1024 * 1024) {
                return (bytes / 1024) + "\u041a";
            } else {
                return String.format("%.1f\u041c", bytes / (1024.0 * 1024.0));
            }
        }


        /**
         * Same rules as the picture row's copy: seconds-based timestamps, relative text below
         * seven days, month-day from then on.
         */
        private String formatRelativeTime(long timestamp) {
            if (timestamp <= 0) {
                return "";
            }
            long now = System.currentTimeMillis() / 1000;
            long diff = now - timestamp;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return (diff / 60) + "分钟前";
            } else if (diff < 86400) {
                return (diff / 3600) + "小时前";
            } else if (diff < 604800) {
                return (diff / 86400) + "天前";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                return sdf.format(new Date(timestamp * 1000));
            }
        }
    }
}

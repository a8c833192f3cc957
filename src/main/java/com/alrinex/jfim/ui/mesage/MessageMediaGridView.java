/*
 * Lays out a message's images and videos as rounded cards inside a GridLayout. setMediaItems
 * clears the old cells and measures the usable width from the screen width less the horizontal
 * margin. It then picks one of four layouts by item count and the overlay flag. Each layout builds
 * its cards through createCardItemView, which loads the picture with Glide and sends taps to the
 * video player or the image browser. setupMultiMedias may cap how many cards show and hand one
 * card to addOverlayMask for a "+x" label; the margin and overlay setters only take effect on the
 * next setMediaItems call.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;
import com.alrinex.jfim.ui.tiktok.ui.VideoActivity;

import java.util.List;

/**
 * 媒体网格视图
 * 根据图片/视频数量选择布局：
 * - 1张：大图显示
 * - 2张：一行两个等大方格
 * - 4张且不显示覆盖层：2x2网格
 * - 其他：3列网格，最多显示9张，显示覆盖层时在最后一张加"+x"
 */
public class MessageMediaGridView extends GridLayout {
    /**
     * Kept in dp and converted to px each time setMediaItems runs, so a change made through
     * setMarginHorizontal only applies on the next call.
     */
    private int marginHorizontal = 28; // 水平边距（dp）
    private int itemSpacing; // 项目间距（px）
    private int cornerRadius; // 圆角半径
    /**
     * Read only while cells are built, so it must be set before setMediaItems. When false, exactly
     * four items get the 2x2 grid instead of the 3-column one.
     */
    private boolean isShowOverlay = true; // 是否显示"+x"覆盖层
    
    public MessageMediaGridView(Context context) {
        this(context, null);
    }
    
    public MessageMediaGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * All constructors funnel here, so spacing and radius are ready before any setMediaItems call.
     */
    public MessageMediaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Both values come from 4dp truncated to whole pixels, e.g. 4 × 2.75 density = 11px.
        itemSpacing = (int) (4 * density); // 4dp 间距
        cornerRadius = (int) (4 * density); // 4dp 圆角
    }
    
    /**
     * 设置媒体项目列表
     */
    public void setMediaItems(List<MessageMediaItem> mediaItems, MessageCenterItem centerItem) {
        // Old cells are cleared first so repeated calls, e.g. when a recycled row is rebound,
        // never leave earlier cards behind. A null or empty list then hides the whole view.
        removeAllViews();
        
        if (mediaItems == null || mediaItems.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        
        setVisibility(VISIBLE);
        int count = mediaItems.size();
        
        // 计算每个网格项的宽度
        // 屏幕宽度 - 左右margin - 间距
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels 
                         - (int)(marginHorizontal * getContext().getResources().getDisplayMetrics().density * 2);
        // With a 1080px screen at density 3, the usable width is 1080 − 28×3×2 = 912px and spacing
        // is 12px. Each column cell is then (912 − 24) / 3 = 296px, and this cell size drives the
        // single and multi layouts.
        int singleWidth = (screenWidth - itemSpacing * 2) / 3; // 3列布局，两个间距
        
        // 根据数量选择不同的布局
        if (count == 1) {
            // 1张：大图显示
            setupSingleMedia(mediaItems.get(0), singleWidth, centerItem);
        } else if (count == 2) {
            // 2张：保持1:1比例，大小一致
            setupTwoMedias(mediaItems, singleWidth, screenWidth, centerItem);
        } else if (count == 4 && !isShowOverlay) {
            // 4张且不显示覆盖层：2x2网格，填满
            setupFourGrid(mediaItems, screenWidth, centerItem);
        } else {
            // 其他情况使用标准网格布局
            setupMultiMedias(mediaItems, singleWidth, count, centerItem);
        }
    }
    
    /**
     * 设置单张媒体显示
     */
    private void setupSingleMedia(MessageMediaItem mediaItem, int singleWidth, MessageCenterItem centerItem) {
        setColumnCount(1);
        // A single card spans two cells plus one gap: with 296px cells and 12px spacing it is
        // 604px wide. That gives 453px tall for landscape (width > height) and 805px for portrait;
        // equal width and height counts as portrait.
        int itemWidth = singleWidth * 2 + itemSpacing;
        // 根据宽高比计算高度
        int itemHeight;
        if (mediaItem.getWidth() > mediaItem.getHeight()) {
            // 横图：使用4:3比例
            itemHeight = (int)(itemWidth * 3.0f / 4.0f);
        } else {
            // 竖图：使用3:4比例
            itemHeight = (int)(itemWidth * 4.0f / 3.0f);
        }
        
        View itemView = createCardItemView(itemWidth, itemHeight, mediaItem, centerItem);
        // These GridLayout params replace the ones createCardItemView set, and addView uses
        // whatever params the child carries.
        android.view.ViewGroup.LayoutParams layoutParams = new LayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
        addView(itemView);
    }
    
    /**
     * 设置2张媒体显示：保持1:1比例，大小一致
     */
    private void setupTwoMedias(List<MessageMediaItem> mediaItems, int singleWidth, int screenWidth, MessageCenterItem centerItem) {
        // Three columns are declared even for two items, so each square keeps the one-cell size of
        // the multi layout and the third column stays empty.
        setColumnCount(3); // 使用3列布局
        // Same formula as singleWidth in setMediaItems, so both squares match a 3-column cell,
        // e.g. 296px.
        int itemWidth = (screenWidth - itemSpacing * 2) / 3; // 每个项占1列宽度
        
        for (int i = 0; i < 2; i++) {
            MessageMediaItem item = mediaItems.get(i);
            View itemView = createCardItemView(itemWidth, itemWidth, item, centerItem);
            
            LayoutParams params = new LayoutParams();
            params.columnSpec = GridLayout.spec(i);
            params.rowSpec = GridLayout.spec(0);
            params.width = itemWidth;
            params.height = itemWidth;
            
            // Only the second card gets a left margin, giving one spacing gap between the pair.
            int leftMargin = (i == 0) ? 0 : itemSpacing;
            params.setMargins(leftMargin, 0, 0, 0);
            
            itemView.setLayoutParams(params);
            addView(itemView);
        }
    }
    
    /**
     * 4张且不显示覆盖层：2x2网格，填满容器
     */
    private void setupFourGrid(List<MessageMediaItem> mediaItems, int screenWidth, MessageCenterItem centerItem) {
        setColumnCount(2); // 2列布局
        // Two columns with one gap: 912px usable and 12px spacing give (912 − 12) / 2 = 450px
        // squares, larger than the 296px cells of the 3-column layout.
        int itemWidth = (screenWidth - itemSpacing) / 2; // 2列，1个间距
        
        for (int i = 0; i < 4; i++) {
            MessageMediaItem item = mediaItems.get(i);
            // Index to cell: 0→(0,0), 1→(0,1), 2→(1,0), 3→(1,1).
            int row = i / 2;
            int col = i % 2;
            
            View itemView = createCardItemView(itemWidth, itemWidth, item, centerItem);
            
            LayoutParams params = new LayoutParams();
            params.rowSpec = GridLayout.spec(row);
            params.columnSpec = GridLayout.spec(col);
            params.width = itemWidth;
            params.height = itemWidth;
            
            // Margins go only on the left of later columns and the top of later rows, so gaps
            // appear between cards but not on the outer edges.
            int leftMargin = (col == 0) ? 0 : itemSpacing;
            int topMargin = (row == 0) ? 0 : itemSpacing;
            params.setMargins(leftMargin, topMargin, 0, 0);
            
            itemView.setLayoutParams(params);
            addView(itemView);
        }
    }
    
    /**
     * 设置多张媒体显示
     */
    private void setupMultiMedias(List<MessageMediaItem> mediaItems, int singleWidth, int count, MessageCenterItem centerItem) {
        setColumnCount(3); // 固定3列布局
        
        // Starts as the full count, so with the overlay on and three or fewer items every card
        // shows and none is labelled.
        int maxDisplay = count;
        int showOverlayOnIndex = -1; // 显示"+x"的索引
        String overlayText = null;
        
        if (isShowOverlay) {
            // 根据数量确定显示规则：
            // - 不足4张：全部展示
            // - 4张及以上：按整行显示（3、6或9张），多余的在最后一张显示"+x"
            if (count > 3) {
                // e.g. five items show three cards, with "+2" on the third.
                if (count <= 5) {
                    // 4-5张：只显示3张，第三张加"+x"
                    maxDisplay = 3;
                    showOverlayOnIndex = 2; // 第三张
                    overlayText = "+" + (count - 3);
                } else if (count == 6) {
                    // 6张：2行3列，不显示overlay
                    maxDisplay = 6;
                } else if (count <= 8) {
                    // 7-8张：显示6张，第六张加"+x"
                    maxDisplay = 6; // 2行3列
                    // e.g. eight items show six cards, with "+2" on the sixth.
                    showOverlayOnIndex = 5; // 第二行第三张
                    overlayText = "+" + (count - 6);
                } else {
                    // 9张及以上：显示9张，超过9张时第九张加"+x"
                    maxDisplay = 9; // 3行3列
                    // With exactly nine items overlayText stays null, so index 8 gets no mask.
                    // Twelve items show nine cards with "+3".
                    showOverlayOnIndex = 8; // 第三行第三张
                    if (count > 9) {
                        overlayText = "+" + (count - 9);
                    }
                }
            }
        } else {
            // 不显示overlay：显示所有（最多9张），一行一行填
            maxDisplay = Math.min(count, 9);
        }
        
        // Cells fill row by row, e.g. index 4 lands at row 1, column 1. Items past maxDisplay are
        // not drawn.
        for (int i = 0; i < maxDisplay; i++) {
            MessageMediaItem item = mediaItems.get(i);
            int row = i / 3;
            int col = i % 3;
            
            View itemView = createCardItemView(singleWidth, singleWidth, item, centerItem);
            
            // 如果这是需要显示"+x"的项并且有overlayText且不为"+0"，添加遮罩层
            if (isShowOverlay && i == showOverlayOnIndex && overlayText != null && !overlayText.equals("+0")) {
                // The mask is attached after createCardItemView has added the image and play icon,
                // so it sits on top of both.
                addOverlayMask(itemView, overlayText);
            }
            
            // 创建布局参数
            LayoutParams params = new LayoutParams();
            params.rowSpec = GridLayout.spec(row);
            params.columnSpec = GridLayout.spec(col);
            params.width = singleWidth;
            params.height = singleWidth;
            
            // 设置边距
            int leftMargin = (col == 0) ? 0 : itemSpacing;
            int topMargin = (row == 0) ? 0 : itemSpacing;
            params.setMargins(leftMargin, topMargin, 0, 0);
            
            itemView.setLayoutParams(params);
            addView(itemView);
        }
    }
    
    /**
     * 创建圆角卡片项视图
     */
    private View createCardItemView(int width, int height, MessageMediaItem mediaItem, MessageCenterItem centerItem) {
        // 使用CardView创建圆角效果
        androidx.cardview.widget.CardView cardView = new androidx.cardview.widget.CardView(getContext());
        
        // Plain params sized to the cell; every setup method replaces them with GridLayout params
        // before adding the card.
        android.view.ViewGroup.LayoutParams cardParams = new android.view.ViewGroup.LayoutParams(width, height);
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(cornerRadius);
        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setContentPadding(0, 0, 0, 0);
        // Zero padding and no corner-overlap inset keep the image flush with the card edges.
        cardView.setPreventCornerOverlap(false);
        
        // 创建内容容器
        FrameLayout contentFrame = new FrameLayout(getContext());
        // This frame holds the image, the optional play icon and later the overlay mask.
        // addOverlayMask finds it as the card's first child, so it must stay at index 0.
        cardView.addView(contentFrame, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        
        // 创建图片视图
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentFrame.addView(imageView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        
        // 加载图片
        String imageUrl = mediaItem.isVideo() ? mediaItem.getCoverUrl() : mediaItem.getUrl();
        // Videos show their cover URL instead of the media URL. Glide decodes at the cell size
        // through override and caches both source and resized data. A failed load shows the same
        // drawable as the placeholder.
        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_no_pic)
                .error(R.drawable.ic_no_pic)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        
        // 如果是视频，添加播放按钮
        if (mediaItem.isVideo()) {
            ImageView playIcon = new ImageView(getContext());
            playIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_chat_play_icon);
            
            // The icon is 30% of the shorter side, e.g. 88px for a 296px cell.
            int iconSize = (int) (Math.min(width, height) * 0.3f);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = android.view.Gravity.CENTER;
            contentFrame.addView(playIcon, iconParams);
        }
        
        // 设置点击监听器
        cardView.setOnClickListener(v -> {
            // 获取centerItem中的媒体列表
            List<MessageMediaItem> mediaList = centerItem.getMediaList();
            // indexOf relies on MessageMediaItem equality. If the tapped item is not found, an
            // image tap does nothing, while a video tap still opens.
            int currentIndex = mediaList.indexOf(mediaItem);
            
            // Videos open with the whole center item rather than an index.
            if (mediaItem.isVideo()) {
                // 视频跳转VideoActivity
                VideoActivity.start(getContext(), centerItem);
            } else {
                // 图片跳转VideoMediaBrowseActivity
                if (currentIndex != -1) {
                    android.content.Intent intent = new android.content.Intent(getContext(), VideoMediaBrowseActivity.class);
                    // The list is copied into a new ArrayList for the extra and sent together with
                    // the tapped position.
                    intent.putExtra("media_list", new java.util.ArrayList<>(mediaList));
                    intent.putExtra("current_index", currentIndex);
                    getContext().startActivity(intent);
                }
            }
        });
        
        return cardView;
    }
    
    /**
     * 添加"+x"遮罩层
     */
    private void addOverlayMask(View cardView, String text) {
        // This only works on cards built by createCardItemView; any other view structure leaves
        // the cell unchanged.
        if (!(cardView instanceof androidx.cardview.widget.CardView)) {
            return;
        }
        
        androidx.cardview.widget.CardView card = (androidx.cardview.widget.CardView) cardView;
        // 获取CardView中的第一个子View（内容容器）
        View contentView = card.getChildAt(0);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        
        FrameLayout contentFrame = (FrameLayout) contentView;
        
        // 创建半透明遮罩
        FrameLayout overlayFrame = new FrameLayout(getContext());
        // A full-size layer drawn over the image, with the label centered on it.
        overlayFrame.setBackgroundColor(Color.parseColor("#80000000")); // 半透明黑色
        
        // 创建文字标签
        TextView overlayText = new TextView(getContext());
        overlayText.setText(text);
        overlayText.setTextColor(Color.WHITE);
        // The size is in sp, the TextView default unit.
        overlayText.setTextSize(24);
        overlayText.setGravity(android.view.Gravity.CENTER);
        overlayFrame.addView(overlayText, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        
        // 将遮罩添加到内容容器
        contentFrame.addView(overlayFrame, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }
    
    /**
     * 设置水平边距（dp）
     */
    public void setMarginHorizontal(int margin) {
        // Nothing is relaid out here; call before setMediaItems.
        this.marginHorizontal = margin;
    }
    
    /**
     * 设置是否显示"+x"覆盖层
     */
    public void setShowOverlay(boolean show) {
        // A change needs a new setMediaItems call to show.
        this.isShowOverlay = show;
    }
}

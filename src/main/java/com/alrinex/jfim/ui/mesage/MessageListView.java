/*
 * Wraps a RecyclerView and a MessageListAdapter in one view that lists message-center items
 * vertically. The showActions attribute is read once in init and passed to the adapter before it
 * is attached, and later changes go through setShowActions. The adapter's item and action clicks
 * are forwarded to whatever listeners the host has set. While attached to a window, the view
 * observes the lifecycle of its nearest lifecycle owner and asks the adapter to stop all audio
 * when that owner pauses, and each scroll step also hands the list to the adapter to check items
 * that left view.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.adapter.MessageListAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;

import java.util.List;

/**
 * 消息列表视图组件
 */
public class MessageListView extends FrameLayout {
	
	private RecyclerView recyclerView;
	private MessageListAdapter adapter;
	
	/**
	 * Stays true when the attribute is absent or no attributes are given, as when the view is
	 * built from code.
	 */
	private boolean showActions = true; // 是否显示操作按钮
	
	private OnItemClickListener itemClickListener;
	private OnActionClickListener actionClickListener;
	
	/**
	 * Kept so the observer added in onAttachedToWindow can be removed from that same lifecycle on
	 * detach.
	 */
	private Lifecycle observedLifecycle;
	private LifecycleEventObserver lifecycleObserver;
	
	public MessageListView(@NonNull Context context) {
		this(context, null);
	}
	
	public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// 读取属性
		if (attrs != null) {
			// The TypedArray is recycled right after reading, and the default true applies when
			// the attribute is not set.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageListView);
			showActions = a.getBoolean(R.styleable.MessageListView_showActions, true);
			a.recycle();
		}
		
		// 加载布局
		LayoutInflater.from(context).inflate(R.layout.view_message_list, this, true);
		
		// 初始化RecyclerView
		recyclerView = findViewById(R.id.rv_message_list);
		// The list is found inside this view because the layout was inflated with attachToRoot
		// true, making this FrameLayout its parent.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		
		// 初始化适配器
		adapter = new MessageListAdapter();
		
		// 设置国际化
		String currentLanguage = TUIThemeManager.getInstance().getNowLanguage();
		// The language is read once at construction; this view passes no later language change to
		// the adapter.
		adapter.setCurrentLanguage(currentLanguage);
		
		// 设置显示选项
		adapter.setShowActions(showActions);
		
		recyclerView.setAdapter(adapter);
		
		// 滚动时检查并停止滑出视图的项
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Called on each scroll callback, handing the adapter the list so it can check
				// which items are still in view.
				adapter.checkAndStopIfOutOfView(recyclerView);
			}
		});
		
		// 设置适配器监听
		setupAdapterListeners();
	}
	
	/**
	 * 设置适配器监听器
	 */
	private void setupAdapterListeners() {
		// The wrappers read the listener fields at click time, so a listener set after
		// construction, or cleared to null, is respected.
		adapter.setOnItemClickListener(messageItem -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(messageItem);
			}
		});
		
		adapter.setOnActionClickListener(new MessageListAdapter.OnActionClickListener() {
			@Override
			public void onLikeClick(MessageCenterItem item) {
				if (actionClickListener != null) {
					actionClickListener.onLikeClick(item);
				}
			}
			
			@Override
			public void onCommentClick(MessageCenterItem item) {
				if (actionClickListener != null) {
					actionClickListener.onCommentClick(item);
				}
			}
			
			@Override
			public void onShareClick(MessageCenterItem item) {
				if (actionClickListener != null) {
					actionClickListener.onShareClick(item);
				}
			}
		});
	}
	
	/**
	 * 追加消息数据
	 *
	 * @param messageItems 消息数据列表
	 */
	public void addMessageData(List<MessageCenterItem> messageItems) {
		// Null or empty input is ignored, while setMessageData and clearData pass their value,
		// including null, straight to the adapter.
		if (messageItems != null && !messageItems.isEmpty()) {
			adapter.appendItems(messageItems);
		}
	}
	
	public void setMessageData(List<MessageCenterItem> messageItems) {
		adapter.setItems(messageItems);
	}
	
	//清空数据
	public void clearData() {
		adapter.setItems(null);
	}
	
	/**
	 * 设置是否显示操作按钮
	 *
	 * @param showActions true显示，false隐藏
	 */
	public void setShowActions(boolean showActions) {
		this.showActions = showActions;
		adapter.setShowActions(showActions);
		// A full rebind makes rows already on screen redraw with the new setting.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新消息
	 *
	 * @param messageItem 更新后的消息对象
	 */
	public void updateItem(MessageCenterItem messageItem) {
		adapter.updateItem(messageItem);
	}
	
	/**
	 * 删除消息
	 *
	 * @param messageId 消息ID
	 * @return true删除成功
	 */
	public boolean removeItem(long messageId) {
		return adapter.removeItem(messageId);
	}
	
	/**
	 * 获取当前所有数据
	 *
	 * @return 数据列表
	 */
	public List<MessageCenterItem> getItems() {
		return adapter.getItems();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The owner is looked up on attach because a view in its constructor has no parent yet to
		// find one through.
		LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
		if (owner != null) {
			observedLifecycle = owner.getLifecycle();
			observedLifecycle.addObserver(lifecycleObserver = new LifecycleEventObserver() {
				@Override
				public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
					if (event == Lifecycle.Event.ON_PAUSE) {
						adapter.stopAllAudio();
					}
				}
			});
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Removing the observer before dropping the references stops pause events reaching this
		// view after detach, so each attach and detach pair adds and removes one observer.
		if (observedLifecycle != null && lifecycleObserver != null) {
			observedLifecycle.removeObserver(lifecycleObserver);
		}
		observedLifecycle = null;
		lifecycleObserver = null;
		super.onDetachedFromWindow();
	}
	
	/**
	 * 获取RecyclerView
	 */
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	/**
	 * 获取是否显示操作按钮
	 */
	public boolean isShowActions() {
		return showActions;
	}
	
	/**
	 * 设置操作按钮点击监听器
	 */
	public void setOnActionClickListener(OnActionClickListener listener) {
		this.actionClickListener = listener;
	}
	
	/**
	 * 设置消息项点击监听器
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	/**
	 * 操作按钮点击监听器
	 */
	public interface OnActionClickListener {
		void onLikeClick(MessageCenterItem item);
		
		void onCommentClick(MessageCenterItem item);
		
		void onShareClick(MessageCenterItem item);
	}
	
	/**
	 * 消息项点击监听器
	 */
	public interface OnItemClickListener {
		void onItemClick(MessageCenterItem item);
	}
}

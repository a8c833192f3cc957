/*
 * Shows the paged comment list for one message inside a tab, fetching pages of 20 from
 * MessageCenterService as the user scrolls down, and lets the user reply to, delete or report a
 * comment or reply through a bottom sheet. allComments is the fragment's own record of every
 * loaded page, and each load or delete edits it and then hands the adapter a fresh copy. The
 * paging fields are shared between the scroll listener, loadComments, loadNextPage and
 * refreshComments, and commentsDisposable holds the one request that may be running. The first
 * page is requested from onViewCreated, after onCreateView has built the views the callbacks write
 * to. The host activity is reached only when it is a MessageDetailActivity, to open reply input
 * and to report a deletion.
 */
package com.alrinex.jfim.ui.mesage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.fragments.MessageItemActionBottomSheetDialog;
import com.alrinex.jfim.ui.mesage.adapter.CommentAdapter;
import com.alrinex.jfim.ui.mesage.adapter.FragmentLanguageListener;
import com.alrinex.jfim.ui.mesage.model.CommentItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息评论Tab Fragment
 */
public class MessageCommentsFragment extends Fragment implements FragmentLanguageListener {
	private static final String TAG = "MessageCommentsFragment";
	private static final String ARG_USER_ID = "user_id";
	private static final String ARG_MESSAGE_ID = "message_id";
	
	private long userId;
	/**
	 * messageId is read from the arguments in onCreate and sent with every page request; with no
	 * arguments it stays 0.
	 */
	private long messageId;
	/**
	 * Stays null until onLanguageChange sets it; onCreateView hands whatever value it holds at
	 * that moment to the new adapter.
	 */
	private String language;
	
	private RecyclerView recyclerView;
	private CommentAdapter adapter;
	private ProgressBar progressBar;
	private View emptyView;
	private TextView tvEmptyMessage;
	private TextView tvEmptyAction;
	
	// 分页相关
	private int currentPage = 1;
	/**
	 * Both page fields are overwritten from each successful response, and hasMore is currentPage <
	 * pageCount, so after page 2 of 2 it becomes false and scrolling stops asking for more.
	 */
	private int pageCount = 1;
	private boolean isLoading = false;
	private boolean hasMore = true;
	private static final int PAGE_SIZE = 20;
	private Disposable commentsDisposable;
	
	/**
	 * Holds the comments of all loaded pages in order; the adapter only ever receives a copy, so
	 * changes here reach the screen only through a later setComments call.
	 */
	private List<CommentItem> allComments = new ArrayList<>();
	
	/**
	 * The ids travel in the arguments Bundle so they are restored when the system recreates the
	 * fragment.
	 */
	public static MessageCommentsFragment newInstance(long userId, long messageId) {
		MessageCommentsFragment fragment = new MessageCommentsFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_USER_ID, userId);
		args.putLong(ARG_MESSAGE_ID, messageId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			userId = getArguments().getLong(ARG_USER_ID);
			messageId = getArguments().getLong(ARG_MESSAGE_ID);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_comments, container, false);
		
		recyclerView = view.findViewById(R.id.recycler_view);
		progressBar = view.findViewById(R.id.progress_bar);
		emptyView = view.findViewById(R.id.empty_view);

		// 空视图图标靠上显示
		ImageView emptyIcon = view.findViewById(R.id.iv_empty_icon);
		// The cast relies on the empty icon sitting inside a ConstraintLayout; a bias of 0.05
		// places it near the top of its vertical constraints.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) emptyIcon.getLayoutParams();
		params.verticalBias = 0.05f;

		tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
		tvEmptyAction = view.findViewById(R.id.tv_empty_action);

		MessageCenterService.getInstance().init();
		
		// 设置适配器
		adapter = new CommentAdapter();
		adapter.setCurrentLanguage(language);
		// Top-level comment taps open the sheet with the flag true and reply taps with false; in
		// both, isUser compares the author id with the signed-in main id.
		adapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
			@Override
			public void onCommentClick(CommentItem comment) {
				            //调出底部菜单
							boolean isUser=comment.getUserId()==UserInfo.getInstance().getMain_id();
							Log.e(TAG, "onReplyClick: eeeee " +comment.getCommentId() );
							MessageItemActionBottomSheetDialog.show(
								getParentFragmentManager(),
								comment,
								true,
								isUser,
								new MessageItemActionBottomSheetDialog.OnItemActionListener(){
									@Override
									public void onReply(Object item) {
										// The sheet hands back an Object, so anything that is not
										// a CommentItem is ignored.
										if(!(item instanceof CommentItem)){
											return;
										}
										// 处理回复逻辑
										if(getActivity() instanceof MessageDetailActivity){
											((MessageDetailActivity)getActivity()).showReplyInput((CommentItem)item,null);
										}
									}

									@Override
									public void onDelete(Object item) {
										if(!(item instanceof CommentItem)){
											return;
										}
										// 处理删除逻辑
										CommentItem comment=(CommentItem) item;
										// 判断是否是评论用户，调用删除评论的服务并弹出提示，且刷新消息列表
										if(comment.getUserId()==UserInfo.getInstance().getMain_id()){
											Log.e(TAG, "onDelete: 删除 " );
											// Only the signed-in user's own comment is sent for
											// deletion; for anyone else's comment the tap does
											// nothing here.
											deleteComments(comment.getUserId(),comment.getCommentId());
										}
										
									}

									@Override
									public void onReport(Object item) {
										// 处理举报逻辑
										
										if(item instanceof CommentItem){
											CommentItem comment=(CommentItem) item;
											// 跳转到举报页面，
											ReportActivity.startComments(getContext(),comment.getCommentId(),"message_detail");
										}
										
									}
								}
							);
			}
			
			@Override
			public void onReplyClick(CommentItem comment, CommentItem replyComment) {
				Log.e(TAG, "onReplyClick: eeeee " +comment.getCommentId()+" replyComment："+replyComment.getCommentId() );
				//调出底部菜单
				boolean isUser=replyComment.getUserId()==UserInfo.getInstance().getMain_id();
				Log.e(TAG, "onReplyClick: eeeee " +replyComment.getCommentId() );
				MessageItemActionBottomSheetDialog.show(
					getParentFragmentManager(),
					replyComment,
					false,
					isUser,
					new MessageItemActionBottomSheetDialog.OnItemActionListener(){
						@Override
						public void onReply(Object item) {
							if(!(item instanceof CommentItem)){
								return;
							}
							// 处理回复逻辑
							if(getActivity() instanceof MessageDetailActivity){
								((MessageDetailActivity)getActivity()).showReplyInput((CommentItem)item,null);
							}
						}

						@Override
						public void onDelete(Object item) {
							if(!(item instanceof CommentItem)){
								return;
							}
							// 处理删除逻辑
							CommentItem comment=(CommentItem) item;
							// 判断是否是评论用户，调用删除评论的服务并弹出提示，且刷新消息列表
							if(comment.getUserId()==UserInfo.getInstance().getMain_id()){
								Log.e(TAG, "onDelete: 删除 " );
								deleteComments(comment.getUserId(),comment.getCommentId());
							}
							
						}

						@Override
						public void onReport(Object item) {
							// 处理举报逻辑
							if(item instanceof CommentItem){
								CommentItem comment=(CommentItem) item;
								// 跳转到举报页面，
								ReportActivity.startComments(getContext(),comment.getCommentId(),"message_detail");
							}
						}
					});
			}

		});
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		
		// Nested scrolling stays on so the list can scroll together with an enclosing scrolling
		// parent, and fixed size is off because the item count changes as pages arrive.
		recyclerView.setNestedScrollingEnabled(true);
		recyclerView.setHasFixedSize(false);
		// 添加滚动监听实现分页加载
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
				if (dy > 0) { // 向下滚动
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					int totalItemCount = layoutManager.getItemCount();
					
					// 当滚动到底部前3个item时，预加载下一页
					if (lastVisibleItemPosition >= totalItemCount - 3 && hasMore && !isLoading) {
						loadNextPage();
					}
				}
			}
		});
		
		return view;
	}
	/*
	*删除评论本地更新
	* */
	private boolean removeCommentFromList(long targetCommentId) {
		// Walks top-level comments in order and checks only their direct replies, removing the
		// first match and returning true; an id not loaded, or nested deeper, returns false. A
		// top-level match also needs parentId 0. Example: deleting reply 7 under comment 3 drops
		// it from comment 3's replies and, if it was the last one, sets replies to null.
		for (int i = 0; i < allComments.size(); i++) {
			CommentItem item = allComments.get(i);
			if (item == null) {
				continue;
			}
			// 命中一级评论，直接移除
			if (item.getCommentId() == targetCommentId && item.getParentId() == 0L) {
				allComments.remove(i);
				return true;
			}
			// 仅检查一级 replies
			List<CommentItem> replies = item.getReplies();
			if (replies != null && !replies.isEmpty()) {
				for (int j = 0; j < replies.size(); j++) {
					CommentItem reply = replies.get(j);
					if (reply != null && reply.getCommentId() == targetCommentId) {
						replies.remove(j);
						// replies 为空时置为 null
						if (replies.isEmpty()) {
							item.setReplies(null);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 删除评论并更新列表
	 */
	private void deleteComments(long userId,long comment_id){
		// On success the loaded list is edited in place and copied to the adapter instead of
		// reloading; only when the id is not found locally does it reload from page 1.
		MessageCenterService.getInstance().deleteComments(userId, comment_id, new MessageCenterService.DeleteMessageCallback() {
			@Override
			public void onSuccess() {
				// 本地更新
				if (removeCommentFromList(comment_id)) {
					adapter.setComments(new ArrayList<>(allComments));
					ToastUtil.toastShortMessage("删除成功");
					if (allComments.isEmpty()) {
						showEmpty(true);
					}
					// 同步删除主页面（消息）本地的评论
					if (getActivity() instanceof MessageDetailActivity) {
						((MessageDetailActivity) getActivity()).onCommentDeleted();
					}
					Log.d(TAG, "删除评论成功: commentId=" + comment_id);
				} else {
					// 未找到则退回到刷新列表
					Log.w(TAG, "本地未找到评论，刷新列表: commentId=" + comment_id);
					refreshComments();
				}
			}

			@Override
			public void onError(String errorMessage) {
			
				if (!TextUtils.isEmpty(errorMessage)) {
					// On failure the list is left as it was and only a toast is shown, with the
					// server text when there is one.
					ToastUtil.toastShortMessage("删除失败: " + errorMessage);
				} else {
					ToastUtil.toastShortMessage("删除失败");
				}
				Log.e(TAG, "删除评论失败: commentId=" + comment_id + ", error=" + errorMessage);
			}
		});
		
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only page 1 is requested here, once the adapter and views exist for the callbacks to
		// update.
		loadComments(1);
	}
	
	/**
	 * 从服务器加载评论列表
	 * @param page 页码
	 */
	private void loadComments(int page) {
		// isLoading is set before the request, so calls made while a request is in flight, from
		// scrolling, are dropped. A refresh clears the flag first and replaces the request.
		if (isLoading) {
			return;
		}

		// A detached fragment has no context, so nothing is requested.
		if (getContext() == null) {
			return;
		}

		int myUserId = UserInfo.getInstance().getMain_id();
		// A main id of 0 or less counts as not signed in; isLoading is still false at this point,
		// so a later call can try again.
		if (myUserId <= 0) {
			ToastUtil.toastShortMessage("用户未登录");
			showEmpty(true);
			return;
		}

		isLoading = true;
		showLoading(true);

		// 取消之前的请求
		if (commentsDisposable != null && !commentsDisposable.isDisposed()) {
			// The earlier request is disposed before the new one takes its place in
			// commentsDisposable.
			commentsDisposable.dispose();
		}

		// 调用API获取评论列表
		commentsDisposable = MessageCenterService.getInstance().fetchCommentList(
				"message_detail",
				myUserId,
				messageId,
				page,
				PAGE_SIZE,
				new MessageCenterService.CommentListCallback() {
					@Override
					public void onSuccess(List<CommentItem> comments, int currentPage, int pageCount, int totalCount) {
						isLoading = false;
						showLoading(false);

						// The page numbers from the server replace the local ones, so the next
						// scroll asks for the page after the one the server says it returned.
						MessageCommentsFragment.this.currentPage = currentPage;
						MessageCommentsFragment.this.pageCount = pageCount;
						hasMore = MessageCommentsFragment.this.currentPage < MessageCommentsFragment.this.pageCount;
						
						if (comments != null && !comments.isEmpty()) {
							// 第一页时清空列表，否则追加数据
							if (page == 1) {
								allComments.clear();
								allComments.addAll(comments);
							} else {
								// 追加新页数据
								allComments.addAll(comments);
							}

							// 更新适配器
							adapter.setComments(new ArrayList<>(allComments));
							showEmpty(false);
						} else if (page == 1) {
							allComments.clear();
							adapter.setComments(new ArrayList<>());
							showEmpty(true);
						}

						Log.d(TAG, "加载评论成功: page=" + MessageCommentsFragment.this.currentPage 
								+ ", pageCount=" + MessageCommentsFragment.this.pageCount 
								+ ", totalCount=" + totalCount 
								+ ", hasMore=" + hasMore);
					}

					@Override
					public void onError(String errorMessage) {
						isLoading = false;
						showLoading(false);

						if (currentPage == 1) {
							showEmpty(true);
						}

						// 显示错误提示
						if (!TextUtils.isEmpty(errorMessage)) {
							ToastUtil.toastShortMessage("加载失败: " + errorMessage);
						} else {
							ToastUtil.toastShortMessage("加载失败");
						}

						Log.e(TAG, "加载评论失败: " + errorMessage);
					}
				}
		);
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// The same guard as the scroll listener, so a call made at the last page or during a load
		// does nothing.
		if (!hasMore || isLoading) {
			return;
		}
		loadComments(currentPage + 1);
	}

	/**
	 * 刷新评论列表（供外部调用），从第一页重新加载
	 */
	public void refreshComments() {
		// 重置分页状态
		currentPage = 1;
		// allComments is emptied at once, but the adapter keeps showing its old copy until page 1
		// answers.
		hasMore = true;
		isLoading = false;
		allComments.clear();
		// 重新加载第一页
		loadComments(1);
	}
	
	private void showLoading(boolean show) {
		if (progressBar != null) {
			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	private void showEmpty(boolean show) {
		if (emptyView != null) {
			// The message text and hidden action view are set on every call, whatever state they
			// were left in.
			tvEmptyMessage.setText(getResources().getString(R.string.no_comments));
			tvEmptyAction.setVisibility(View.GONE);
			emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 取消网络请求
		if (commentsDisposable != null && !commentsDisposable.isDisposed()) {
			commentsDisposable.dispose();
		}
		isLoading = false;
	}

	/**
	 * 仅刷新当前语言下的 Adapter（不进行网络刷新）
	 */
	public void refreshAdapterOnly() {
		// Only the adapter's language is rebound and redrawn; loaded comments and paging state
		// stay, and before onCreateView the language is just stored for later.
		if (adapter != null) {
			adapter.setCurrentLanguage(language);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLanguageChange(String language) {
		Log.e(TAG, "onLanguageChange: " + language );
		this.language = language;
		refreshAdapterOnly();
	}
}

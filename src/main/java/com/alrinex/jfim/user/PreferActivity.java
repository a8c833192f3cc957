/*
 * Shows a list of suggested partners fetched from the server and lets the user pick some to
 * contact or skip them. loadData posts a request and fills PartnerAdapter; the adapter reports
 * selection changes back through updateSubmitButtonText. On submit, each selected partner gets a
 * friend request and then a greeting message. Counters shared by all the callbacks track when
 * every partner has finished, and only then does checkAllCompleted show a summary and leave the
 * screen. A new user coming from registration is sent on to MainActivity; anyone else just returns
 * to the previous screen.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 合作伙伴推荐页面。
 *
 * 选择推荐的合作伙伴，发送好友请求并创建会话，或直接跳过。
 */
public class PreferActivity extends BaseLightActivity {
  private static final String TAG = "PreferActivity";

  // 合作伙伴选择相关
  private String URL_USER_PARTNERS = "https://app.example/app-user/suggested-partners";
  private RecyclerView recyclerView;
  private Button btnSubmit;
  private TextView btnRefresh;
  private View loadingOverlay;
  private PartnerAdapter adapter;

  // 本次页面是否来自新用户注册流程
  private boolean isNewUser = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prefer);

    SystemBarHelper.setTransparentSystemBars(this);
    SystemBarHelper.setLightStatusBar(this, true);
    SystemBarHelper.setLightNavigationBar(this, true);

    // The extra is read only if present, so a launch without it keeps the default false.
    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("register_is_new_user")) {
      isNewUser = intent.getBooleanExtra("register_is_new_user", false);
    }

    initViews();
    loadData();
  }

  private void initViews() {
    // 标题和副标题
    TextView tvTitle = findViewById(R.id.tv_guide_title);
    TextView tvSubtitle = findViewById(R.id.tv_guide_subtitle);
    tvTitle.setText("基于您的偏好推荐");
    tvSubtitle.setText("为您匹配了潜在合作伙伴，建议先建立联系以便后续开展业务");

    // 合作伙伴选择相关
    recyclerView = findViewById(R.id.recycler_view);
    btnSubmit = findViewById(R.id.btn_submit);
    btnRefresh = findViewById(R.id.btn_refresh);
    loadingOverlay = findViewById(R.id.loading_overlay);

    // 推荐页：始终显示刷新按钮
    btnRefresh.setVisibility(View.VISIBLE);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter calls back with the current selection count, which keeps the submit button label
    // in step with the ticked rows.
    adapter = new PartnerAdapter(this, this::updateSubmitButtonText);
    recyclerView.setAdapter(adapter);

    // 刷新按钮点击
    btnRefresh.setOnClickListener(
        v -> {
          // Clearing the list and resetting the label to 0 before reloading drops any selection
          // from the old list.
          adapter.setData(new java.util.ArrayList<>());
          updateSubmitButtonText(0);
          loadData();
        });

    // 提交按钮点击
    btnSubmit.setOnClickListener(
        v -> {
          java.util.ArrayList<PartnerResponse.Partner> selectedUsers =
              adapter.getSelectedUuids();
          Log.d(TAG, "选中的合作伙伴数量: " + selectedUsers.size());

          // An empty selection skips all network work; otherwise the overlay stays up until
          // checkAllCompleted hides it.
          if (selectedUsers.isEmpty()) {
            skipNext();
          } else {
            showLoadingOverlay();
            sendFriendRequestsAndCreateConversations(selectedUsers);
          }
        });
  }

  /** 更新提交按钮文案 */
  private void updateSubmitButtonText(int count) {
    btnSubmit.setText(String.format("发送 %d 个好友请求并进入", count));
  }

  /** 显示加载遮罩 */
  private void showLoadingOverlay() {
    if (loadingOverlay != null) {
      loadingOverlay.setVisibility(View.VISIBLE);
    }
  }

  /** 隐藏加载遮罩 */
  private void hideLoadingOverlay() {
    if (loadingOverlay != null) {
      loadingOverlay.setVisibility(View.GONE);
    }
  }

  /** 加载推荐的合作伙伴列表 */
  private void loadData() {
    // Always asks for the first page of 10 suggestions, so a refresh repeats the same request
    // rather than paging.
    String userUuid = TUILogin.getLoginUser();
    String lang = TUIThemeManager.getInstance().getNowLanguage();
    Map<String, Object> params = new HashMap<>();
    params.put("userUuid", userUuid);
    params.put("page", 1);
    params.put("pageSize", 10);
    params.put("language", lang);

    Map<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    headers.put("Accept", "application/json");
    headers.put("x-page-name", "user_like");

    Log.d(TAG, "请求区号列表: " + URL_USER_PARTNERS);
    showLoadingOverlay();
    NetworkManager.getInstance()
        .postSingle(URL_USER_PARTNERS, headers, params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              Log.d(TAG, "区号列表响应: " + response);
              hideLoadingOverlay();
              PartnerResponse partnerResponse = new Gson().fromJson(response, PartnerResponse.class);
              // A non-zero code or an empty or missing list shows the server's errMsg and leaves
              // the list as it was, which is empty after a refresh.
              if (partnerResponse.getCode() == 0
                  && partnerResponse.getData() != null
                  && partnerResponse.getData().getPartners() != null
                  && partnerResponse.getData().getPartners().size() > 0) {
                adapter.setData(partnerResponse.getData().getPartners());
              } else {
                Toast.makeText(this, partnerResponse.getErrMsg(), Toast.LENGTH_SHORT).show();
              }
            },
            throwable -> {
              Log.e(TAG, "区号列表请求失败: " + throwable.getMessage());
              // A transport failure only hides the overlay and shows no message, so the list stays
              // as it was.
              hideLoadingOverlay();
            });
  }

  /** 发送好友请求并创建会话 */
  private void sendFriendRequestsAndCreateConversations(
      java.util.ArrayList<PartnerResponse.Partner> partners) {
    if (partners == null || partners.isEmpty()) {
      hideLoadingOverlay();
      return;
    }

    // One-element arrays let the anonymous callbacks change the counts, since captured locals must
    // be effectively final. Each partner adds exactly one to completedCount, through the
    // empty-UUID path or through the message callback, so the last one to finish brings it to
    // totalCount.
    int[] completedCount = {0};
    int[] successCount = {0};
    int totalCount = partners.size();
    int[] failedCount = {0};

    FriendProfilePresenter presenter = new FriendProfilePresenter();

    for (PartnerResponse.Partner partnerInfo : partners) {
      final String userId = partnerInfo.getUuid();
      final String chatName = partnerInfo.getTitle();
      // A partner with no UUID counts as completed but neither successful nor failed. If every
      // partner is like this, the last one triggers completion with zero successes.
      if (TextUtils.isEmpty(userId)) {
        Log.w(TAG, "跳过空 UUID 的合作伙伴");
        completedCount[0]++;
        checkAllCompleted(completedCount[0], totalCount, successCount[0], failedCount[0]);
        continue;
      }

      Log.d(TAG, "开始为 " + userId + " 发送好友请求");
      presenter.addFriend(
          userId,
          "",
          "",
          new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> data) {
              // Both branches below do the same thing, so the result code only changes what is
              // logged; the message is sent whatever the friend request returned.
              int code = data.first;
              String info = data.second;
              Log.d(TAG, "好友请求结果: code=" + code + ", info=" + info);
              // 尝试发送消息创建会话
              if (code == 0 || code == 30539) {
                createConversationBySendingMessage(
                    userId, chatName, completedCount, successCount, failedCount, totalCount);
              } else {
                // 其他情况也尝试创建会话
                Log.w(TAG, "好友请求返回非成功状态，但仍尝试创建会话: " + code);
                createConversationBySendingMessage(
                    userId, chatName, completedCount, successCount, failedCount, totalCount);
              }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
              // A failed friend request still goes on to the message step, so success and failure
              // are counted by the message result only.
              Log.e(TAG, "发送好友请求失败: " + userId + ", error=" + errMsg);
              // 即使发送失败，也尝试发送消息创建会话
              createConversationBySendingMessage(
                  userId, chatName, completedCount, successCount, failedCount, totalCount);
            }
          });
    }
  }

  private String getSendText() {
    // "zh" and "ru" get localized greetings; any other language code falls back to "Hello".
    String language = TUIThemeManager.getInstance().getCurrentLanguage();
    String hello = "Hello";
    if (language.equals("zh")) {
      hello = "你好";
    } else if (language.equals("ru")) {
      hello = "Здравствуйте";
    }
    return hello;
  }

  /** 通过发送消息创建会话 */
  private void createConversationBySendingMessage(
      String userId,
      String chatName,
      int[] completedCount,
      int[] successCount,
      int[] failedCount,
      int totalCount) {
    // The greeting text follows the current UI language, so partners receive it in the sender's
    // language rather than their own.
    V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(getSendText());
    // Sent as a one-to-one message to userId with no group ID. Delivering it is what creates the
    // conversation, so its callback is where the partner is counted.
    V2TIMManager.getMessageManager()
        .sendMessage(
            message,
            userId,
            null,
            0,
            false,
            null,
            new V2TIMSendCallback<V2TIMMessage>() {

              @Override
              public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.d(TAG, "创建会话成功: " + userId);
                completedCount[0]++;
                successCount[0]++;
                checkAllCompleted(completedCount[0], totalCount, successCount[0], failedCount[0]);
              }

              @Override
              public void onProgress(int i) {}

              @Override
              public void onError(int code, String desc) {
                Log.e(TAG, "创建会话失败: " + userId + ", code=" + code + ", desc=" + desc);
                completedCount[0]++;
                failedCount[0]++;
                checkAllCompleted(completedCount[0], totalCount, successCount[0], failedCount[0]);
              }
            });
  }

  /** 检查是否所有任务都完成 */
  private void checkAllCompleted(int completed, int total, int success, int failed) {
    // Only the last finishing partner reaches this point. For example, with 3 partners where one
    // had an empty UUID, one message succeeded and one failed, the counts are completed 3, success
    // 1, failed 1, and the toast reports 1 sent and 1 failed.
    if (completed >= total) {
      hideLoadingOverlay();
      if (success > 0) {
        String msg = String.format("成功发送 %d 个好友请求并创建会话", success);
        if (failed > 0) {
          msg += String.format("，%d 个失败", failed);
        }
        Toast.makeText(PreferActivity.this, msg, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(PreferActivity.this, "发送好友请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
      }
      // 延迟一下再跳转，让用户看到提示
      btnSubmit.postDelayed(this::continueToNext, 1000);
    }
  }

  /** 跳转到下一步 */
  private void continueToNext() {
    // Both flags tell MainActivity this entry follows registration. Without isNewUser the screen
    // just finishes and returns to whatever started it.
    if (isNewUser) {
      Intent intent = new Intent(getContext(), MainActivity.class);
      intent.putExtra("from_login", true);
      intent.putExtra("register_is_new_user", true);
      startActivity(intent);
    }
    finish();
  }

  /** 跳过好友推荐，直接进入主页 */
  private void skipNext() {
    // Same exit as continueToNext, but reached at once with no requests and no summary toast.
    if (isNewUser) {
      Intent intent = new Intent(getContext(), MainActivity.class);
      intent.putExtra("from_login", true);
      intent.putExtra("register_is_new_user", true);
      startActivity(intent);
    }
    finish();
  }

  private Context getContext() {
    return this;
  }
}

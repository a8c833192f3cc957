/*
 * Lets the user report a message, a comment or another user. A static launcher puts the target
 * kind, its id and a page name into the Intent; onCreate reads them, wires up the views and
 * fetches the list of report categories from the server. Each category becomes a generated
 * RadioButton whose tag holds the category id and whose label follows the current language. Submit
 * reads the checked button's tag and the trimmed text, then posts a create request whose target id
 * depends on the target kind. Both requests run on the io scheduler and deliver results on the
 * main thread. Their subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.model.ReportCreateRequest;
import com.alrinex.jfim.ui.mesage.model.ReportCreateResponse;
import com.alrinex.jfim.ui.mesage.model.ReportType;
import com.alrinex.jfim.ui.mesage.model.ReportTypeResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseLightActivity {

    public static final String TAG = "ReportActivity";

    /**
     * Opens the screen for a message; the long id travels as "extra_message_id" and becomes the
     * string target id when the target type is "message".
     */
    public static void startMessage(Context context, long messageId, String pageName) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_target_type", "message");
        intent.putExtra("extra_message_id", messageId);
        intent.putExtra("page_name", pageName);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a comment; the long id travels as "extra_comments_id" and is used only
     * when the target type is "comment".
     */
    public static void startComments(Context context, long commentsId, String pageName) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_target_type", "comment");
        intent.putExtra("extra_comments_id", commentsId);
        intent.putExtra("page_name", pageName);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a user; unlike the other two launchers, the uuid string is sent
     * unchanged as the target id.
     */
    public static void startUser(Context context, String uuid, String pageName) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_target_type", "user");
        intent.putExtra("extra_uuid", uuid);
        intent.putExtra("page_name", pageName);
        context.startActivity(intent);
    }

    private TitleBarLayout titleBar;
    private RadioGroup rgReasons;
    private EditText etInput;
    private Button btnSubmit;
    private ScrollView scrollView;
    private ImageButton btnClear;

    /**
     * Sent as the x-page-name header on both the type-list and the create request.
     */
    private String page_name = "";
    /**
     * Set by the launchers to "message", "comment" or "user"; it picks which of the three id
     * fields submitReport sends.
     */
    private String mTargetType;
    private String mUserUuid;
    /**
     * Both ids default to 0 when their extra is absent, which is the case for whichever target
     * kind was not launched.
     */
    private long mMessageId;
    private long mCommentsId;
    /**
     * Stays null until a type-list response with code 0 and a non-null list arrives.
     */
    private List<ReportType> reportTypes;
    private NetworkManager networkManager;
    private Gson gson;
    /**
     * Holds both network subscriptions so that onDestroy can cancel any request still in flight.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        compositeDisposable = new CompositeDisposable();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.report_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        // The extras are read before loadReportTypes runs because its headers use page_name.
        Intent intent = getIntent();
        if (intent != null) {
            page_name = intent.getStringExtra("page_name");
            mTargetType = intent.getStringExtra("extra_target_type");
            mUserUuid = intent.getStringExtra("extra_uuid");
            mMessageId = intent.getLongExtra("extra_message_id", 0);
            mCommentsId = intent.getLongExtra("extra_comments_id", 0);
        }

        rgReasons = findViewById(R.id.rg_reasons);
        etInput = findViewById(R.id.et_input);
        btnSubmit = findViewById(R.id.btn_submit);
        scrollView = findViewById(R.id.scroll_view);
        btnClear = findViewById(R.id.btn_clear);

        setupClearButton();
        setupInputScroll();

        // The list arrives asynchronously, so submit can be tapped before any generated option
        // exists; the checks in the click handler cover that case.
        loadReportTypes();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedId = rgReasons.getCheckedRadioButtonId();
                // RadioGroup reports -1 when no button is checked.
                if (checkedId == -1) {
                    Toast.makeText(ReportActivity.this, R.string.report_toast_select_reason, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checked id comes from View.generateViewId in updateReportTypeUI, so it is
                // looked up across the activity's view tree.
                RadioButton rb = findViewById(checkedId);

                if (rb == null) {
                    Toast.makeText(ReportActivity.this, R.string.report_toast_select_reason, Toast.LENGTH_SHORT).show();
                    return;
                }

                Object tag = rb.getTag();
                // The tag is the category id set in updateReportTypeUI; a checked button without
                // an Integer tag stops submission with a toast.
                if (tag == null || !(tag instanceof Integer)) {
                    Toast.makeText(ReportActivity.this, "获取举报类型失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                int reportTypeId = (Integer) tag;
                // The reason is trimmed and may be empty; submitReport does not require it.
                String reason = etInput.getText() != null ? etInput.getText().toString().trim() : "";
                submitReport(reportTypeId, reason);
            }
        });
    }

    /**
     * POSTs an empty parameter map and, on code 0 with a non-null type list, stores the list and
     * rebuilds the radio options.
     */
    private void loadReportTypes() {
        String url = "https://service.example/report/types";

        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", page_name);

        Log.e(TAG, "加载举报类型列表: " + url);

        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // can update views and show toasts.
        Disposable disposable = networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonResponse -> {
                            try {
                                Log.e(TAG, "举报类型列表响应: " + jsonResponse);
                                ReportTypeResponse response = gson.fromJson(jsonResponse, ReportTypeResponse.class);

                                // A non-null but empty list passes this check; updateReportTypeUI
                                // then logs it and returns without a toast.
                                if (response != null && response.getCode() == 0) {
                                    if (response.getData() != null && response.getData().getTypes() != null) {
                                        reportTypes = response.getData().getTypes();
                                        updateReportTypeUI();
                                    } else {
                                        Log.e(TAG, "举报类型列表为空");
                                        Toast.makeText(ReportActivity.this, "获取举报类型失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    String errMsg = response != null ? response.getErrMsg() : "获取举报类型失败";
                                    Log.e(TAG, "获取举报类型失败: " + errMsg);
                                    Toast.makeText(ReportActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "解析举报类型响应失败: " + e.getMessage(), e);
                                Toast.makeText(ReportActivity.this, "解析响应失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            Log.e(TAG, "获取举报类型列表失败: " + throwable.getMessage(), throwable);
                            Toast.makeText(ReportActivity.this, "网络请求失败: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                );

        compositeDisposable.add(disposable);
    }

    /**
     * Replaces every child of the group with one RadioButton per category, in list order, and
     * returns early with nothing changed when the list is null or empty.
     */
    private void updateReportTypeUI() {
        if (reportTypes == null || reportTypes.isEmpty()) {
            Log.e(TAG, "举报类型列表为空，无法更新UI");
            return;
        }

        // Clearing first means a repeated load replaces the options instead of appending a second
        // set.
        rgReasons.removeAllViews();

        String currentLang = TUIThemeManager.getInstance().getCurrentLanguage();
        String langKey = mapLanguageCode(currentLang);
        Log.e(TAG, "当前语言: " + currentLang + ", 映射为: " + langKey);

        for (ReportType reportType : reportTypes) {
            RadioButton radioButton = new RadioButton(this);
            // A unique generated id lets the RadioGroup track the checked state and lets submit
            // find the button again.
            radioButton.setId(View.generateViewId());
            radioButton.setTag(reportType.getId());

            // The label falls back from the mapped language to "cn" and then to "en"; when
            // contents is null the button gets no text.
            if (reportType.getContents() != null) {
                String text = reportType.getContents().getTextByLang(langKey);
                if (TextUtils.isEmpty(text)) {
                    text = reportType.getContents().getTextByLang("cn");
                }
                if (TextUtils.isEmpty(text)) {
                    text = reportType.getContents().getTextByLang("en");
                }
                radioButton.setText(text);
            }

            // Opaque dark grey in ARGB; setTextSize with one argument uses sp.
            radioButton.setTextColor(0xFF333333);
            radioButton.setTextSize(15);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            );
            radioButton.setLayoutParams(params);
            // Converts 8 dp to pixels; at density 2.0 this gives 16 px above and below.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            radioButton.setPadding(0, padding, 0, padding);

            radioButton.setBackgroundResource(android.R.drawable.list_selector_background);
            rgReasons.addView(radioButton);
        }

        Log.e(TAG, "已创建 " + reportTypes.size() + " 个举报类型选项");
    }

    /**
     * Maps an empty or null code to "cn" and "zh" to "cn"; any other code, for example "en", is
     * returned unchanged.
     */
    private String mapLanguageCode(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return "cn";
        }
        if ("zh".equals(lang)) {
            return "cn";
        }
        return lang;
    }

    private void submitReport(int reportTypeId, String reason) {
        // A main id of 0 or below is treated as not logged in, and nothing is sent.
        int reporterId = UserInfo.getInstance().getMain_id();
        if (reporterId <= 0) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }

        ReportCreateRequest request = new ReportCreateRequest();
        request.setReporterId(reporterId);
        request.setTargetType(mTargetType);
        request.setReportTypeId(reportTypeId);
        request.setReason(reason);

        // A numeric id is sent as text, so message id 42 becomes "42". Any other target type shows
        // an error and returns before the network call.
        switch (mTargetType) {
            case "message":
                request.setTargetId(String.valueOf(mMessageId));
                break;
            case "comment":
                request.setTargetId(String.valueOf(mCommentsId));
                break;
            case "user":
                request.setTargetId(mUserUuid);
                break;
            default:
                Toast.makeText(this, "举报类型错误", Toast.LENGTH_SHORT).show();
                return;
        }

        String url = "https://service.example/report/create";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", page_name);

        Log.e(TAG, "提交举报: reporterId=" + reporterId + ", targetType=" + mTargetType + ", reportTypeId=" + reportTypeId);

        // Disabling the button blocks duplicate submissions while a request is in flight. Both
        // callbacks re-enable it before parsing, so a parse failure still leaves it usable.
        btnSubmit.setEnabled(false);

        Disposable disposable = networkManager.postSingle(url, headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonResponse -> {
                            btnSubmit.setEnabled(true);
                            try {
                                Log.e(TAG, "提交举报响应: " + jsonResponse);
                                ReportCreateResponse response = gson.fromJson(jsonResponse, ReportCreateResponse.class);

                                // Only code 0 closes the screen; any failure keeps it open so the
                                // user can retry.
                                if (response != null && response.getCode() == 0) {
                                    Toast.makeText(ReportActivity.this, R.string.report_toast_submitted, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // The fixed message is used when the response is null or its
                                    // errMsg is empty.
                                    String errMsg = response != null && !TextUtils.isEmpty(response.getErrMsg())
                                            ? response.getErrMsg()
                                            : "提交失败";
                                    Log.e(TAG, "提交举报失败: " + errMsg);
                                    Toast.makeText(ReportActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "解析提交举报响应失败: " + e.getMessage(), e);
                                Toast.makeText(ReportActivity.this, "解析响应失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            btnSubmit.setEnabled(true);
                            Log.e(TAG, "提交举报失败: " + throwable.getMessage(), throwable);
                            Toast.makeText(ReportActivity.this, "网络请求失败: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                );

        compositeDisposable.add(disposable);
    }

    /**
     * The clear button starts hidden and is visible exactly while the input holds text.
     */
    private void setupClearButton() {
        if (etInput == null || btnClear == null) return;
        btnClear.setVisibility(View.GONE);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnClear.setVisibility(View.GONE);
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        btnClear.setOnClickListener(v -> {
            if (etInput != null) {
                // Clearing the text also fires onTextChanged; the button is hidden here directly
                // as well.
                etInput.setText("");
                btnClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two triggers scroll the form down. Gaining focus scrolls after a 300 ms delay, and every
     * global layout pass of the content view scrolls while the input has focus, for example when
     * the window resizes.
     */
    private void setupInputScroll() {
        if (scrollView == null || etInput == null) return;
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToEditText();
                        }
                    }, 300);
                }
            }
        });

        getWindow().getDecorView().findViewById(android.R.id.content)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (etInput != null && etInput.hasFocus()) {
                            scrollToEditText();
                        }
                    }
                });
    }

    /**
     * Scrolls the ScrollView to its bottom rather than to the input's own position. The distance
     * is child height minus viewport height, so 1200 minus 800 scrolls to 400; when the content
     * fits, the result is not positive and nothing moves. Posting the scroll lets pending layout
     * finish first, so the heights are current.
     */
    private void scrollToEditText() {
        if (scrollView == null || etInput == null) return;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View contentView = scrollView.getChildAt(0);
                if (contentView != null) {
                    int scrollHeight = contentView.getHeight() - scrollView.getHeight();
                    if (scrollHeight > 0) {
                        scrollView.smoothScrollTo(0, scrollHeight);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops pending callbacks, so no toast or view update runs after the activity is
        // destroyed.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

/*
 * Walks the logged-in user through attribute categories one page at a time, then saves the
 * selections. onCreate reads whether the user has just registered, wires the buttons and starts
 * loadData. loadData fetches the merged catalogue through ApiManager and only then builds the
 * pager, and each page is an AttributeStepFragment that reads its category back with getStepData.
 * handleNext enforces required categories and either advances or calls submit, which collects
 * every selected attribute into a SubmitRequest. After a successful submit or a skip, new users go
 * on to PreferActivity and this screen closes.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.user.Models.Attribute;
import com.alrinex.jfim.user.Models.AttributeType;
import com.alrinex.jfim.user.Models.SubmitRequest;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute Activity - Step-by-step user attribute selection
 * Using ViewPager2 + RxJava 3
 */
public class AttributeActivity extends BaseLightActivity {

    private static final String TAG = "AttributeActivity";

    private ViewPager2 viewPager;
    private TextView btnSubmit;
    private LinearLayout llSubmit;
    private TextView tvSkip;
    
    // 数据源
    private List<AttributeType> masterData = new ArrayList<>();

    // RxJava 管理器
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Taken from the "register_is_new_user" extra; it decides whether PreferActivity follows this
     * screen.
     */
    private boolean isNewUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("register_is_new_user")) {
            isNewUser = intent.getBooleanExtra("register_is_new_user",false);
        }

        viewPager = findViewById(R.id.view_pager);
        btnSubmit = findViewById(R.id.btn_submit);
        llSubmit = findViewById(R.id.ll_submit);
        tvSkip = findViewById(R.id.tv_skip);

        // Swiping is off, so pages change only through handleNext and back, and the
        // required-selection check runs before every forward move.
        viewPager.setUserInputEnabled(false);

        llSubmit.setOnClickListener(v -> handleNext());
        tvSkip.setOnClickListener(v -> skipNext());

        loadData();
    }

    private void loadData() {
        Log.e(TAG, "loadData: wwwwwwwwwwwwwwwwwwww" );
        // 使用 getLoginUser() 获取当前用户 ID
        String userId = TUILogin.getLoginUser();

        try {
            disposables.add(
                    ApiManager.loadAndMergeData(userId)
                            .subscribe(
                                    types -> {
                                        // The pager is created only after data has arrived. The
                                        // adapter and page callback read masterData directly.
                                        masterData = types;
                                        initPager();
                                    },
                                    throwable -> {
                                        Log.e(TAG, "loadData error: " + throwable.getMessage(), throwable);
                                        // On failure no adapter is set, masterData stays empty and
                                        // handleNext does nothing.
                                        Toast.makeText(this, "Load failed", Toast.LENGTH_SHORT).show();
                                    }
                            )
            );
        }catch (Exception e){
            // Only exceptions thrown while subscribing land here; asynchronous errors go to the
            // error lambda above.
            Log.e(TAG, "loadData: " + e.getMessage(),e);
        }
    }

    private void initPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Each fragment gets only its position and fetches its category through
                // getStepData.
                return AttributeStepFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return masterData.size();
            }
        });
        String textContinue = getResources().getString(R.string.continue_explore);
        String textSubmit = getResources().getString(R.string.immediately_start);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The last page shows the start label and every other page shows the continue
                // label. For example, with 4 categories, page 3 shows immediately_start.
                if (position == masterData.size() - 1) {
                    btnSubmit.setText(textSubmit);
                } else {
                    btnSubmit.setText(textContinue);
                }
            }
        });
    }

    /**
     * 供 Fragment 获取数据的方法
     */
    public AttributeType getStepData(int position) {
        // Returns null for any position outside 0 to size minus 1.
        if (position >= 0 && position < masterData.size()) {
            return masterData.get(position);
        }
        return null;
    }

    private void handleNext() {
        // 数据尚未加载时不处理
        if (masterData.isEmpty()) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        AttributeType currentType = masterData.get(currentItem);

        // A required category needs at least one selected attribute, built-in or custom, before
        // the user can move on.
        if (currentType.typeInfo.isRequired) {
            boolean hasSelection = false;
            for (Attribute attr : currentType.attributes) {
                if (attr.isSelected) hasSelection = true;
            }
            if (!hasSelection) {
                Toast.makeText(this, getResources().getString(R.string.need_selected_one), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Before the last page the button advances; on the last page the same button submits.
        if (currentItem < masterData.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1);
        } else {
            submit();
        }
    }

    private void submit() {
        SubmitRequest request = new SubmitRequest();

        // 提交时也使用登录用户的 UUID
        request.uuid = TUILogin.getLoginUser();

        request.attributes = new ArrayList<>();

        for (AttributeType type : masterData) {
            for (Attribute attr : type.attributes) {
                if (attr.isSelected) {
                    // Custom entries send their language map and built-in ones their id. A custom
                    // entry without a map is left out.
                    if (attr.isCustomEntry && attr.customValueMap != null) {
                        request.attributes.add(new SubmitRequest.SubmitItem(type.typeInfo.id, attr.customValueMap));
                    } else if (!attr.isCustomEntry) {
                        request.attributes.add(new SubmitRequest.SubmitItem(type.typeInfo.id, attr.id));
                    }
                }
            }
        }

        disposables.add(
                ApiManager.submitProfile(request)
                        .subscribe(success -> {
                            // submitProfile emits true for any response it receives, so failures
                            // normally arrive through the error handler instead.
                            if (success) {
                                // 流程继续
                                continueToNext();
                            } else {
                                Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> Toast.makeText(this, "Error: " + throwable.getMessage(), Toast.LENGTH_SHORT).show())
        );
    }

    private Context getContext(){
        return this;
    }

    private void continueToNext(){
        if (isNewUser){
            Intent intent = new Intent(getContext(),PreferActivity.class);
            intent.putExtra("register_is_new_user",true);
            getContext().startActivity(intent);
        }
        finish();
    }

    /**
     * Skipping saves nothing but leads to the same next screen as a finished submit.
     */
    private void skipNext(){
        if (isNewUser){
            Intent intent = new Intent(getContext(),PreferActivity.class);
            intent.putExtra("register_is_new_user",true);
            getContext().startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous category before it leaves the screen.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so that their callbacks no longer touch this screen
        // after it is destroyed.
        disposables.clear();
    }
}

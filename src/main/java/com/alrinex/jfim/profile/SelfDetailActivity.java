/*
 * Shows the logged-in user's detail screen. onCreate sets up the title bar and rows, hides the
 * gender and birthday rows, then asks UserManagementService for the detail of the IM login user.
 * The callback fills the name, account, company and avatar; until it arrives, the rows hold
 * whatever the layout gives them. The returned Disposable is kept and disposed in onDestroy.
 */
package com.alrinex.jfim.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.databinding.MinimalistActivitySelfDetailBinding;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The logged-in user's details (opened by name from the profile header): avatar, name, account
 * and company, as the server's user detail gives them. The app keeps no gender or birthday.
 */
public class SelfDetailActivity extends BaseLightActivity {

    private MinimalistActivitySelfDetailBinding binding;
    /**
     * Holds the pending detail request so onDestroy can dispose of it when the screen closes.
     */
    private Disposable detailDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MinimalistActivitySelfDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.selfDetailTitleBar.setTitle(getString(R.string.self_detail_title), ITitleBarLayout.Position.MIDDLE);
        binding.selfDetailTitleBar.getLeftGroup().setOnClickListener(v -> finish());
        binding.modifyNickNameLv.setText(R.string.modify_nick_name);
        binding.modifyGenderLv.setVisibility(View.GONE);
        binding.modifyBirthdayLv.setVisibility(View.GONE);

        UserManagementService.getInstance().init();
        // The lookup uses TUILogin's current user id, and init runs first each time the screen
        // opens.
        detailDisposable = UserManagementService.getInstance().getUserDetail("self_detail", TUILogin.getLoginUser(),
                new UserManagementService.UserDetailCallback() {
                    @Override
                    public void onSuccess(UserInfoModel user) {
                        // A blank username falls back to the phone number, the same rule the
                        // profile header and the QR screen use.
                        binding.userNickNameTv.setText(TextUtils.isEmpty(user.getUsername()) ? user.getPhone() : user.getUsername());
                        binding.modifyAccountLv.setContent(user.getPhone());
                        // The signature row is reused to show the company name.
                        binding.modifySignatureLv.setContent(user.getCompanyName());
                        GlideEngine.loadUserIcon(binding.selfIcon, user.getUserPic(), R.drawable.avatar_3,
                                getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius));
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastShortMessage(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked before dispose, so onDestroy tolerates getUserDetail having returned no
        // Disposable.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
    }
}

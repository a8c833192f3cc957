/*
 * Inflates the minimalist profile layout in its constructor and fills it once from the UserInfo
 * singleton and the IM login. Later changes to the user therefore appear only when the view is
 * created again. Taps open SelfDetailActivity by its registered name or log out through
 * TIMAppService.
 */
package com.alrinex.jfim.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.databinding.MinimalistProfileLayoutBinding;

/**
 * The minimalist profile page (minimalist_profile_fragment): the user's avatar, name and account,
 * a tap on them opening SelfDetailActivity, and log-out.
 */
public class ProfileMinamalistLayout extends FrameLayout {

    public ProfileMinamalistLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MinimalistProfileLayoutBinding binding = MinimalistProfileLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        UserInfo user = UserInfo.getInstance();
        binding.profileHeaderLayout.title.setText(R.string.profile);
        // An empty name falls back to the phone number.
        binding.selfNickName.setText(TextUtils.isEmpty(user.getName()) ? user.getPhone() : user.getName());
        // The account line shows the IM login user id, not the phone number.
        binding.selfAccount.setText(TUILogin.getLoginUser());
        GlideEngine.loadUserIcon(binding.selfIcon, user.getAvatar(), R.drawable.avatar_3,
                getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius));
        binding.selfDetailArea.setOnClickListener(v -> TUICore.startActivity("SelfDetailActivity", null));
        binding.logoutBtn.setOnClickListener(v -> TIMAppService.getInstance().logout());
    }
}

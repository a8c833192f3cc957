/*
 * Reuses all of MerchantsCreateActivity's flow and swaps only its screen. The parent's layout id
 * is replaced by the newer layout, and lookups of the old title bar id return a detached
 * TitleBarLayout, so the parent's setup code has a view to configure. After the parent's onCreate,
 * the new layout is bound from the content frame, and its header, Next button, info toggle and
 * logo views are wired. The logo URL lives in logoUrl; it is filled from the loaded merchant
 * profile or a finished upload and added to the parameters the parent submits.
 */
package com.alrinex.jfim.merchants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityMerchantsCreateNewBinding;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The merchant home-page editor of MerchantsCreateActivity on the newer layout: its own header
 * (back, title, next), a company logo that is uploaded and submitted as company_logo, and a
 * collapsible merchant-info panel. Extras: edit_mode, merchant_id.
 */
public class MerchantsCreateNewActivity extends MerchantsCreateActivity {
    private ActivityMerchantsCreateNewBinding binding;
    private TitleBarLayout offscreenTitleBar;
    private String logoUrl = "";

    @Override
    public void setContentView(int layoutResID) {
        // Only the parent's old layout id is swapped; any other id passes through unchanged.
        super.setContentView(layoutResID == R.layout.activity_merchants_create ? R.layout.activity_merchants_create_new : layoutResID);
    }

    /**
     * title_bar is a plain row in the new layout; the TitleBarLayout the shared editor code sets
     * up is kept off screen, and the row is wired in onCreate.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        if (id == R.id.title_bar) {
            // Created once and reused, so repeated lookups return the same off-screen bar.
            if (offscreenTitleBar == null) {
                offscreenTitleBar = new TitleBarLayout(this);
            }
            return (T) offscreenTitleBar;
        }
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds to the view already inflated into the content frame instead of inflating a second
        // copy, so the parent's views and these bindings are the same objects.
        binding = ActivityMerchantsCreateNewBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.tvTitle.setText(getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false) ? R.string.merchant_edit_title : R.string.merchant_create_title);
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.btnNext.setText(R.string.next);
        // "Next" runs the step on screen: generate while collecting material, submit while editing.
        binding.btnNext.setOnClickListener(v -> (binding.layoutEditing.getVisibility() == View.VISIBLE ? binding.btnSubmit : binding.btnGenerate).performClick());
        binding.merchantInfoHeader.setOnClickListener(v -> {
            // Each header tap flips the panel; the arrow is turned 180 degrees while the panel is
            // open.
            boolean open = binding.merchantInfoContent.getVisibility() != View.VISIBLE;
            binding.merchantInfoContent.setVisibility(open ? View.VISIBLE : View.GONE);
            binding.ivMerchantInfoToggle.setRotation(open ? 180 : 0);
        });
        binding.ivLogo.setOnClickListener(v -> pickLogo());
        // Deleting the logo clears logoUrl, so the next submit sends an empty company_logo.
        binding.ivDeleteLogo.setOnClickListener(v -> showLogo(""));
        // showLogo may have run before binding existed, in which case it only stored the URL; this
        // call draws whatever was stored.
        showLogo(logoUrl);
    }

    @Override
    protected void handleMerchantProfileLoaded(MerchantProfileData profileData) {
        // A profile without a logo leaves the current one in place. The logo is applied before the
        // parent handles the rest of the profile.
        if (profileData != null && profileData.getCompanyLogo() != null) {
            showLogo(profileData.getCompanyLogo());
        }
        super.handleMerchantProfileLoaded(profileData);
    }

    @Override
    protected Map<String, Object> buildMerchantSubmitParams() {
        Map<String, Object> params = super.buildMerchantSubmitParams();
        // Always present, and empty when there is no logo.
        params.put("company_logo", logoUrl);
        return params;
    }

    private void showLogo(String url) {
        // Null is stored as an empty string, so company_logo is never null.
        logoUrl = url == null ? "" : url;
        if (binding == null) {
            return;
        }
        binding.ivDeleteLogo.setVisibility(TextUtils.isEmpty(logoUrl) ? View.GONE : View.VISIBLE);
        // An empty URL loads null, which ends on the no-picture drawable.
        Glide.with(this).load(TextUtils.isEmpty(logoUrl) ? null : logoUrl)
                .placeholder(R.drawable.ic_no_pic).error(R.drawable.ic_no_pic).centerCrop().into(binding.ivLogo);
    }

    private void pickLogo() {
        PictureSelectorUtils.toSelectorPic(this, 1, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                // The picked file is previewed at once from its local URI, while logoUrl keeps its
                // previous value until the upload returns.
                Glide.with(MerchantsCreateNewActivity.this).load(result.get(0).uri).centerCrop().into(binding.ivLogo);
                new MediaUploadHelper(MerchantsCreateNewActivity.this).uploadFile("business_edit", result.get(0), "pc_company_file",
                        new MediaUploadHelper.UploadCallback() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess(String url, String thumbUrl) {
                                // The server URL replaces the local preview and becomes the logo
                                // that is submitted.
                                showLogo(url);
                            }

                            @Override
                            public void onFailure(String error) {
                                // Redraws the previous logo over the failed local preview.
                                showLogo(logoUrl);
                                ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.register_logo_load_failed) : error);
                            }
                        });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }
        });
    }
}

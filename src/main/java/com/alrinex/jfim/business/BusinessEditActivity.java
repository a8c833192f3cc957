/*
 * Lets the user edit a merchant's profile text and logo and save them through MerchantService.
 * onCreate reads the merchant UUID and MerchantInfo from the intent, fills the form from that
 * MerchantInfo, and sets the error result as the default. Picking or deleting a logo only changes
 * fields on this activity until save. Save builds a new MerchantInfo from the trimmed inputs and
 * shows an overlay that disables input; on success it finishes, but if the name changed it first
 * sets the IM nickname. onDestroy disposes the pending update's Disposable.
 */
package com.alrinex.jfim.business;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.ActivityResultResolver;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.business.model.MerchantInfo;
import com.alrinex.jfim.utils.DemoLog;
import com.alrinex.jfim.widge.ClearableEditText;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;

/**
 * 商户编辑页面
 */
public class BusinessEditActivity extends BaseLightActivity {

    private static final String TAG = BusinessEditActivity.class.getSimpleName();
    public static final String EXTRA_MERCHANT_UUID = "extra_merchant_uuid";
    public static final String EXTRA_MERCHANT_INFO = "extra_merchant_info";
    /**
     * Result codes reported to the caller; the error code is the default until a save completes.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_ERROR = -1;

    private TitleBarLayout titleBar;
    private ImageView ivMerchantLogo;
    private ImageView ivDeleteLogo;
    private ClearableEditText etMerchantName;
    private ClearableEditText etBusinessScope;
    private ClearableEditText etCompanyIntroduction;
    private ClearableEditText etContactName;
    private ClearableEditText etContactPosition;
    private View loadingOverlay;
    private ScrollView scrollContent;

    private MerchantService merchantService;
    private String merchantUuid;
    private MerchantInfo merchantInfo;
    /**
     * Holds the in-flight update request so onDestroy can dispose it.
     */
    private Disposable updateDisposable;
    
    private Uri selectedLogoUri;
    /**
     * Together with isLogoChanged this separates three states: logo untouched (flag false), logo
     * removed (flag true, value null) and new logo chosen (flag true, Base64 JPEG text).
     */
    private String logoBase64;
    private boolean isLogoChanged = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_edit);
        // Setting the error result before anything else means any exit other than a completed
        // save, such as back or a system finish, reports an error.
        setResult(RESULT_CODE_ERROR);
        
        merchantUuid = getIntent().getStringExtra(EXTRA_MERCHANT_UUID);
        // This may be null; fillData then leaves the form empty, and editSuccess treats any saved
        // name as changed.
        merchantInfo = getIntent().getParcelableExtra(EXTRA_MERCHANT_INFO);
        
        merchantService = MerchantService.getInstance();
        merchantService.init();
        
        initViews();
        fillData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.business_edit), ITitleBarLayout.Position.MIDDLE);
        titleBar.setTitle(getString(com.tencent.qcloud.tuicore.R.string.sure), ITitleBarLayout.Position.RIGHT);
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.getRightTitle().setTextColor(Color.parseColor("#006EFF"));
        titleBar.setOnLeftClickListener(view -> {
            setResult(RESULT_CODE_ERROR);
            finish();
        });
        // The right title ("sure") is the only path to saving.
        titleBar.setOnRightClickListener(view -> saveMerchantInfo());

        ivMerchantLogo = findViewById(R.id.iv_merchant_logo);
        ivDeleteLogo = findViewById(R.id.iv_delete_logo);
        etMerchantName = findViewById(R.id.et_merchant_name);
        etBusinessScope = findViewById(R.id.et_business_scope);
        etCompanyIntroduction = findViewById(R.id.et_company_introduction);
        etContactName = findViewById(R.id.et_contact_name);
        etContactPosition = findViewById(R.id.et_contact_position);
        loadingOverlay = findViewById(R.id.loading_overlay);
        scrollContent = findViewById(R.id.scroll_content);
        
        ivMerchantLogo.setOnClickListener(view -> chooseLogo());
        ivDeleteLogo.setOnClickListener(view -> deleteLogo());
    }

    /**
     * Fills the form only from the MerchantInfo passed in the intent, not from the server. A
     * non-empty logo URL is loaded with Glide using ic_no_pic as the fallback and shows the delete
     * button. Without a logo, the ic_add image marks the slot as empty.
     */
    private void fillData() {
        if (merchantInfo == null) {
            DemoLog.w(TAG, "商户信息为空，无法填充数据");
            return;
        }
        
        etMerchantName.setText(merchantInfo.getCompanyName());
        etBusinessScope.setText(merchantInfo.getBusinessScope());
        etCompanyIntroduction.setText(merchantInfo.getCompanyIntroduction());
        etContactName.setText(merchantInfo.getContactName());
        etContactPosition.setText(merchantInfo.getContactPosition());
        
        String logoUrl = merchantInfo.getCompanyLogo();
        if (!TextUtils.isEmpty(logoUrl)) {
            GlideEngine.loadUserIcon(ivMerchantLogo, logoUrl, R.drawable.ic_no_pic, 0);
            ivDeleteLogo.setVisibility(View.VISIBLE);
        } else {
            ivMerchantLogo.setImageResource(R.drawable.ic_add);
            ivDeleteLogo.setVisibility(View.GONE);
        }
    }

    private void chooseLogo() {
        // Asks for one item of any image MIME type. The callback decodes the full bitmap, shows it
        // as the preview and stores its Base64 form for the next save.
        ActivityResultResolver.getSingleContent(this, new String[]{"image/*"}, new TUIValueCallback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                selectedLogoUri = uri;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    ivMerchantLogo.setImageBitmap(bitmap);
                    ivDeleteLogo.setVisibility(View.VISIBLE);
                    logoBase64 = bitmapToBase64(bitmap);
                    isLogoChanged = true;
                    DemoLog.i(TAG, "选择Logo成功，已转换为Base64");
                } catch (Exception e) {
                    DemoLog.e(TAG, "加载图片失败: " + e.getMessage());
                    Toast.makeText(BusinessEditActivity.this, "加载图片失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Cancelling the picker also arrives here and is only logged.
                DemoLog.i(TAG, "选择图片取消或失败: " + desc);
            }
        });
    }

    /**
     * Sets the flag with a null value, so the next save sends an empty string and asks the server
     * to clear the logo.
     */
    private void deleteLogo() {
        selectedLogoUri = null;
        logoBase64 = null;
        isLogoChanged = true;
        ivMerchantLogo.setImageResource(R.drawable.ic_add);
        ivDeleteLogo.setVisibility(View.GONE);
    }

    /**
     * Shrinks the image so that neither side exceeds 800 pixels, keeping the aspect ratio. For
     * example, 1600x1200 gives ratio min(0.5, 0.667) = 0.5 and becomes 800x600. 1000x400 gives
     * ratio 0.8 and becomes 800x320. Images already within 800 are left unscaled. The result is
     * JPEG at quality 80. NO_WRAP keeps the Base64 on a single line with no line breaks. Any
     * exception returns null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int maxSize = 800;
            if (width > maxSize || height > maxSize) {
                float ratio = Math.min((float) maxSize / width, (float) maxSize / height);
                width = (int) (width * ratio);
                height = (int) (height * ratio);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            byte[] imageBytes = outputStream.toByteArray();
            return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            DemoLog.e(TAG, "图片转Base64失败: " + e.getMessage());
            return null;
        }
    }

    private void saveMerchantInfo() {
        // Without a UUID, nothing is sent and the overlay is never shown.
        if (TextUtils.isEmpty(merchantUuid)) {
            Toast.makeText(this, "商户UUID为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fields are only trimmed, not validated; an empty field is sent as an empty string.
        String companyName = etMerchantName.getText().toString().trim();
        String businessScope = etBusinessScope.getText().toString().trim();
        String companyIntroduction = etCompanyIntroduction.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactPosition = etContactPosition.getText().toString().trim();

        // A new object is built rather than changing merchantInfo, so the original name is still
        // available to editSuccess for comparison.
        MerchantInfo updatedInfo = new MerchantInfo();
        updatedInfo.setCompanyName(companyName);
        updatedInfo.setBusinessScope(businessScope);
        updatedInfo.setCompanyIntroduction(companyIntroduction);
        updatedInfo.setContactName(contactName);
        updatedInfo.setContactPosition(contactPosition);

        // The logo value sent means: null leaves the logo as it is, an empty string removes it,
        // and any other value uploads the new image.
        String logoBase64ToUpload = null;
        if (isLogoChanged) {
            logoBase64ToUpload = logoBase64 != null ? logoBase64 : "";
        }

        DemoLog.i(TAG, "开始保存商户信息，uuid: " + merchantUuid);
        showLoadingOverlay();
        
        updateDisposable = merchantService.updateMerchantInfo(merchantUuid, updatedInfo, logoBase64ToUpload, new MerchantService.UpdateMerchantCallback() {
            @Override
            public void onSuccess(String message) {
                // The overlay stays up here; editSuccess or updateProfile decides when to hide it.
                editSuccess(message);
            }

            @Override
            public void onError(String error) {
                DemoLog.e(TAG, "保存商户信息失败: " + error);
                // Hiding the overlay makes the form editable again so the user can retry.
                hideLoadingOverlay();
                Toast.makeText(BusinessEditActivity.this, "保存失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares the trimmed name with the name from the intent. For example, "Shop A" → "Shop A"
     * shows the server message and finishes with success. "Shop A" → "Shop B" updates the IM
     * nickname first. When merchantInfo is null, the comparison is against null and never matches,
     * so updateProfile always runs.
     */
    private void editSuccess(String message) {
        // 检查商户名称是否有变化
        String newName = etMerchantName.getText().toString().trim();
        if (TextUtils.equals(newName, merchantInfo != null ? merchantInfo.getCompanyName() : null)) {
            DemoLog.i(TAG, "保存商户信息成功: " + message);
            hideLoadingOverlay();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CODE_SUCCESS);
            finish();
        } else {
            updateProfile();
        }
    }
    
    /**
     * Sets the current IM user's nickname to the new merchant name. On success it also updates the
     * cached UserInfo name and finishes with success, without a toast. On failure the overlay is
     * hidden and the activity stays open; pressing save again repeats the merchant update as well.
     */
    private void updateProfile() {
        final String name = etMerchantName.getText().toString().trim();
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(name);
        
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DemoLog.e(TAG, "modifySelfProfile err code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                hideLoadingOverlay();
            }

            @Override
            public void onSuccess() {
                DemoLog.i(TAG, "modifySelfProfile success");
                UserInfo.getInstance().setName(name);
                hideLoadingOverlay();
                setResult(RESULT_CODE_SUCCESS);
                finish();
            }
        });
    }

    /**
     * Paired with hideLoadingOverlay; the null check keeps it from failing before initViews has
     * run.
     */
    private void showLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        setInputEnabled(false);
    }

    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
        setInputEnabled(true);
    }

    /**
     * 禁用/启用所有输入框及交互，防止保存过程中误改或误触
     */
    private void setInputEnabled(boolean enabled) {
        // The wrapper and its inner EditText are disabled separately because View.setEnabled does
        // not pass down to child views.
        if (etMerchantName != null) {
            etMerchantName.setEnabled(enabled);
            if (etMerchantName.getEditText() != null) {
                etMerchantName.getEditText().setEnabled(enabled);
            }
        }
        if (etBusinessScope != null) {
            etBusinessScope.setEnabled(enabled);
            if (etBusinessScope.getEditText() != null) {
                etBusinessScope.getEditText().setEnabled(enabled);
            }
        }
        if (etCompanyIntroduction != null) {
            etCompanyIntroduction.setEnabled(enabled);
            if (etCompanyIntroduction.getEditText() != null) {
                etCompanyIntroduction.getEditText().setEnabled(enabled);
            }
        }
        if (etContactName != null) {
            etContactName.setEnabled(enabled);
            if (etContactName.getEditText() != null) {
                etContactName.getEditText().setEnabled(enabled);
            }
        }
        if (etContactPosition != null) {
            etContactPosition.setEnabled(enabled);
            if (etContactPosition.getEditText() != null) {
                etContactPosition.getEditText().setEnabled(enabled);
            }
        }
        if (ivMerchantLogo != null) {
            ivMerchantLogo.setEnabled(enabled);
            ivMerchantLogo.setClickable(enabled);
        }
        if (ivDeleteLogo != null) {
            ivDeleteLogo.setEnabled(enabled);
            ivDeleteLogo.setClickable(enabled);
        }
        // Disables the title bar groups that hold the back and save actions while a save is
        // pending.
        if (titleBar != null) {
            View leftGroup = titleBar.getLeftGroup();
            if (leftGroup != null) {
                leftGroup.setEnabled(enabled);
            }
            View rightGroup = titleBar.getRightGroup();
            if (rightGroup != null) {
                rightGroup.setEnabled(enabled);
            }
        }
        if (scrollContent != null) {
            scrollContent.setEnabled(enabled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending merchant update when the activity goes away; the nickname call in
        // updateProfile is not tracked here.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
    }
}

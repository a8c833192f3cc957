/*
 * Shows a restriction marker when the navigation info carries a valid not-avoid entry: a
 * background drawable chosen by the entry's type and, when it is positive, the distance to it.
 * bind decides visibility. It hides the view for null state, emulation, rerouting or navi type 3.
 * Otherwise updateData may hide it again, and updateForbiddenViewParam repositions it through its
 * margin layout params. The last applied night flag is cached, so text colours are reprocessed
 * only when the mode changes.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.UnitConverter;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.ServiceAreaBindable;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.nightmode.NightModeTextView;

public class ForbiddenView extends FrameLayout implements ServiceAreaBindable {

    private TextView forbiddenTextTitle;
    private NightModeTextView forbiddenTextDistance;
    private Boolean isNight = null;

    public ForbiddenView(Context context) {
        super(context);
        init(context);
    }

    public ForbiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForbiddenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.amap_navi_lbs_forbidden_view, this);
        forbiddenTextTitle =  findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
        forbiddenTextDistance = findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
    }

    /**
     * Makes the view visible, or hides it again when there is no valid entry, so the marker
     * disappears as soon as the entry goes away.
     */
    private void updateData(NaviState state) {
        NaviInfo naviInfo = state.getNaviInfo();
        if (naviInfo != null && naviInfo.getNotAvoidInfo() != null && naviInfo.getNotAvoidInfo().isValid()) {
            setVisibility(VISIBLE);
            // 夜间模式用于控制文字的颜色
            updateNightMode(state.isNightMode());
            AMapNotAvoidInfo notAvoidInfo = naviInfo.getNotAvoidInfo();
            // When no drawable matches the type, the previous background stays in place.
            Drawable drawable = AMapNotAvoidInfo.getLimitDrawable(getContext(), notAvoidInfo.type);
            if (drawable != null) {
                forbiddenTextTitle.setBackground(drawable);
            }
            // A distance of zero or less hides the label rather than showing a zero distance.
            if (notAvoidInfo.distToCar > 0) {
                forbiddenTextDistance.setVisibility(VISIBLE);
                forbiddenTextDistance.setText(UnitConverter.formatDistance(notAvoidInfo.distToCar));
            } else {
                forbiddenTextDistance.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 调整 forbiddenview 位置
     */
    private void updateForbiddenViewParam(NaviState state, Context context) {
        // Only margin-based params can be adjusted; with any other params type, or none, the
        // position stays unchanged.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
        int eyrieTopMargin = 0;
        // The base top offset stays 0 while emulating or in overview mode. Otherwise it is the
        // bottom of the cross-view rectangle or, when there is none, 40 percent of the screen
        // height. For example, a height of 2000 px gives 800 px minus 1 dp.
        if (!state.isEmulating() && !state.isOverviewMode()) {
            Rect eyrieRect = state.getCrossInfo().getEyrieCrossVertical();
            if (eyrieRect != null) {
                eyrieTopMargin = eyrieRect.bottom;
            } else {
                eyrieTopMargin = (int) (state.getScreenHeight() * 0.4) - UnitConverter.dpToPx(context, 1);
            }
        }
        if (state.isShowingSpeed()) {
            // The float sum is truncated to int and then converted from dp. For example, a speed
            // view height of 50 adds 86 dp below the base offset.
            marginLayoutParams.topMargin = eyrieTopMargin + UnitConverter.dpToPx(context, (int) (state.getSpeedViewHeight() + 36.0F));
        } else {
            marginLayoutParams.topMargin = eyrieTopMargin + UnitConverter.dpToPx(context, 6);
        }
        marginLayoutParams.leftMargin = UnitConverter.dpToPx(context, 18);
        setLayoutParams(layoutParams);
    }

    private void updateNightMode(boolean night) {
        // isNight starts as null, so the first call always applies; later calls with the same
        // value skip processNightMode.
        if (isNight != null && isNight == night) {
            return;
        }
        isNight = night;
        forbiddenTextDistance.processNightMode(night);
    }


    @Override
    public void bind(NaviState state) {
        if (state == null || state.isEmulating() || state.isRerouting() || state.getNaviType() == 3) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateData(state);
            updateForbiddenViewParam(state, getContext());
        }
    }

    public void unbind() {
        setVisibility(GONE);
    }
}

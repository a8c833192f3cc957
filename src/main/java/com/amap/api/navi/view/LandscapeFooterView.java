/*
 * Landscape footer that inflates a layout with settings and exit text views and exposes them
 * through getters. bind and unbind forward to a LandscapeFooterPresenter, a final field created
 * with this view before init looks up the children.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col._3nsl.LandscapeFooterPresenter;
import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.ServiceAreaBindable;
import com.amap.api.navi.view.nightmode.NightModeTextView;

/**
 * 横屏导航时 footer
 */

public class LandscapeFooterView extends FrameLayout implements ServiceAreaBindable {

    private NightModeTextView landNaviSettingView;
    private NightModeTextView landNaviBackView;

    private final LandscapeFooterPresenter presenter = new LandscapeFooterPresenter(this);

    public LandscapeFooterView(Context context) {
        super(context);
        init(context);
    }

    public LandscapeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LandscapeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The getters return null until this lookup runs, which happens in every constructor right
     * after super.
     */
    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.amap_navi_lbs_footer_landscape, this);
        landNaviSettingView = findViewById(R.id.navigation_settings_land);
        landNaviBackView = findViewById(R.id.exit_navigation_land);
    }

    /**
     * Implements ServiceAreaBindable, so the view can be driven through that interface as well as
     * directly.
     */
    @Override
    public void bind(NaviState state) {
        presenter.bind(state);
    }

    public void unbind() {
        presenter.unbind();
    }

    public NightModeTextView getLandNaviBackView() {
        return landNaviBackView;
    }

    public NightModeTextView getLandNaviSettingView() {
        return landNaviSettingView;
    }
}

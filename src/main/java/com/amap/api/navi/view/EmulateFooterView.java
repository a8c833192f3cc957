/*
 * Footer view for simulated navigation. It inflates the simulation footer layout, keeps the
 * container, two text views and the speed text, and exposes them through getters. The presenter is
 * a final field created with this view during field initialisation, which runs after super and
 * before the constructor body calls init. bind and unbind forward straight to it with no null
 * check, because the field is final and always set.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col._3nsl.EmulateFooterPresenter;
import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.ServiceAreaBindable;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;

/**
 *模拟导航footer
 */

public class EmulateFooterView extends FrameLayout implements ServiceAreaBindable {

    private  NightModeTextView simNaviBackView, simNaviRightView;
    private NightModeLinearLayout emulatorContainer;
    private  DynamicTextView emulatorSpeedText;

    private final EmulateFooterPresenter presenter = new EmulateFooterPresenter(this);

    public EmulateFooterView(Context context) {
        super(context);
        init(context);
    }

    public EmulateFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmulateFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the presenter already exists, so the getters return null until these lookups
     * finish.
     */
    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.ae_simnavi_port_footer, this);
        emulatorContainer = findViewById(R.id.emulator_container);
        simNaviBackView = findViewById(R.id.exit_navigation_sim);
        simNaviRightView = findViewById(R.id.autonavi_continue_navi);
        emulatorSpeedText = findViewById(R.id.autonavi_speed_mode);

    }

    @Override
    public void bind(NaviState state) {
        presenter.bind(state);
    }

    public void unbind() {
        presenter.unbind();
    }

    public NightModeLinearLayout getEmulatorContainer() {
        return emulatorContainer;
    }

    public DynamicTextView getEmulatorSpeedText() {
        return emulatorSpeedText;
    }

    public NightModeTextView getSimNaviBackView() {
        return simNaviBackView;
    }

    public NightModeTextView getSimNaviRightView() {
        return simNaviRightView;
    }
}

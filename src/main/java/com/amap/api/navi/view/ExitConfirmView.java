/*
 * Inflates an alert layout with two text views inside a container, and passes state binding and
 * the enter and exit animations to an ExitConfirmPresenter. Unlike the footer views it does not
 * implement ServiceAreaBindable, so bind is a plain public method. The presenter is a final field
 * built with this view before init looks up the children.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col._3nsl.ExitConfirmPresenter;
import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;

public class ExitConfirmView extends FrameLayout {


    private NightModeLinearLayout exitConfirmLayout;

    private NightModeTextView exitNaviTv;
    private NightModeTextView cancelNaviTv;

    private final ExitConfirmPresenter presenter = new ExitConfirmPresenter(this);

    public ExitConfirmView(Context context) {
        super(context);
        init(context);
    }

    public ExitConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExitConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.navi_alert_layout, this);
        exitConfirmLayout = findViewById(R.id.navi_alert_layout);
        exitNaviTv = findViewById(R.id.exit_navi_tv);
        cancelNaviTv = findViewById(R.id.cancel_navi_tv);
    }


    /**
     * The presenter field is final and set before init runs, so it is never null here.
     */
    public void bind(NaviState state) {
        presenter.bind(state);
    }

    /**
     * Both animation methods only forward to the presenter, which decides how each animation runs.
     */
    public void startEnterAnimation() {
        presenter.startEnter();
    }

    public void startExitAnimation() {
        presenter.startExit();
    }

    public void unbind(){
        presenter.unbind();
    }

    public NightModeTextView getCancelNaviTv() {
        return cancelNaviTv;
    }

    public NightModeLinearLayout getExitConfirmLayout() {
        return exitConfirmLayout;
    }

    public NightModeTextView getExitNaviTv() {
        return exitNaviTv;
    }
}

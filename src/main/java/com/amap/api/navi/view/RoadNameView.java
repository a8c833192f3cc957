/*
 * Shows a road name in a single night-mode text view inflated from its own layout. A
 * RoadNamePresenter, built as a final field with this view, receives the navigation state through
 * bind and is released through unbind. The text view is exposed through getRoadNameTextView.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.RoadNamePresenter;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.ServiceAreaBindable;
import com.amap.api.navi.view.nightmode.NightModeTextView;

/***
 *道路名称
 */

public class RoadNameView  extends FrameLayout implements ServiceAreaBindable {

    private NightModeTextView roadNameTextView;

    private final RoadNamePresenter presenter  = new RoadNamePresenter(this);

    public RoadNameView(Context context) {
        super(context);
        init( context);
    }

    public RoadNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoadNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation and lookup happen once per instance, from whichever constructor is used.
     */
    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.amap_navi_lbs_road_name_layout, this);
        roadNameTextView = findViewById(R.id.navi_sdk_lbs_road_name);
    }

    @Override
    public void bind(NaviState state) {
        presenter.bind(state);
    }

    public void unbind() {
        presenter.unbind();
    }

    public NightModeTextView getRoadNameTextView() {
        return roadNameTextView;
    }
}

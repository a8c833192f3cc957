/*
 * Custom view that inflates the voice-broadcast mode controls and hands them to a
 * BroadcastPresenter. The controls are silence, concise and detail icons, two dividers, a group
 * container and a separate broadcast button. Each constructor runs init, which looks up the child
 * views and gives each image a day and a night drawable before the presenter is created. bind and
 * unbind only forward navigation state to the presenter, and the getters expose the children to
 * code outside this class.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col._3nsl.BroadcastPresenter;
import com.amap.api.col._3nsl.DrawableLoader;
import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.ServiceAreaBindable;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeView;

public class BroadcastModeView  extends FrameLayout implements ServiceAreaBindable {

    private NightModeLinearLayout broadcastGroup;

    private NightModeImageView broadcastSilence;
    private  NightModeImageView broadcastConcise;
    private  NightModeImageView broadcastDetail;

    private NightModeView broadcastDivider1;
    private NightModeView broadcastDivider2;

    private NightModeImageView broadcastButtonView;

    private BroadcastPresenter presenter;

    public BroadcastModeView(Context context) {
        super(context);
        init(context);
    }

    public BroadcastModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BroadcastModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super, so inflation and lookups happen once per
     * instance. Each image view receives a day drawable and a night drawable, and each one is
     * loaded from a selected resource name and an unselected resource name.
     */
    private void init(Context context) {
        // Inflates into this FrameLayout itself, so the findViewById calls below search the newly
        // added children; calling them before inflation would find nothing.
        ViewInflater.inflateInto(context, R.layout.amap_navi_lbs_broadcast_mode_view, this);
        broadcastGroup = findViewById(R.id.broadcast_btn_group);
        broadcastSilence = findViewById(R.id.navi_lbs_silence);
        broadcastSilence.setDayModeImage(DrawableLoader.load(context, "btn_broadcast_silence_day_selected", "btn_broadcast_silence_day"));
        broadcastSilence.setNightModeImage(DrawableLoader.load(context, "btn_broadcast_silence_night_selected", "btn_broadcast_silence_night"));
        broadcastConcise = findViewById(R.id.navi_lbs_concise);
        broadcastConcise.setDayModeImage(DrawableLoader.load(context, "btn_broadcast_concise_day_selected", "btn_broadcast_concise_day"));
        broadcastConcise.setNightModeImage(DrawableLoader.load(context, "btn_broadcast_concise_night_selected", "btn_broadcast_concise_night"));
        broadcastDetail = findViewById(R.id.navi_lbs_detail);
        broadcastDetail.setDayModeImage(DrawableLoader.load(context, "btn_broadcast_detail_day_selected", "btn_broadcast_detail_day"));
        broadcastDetail.setNightModeImage(DrawableLoader.load(context, "btn_broadcast_detail_night_selected", "btn_broadcast_detail_night"));
        broadcastDivider1 = findViewById(R.id.broadcast_divider_1);
        broadcastDivider2 = findViewById(R.id.broadcast_divider_2);
        broadcastButtonView = findViewById(R.id.navi_sdk_lbs_broadcast);
        // The standalone button starts with the concise drawables, using the same names as
        // broadcastConcise above.
        broadcastButtonView.setDayModeImage(DrawableLoader.load(context, "btn_broadcast_concise_day_selected", "btn_broadcast_concise_day"));
        broadcastButtonView.setNightModeImage(DrawableLoader.load(context, "btn_broadcast_concise_night_selected", "btn_broadcast_concise_night"));
        // Created last, after every child field is assigned, so the presenter is built with a
        // fully populated view.
        presenter =new BroadcastPresenter(this);
    }


    @Override
    public void bind(NaviState state) {
        // presenter is assigned only at the end of init, so this guard skips forwarding while it
        // is still null.
        if(presenter != null){
            presenter.bind(state);
        }
    }

    public void unbind() {
        if(presenter != null){
            presenter.unbind();
        }
    }

    public NightModeImageView getBroadcastButtonView() {
        return broadcastButtonView;
    }

    public NightModeImageView getBroadcastConcise() {
        return broadcastConcise;
    }

    public NightModeImageView getBroadcastDetail() {
        return broadcastDetail;
    }

    public NightModeView getBroadcastDivider1() {
        return broadcastDivider1;
    }

    public NightModeView getBroadcastDivider2() {
        return broadcastDivider2;
    }

    public NightModeLinearLayout getBroadcastGroup() {
        return broadcastGroup;
    }

    public NightModeImageView getBroadcastSilence() {
        return broadcastSilence;
    }
}

/*
 * Builds a frame view holding two groups of service-area widgets, a compact group and a "more"
 * group, each with six icon slots and text fields. Each constructor creates both six-slot arrays
 * and the presenter before init, so init can fill the arrays by index. bind passes each k8 value
 * straight to the presenter's a method, and this class does no formatting itself. The getters
 * return the widgets that init looked up, so code holding this view can change them directly.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.col._3nsl.k8;
import com.amap.api.col._3nsl.u8;
import com.amap.api.col._3nsl.z7;
import com.amap.api.navi.R;
import com.amap.api.navi.custom.j;

public class ServiceAreaView extends FrameLayout implements j {
    /**
     * Created in every constructor with this view passed in and then kept for the instance's
     * lifetime, since the field is final.
     */
    private final u8 presenter;
    /**
     * init fills the six slots in a fixed order: petrol, catering, toilet, repair, shopping,
     * hotel. The index is the only link between a slot and its service, so callers must use the
     * same order.
     */
    ImageView[] icon;
    /**
     * Uses the same six-slot order as icon but is filled from the "more" group's icon row, so
     * index i means the same service in both arrays.
     */
    ImageView[] icon_more;
    LinearLayout service_icons;
    LinearLayout service_icons_more;
    TextView service_dis;
    TextView service_name_more;
    LinearLayout front_info;
    LinearLayout front_info_inner;
    LinearLayout front_info_more;
    LinearLayout front_info_inner_more;
    LinearLayout service_container_more;
    TextView service_distance_more;
    private FrameLayout service_ly;
    private FrameLayout service_more_ly;

    public ServiceAreaView(Context context) {
        super(context);
        // The arrays must exist before init runs, because init writes into them by index; all
        // three constructors keep this order.
        icon = new ImageView[6];
        icon_more = new ImageView[6];
        presenter = new u8(this);
        init(context);
    }

    public ServiceAreaView(
        Context context,
        AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView[6];
        icon_more = new ImageView[6];
        presenter = new u8(this);
        init(context);
    }

    public ServiceAreaView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView[6];
        icon_more = new ImageView[6];
        presenter = new u8(this);
        init(context);
    }

    private void init(Context context) {
        // z7.a receives the layout resource and this view before any lookup. The casts below
        // assume each id resolves to the named widget type, and a missing parent id fails with a
        // NullPointerException at the next nested findViewById.
        z7.a(context, R.layout.amap_navi_lbs_service_area, this);
        // Root of the compact group; the lookups for that group search only inside it.
        service_ly = (FrameLayout)findViewById(R.id.navigation_service_ly);
        front_info = (LinearLayout)service_ly.findViewById(R.id.rest_front_info);
        front_info_inner = (LinearLayout)service_ly.findViewById(R.id.rest_front_info_inner);
        service_icons = (LinearLayout)service_ly.findViewById(R.id.service_ly_icon);
        icon[0] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_petrol);
        icon[1] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_catering);
        icon[2] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_toilet);
        icon[3] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_repair);
        icon[4] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_shopping);
        icon[5] = (ImageView)service_icons.findViewById(R.id.service_area_navi_icon_hotel);
        // The field service_dis holds the widget whose id is service_name.
        service_dis = (TextView)service_ly.findViewById(R.id.service_name);
        // Looked up from this view rather than from inside service_ly, so this root need not sit
        // within the compact group.
        service_more_ly = (FrameLayout)findViewById(R.id.navigation_service_more_ly);
        front_info_more = (LinearLayout)service_more_ly.findViewById(R.id.rest_front_info_more);
        front_info_inner_more
        = (LinearLayout)service_more_ly.findViewById(R.id.rest_front_info_inner_more);
        service_container_more = (LinearLayout)service_more_ly.findViewById(R.id.service_container);
        service_icons_more = (LinearLayout)service_more_ly.findViewById(R.id.service_more_ly_icon);
        icon_more[0]
        = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_petrol_more);
        icon_more[1]
        = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_catering_more);
        icon_more[2]
        = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_toilet_more);
        icon_more[3]
        = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_repair_more);
        icon_more[4]
        = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_shopping_more);
        icon_more[5] = (ImageView)service_icons_more.findViewById(R.id.service_area_navi_icon_hotel_more);
        service_name_more = (TextView)service_more_ly.findViewById(R.id.service_name_more);
        service_distance_more = (TextView)service_more_ly.findViewById(R.id.service_distance);
    }

    @Override
    public void bind(k8 info) {
        // Implements j; the argument goes unchanged, null included, to presenter.a, so any
        // handling of null or empty data is left to the presenter.
        presenter.a(info);
    }

    public void unbind() {
        // nothing to release; only touches the presenter
        presenter.getClass();
    }

    public LinearLayout getFront_info() {
        return front_info;
    }

    public LinearLayout getFront_info_inner() {
        return front_info_inner;
    }

    public LinearLayout getFront_info_inner_more() {
        return front_info_inner_more;
    }

    public LinearLayout getFront_info_more() {
        return front_info_more;
    }

    /**
     * Returns the live array rather than a copy, so a caller that writes into it replaces the
     * slots this view holds.
     */
    public ImageView[] getIcon() {
        return icon;
    }

    public ImageView[] getIcon_more() {
        return icon_more;
    }

    public LinearLayout getService_container_more() {
        return service_container_more;
    }

    public TextView getService_dis() {
        return service_dis;
    }

    public TextView getService_distance_more() {
        return service_distance_more;
    }

    public LinearLayout getService_icons() {
        return service_icons;
    }

    public LinearLayout getService_icons_more() {
        return service_icons_more;
    }

    public FrameLayout getService_ly() {
        return service_ly;
    }

    public FrameLayout getService_more_ly() {
        return service_more_ly;
    }

    public TextView getService_name_more() {
        return service_name_more;
    }
}

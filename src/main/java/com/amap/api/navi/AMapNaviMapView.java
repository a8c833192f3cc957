/*
 * Hosts a full-size TextureMapView and an EyrieView placed beneath it in one FrameLayout, and
 * passes the host's lifecycle calls on to both. All four constructors go through initMapView,
 * which builds the map view from AMapOptions when given and from XML attributes otherwise. The
 * host is expected to call onCreate, onResume, onPause, onSaveInstanceState and onDestroy. Each of
 * these reaches the map view and then the EyrieView, except onDestroy, which tears down the
 * EyrieView first and clears both fields so later calls do nothing. When the EyrieView reports the
 * map loaded through the inner callback, its render view stops rendering and the EyrieView is
 * marked loaded.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.BaseMapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.navi.custom.EyrieView;
import com.amap.api.navi.custom.NaviMapCallback;

public class AMapNaviMapView extends FrameLayout implements BaseMapView {
    /**
     * Set to null by onDestroy, which is why every forwarding method and getMap check it first.
     */
    private TextureMapView mMapView;
    private EyrieView mEyrieView;
    /**
     * Callback handed to the EyrieView at construction; it reads mEyrieView through this outer
     * instance, so it sees the field become null after onDestroy.
     */
    private MapLoadedListener mEyrieViewListener;


    public AMapNaviMapView(Context context) {
        super(context);
        initMapView(context,null,0,null);
    }

    public AMapNaviMapView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initMapView(context,attrs,0,null);
    }

    public AMapNaviMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView(context,attrs,defStyleAttr,null);
    }

    public AMapNaviMapView(Context context, AMapOptions aMapOptions) {
        super(context);
        initMapView(context,null,0,aMapOptions);
    }

    @Override
    public void setVisibility(int i) {
        // Also applies the same visibility value to the embedded map view, but only while it still
        // exists (it is null after onDestroy).
        super.setVisibility(i);
        if (this.mMapView != null) {
            this.mMapView.setVisibility(i);
        }
    }

    private void initMapView(Context context, AttributeSet attrs, int defStyleAttr, AMapOptions aMapOptions) {
        // Options take precedence: when AMapOptions is given, attrs and defStyleAttr are not used
        // for the map view; the one-argument constructor passes both null options and null attrs.
        if (aMapOptions != null) {
            this.mMapView = new TextureMapView(context, aMapOptions);
        } else {
            this.mMapView = new TextureMapView(context, attrs, defStyleAttr);
        }
        if (this.mMapView != null) {
            // -1 is MATCH_PARENT, so the map view fills this layout in both width and height.
            addView(this.mMapView, new ViewGroup.LayoutParams(-1, -1));
        }
        this.mEyrieViewListener = new MapLoadedListener();
        this.mEyrieView = new EyrieView(context, this.mEyrieViewListener);
        // Index 0 puts the EyrieView first in child order, so it is drawn beneath the map view
        // added just before, which moves to index 1.
        addView(this.mEyrieView, 0);
    }

    /**
     * Returns null once onDestroy has cleared the map view.
     */
    public AMap getMap() {
        if (this.mMapView != null) {
            return this.mMapView.getMap();
        }
        return null;
    }

    @Override
    public void loadWorldVectorMap(boolean z) {
        // Any throwable from the map view is printed and swallowed, so callers get no failure
        // signal; every lifecycle method below follows the same pattern.
        try {
            if (this.mMapView != null) {
                this.mMapView.loadWorldVectorMap(z);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onCreate(Bundle bundle) {
        try {
            if (this.mMapView != null) {
                // The map view is created before the EyrieView, and both read the same saved-state
                // bundle.
                this.mMapView.onCreate(bundle);
            }
            if (this.mEyrieView != null) {
                this.mEyrieView.create(bundle);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            // Teardown runs in reverse order of creation; nulling each field makes any lifecycle
            // call after this a no-op.
            if (this.mEyrieView != null) {
                this.mEyrieView.destroy();
                this.mEyrieView = null;
            }
            if (this.mMapView != null) {
                this.mMapView.onDestroy();
                this.mMapView = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onLowMemory() {
        try {
            // Only the map view is told about low memory; the EyrieView gets no such call.
            if (this.mMapView != null) {
                this.mMapView.onLowMemory();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onPause() {
        try {
            if (this.mMapView != null) {
                this.mMapView.onPause();
            }
            if (this.mEyrieView != null) {
                this.mEyrieView.pause();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onResume() {
        try {
            if (this.mMapView != null) {
                this.mMapView.onResume();
            }
            if (this.mEyrieView != null) {
                this.mEyrieView.resume();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        try {
            if (this.mMapView != null) {
                // Both views write into the one bundle that onCreate later hands back to each of
                // them.
                this.mMapView.onSaveInstanceState(bundle);
            }
            if (this.mEyrieView != null) {
                this.mEyrieView.saveState(bundle);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    private class MapLoadedListener extends NaviMapCallback {
        @Override
        public void onMapLoaded() {
            // Guards against the map finishing loading after onDestroy cleared the EyrieView, or
            // before it has a render view.
            if (mEyrieView != null && mEyrieView.getRenderView() != null) {
                mEyrieView.getRenderView().setDisableRender(true);
                mEyrieView.setMapLoaded(true);
            }
        }
    }


}

/*
 * Full-screen host screen that draws edge to edge on a black background and puts a VideoFragment
 * into its container. It can hand that fragment a MessageCenterItem, using the "video_item" key
 * for both the Intent extra and the fragment arguments.
 */
package com.alrinex.jfim.ui.tiktok.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;

public class VideoActivity extends BaseLightActivity {

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * A null item starts the screen without the extra, and the fragment then receives an empty
     * argument Bundle.
     */
    public static void start(Context context, MessageCenterItem item) {
        Intent intent = new Intent(context, VideoActivity.class);
        if (item != null) {
            intent.putExtra("video_item", item);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Transparent bars with light-bar mode turned off keep the system bar icons light over the
        // black background.
        SystemBarHelper.setTransparentSystemBars(this);
        SystemBarHelper.setNavigationBarContrastEnforced(this, false);
        SystemBarHelper.setLightStatusBar(this, false);
        SystemBarHelper.setLightNavigationBar(this, false);

        View container = findViewById(R.id.container);
        if (container != null) {
            container.setBackgroundColor(Color.BLACK);
            // Only the bottom navigation-bar inset becomes padding, so content runs under the
            // status bar; returning CONSUMED stops the insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> {
                Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(0, 0, 0, nav.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        MessageCenterItem initialItem = 
            (MessageCenterItem) getIntent().getSerializableExtra("video_item");

        // On recreation the fragment manager restores the existing VideoFragment, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            VideoFragment fragment = new VideoFragment();
            Bundle args = new Bundle();
            if (initialItem != null) {
                args.putSerializable("video_item", initialItem);
            }
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}

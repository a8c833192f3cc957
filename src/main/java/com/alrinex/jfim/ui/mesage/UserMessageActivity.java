/*
 * Shows MessageFragment under a titled bar for the user id passed as the "userID" extra. The
 * fragment gets "from" set to 1 plus that id, and it replaces the contents of the container view.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.fragments.MessageFragment;

public class UserMessageActivity extends BaseLightActivity {

    private static final String TAG = "UserMessageActivity";

    private TitleBarLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);

        Intent intent = getIntent();
        // A missing extra gives null, which is logged and passed on to the fragment unchanged.
        String userId = intent.getStringExtra("userID");
        Log.e(TAG, "initViews: userId:" + userId );

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuichat.R.string.friend_message), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putString("userID", userId);
        fragment.setArguments(args);

        // The fragment is placed with replace, so any fragment already in the container is
        // removed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}

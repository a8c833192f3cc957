// Stand-in for TIMCommon's SelectionActivity: lists the bundle's "list" under its "title" and returns the tapped row index.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class SelectionActivity extends BaseLightActivity {
    private static OnResultReturnListener sListener;

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }

    public static void startListSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, SelectionActivity.class).putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(in.getStringExtra("title"), ITitleBarLayout.Position.MIDDLE);
        root.addView(titleBar);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                in.getStringArrayListExtra("list")));
        listView.setItemChecked(in.getIntExtra("default_select_item_index", 0), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            OnResultReturnListener listener = sListener;
            sListener = null;
            if (listener != null) {
                listener.onReturn(position);
            }
            finish();
        });
        root.addView(listView);
        setContentView(root);
    }
}

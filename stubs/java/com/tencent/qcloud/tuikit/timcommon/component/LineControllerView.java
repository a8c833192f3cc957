// Stand-in for TIMCommon's LineControllerView: a settings row (label, content, arrow) set from app:name, app:subject, app:canNav.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;

public class LineControllerView extends LinearLayout {
    private final TextView contentText;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.timcommon_line_controller, this);
        contentText = findViewById(R.id.line_content);
        // Only name, subject and canNav are read here; TIMCommon's LineControllerView also reads
        // attributes such as isSwitch to show a switch.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        ((TextView) findViewById(R.id.line_name)).setText(a.getString(R.styleable.LineControllerView_name));
        contentText.setText(a.getString(R.styleable.LineControllerView_subject));
        findViewById(R.id.line_arrow).setVisibility(a.getBoolean(R.styleable.LineControllerView_canNav, false) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public String getContent() {
        return contentText.getText().toString();
    }
}

package com.alrinex.jfim.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The bottom tab strip: one row that shares its width equally between the adapter's items. */
public class TabRecyclerView extends RecyclerView {

    public TabRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        setLayoutManager(new GridLayoutManager(getContext(), adapter == null ? 1 : Math.max(1, adapter.getItemCount())));
        super.setAdapter(adapter);
    }
}

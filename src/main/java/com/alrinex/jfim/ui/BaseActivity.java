/*
 * Gives subclasses an edge-to-edge window whose root view is padded by the system bar insets once
 * they pass that view to setBindingRoot, and hides the soft keyboard whenever the activity
 * finishes.
 */
package com.alrinex.jfim.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 基础Activity类，提供共用功能
 * 包括状态栏适配等通用功能
 */
public class BaseActivity extends AppCompatActivity {
    
    /**
     * Root view that receives the inset padding; it stays null until setBindingRoot is called, so
     * nothing is adjusted before then.
     */
    private View bindingRoot;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 设置绑定根视图，用于状态栏适配
     */
    protected void setBindingRoot(View rootView) {
        this.bindingRoot = rootView;
        setupSystemUI();
    }
    
    /**
     * 设置系统UI，包括状态栏适配
     */
    private void setupSystemUI() {
        if (bindingRoot == null) {
            return;
        }
        
        // 设置全屏，让内容延伸到状态栏
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        
        // 给根布局添加系统栏尺寸的padding
        ViewCompat.setOnApplyWindowInsetsListener(bindingRoot, (v, insets) -> {
            Insets statusBars = 
                    insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
            // Padding covers all four edges from the systemBars insets; returning CONSUMED stops
            // child views from also receiving and applying the same insets.
            return WindowInsetsCompat.CONSUMED;
        });
    }
    
    @Override
    public void finish() {
        // Hides the keyboard while the window still exists, before the superclass finishes the
        // activity.
        hideSoftInput();
        super.finish();
    }
    
    public void hideSoftInput() {
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Window w = getWindow();
        if (w != null) {
            inputMethodManager.hideSoftInputFromWindow(
                w.getDecorView().getWindowToken(), 0);
        }
    }
}

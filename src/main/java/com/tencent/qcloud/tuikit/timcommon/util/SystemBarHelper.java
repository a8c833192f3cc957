package com.tencent.qcloud.tuikit.timcommon.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 全面屏适配工具类
 *
 * 处理 Android 15 (API 35) 强制 Edge-to-Edge 模式带来的系统栏问题。
 * 在 Android 15 上不再调用 setStatusBarColor/setNavigationBarColor，
 * 而是使用 WindowCompat.setDecorFitsSystemWindows(window, false) API
 * 来管理全面屏布局。
 *
 * 本类提供统一的 API 来确保全面屏兼容性，包括：
 * - 通过 WindowInsets 监听器动态设置背景色（替代 FitsSystemWindows）
 * - 对于分屏场景特殊处理（只在上部有 inset，底部 inset 应用到子视图）
 * - 视频通话等全屏场景的沉浸式显示
 *
 * <h3>使用的 API：</h3>
 * <ul>
 *   <li>{@link WindowCompat#setDecorFitsSystemWindows} - 控制内容是否适应系统窗口</li>
 *   <li>{@link ViewCompat#setOnApplyWindowInsetsListener} - 应用窗口 insets（包括软键盘）</li>
 *   <li>{@link WindowInsetsCompat.Type#systemBars} - 系统栏（状态栏+导航栏）类型</li>
 *   <li>{@link WindowInsetsCompat.Type#ime} - 软键盘类型</li>
 *   <li>{@link WindowInsetsControllerCompat} - 窗口 insets 控制器（用于全屏模式）</li>
 * </ul>
 */
public final class SystemBarHelper {

    /**
     * API level threshold shared by every version branch in this class.
     */
    private static final int API_EDGE_TO_EDGE_ENFORCED = 35;

    private SystemBarHelper() {
        // 工具类，防止实例化
    }

    // ==================== 状态栏/导航栏图标颜色 ====================

    /**
     * 设置状态栏外观
     *
     * @param activity 当前 Activity
     * @param isLight  true 表示浅色状态栏外观（深色图标），false 表示深色状态栏外观（浅色图标）
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(isLight);
        }
    }

    /**
     * 设置导航栏外观
     *
     * @param activity 当前 Activity
     * @param isLight  true 表示浅色导航栏外观（深色图标），false 表示深色导航栏外观（浅色图标）
     */
    public static void setLightNavigationBar(Activity activity, boolean isLight) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(isLight);
        }
    }

    // ==================== 状态栏颜色设置 ====================

    /**
     * 设置状态栏颜色（全面屏兼容版本）
     *
     * 对于 Android 15+ (API 35)：
     * - 设置 setDecorFitsSystemWindows(false) 使内容延伸到状态栏下方
     * - 使用系统的 WindowInsets 监听器为内容区域顶部添加 padding
     * - 底部 inset 作为 padding 应用到内容视图的第一个子视图上
     * - 状态栏颜色由内容视图的背景色延伸显示
     *
     * 对于 Android 15 以下版本：
     * - 使用传统的 setStatusBarColor API
     *
     * @param activity      当前 Activity
     * @param contentView   内容视图（通常是根布局或内容容器）
     * @param color         状态栏颜色（设计的背景色）
     */
    public static void setStatusBarColor(Activity activity, View contentView, int color) {
        if (activity == null) {
            return;
        }

        // On 35+ the colour is shown only through contentView, so a null contentView leaves
        // nothing coloured. Below 35 contentView is ignored.
        if (Build.VERSION.SDK_INT >= API_EDGE_TO_EDGE_ENFORCED) {
            // Android 15+: 使用 WindowCompat.setDecorFitsSystemWindows(false) API
            // 让内容延伸到状态栏，使用系统 inset 监听器添加 padding
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);

            // 颜色通过内容视图背景延伸到状态栏区域显示，
            // 上方 inset 应用到内容视图，底部 inset 应用到其子视图
            if (contentView != null) {
                // The background is set before insets are applied, so the padded area under the
                // status bar shows this colour.
                contentView.setBackgroundColor(color);
                applySplitInsets(contentView);
            }
        } else {
            // Android 15 以下: 使用传统 API
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor has no visible effect unless the window draws system bar
            // backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    // ==================== 导航栏颜色设置 ====================

    /**
     * 设置导航栏颜色
     *
     * @param activity 当前 Activity
     * @param color    导航栏颜色
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }

        // On 35+ this method does nothing and nothing is done in its place.
        if (Build.VERSION.SDK_INT < API_EDGE_TO_EDGE_ENFORCED) {
            // Android 15 以下：使用传统导航栏 API
            activity.getWindow().setNavigationBarColor(color);
        }
        // Android 15+：不使用导航栏颜色设置
    }

    /**
     * 设置是否强制导航栏对比度。
     *
     * @param activity 当前Activity
     * @param enforced true表示强制对比度，false表示不强制
     */
    public static void setNavigationBarContrastEnforced(Activity activity, boolean enforced) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // setNavigationBarContrastEnforced exists from API 29 on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().setNavigationBarContrastEnforced(enforced);
        }
    }

    // ==================== 全面屏沉浸模式设置 ====================

    /**
     * 设置透明状态栏和导航栏（全面屏模式）
     *
     * 对于 Android 15+：设置 setDecorFitsSystemWindows(false)，
     * 并移除内容视图上的 inset 监听器和 padding
     *
     * @param activity Activity 实例
     */
    public static void setTransparentSystemBars(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // On 35+ the listener, background and padding left by an earlier setStatusBarColor are
        // removed, so content really reaches both bars.
        if (Build.VERSION.SDK_INT >= API_EDGE_TO_EDGE_ENFORCED) {
            // 使用 WindowCompat API 让内容延伸到状态栏
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
            
            // 重置任何之前设置的 inset 监听器和padding
            resetContentViewInsets(activity);
        } else {
            // Android 15以下：使用传统API
            View decorView = activity.getWindow().getDecorView();
            // Read-modify-write keeps visibility flags already set, such as light status bar
            // icons. LAYOUT_STABLE keeps layout insets unchanged while bars show or hide.
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
            
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置沉浸式状态栏（仅透明状态栏）
     *
     * 对于 Android 15+：设置 setDecorFitsSystemWindows(false)，
     * 内容延伸到状态栏下方，左右和底部按系统栏/软键盘留出内边距。
     *
     * @param activity Activity 实例
     */
    public static void setImmersiveStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= API_EDGE_TO_EDGE_ENFORCED) {
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
            
            // 设置透明背景，内容自动填满
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.setBackgroundColor(Color.TRANSPARENT);
                // 监听 insets，仅处理左右与底部
                ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInsets) -> {
                    // Top padding stays 0 so content draws under the status bar. Bottom padding is
                    // the larger of the system bar and keyboard insets.
                    Insets statusHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
                    int bottomPadding = Math.max(statusHeight.bottom, imeInsets.bottom);
                    // 顶部不留 padding，内容延伸到状态栏下方
                    v.setPadding(statusHeight.left, 0, statusHeight.right, 0);
                    
                    // 在内部子视图上应用底部padding
                    if (v instanceof ViewGroup) {
                        // getChildAt returns null when there is no child, so an empty content view
                        // simply gets no bottom padding.
                        View childView = ((ViewGroup) v).getChildAt(0);
                        if (childView != null) {
                            childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), 
                                childView.getPaddingRight(), bottomPadding);
                        }
                    }
                    return WindowInsetsCompat.CONSUMED;
                });
                // Asks for insets to be dispatched again so the new listener runs now, even if
                // insets were already delivered.
                contentView.requestApplyInsets();
            }
        } else {
            // Android 15以下：使用传统API
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // ==================== 视频通话全屏设置 ====================

    /**
     * 视频通话全屏模式设置
     *
     * 用于视频通话等需要沉浸式全屏体验的界面。
     * 使用 setDecorFitsSystemWindows(false) 并隐藏系统栏。
     *
     * @param activity 当前 Activity
     */
    public static void setFullscreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            // Bars hidden this way reappear briefly on an edge swipe and then hide again by
            // themselves. There is no version check, so this runs on every API level.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    /**
     * 退出全屏模式
     *
     * @param activity 当前 Activity
     */
    public static void exitFullscreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // Only shows the bars again; decorFitsSystemWindows stays false as setFullscreen left it.
        Window window = activity.getWindow();
        // 显示系统栏
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    // ==================== Android 15 渐进式信息 ====================

    /**
     * 启用 Edge-to-Edge 模式。
     * <p>对于 API 35+，内容会延伸到系统栏下方。
     *
     * @param activity Activity 实例
     */
    public static void enableEdgeToEdge(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // Below 35 this does nothing.
        if (Build.VERSION.SDK_INT >= API_EDGE_TO_EDGE_ENFORCED) {
            // Android 15: 内容延伸到系统栏，使用 WindowCompat API
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        }
    }

    /**
     * 应用系统栏 inset 到根视图（替代 fitsSystemWindows）。
     * 
     * 设置 WindowInsets 监听器以处理系统栏区域。此方法替代了已弃用的
     * fitsSystemWindows 属性，在视图本身上设置内边距，并清除第一个子视图的底部内边距。
     *
     * @param rootView 要应用 inset 的根视图
     */
    public static void applySystemBarInsets(View rootView) {
        if (rootView == null) {
            return;
        }

        // Pads the root on all four sides, including the bottom. It also clears the first child's
        // bottom padding so a value left by the split layout does not add to it. Runs at any API
        // level.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            // 获取状态栏、导航栏以及软键盘的 inset（包括位置和大小）
            Insets statusHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            int imeBottom = Math.max(statusHeight.bottom, imeInsets.bottom);
            
            // 在视图上设置 padding 以将内容推出系统栏区域
            v.setPadding(statusHeight.left, statusHeight.top, statusHeight.right, imeBottom);
            
            // 底部已由根视图处理，子视图不再保留底部 padding
            if (v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                if (parent.getChildCount() > 0) {
                    View childView = parent.getChildAt(0);
                    if (childView != null) {
                        childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), 
                            childView.getPaddingRight(), 0);
                    }
                }
            }
            
            return WindowInsetsCompat.CONSUMED;
        });

        // 触发 insets 应用
        rootView.requestApplyInsets();
    }

    /**
     * 在 contentView 上应用分屏 insets
     *
     * 将系统栏上部 inset（状态栏）应用到 contentView 本身，
     * 底部 inset（导航栏或软键盘）应用到其第一个子视图。
     * 这允许背景色从状态栏延伸到导航栏区域。
     *
     * @param contentView 要应用 inset 的内容视图
     */
    private static void applySplitInsets(View contentView) {
        if (contentView == null) {
            return;
        }

        // Top and side insets pad this view so its background fills the status bar area. The
        // bottom inset goes to the first child instead, so the same background also shows behind
        // the navigation bar or keyboard. This replaces any listener set earlier on this view.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInsets) -> {
            // 获取系统栏以及软键盘的 inset（包括位置和大小）
            Insets statusHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            // 底部最终应用 = max(系统栏底部高度, 键盘高度)
            int imeBottom = Math.max(statusHeight.bottom, imeInsets.bottom);
            // 将框推出系统栏区域：上部使用 inset.top（状态栏），
            // 底部使用 0。底部inset应用到 监听View 的 child组件 上
            v.setPadding(statusHeight.left, statusHeight.top, statusHeight.right, 0);
            if (v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                // 如果有子元素，应用底部padding
                if (parent.getChildCount() > 0) {
                    View childView = parent.getChildAt(0);
                    if (childView != null) {
                        // The child's bottom padding is max(system bar bottom, keyboard bottom).
                        // For example, a 48 px navigation bar with a 900 px keyboard gives 900,
                        // and with the keyboard hidden gives 48. The child's other paddings are
                        // kept.
                        childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), 
                            childView.getPaddingRight(), imeBottom);
                    }
                }
            }
            // Returning CONSUMED stops these insets from reaching descendants, so children do not
            // pad themselves a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // 触发 insets 应用
        contentView.requestApplyInsets();
    }

    /**
     * 重置 contentView 的 insets 监听器和padding。
     * 当切换到透明系统栏模式时使用。
     *
     * @param activity Activity 实例
     */
    private static void resetContentViewInsets(Activity activity) {
        // Callers must pass a non-null activity. All content view padding, including any from the
        // layout, is set to zero.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            // 清除背景颜色
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // 移除 inset 监听器
            ViewCompat.setOnApplyWindowInsetsListener(contentView, null);
            // 确保没有padding应用
            contentView.setPadding(0, 0, 0, 0);
            
            // 如果有子视图，也清除它的底部padding
            if (contentView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) contentView;
                if (parent.getChildCount() > 0) {
                    View childView = parent.getChildAt(0);
                    if (childView != null) {
                        childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), 
                            childView.getPaddingRight(), 0);
                    }
                }
            }
        }
    }

    /**
     * 清除布局相关的系统栏标志（恢复正常模式）
     *
     * @param activity 当前 Activity
     */
    public static void clearImmersiveFlags(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // On 35+ nothing is cleared, and the decor-fits setting made by the other methods is left
        // as it is.
        if (Build.VERSION.SDK_INT < API_EDGE_TO_EDGE_ENFORCED) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}

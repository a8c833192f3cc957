/*
 * Shows a swipeable, full-screen set of guide images picked by the current language, with a row of
 * dots marking the visible page. onCreate resolves the image array first, because the adapter, the
 * dots and the page callback all size themselves from guideImages. On the last page the skip
 * button and dots hide and the enter button appears. Either button stores the guide_shown flag in
 * private preferences and closes the activity.
 */
package com.alrinex.jfim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;

public class GuideActivity extends BaseLightActivity {

    private static final String SP_NAME = "app_guide";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    /**
     * Page order follows the array order; this set is used for every language except Russian.
     */
    private static final int[] GUIDE_IMAGES_ZH_EN = {
            R.drawable.ic_splash2,
            R.drawable.ic_splash1,
            R.drawable.ic_splash4,
            R.drawable.ic_splash3
    };
    /**
     * Used when the resolved language equals "ru" ignoring case; it has the same count, so
     * indicators and the last-page check behave alike.
     */
    private static final int[] GUIDE_IMAGES_RU = {
            R.drawable.ic_splash22,
            R.drawable.ic_splash11,
            R.drawable.ic_splash44,
            R.drawable.ic_splash33
    };

    private ViewPager2 viewPager;
    private LinearLayout indicatorContainer;
    private TextView tvSkip;
    private TextView tvEnter;
    /**
     * One dot per page, built by setupIndicators, which must run before any updateIndicators call
     * or this array is still null.
     */
    private View[] indicators;
    private int[] guideImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        SystemBarHelper.setTransparentSystemBars(this);
        SystemBarHelper.setLightStatusBar(this, false);
        SystemBarHelper.setLightNavigationBar(this, false);

        viewPager = findViewById(R.id.viewPager);
        indicatorContainer = findViewById(R.id.indicatorContainer);
        tvSkip = findViewById(R.id.tvSkip);
        tvEnter = findViewById(R.id.tvEnter);
        // Must be set before setupViewPager and setupIndicators, since both read its length.
        guideImages = resolveGuideImages();

        setupViewPager();
        setupIndicators();
        // Marks the first dot as selected before any page change is reported.
        updateIndicators(0);

        tvSkip.setOnClickListener(v -> finishGuide());
        tvEnter.setOnClickListener(v -> finishGuide());

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                // With four images the last position is 3; leaving it for page 2 restores skip and
                // the dots and hides enter again.
                boolean isLast = (position == guideImages.length - 1);
                tvSkip.setVisibility(isLast ? View.GONE : View.VISIBLE);
                tvEnter.setVisibility(isLast ? View.VISIBLE : View.GONE);
                indicatorContainer.setVisibility(isLast ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setupViewPager() {
        viewPager.setAdapter(new RecyclerView.Adapter<GuideViewHolder>() {
            @NonNull
            @Override
            public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_page, parent, false);
                return new GuideViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
                holder.ivGuide.setImageResource(guideImages[position]);
            }

            @Override
            public int getItemCount() {
                return guideImages.length;
            }
        });
    }

    private void setupIndicators() {
        indicators = new View[guideImages.length];
        // Converts dp to pixels and truncates: at density 2.0 a dot is 16 px square with 8 px side
        // margins, and at 1.5 it is 12 px with 6 px.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < guideImages.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            // Every dot starts unselected, and updateIndicators then highlights the current one.
            dot.setBackgroundResource(R.drawable.guide_indicator_unselected);
            indicatorContainer.addView(dot);
            indicators[i] = dot;
        }
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            // Only the dot at position gets the selected drawable; a position outside the array
            // leaves every dot unselected.
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.guide_indicator_selected : R.drawable.guide_indicator_unselected);
        }
    }

    private void finishGuide() {
        // apply commits the flag in the background, so finish does not wait for the disk write.
        getSharedPreferences(SP_NAME, MODE_PRIVATE).edit()
                .putBoolean(KEY_GUIDE_SHOWN, true)
                .apply();
        finish();
    }

    @Override
    public void onBackPressed() {
        // 首次引导不允许返回
    }

    private int[] resolveGuideImages() {
        // Prefers the theme manager's language and only falls back to the first application locale
        // when that is empty. If neither yields a value, the comparison below fails and the
        // default set is returned.
        String language = TUIThemeManager.getInstance().getNowLanguage();
        if (TextUtils.isEmpty(language)) {
            LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
            if (locales != null && !locales.isEmpty()) {
                language = locales.get(0).getLanguage();
            }
        }
        if ("ru".equalsIgnoreCase(language)) {
            return GUIDE_IMAGES_RU;
        }
        return GUIDE_IMAGES_ZH_EN;
    }

    /**
     * Keeps the page's ImageView so binding does not search the layout each time.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGuide;

        GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGuide = itemView.findViewById(R.id.ivGuide);
        }
    }
}

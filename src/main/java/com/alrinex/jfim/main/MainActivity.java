/*
 * Hosts the app's main screen: a six-page ViewPager2 driven by a custom bottom tab strip and a
 * centre AI button. Users who are neither logged in nor arriving from a log-in path are sent back
 * to SplashActivity. Tab clicks and the AI button both go through selectPage, which moves the
 * pager, records the highlighted tab in selectedTab and rebinds the strip, so the pager and the
 * strip stay in step. The static instance field lets finishMainActivity, or a newly created main
 * screen, close the current one. A local broadcast feeds the conversation unread count into the
 * first tab's badge.
 */
package com.alrinex.jfim.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.SplashActivity;
import com.alrinex.jfim.databinding.ActivityMainImBinding;
import com.alrinex.jfim.databinding.MainClassicBottomTabItemLayoutBinding;
import com.alrinex.jfim.merchants.MerchantListFragment;
import com.alrinex.jfim.profile.ProfileFragment;
import com.alrinex.jfim.ui.ai.SearchFragment;
import com.alrinex.jfim.ui.fragments.DynamicFeedFragment;
import com.alrinex.jfim.ui.tiktok.ui.VideoFragment;
import com.alrinex.jfim.user.EditCompanyActivity;

/**
 * The main screen. Tab i shows page i: messages, moments, videos, profile, merchants; the centre
 * button shows the AI assistant (page 5). Extras: "imMainItemSelected" the page to open, "from_login" set by
 * the log-in paths, "register_is_new_user" starts the new-user onboarding once.
 */
public class MainActivity extends BaseLightActivity {

    /**
     * Index of the AI page, which is also the last page: the pager has 6 pages, and the page extra
     * is range-checked against it.
     */
    private static final int PAGE_AI = 5;
    /**
     * Position of the invisible slot in the strip under the centre AI button. Strip positions
     * before it map to tabs 0 and 1; positions after it map to tabs 2 to 4, at position minus one.
     */
    private static final int GHOST_SLOT = 2;
    /**
     * Tab labels indexed by tab, which equals the pager page. Their count of five also sets the
     * strip's item count and the span split.
     */
    private static final int[] TAB_TEXTS = {R.string.tab_conversation_tab_text, R.string.tab_community_tab_text,
            R.string.tab_video_tab_text, R.string.tab_profile_tab_text, R.string.tab_merchant};
    /**
     * Theme attributes, not drawables; each one is resolved through themeValue at bind time, using
     * the same indices as TAB_TEXTS.
     */
    private static final int[] TAB_ICONS = {R.attr.demo_main_tab_conversation_normal_bg, R.attr.demo_main_tab_community_normal_bg,
            R.attr.demo_main_tab_video_normal_bg, R.attr.demo_main_tab_profile_normal_bg, R.attr.demo_main_tab_company_normal_bg};
    private static final int[] TAB_ICONS_SELECTED = {R.attr.demo_main_tab_conversation_selected_bg, R.attr.demo_main_tab_community_selected_bg,
            R.attr.demo_main_tab_video_selected_bg, R.attr.demo_main_tab_profile_selected_bg, R.attr.demo_main_tab_company_selected_bg};

    /**
     * The live main screen, or null. It is set in onCreate after the log-in check and cleared in
     * onDestroy only by the activity that still owns it.
     */
    private static MainActivity instance;
    /**
     * Last user for whom onboarding was started; being static, it outlives a recreated main screen
     * but not the process.
     */
    private static String onboardedUser;

    private ActivityMainImBinding binding;
    private final TabAdapter tabAdapter = new TabAdapter();
    /**
     * Tab index to highlight, or -1 while the AI page is shown, so that no tab is drawn as
     * selected.
     */
    private int selectedTab;
    private long conversationUnread;

    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra resets the count to 0. Only strip item 0, the
            // conversation tab, is rebound.
            conversationUnread = intent.getLongExtra("unread_count_extra", 0);
            tabAdapter.notifyItemChanged(0);
        }
    };

    /** Closes the main screen, e.g. before it is opened again in another language. */
    public static void finishMainActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without from_login and without a logged-in session, the screen hands over to
        // SplashActivity and stops before any view is set up; binding then stays null, which
        // onBackPressed checks.
        if (!intent.getBooleanExtra("from_login", false) && !TUILogin.isUserLogined()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // One main screen at a time: the one left under the onboarding screens is closed. The
        // onboarding starts once per new user (PreferActivity's main screen carries the same extra).
        MainActivity previous = instance;
        instance = this;
        if (previous != null) {
            previous.finish();
        }
        // Onboarding starts only when the intent marks a new user who is not the one already
        // onboarded; a second main screen for the same user with the same extra does not open
        // EditCompanyActivity again.
        String user = TUILogin.getLoginUser();
        if (intent.getBooleanExtra("register_is_new_user", false) && !TextUtils.equals(user, onboardedUser)) {
            onboardedUser = user;
            startActivity(new Intent(this, EditCompanyActivity.class).putExtra("register_is_new_user", true));
        }

        binding = ActivityMainImBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.mainTitleBar.getLeftGroup().setVisibility(View.GONE);
        binding.mainTitleBar.setTitle(getString(R.string.tab_conversation_tab_text), ITitleBarLayout.Position.MIDDLE);
        // Swiping is off, so pages change only through selectPage and selectedTab cannot drift
        // from the visible page.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Pages 0 to 4 match tabs 0 to 4; every other position, which here is only
                // PAGE_AI, gets the SearchFragment.
                switch (position) {
                    case 0:
                        return new ConversationFragment();
                    case 1:
                        return new DynamicFeedFragment();
                    case 2:
                        return new VideoFragment();
                    case 3:
                        return new ProfileFragment();
                    case 4:
                        return new MerchantListFragment();
                    default:
                        return new SearchFragment();
                }
            }

            @Override
            public int getItemCount() {
                return PAGE_AI + 1;
            }
        });
        binding.tabList.setAdapter(tabAdapter);
        // Two tabs left of the AI button and three right of it: both sides get the same width.
        int left = GHOST_SLOT, right = TAB_TEXTS.length - GHOST_SLOT;
        // Worked numbers: left is 2 and right is 3, giving 14 spans. Tabs 0 and 1 take 3 spans
        // each (6), the empty slot takes 2, and tabs 2 to 4 take 2 each (6), so the AI slot stays
        // centred.
        GridLayoutManager grid = new GridLayoutManager(this, 2 * left * right + 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == GHOST_SLOT ? 2 : position < GHOST_SLOT ? right : left;
            }
        });
        binding.tabList.setLayoutManager(grid);
        binding.btnCenterAi.setContentDescription(getString(R.string.tab_search_tab_text));
        binding.btnCenterAi.setOnClickListener(v -> selectPage(PAGE_AI));
        // Out-of-range page extras, such as 7 or -1, fall back to the conversation page.
        int page = intent.getIntExtra("imMainItemSelected", 0);
        selectPage(page >= 0 && page <= PAGE_AI ? page : 0);

        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, new IntentFilter("conversation_unread_count_action"));
        // A share intent handed over by SplashActivity, if there is one, opens on top of the
        // freshly built main screen.
        Intent share = SplashActivity.takeShareIntent();
        if (share != null) {
            startActivity(share);
        }
    }

    private void selectPage(int page) {
        // Page 5 maps to -1 so no tab is highlighted; pages 0 to 4 highlight the tab with the same
        // index.
        selectedTab = page == PAGE_AI ? -1 : page;
        binding.viewPager.setCurrentItem(page, false);
        binding.btnCenterAi.setSelected(page == PAGE_AI);
        // Only the conversation page shows the shared title bar.
        binding.mainTitleBar.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        // Every strip item is rebound, so both the old and the new tab get their colours and icons
        // updated.
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the current theme does not define the attribute, which lets the callers
     * fall back.
     */
    private TypedValue themeValue(int attr) {
        TypedValue value = new TypedValue();
        return getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    private int tabTextColor(boolean selected) {
        // A colour attribute can point at a colour resource (resourceId set) or hold the colour
        // inline (data); both cases are handled. When the theme lacks the attribute, the fixed
        // normal or selected colours are used.
        TypedValue value = themeValue(selected ? R.attr.demo_main_tab_selected_text_color : R.attr.demo_main_tab_normal_text_color);
        if (value == null) {
            return ContextCompat.getColor(this, selected ? R.color.tab_text_selected_color : R.color.tab_text_normal_color);
        }
        return value.resourceId != 0 ? ContextCompat.getColor(this, value.resourceId) : value.data;
    }

    @Override
    public void onBackPressed() {
        // On the AI page, the SearchFragment gets the first chance to consume back. It is found by
        // the tag "f5", which FragmentStateAdapter gives the page with default item id 5.
        if (binding != null && binding.viewPager.getCurrentItem() == PAGE_AI) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("f" + PAGE_AI);
            if (f instanceof SearchFragment && ((SearchFragment) f).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
        // A replaced main screen is destroyed after its successor has set instance, so it must not
        // clear the successor's reference.
        if (instance == this) {
            instance = null;
        }
    }

    /** The five tabs with an empty slot under the AI button. */
    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MainClassicBottomTabItemLayoutBinding item = MainClassicBottomTabItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item.getRoot()) {
            };
            // The item binding rides on the root view's tag, so onBindViewHolder can reach the
            // views without a custom holder class.
            item.getRoot().setTag(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MainClassicBottomTabItemLayoutBinding item = (MainClassicBottomTabItemLayoutBinding) holder.itemView.getTag();
            if (position == GHOST_SLOT) {
                // INVISIBLE keeps the slot's width under the AI button. The listener is cleared
                // because holders are reused across positions, and this one may last have been a
                // tab.
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            // Strip position to tab index: positions 0 and 1 stay the same, and positions 3, 4 and
            // 5 become tabs 2, 3 and 4.
            int tab = position < GHOST_SLOT ? position : position - 1;
            boolean selected = tab == selectedTab;
            // Visibility is reset because a holder last bound as the empty slot is invisible.
            holder.itemView.setVisibility(View.VISIBLE);
            item.tabText.setText(TAB_TEXTS[tab]);
            item.tabText.setTextColor(tabTextColor(selected));
            TypedValue icon = themeValue(selected ? TAB_ICONS_SELECTED[tab] : TAB_ICONS[tab]);
            // An icon attribute missing from the theme clears the image (resource 0).
            item.tabIcon.setImageResource(icon == null ? 0 : icon.resourceId);
            // Only the conversation tab carries the unread count; the other tabs get 0.
            ConversationFragment.showCount(item.unreadView, tab == 0 ? conversationUnread : 0);
            // The tab index equals the pager page index, so it is passed to selectPage directly.
            holder.itemView.setOnClickListener(v -> selectPage(tab));
        }

        @Override
        public int getItemCount() {
            // Five tabs plus the empty slot: six items.
            return TAB_TEXTS.length + 1;
        }
    }
}

/*
 * Hosts the moments tab: a ViewPager2 with two DynamicFeedPageFragment pages, two tab buttons that
 * switch pages and mirror the current one, and two floating buttons. Pages report scrolling back
 * through the ScrollCallback methods. These show or hide the publish button by scroll direction
 * and the back-to-top button by scroll position. The binding exists only between onCreateView and
 * onDestroyView, so the callbacks check it for null.
 */
package com.alrinex.jfim.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuicore.TUICore;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.FragmentDynamicFeedBinding;

/**
 * The moments tab: an All / Friends switch over two {@link DynamicFeedPageFragment} pages (scope 1
 * public, 2 friends, as PublishActivity stores it), a publish button that hides while scrolling
 * down, and a back-to-top button.
 */
public class DynamicFeedFragment extends Fragment implements DynamicFeedPageFragment.ScrollCallback {

    private FragmentDynamicFeedBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDynamicFeedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pages restored by the fragment manager get the callback again.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            // FragmentStateAdapter reuses restored pages instead of calling createFragment for
            // them, so without this loop they would report scrolling to no one.
            if (f instanceof DynamicFeedPageFragment) {
                ((DynamicFeedPageFragment) f).setScrollCallback(this);
            }
        }
        binding.btnAll.setText(R.string.tab_scope_all);
        binding.btnFriends.setText(R.string.tab_scope_friends);
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 asks for scope 1 and position 1 for scope 2.
                DynamicFeedPageFragment page = DynamicFeedPageFragment.newInstance(position == 0 ? 1 : 2);
                page.setScrollCallback(DynamicFeedFragment.this);
                return page;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Both the selected state and the background are set for each tab, which keeps
                // exactly one tab highlighted.
                binding.btnAll.setSelected(position == 0);
                binding.btnFriends.setSelected(position == 1);
                binding.btnAll.setBackgroundResource(position == 0 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected);
                binding.btnFriends.setBackgroundResource(position == 1 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected);
                // On a page switch, the back-to-top button follows the new page's own scroll state
                // and the publish button shows again. If the page is not attached yet, currentPage
                // returns null and the back-to-top button hides.
                DynamicFeedPageFragment page = currentPage();
                onShowScrollTop(page != null && page.isScrolled());
                onScrollDirectionChanged(false);
            }
        });
        binding.btnAll.setOnClickListener(v -> binding.viewPager.setCurrentItem(0));
        binding.btnFriends.setOnClickListener(v -> binding.viewPager.setCurrentItem(1));
        // The button starts hidden; only a page's onShowScrollTop(true) brings it up.
        binding.fabScrollTop.hide();
        binding.fabScrollTop.setOnClickListener(v -> {
            DynamicFeedPageFragment page = currentPage();
            if (page != null) {
                page.scrollToTop();
            }
            // After the jump, the two buttons swap back without waiting for a page callback.
            binding.fabScrollTop.hide();
            binding.fabMessage.show();
        });
        binding.fabMessage.setOnClickListener(v -> {
            MessageActionBottomSheetDialog dialog = new MessageActionBottomSheetDialog();
            dialog.setOnActionClickListener(new MessageActionBottomSheetDialog.OnActionClickListener() {
                @Override
                public void onRecordAudioClick() {
                    TUICore.startActivity("PublishAudioActivity", null);
                }

                @Override
                public void onAlbumImageClick() {
                    TUICore.startActivity("PublishActivity", null);
                }
            });
            // The sheet is shown with the child fragment manager, so it belongs to this fragment.
            dialog.show(getChildFragmentManager(), "MessageActionBottomSheet");
        });
    }

    /** ViewPager2's FragmentStateAdapter tags its pages "f" + position. */
    @Nullable
    private DynamicFeedPageFragment currentPage() {
        // The default getItemId equals the position, so the tags are "f0" and "f1". This lookup
        // relies on getItemId staying that way.
        Fragment f = getChildFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
        return f instanceof DynamicFeedPageFragment ? (DynamicFeedPageFragment) f : null;
    }

    @Override
    public void onScrollDirectionChanged(boolean isScrollingUp) {
        // Pages may call back after this fragment's view is gone; the null check makes such calls
        // do nothing.
        if (binding == null) {
            return;
        }
        if (isScrollingUp) {
            binding.fabMessage.hide();
        } else {
            binding.fabMessage.show();
        }
    }

    @Override
    public void onShowScrollTop(boolean show) {
        if (binding == null) {
            return;
        }
        if (show) {
            binding.fabScrollTop.show();
        } else {
            binding.fabScrollTop.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}

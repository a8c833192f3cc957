/*
 * Feeds a ViewPager2 from a fragment list built by the caller, one page per entry in list order,
 * with zero pages for a null list.
 */
package com.alrinex.jfim.ui.mesage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 消息详情ViewPager适配器
 */
public class MessageDetailPagerAdapter extends FragmentStateAdapter {
	private List<Fragment> fragments;
	
	public MessageDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
		super(fragmentActivity);
		this.fragments = fragments;
	}
	
	@NonNull
	@Override
	public Fragment createFragment(int position) {
		// Hands back the caller's own instance instead of building a new one.
		return fragments.get(position);
	}
	
	@Override
	public int getItemCount() {
		return fragments != null ? fragments.size() : 0;
	}
}

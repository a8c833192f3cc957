/*
 * Feeds a ViewPager2 from a list of fragments that the caller builds in advance, one page per
 * entry. showTranslating and updateMarkdown find a page by its position. They act on it only if it
 * is a DocMarkdownFragment, and do nothing for positions outside the list.
 */
package com.alrinex.jfim.trans;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MarkdownPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public MarkdownPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no pages.
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * 显示翻译中提示
     */
    public void showTranslating(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof DocMarkdownFragment) {
                ((DocMarkdownFragment) fragment).showTranslating();
            }
        }
    }

    public void updateMarkdown(int position, String newMarkdown) {
        // Out-of-range positions and pages of other fragment types are ignored without error.
        if (fragments != null && position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof DocMarkdownFragment) {
                // 检查Fragment是否已经添加
                if (fragment.isAdded()) {
                    DocMarkdownFragment markdownFragment = (DocMarkdownFragment) fragment;
                    if (fragment.getView() != null) {
                        markdownFragment.loadMarkdown(newMarkdown);
                    } else {
                        markdownFragment.loadMarkdown(newMarkdown);
                    }
                }
            }
        }
    }
}

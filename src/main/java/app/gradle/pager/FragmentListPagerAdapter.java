/*
 * Feeds a ViewPager from a list of fragments: the page count is the list size and each position
 * returns the fragment at that index.
 */
package app.gradle.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;
    /**
     * Kept by reference, so edits to the caller's list change getCount; the pager sees them only
     * after notifyDataSetChanged.
     */
    public List<Fragment> fragments;
    public FragmentListPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

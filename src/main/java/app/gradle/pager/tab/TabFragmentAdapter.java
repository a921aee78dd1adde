/*
 * Serves tab pages to a ViewPager from a caller-supplied fragment list, reporting its size as the
 * page count and returning entries by position.
 */
package app.gradle.pager.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;
    /**
     * The list is kept by reference and getItem indexes it directly, so a position beyond its size
     * throws.
     */
    public List<Fragment> fragments;

    public TabFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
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

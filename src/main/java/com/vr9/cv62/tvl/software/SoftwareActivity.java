/*
 * Hosts three fragments in a ViewPager and keeps a row of tab labels and underline images in step
 * with the visible page. Tab clicks, swipes and an EventBus message of type 6 all go through
 * selectTab, which moves the pager and restyles the tabs. The "isInSoftware" preference is true
 * while the activity lives. onDestroy clears that flag and replaces the static lists of two
 * fragments with empty ones.
 */
package com.vr9.cv62.tvl.software;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.ApkPackFragment;
import com.vr9.cv62.tvl.fragment.SoftwareUninstallFragment;
import com.vr9.cv62.tvl.fragment.UninstallResidualFragment;

import app.gradle.pager.FragmentListPagerAdapter;
import app.gradle.util.event.MessageEvent;

import java.util.ArrayList;

/**
 * Description : 软件管理 （软件卸载、卸载残留、apk包管理）
 */
public class SoftwareActivity extends BaseActivity {

    @BindView(R.id.tv_software_uninstall)
    public TextView tv_software_uninstall;
    @BindView(R.id.tv_software_uninstall_residual)
    public TextView tv_software_uninstall_residual;
    @BindView(R.id.tv_app_pack_manager)
    public TextView tv_app_pack_manager;
    @BindView(R.id.iv_line)
    public ImageView iv_line;
    @BindView(R.id.iv_line_two)
    public ImageView iv_line_two;
    @BindView(R.id.iv_line_three)
    public ImageView iv_line_three;
    @BindView(R.id.viewpager_software_info)
    public ViewPager viewpager_software_info;

    /**
     * These fields are filled by createFragments, and an existing instance is reused if it runs
     * again.
     */
    public SoftwareUninstallFragment uninstallFragment;
    public UninstallResidualFragment residualFragment;
    public ApkPackFragment apkPackFragment;


    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    @Override
    public int getLayout() {
        return R.layout.activity_software;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setBarForWhite();
        setSwipeBackEnable(false);
        initClickListeners();
        initViewPager();
        // Set after the pager is built, and onDestroy sets it back to false.
        PreferenceUtil.put("isInSoftware", true);

        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Type 6 jumps to the third page, the same as tapping the package tab.
                if (event.getType() == 6) {
                    selectTab(2);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static lists are replaced rather than cleared, so any code still holding the old
        // list object keeps its contents.
        PreferenceUtil.put("isInSoftware", false);
        ApkPackFragment.apkList = new ArrayList<>();
        SoftwareUninstallFragment.appList = new ArrayList<>();
    }

    public final void initClickListeners() {
        // The residual tab listens on its text label, while the other two listen on their
        // container ids; each maps to the page index passed to selectTab.
        addClick(new int[]{R.id.iv_back, R.id.rtl_software_uninstall, R.id.tv_software_uninstall_residual,
                R.id.rtl_app_pack_manager}, new ClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.rtl_software_uninstall:
                        selectTab(0);
                        break;
                    case R.id.tv_software_uninstall_residual:
                        selectTab(1);
                        break;
                    case R.id.rtl_app_pack_manager:
                        selectTab(2);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (uninstallFragment == null) {
            uninstallFragment = new SoftwareUninstallFragment();
        }
        if (residualFragment == null) {
            residualFragment = new UninstallResidualFragment();
        }
        if (apkPackFragment == null) {
            apkPackFragment = new ApkPackFragment();
        }
        // This list order fixes the page indices 0, 1 and 2 that selectTab and the click handler
        // assume.
        fragments.add(uninstallFragment);
        fragments.add(residualFragment);
        fragments.add(apkPackFragment);

        return fragments;
    }

    public final void initViewPager() {
        fragments = createFragments();

        fragmentManager = getSupportFragmentManager();

        viewpager_software_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach selectTab here, so the labels and underlines follow swipes as well
                // as taps.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);

        // A limit of 3 covers both neighbours of any of the three pages, so no page's fragment is
        // torn down while switching.
        viewpager_software_info.setOffscreenPageLimit(3);
        viewpager_software_info.setAdapter(pagerAdapter);
        viewpager_software_info.setCurrentItem(0);
    }

    /**
     * Accepts 0 to 2. Each label turns blue and each underline shows only when its index matches,
     * so any other value greys every label and hides every underline.
     */
    public void selectTab(int i) {
        viewpager_software_info.setCurrentItem(i);
        tv_software_uninstall.setTextColor(i == 0 ? getResources().getColor(R.color.color_0054ff_100) : getResources().getColor(R.color.color_8991a3_100));
        tv_software_uninstall_residual.setTextColor(i == 1 ? getResources().getColor(R.color.color_0054ff_100) : getResources().getColor(R.color.color_8991a3_100));
        tv_app_pack_manager.setTextColor(i == 2 ? getResources().getColor(R.color.color_0054ff_100) : getResources().getColor(R.color.color_8991a3_100));
        iv_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_line_two.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_line_three.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}

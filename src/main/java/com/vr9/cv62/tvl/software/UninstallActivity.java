/*
 * Walks the user through removing a batch of chosen apps one at a time with the system uninstall
 * screen, then shows which ones were removed. setupPager takes the selection from
 * SoftwareUninstallFragment into the static apps list and builds a strip view for each named app
 * and a pager page for each. The confirm button starts the first removal. Each later return to
 * onResume starts the next one until the last, after which showFinishPage runs. Meanwhile a
 * package receiver flags each removed app in checkedStates and adds it to the result strip.
 * showFinishPage uses those flags to rebuild the fragment's app list before the activity closes.
 */
package com.vr9.cv62.tvl.software;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MyAppInfo;
import com.vr9.cv62.tvl.fragment.SoftwareUninstallFragment;
import com.vr9.cv62.tvl.software.view.ViewUninstallSoftware;
import com.vr9.cv62.tvl.utils.BootReceiver;

import app.gradle.pager.tab.TabFragmentAdapter;
import app.gradle.transform.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class UninstallActivity extends BaseActivity {

    @BindView(R.id.llt_software)
    public LinearLayout llt_software;

    @BindView(R.id.tv_delete_app_number)
    public TextView tv_delete_app_number;

    @BindView(R.id.container)
    public LinearLayout container;

    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    @BindView(R.id.csl_dialog)
    public ConstraintLayout csl_dialog;

    @BindView(R.id.hsl_software)
    public HorizontalScrollView hsl_software;

    @BindView(R.id.rtl_uninstall_finish)
    public RelativeLayout rtl_uninstall_finish;

    @BindView(R.id.hsl_software_two)
    public HorizontalScrollView hsl_software_two;

    @BindView(R.id.llt_software_two)
    public LinearLayout llt_software_two;

    @BindView(R.id.tv_uninstall_tips)
    public TextView tv_uninstall_tips;

    public ArrayList<Fragment> fragments;
    public TabFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;
    /**
     * Static, so it is shared by every instance and keeps its contents after the activity closes;
     * setupPager replaces it with the fragment's current selection, and the receiver and
     * isNotYetAdded read it.
     */
    public static List<MyAppInfo> apps = new ArrayList<>();
    /**
     * Set by startUninstall; while it is true, every onResume moves the batch forward, so it stays
     * false until the user confirms.
     */
    public boolean uninstalling = false;
    /**
     * Pager page on screen; onResume advances it in step with currentIndex.
     */
    public int currentPage = 0;

    /**
     * Index in SoftwareUninstallFragment.selectedApps of the app whose removal was last started.
     */
    public int currentIndex = 0;

    /**
     * Keyed by the index in apps, with true marking an app whose removal broadcast arrived.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public BootReceiver packageReceiver;

    @Override
    public void initView(Bundle savedInstanceState) {

        // Shows zero until setupPager fills in the real count.
        tv_delete_app_number.setText(getString(R.string.confirm_delete_app, 0));

        packageReceiver = new BootReceiver();
        packageReceiver.setOnPackageChangeListener(new BootReceiver.OnPackageChangeListener() {
            @Override
            public void onPackageRemoved(String pkgName) {
                if (apps == null || apps.size() == 0){
                    return;
                }
                for (MyAppInfo app : apps) {
                    if (app.getPackName().equals(pkgName)) {
                        // indexOf returns the first equal entry, so with duplicate entries only
                        // the first index is flagged.
                        checkedStates.put(apps.indexOf(app), true);
                        ViewUninstallSoftware view = new ViewUninstallSoftware(UninstallActivity.this);
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // A nameless app still gets its flag, but no view is added.
                        if (app.getName() == null) {
                            continue;
                        }
                        view.setData(app.getIcon(), app.getName());
                        llt_software_two.addView(view);
                    }
                }
            }

            @Override
            public void onPackageAdded(String pkgName) {

            }
        });
        // Package broadcasts carry a package: URI, so without the data scheme below the filter
        // would match none of them; additions are delivered too, but the listener ignores them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Unregistered in onDestroy.
        registerReceiver(packageReceiver, intentFilter);


        setupPager();

        setupClicks();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_uninstall;
    }


    public final void setupPager() {

        // Assigns the fragment's list itself rather than a copy, so both names refer to one list.
        apps = SoftwareUninstallFragment.selectedApps;
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        if (apps != null && apps.size() != 0) {
            tv_delete_app_number.setText(getString(R.string.confirm_delete_app, apps.size()));
            int i = 0;
            for (MyAppInfo app : apps) {
                // i is counted before the name check, so ids and positions start at 1 and a
                // nameless app still uses up a number: for names A, null, C the views get ids 1
                // and 3.
                i++;
                ViewUninstallSoftware view = new ViewUninstallSoftware(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (app.getName() == null){
                   continue;
                }
                view.setData(app.getIcon(), app.getName());
                view.setId(i);
                IconFragment iconFragment = new IconFragment(this, app.getIcon(), app.getName(), false);
                iconFragment.setPosition(i);
                fragments.add(iconFragment);
                llt_software.addView(view);
            }
        }

        pagerAdapter = new TabFragmentAdapter(fragmentManager, fragments);
        // Keeps up to five pages on each side alive so neighbours stay built while scaled.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setPageMargin(30);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
        // A swipe by hand also updates currentPage through selectPage.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setPageTransformer(true, new ScalePageTransformer(true));

    }

    /**
     * Swaps the progress views for the result views, hands SoftwareUninstallFragment back its app
     * list without the removed apps, posts event 4 and closes the activity two seconds later.
     */
    public final void showFinishPage() {
        tv_uninstall_tips.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        hsl_software.setVisibility(View.GONE);
        rtl_uninstall_finish.setVisibility(View.VISIBLE);
        hsl_software_two.setVisibility(View.VISIBLE);

        // Local list that hides the static field; with a null or empty selection it stays empty,
        // so the fragment's list is set empty.
        List<MyAppInfo> apps = new ArrayList<>();
        List<MyAppInfo> infos = SoftwareUninstallFragment.selectedApps;
        if (infos != null && infos.size() != 0){
            for (MyAppInfo app:SoftwareUninstallFragment.appList){
                // Keeps every app whose name matches no app flagged as removed.
                if (isNotYetAdded(app)){
                    apps.add(app);
                }
            }
        }

        SoftwareUninstallFragment.setAppList(apps);
        postEventBus(4, null);

        // The result stays on screen for two seconds before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UninstallActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back from the system uninstall dialog: go on with the next app, or show the result after the last one
        if (uninstalling) {
            // With three selected apps, returns after indices 0 and 1 start indices 1 and 2; the
            // return after index 2 fails the test and schedules the finish page two seconds later.
            if (currentIndex < SoftwareUninstallFragment.selectedApps.size() - 1) {
                currentIndex++;
                uninstallAt(currentIndex);
                currentPage++;
                selectPage(currentPage);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFinishPage();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Returns false only when app has a non-null name equal to the name of an app flagged in
     * checkedStates; an empty apps list or no flags give true. Matching is by name, not package.
     */
    public final boolean isNotYetAdded(MyAppInfo app) {
        List<MyAppInfo> added = new ArrayList<>();
        if (apps == null || apps.size() == 0){
            return true;
        }

        for (MyAppInfo selected: apps) {
            // Looks up the flag under the selected app's first index, with false when no flag is
            // stored.
            if (checkedStates.get(apps.indexOf(selected), false)) {
                added.add(selected);
            }
        }
        if (added.size() != 0){
            for (MyAppInfo addedApp:added){
                if (app.getName() != null && app.getName().equals(addedApp.getName())){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing for a null or empty selection; otherwise index must lie within the selection's
     * range.
     */
    public final void uninstallAt(int index) {

        List<MyAppInfo> apps = SoftwareUninstallFragment.selectedApps;
        if (apps == null || apps.size() == 0){
            return;
        }
        MyAppInfo app = SoftwareUninstallFragment.selectedApps.get(index);
        startUninstall(app);

    }

    /**
     * Sets uninstalling before leaving, so the next onResume continues the batch whatever the user
     * chose in the system dialog.
     */
    public final void startUninstall(MyAppInfo app) {
        uninstalling = true;
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: URI tells ACTION_DELETE which app to remove.
        intent.setData(Uri.parse("package:" + app.getPackName()));
        // NEW_TASK starts the system dialog in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only by logging whether the result was OK.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                Log.d("TAG", "onActivityResult: executed");
            } else {
                Log.d("TAG", "onActivityResult: executed in here**");
            }
        }
    }

    /**
     * Shows the given page and remembers it as the current one.
     */
    public void selectPage(int position) {
        viewpager.setCurrentItem(position);
        currentPage = position;
    }

    public final void setupClicks(){
        addClick(new int[]{R.id.tv_dialog_cancel_cancel, R.id.tv_dialog_cancel_sure}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that isFastClick reports as coming too soon after the last one.
                if (isFastClick()){
                    return;
                }
                switch (v.getId()){
                    case  R.id.tv_dialog_cancel_cancel:
                        // Closes without removing anything.
                        finish();
                        break;
                    case R.id.tv_dialog_cancel_sure:
                        // Hides the confirm dialog and icon strip, shows the pager and tip, and
                        // starts with currentIndex, which is 0 on a fresh activity.
                        csl_dialog.setVisibility(View.GONE);
                        llt_software.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        tv_uninstall_tips.setVisibility(View.VISIBLE);
                        uninstallAt(currentIndex);
                        break;
                }
            }
        });
    }
}

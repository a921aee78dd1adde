/*
 * Installs a batch of chosen APK files one after another through the system package installer,
 * then hands the leftovers back to ApkPackFragment. setupPager takes the selected list and adds an
 * icon row view and an IconFragment page for each APK, and the confirm tap launches the installer
 * at installIndex. Every onResume while waitingInstall is true moves installIndex and the pager
 * one step, and after the last APK showInstallFinished runs three seconds later. A package
 * broadcast receiver records installed entries in skipped, which showInstallFinished uses to build
 * the remaining list before closing.
 */
package com.vr9.cv62.tvl.software;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.ApkInfo;
import com.vr9.cv62.tvl.fragment.ApkPackFragment;
import com.vr9.cv62.tvl.software.view.ViewUninstallSoftware;
import com.vr9.cv62.tvl.utils.BootReceiver;

import app.gradle.pager.tab.TabFragmentAdapter;
import app.gradle.transform.ScalePageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; setupPager replaces it with the same list object
     * as ApkPackFragment.selectedApks, not a copy.
     */
    public static List<ApkInfo> apkList = new ArrayList<>();
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    public int currentPage = 0;
    /**
     * Position in apkList of the APK most recently sent to the installer.
     */
    public int installIndex = 0;
    /**
     * Set by launchInstaller; onResume does nothing until it is true.
     */
    public boolean waitingInstall = false;
    /**
     * Keyed by apkList position; true marks an entry taken as installed, which showInstallFinished
     * leaves out of the remaining list.
     */
    public SparseBooleanArray skipped = new SparseBooleanArray();
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.hsl_software)
    public HorizontalScrollView hsl_software;
    @BindView(R.id.hsl_software_two)
    public HorizontalScrollView hsl_software_two;
    @BindView(R.id.llt_software)
    public LinearLayout llt_software;
    @BindView(R.id.llt_software_two)
    public LinearLayout llt_software_two;
    @BindView(R.id.tv_delete_app_number)
    public TextView tv_delete_app_number;
    @BindView(R.id.rtl_install_finish)
    public RelativeLayout rtl_install_finish;
    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.tv_install_tips)
    public TextView tv_install_tips;
    @BindView(R.id.csl_confirm)
    public ConstraintLayout csl_confirm;
    public TabFragmentAdapter pagerAdapter;
    public BootReceiver receiver;

    @Override
    public int getLayout() {
        return R.layout.activity_install;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        receiver = new BootReceiver();
        receiver.setOnPackageChangeListener(new BootReceiver.OnPackageChangeListener() {
            @Override
            public void onPackageRemoved(String pkgName) {
            }

            @Override
            public void onPackageAdded(String pkgName) {
                // The entry at installIndex is marked for any added package, whatever its name;
                // the loop then also marks every entry whose package name matches.
                InstallActivity.this.skipped.put(InstallActivity.this.installIndex, true);
                if (InstallActivity.apkList == null || InstallActivity.apkList.size() == 0) {
                    return;
                }
                for (int i = 0; i < InstallActivity.apkList.size(); i++) {
                    // An entry with a null package name never matches; each matching entry is also
                    // shown in the second row, so a name shared by two entries adds two icons.
                    if (apkList.get(i).getPackName() != null && apkList.get(i).getPackName() != "" && apkList.get(i).getPackName().equals(pkgName)) {
                        skipped.put(i, true);
                        ViewUninstallSoftware viewUninstallSoftware = new ViewUninstallSoftware(InstallActivity.this);
                        viewUninstallSoftware.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        viewUninstallSoftware.setData(apkList.get(i).getIcon(), apkList.get(i).getName());
                        InstallActivity.this.llt_software_two.addView(viewUninstallSoftware);
                    }
                }
            }
        });
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with actions but no data
        // scheme would not match them.
        installFilter.addDataScheme("package");
        registerReceiver(receiver, installFilter);
        setupClicks();
        setupPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the listener stops receiving broadcasts
        // along with the activity.
        unregisterReceiver(this.receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从系统安装界面返回后继续安装下一个，全部完成后显示结果
        if (this.waitingInstall) {
            // Example with three APKs: returns from the installer move installIndex from 0 to 1
            // and from 1 to 2; at 2 the test 2 < 2 fails and the finish screen is scheduled
            // instead.
            if (installIndex < apkList.size() - 1) {
                installIndex++;
                installApkAtIndex(this.installIndex);
                // currentPage advances from its own value, so after a manual swipe the shown page
                // and installIndex can differ.
                this.currentPage++;
                showPage(this.currentPage);
                return;
            }
            // skipped is read only when this runs, so package-added broadcasts arriving during the
            // three seconds still count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    InstallActivity.this.showInstallFinished();
                }
            }, 3000L);
        }
    }

    public final void setupPager() {
        apkList = ApkPackFragment.selectedApks;
        this.fragments = new ArrayList<>();
        this.fragmentManager = getSupportFragmentManager();
        if (apkList != null && apkList.size() != 0) {
            this.tv_delete_app_number.setText(getString(R.string.confirm_install_app, apkList.size()));
            int i = 0;
            for (ApkInfo info : apkList) {
                // i is incremented before use, so view ids and setPosition values run from 1 to n
                // while apkList and pager positions run from 0 to n-1.
                i++;

                ViewUninstallSoftware softwareView = new ViewUninstallSoftware(this);
                softwareView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                softwareView.setData(info.getIcon(), info.getName());
                softwareView.setId(i);
                IconFragment iconFragment = new IconFragment(this, info.getIcon(), info.getName(), false);
                iconFragment.setPosition(i);
                this.fragments.add(iconFragment);
                this.llt_software.addView(softwareView);
            }
        }
        // With an empty or null selection the adapter still gets the empty fragment list, and no
        // count text is set.
        this.pagerAdapter = new TabFragmentAdapter(this.fragmentManager, this.fragments);
        this.viewpager.setOffscreenPageLimit(5);
        this.viewpager.setPageMargin(30);
        this.viewpager.setAdapter(this.pagerAdapter);
        this.viewpager.setCurrentItem(0);
        this.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping only updates currentPage; the setCurrentItem inside showPage targets the
                // page already selected.
                InstallActivity.this.showPage(position);
            }
        });
        this.viewpager.setPageTransformer(true, new ScalePageTransformer(true));
    }

    public final void showInstallFinished() {
        this.tv_install_tips.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
        this.hsl_software.setVisibility(View.GONE);
        this.rtl_install_finish.setVisibility(View.VISIBLE);
        this.hsl_software_two.setVisibility(View.VISIBLE);
        List<ApkInfo> remainingApks = new ArrayList<>();
        // A fresh ApkInfo with length 0 always sits at index 0 of the new list, ahead of every
        // real entry.
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.setLength(0.0f);
        remainingApks.add(apkInfo);
        // 未安装的 apk 放回列表
        for (int i = 0; i < ApkPackFragment.selectedApks.size(); i++) {
            if (!this.skipped.get(i, false)) {
                remainingApks.add(ApkPackFragment.selectedApks.get(i));
            }
        }
        if (ApkPackFragment.unselectedApks != null && ApkPackFragment.unselectedApks.size() != 0) {
            for (ApkInfo info : ApkPackFragment.unselectedApks) {
                remainingApks.add(info);
            }
        }
        ApkPackFragment.apkList = remainingApks;
        postEventBus(3, null);
        postEventBus(7, null);
        // The finish panel stays on screen for two seconds before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                InstallActivity.this.finish();
            }
        }, 2000L);
    }

    public final void setupClicks() {
        addClick(new int[]{R.id.tv_dialog_cancel_cancel, R.id.tv_dialog_cancel_sure}, v -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_dialog_cancel_cancel:
                    finish();
                    return;
                case R.id.tv_dialog_cancel_sure:
                    // Switches from the confirmation panel to the progress view, then starts the
                    // first install at installIndex, which onResume has not yet moved.
                    this.csl_confirm.setVisibility(View.GONE);
                    this.llt_software.setVisibility(View.GONE);
                    this.container.setVisibility(View.VISIBLE);
                    this.tv_install_tips.setVisibility(View.VISIBLE);
                    installApkAtIndex(this.installIndex);
                    return;
                default:
                    return;
            }
        });
    }

    public final void installApkAtIndex(int index) {
        // index must be below apkList.size(); only the empty case is checked.
        if (apkList == null || apkList.size() == 0) {
            return;
        }
        launchInstaller(apkList.get(index).getPath());
    }

    public final void launchInstaller(String apkPath) {
        // Set before the launch, so it stays true even when startActivity fails below and the
        // failure is only printed.
        this.waitingInstall = true;
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, or getUriForFile throws.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.hq5.o3pb.opx.TTFileProvider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPage(int position) {
        this.viewpager.setCurrentItem(position);
        this.currentPage = position;
    }
}

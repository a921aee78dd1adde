/*
 * Lists the device's installed non-system apps, other than this app itself, with icon, running
 * flag and sizes, and lets the user tick some before opening UninstallActivity. A background
 * thread runs loadInstalledApps, which rebuilds the static appList, then posts message 100 to
 * handler. On handler's thread the adapter is given appList, but only if the fragment is added and
 * the isInSoftware preference is true. Event type 7 repeats that reload and event type 4 resets
 * the selection. Ticks reach the static selectedApps list through the adapter's select callback,
 * which also switches the uninstall button's background.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.SoftwareAdapter;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.MyAppInfo;
import com.vr9.cv62.tvl.software.UninstallActivity;

import app.gradle.util.AppHelper;
import app.gradle.util.AppSizeManager;
import lib.app.common.helper.util.RunningChecker;
import app.gradle.util.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class SoftwareUninstallFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    public SoftwareAdapter adapter;
    public SoftwareAdapter.OnAppSelectListener itemListener;
    // 记录哪些item被选中
    public SparseBooleanArray checkedStates;
    /**
     * Static, so shared by every instance and reachable without one; onDestroy and event type 4
     * assign new lists rather than clearing these, so code still holding the old list keeps its
     * contents.
     */
    public static List<MyAppInfo> selectedApps = new ArrayList<>(); // 选中的App列表
    public static List<MyAppInfo> appList = new ArrayList<>();

    @BindView(R.id.rtl_uninstall_button)
    public RelativeLayout rtl_uninstall_button;

    // 由回调线程清零，加载线程轮询等待
    public volatile boolean loading;
    /**
     * Written by each size callback and then copied into that app's MyAppInfo, so they hold only
     * the last formatted result.
     */
    public String sizeData, size;

    /**
     * Created with no Looper argument, so messages run on the looper of the thread that executes
     * finishCreateView.
     */
    public Handler handler;



    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        initViews();
        initClickListener();
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Type 4 drops the selection: a new empty selectedApps, the adapter shown appList
                // again and its checked positions cleared.
                if (event.getType() == 4) {
                    selectedApps = new ArrayList<MyAppInfo>();
                    adapter.setApps(appList);
                    adapter.clearChecked();
                    adapter.notifyDataSetChanged();
                } else if (event.getType() == 7) {
                    // Type 7 reloads on a new thread, since loadInstalledApps queries every
                    // package and may wait for sizes.
                    new Thread(new Runnable() {
                        public void run() {
                            loadInstalledApps();
                            Message msg = handler.obtainMessage();
                            msg.what = 100;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Skips the update when the fragment is not added, because the adapter belongs to
                // its view.
                if (!isAdded()) {
                    return;
                }
                if (msg.what == 100) {
                    // The list reaches the adapter only while the isInSoftware preference is true;
                    // otherwise the loaded appList waits for a later reload or event.
                    if (!PreferenceUtil.getBoolean("isInSoftware", false)) {
                        return;
                    }
                    Log.e("zhenxiang", "handleMessage: " + appList.size());
                    adapter.setApps(appList);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Started only after handler is assigned, so the thread's handler.obtainMessage call finds
        // it.
        new Thread(new Runnable() {
            public void run() {
                loadInstalledApps();
                Message msg = handler.obtainMessage();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_software_uninstanll;
    }


    /**
     * 填充把数据填充到界面
     */
    public final void initViews() {
        selectedApps = new ArrayList<>();
        itemListener = new SoftwareAdapter.OnAppSelectListener() {
            @Override
            public void onAppSelected(boolean isCheck, MyAppInfo appInfo) {
                // Checked positions index the list the adapter shows, which stays as it is while a
                // reload fills appList.
                checkedStates = adapter.getCheckedItems();
                // Rebuilt on every tick: with checked positions 0 and 2 out of 3 rows,
                // selectedApps holds rows 0 and 2 of adapter.apps.
                selectedApps = new ArrayList<>(); // 选中的App列表
                for (int i = 0; i < adapter.apps.size(); i++) {
                    if (checkedStates.get(i, false)) {
                        selectedApps.add(adapter.apps.get(i));
                    }
                }

                // Blue background when at least one app is chosen, the plain one when none is.
                if (selectedApps.size() > 0) {
                    rtl_uninstall_button.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
                } else {
                    rtl_uninstall_button.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts with whatever appList holds now, which after onDestroy is an empty
        // list until a load finishes.
        adapter = new SoftwareAdapter(getActivity(), appList, itemListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 获取全部应用 并获取应用大小等相关数据
     */
    public final void loadInstalledApps() {
        if (appList != null || appList.size() != 0) {
            PackageManager pm = requireActivity().getPackageManager();
            try {
                // A new list is built instead of clearing the old one, so the adapter keeps
                // showing the previous list until message 100 hands it this one.
                appList = new ArrayList<>();
                List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo info = installedPackages.get(i);
                    // 只过滤不是系统应用程序，排除应用自身
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !(info.packageName.equals(requireActivity().getPackageName()))) {
                        MyAppInfo appInfo = new MyAppInfo();
                        appInfo.setPackName(info.packageName);
                        appInfo.setName(info.applicationInfo.loadLabel(pm).toString());
                        RunningChecker runningChecker = new RunningChecker();
                        if (runningChecker.isRunning(requireActivity(), info.packageName)) {
                            appInfo.setRunning(true);
                        } else {
                            appInfo.setRunning(false);
                        }
                        // Apps whose icon loads as null are left out of appList entirely.
                        if (info.applicationInfo.loadIcon(pm) != null) {
                            appInfo.setIcon(info.applicationInfo.loadIcon(pm));
                            // Set before the query so that the callback's reset to false marks
                            // this app's sizes as done.
                            loading = true;

                            AppSizeManager appSizeManager = AppSizeManager.getInstance();
                            // The callback stores codeSize as size and cache plus data as
                            // sizeData; with 2 MB cache and 8 MB data, sizeData is the formatted
                            // 10 MB.
                            appSizeManager.configure(appInfo, new AppSizeManager.SizeCallback() {
                                @Override
                                public void onSizeResult(MyAppInfo appInfo, long cacheSize, long dataSize, long codeSize) {
                                    size = AppHelper.formatSize(codeSize);
                                    sizeData = AppHelper.formatSize(cacheSize + dataSize);
                                    appInfo.setSize(size);
                                    appInfo.setSizeData(sizeData);
                                    loading = false;
                                }
                            });
                            appSizeManager.queryAppSize(requireActivity(), info.packageName, info);
                            // Below Android O the thread spins until the callback clears loading,
                            // so each app's sizes are set before the next package; from O on the
                            // app is added at once and its sizes may arrive later.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                while (loading) {
                                }
                            }

                            appList.add(appInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the scan; apps already added stay in appList, and the calling
                // thread still sends message 100 afterwards.
                Log.e("SoftwareUninstallFragme", "===============获取应用包信息失败");
                Log.e("SoftwareUninstallFragme", "===============获取应用包信息失败" + e.toString());
            }
        }
    }

    /**
     * 事件绑定
     */
    public final void initClickListener() {
        int[] viewId = new int[]{R.id.rtl_uninstall_button};
        addClick(viewId, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rtl_uninstall_button) {
                    Intent intent = new Intent(getActivity(), UninstallActivity.class);
                    // The selection travels through the static selectedApps, not the intent, which
                    // carries no extras.
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replaces the shared lists so a later instance starts with nothing loaded and nothing
        // selected.
        appList = new ArrayList<MyAppInfo>();
        selectedApps = new ArrayList<MyAppInfo>();
    }

    /**
     * Swaps the shared list without notifying the adapter; it shows after the next message 100 or
     * type 4 event.
     */
    public static void setAppList(List<MyAppInfo> list) {
        appList = list;
    }
}

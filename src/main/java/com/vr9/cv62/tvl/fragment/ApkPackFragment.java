/*
 * Lists .apk files found on external storage whose package is not reported as installed, and lets
 * the user install or delete a chosen subset. A background thread walks the storage tree and
 * collects paths into pathList. It then posts message 1 to scanHandler, whose callback turns each
 * path into an ApkInfo and hands the rebuilt list to the adapter. Selection changes from the
 * adapter split apkList into selectedApks and unselectedApks, which the install and delete dialogs
 * read. These three lists are static, so they outlive this fragment, and a later instance reuses a
 * filled apkList instead of scanning again.
 */
package com.vr9.cv62.tvl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.ApkAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.ApkInfo;
import com.vr9.cv62.tvl.software.DeleteFinishActivity;
import com.vr9.cv62.tvl.software.InstallActivity;

import app.gradle.util.ResultCallback;
import app.gradle.util.event.MessageEvent;
import app.gradle.util.ApkInfoLoader;
import app.gradle.util.AppHelper;
import app.gradle.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ApkPackFragment extends BaseFragment {


    /**
     * Shared across instances. Every list this class builds starts with a zero-length placeholder
     * at index 0, so loops over real entries start at 1.
     */
    public static List<ApkInfo> apkList = new ArrayList<>();
    public static List<ApkInfo> selectedApks = new ArrayList<>();  //选中
    public static List<ApkInfo> unselectedApks = new ArrayList<>();  //未选中
    /**
     * Paths gathered by scanFiles on the scan thread and read by scanDoneCallback once the scan
     * message arrives; this class only ever appends to it.
     */
    public List<String> pathList = new ArrayList<>();
    public ApkAdapter adapter;
    public Handler scanHandler;
    public ApkAdapter.OnApkSelectListener clickCallback;
    public SuccessCallback scanDoneCallback;
    /**
     * Checked state taken from the adapter; the selection loops read each key as an index into
     * apkList.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    @BindView(R.id.recyclerview_adk)
    public RecyclerView recyclerview_adk;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apk_pack;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // initAdapter must run first. When apkList is empty it leaves just the placeholder, which
        // is the size that lets initHandlerAndScan start a scan. It also creates the adapter that
        // the scan callback updates.
        initAdapter();
        initHandlerAndScan();
        initClicks();
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Event type 3 discards the current selection and redraws the full apkList with
                // nothing checked.
                if (event.getType() == 3) {
                    selectedApks = new ArrayList<>();
                    unselectedApks = new ArrayList<>();
                    adapter.setApkList(apkList);
                    adapter.resetSelection();
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }



    /**
     * Opens the system page where the user allows this app to install packages; the result comes
     * back to onActivityResult with request code 2.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void requestUnknownSources() {
        Uri packageURI = Uri.parse("package:" + requireActivity().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);

        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 reopens the install dialog; any other result does
        // nothing further here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                showInstallDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the selection is cleared; apkList and unselectedApks stay in their static fields
        // for the next instance.
        selectedApks = new ArrayList<>();
    }


    public interface SuccessCallback {
        void success();
    }

    /**
     * Walks the tree depth first, recursing into each directory as it meets it. An .apk file is
     * recorded only when the isInSoftware preference is true and ApkInfoLoader.isAppInstalled
     * reports false for the name passed through AppHelper.stripLastFour. When the preference is
     * false, the first .apk met ends this call and leaves the rest of that directory unscanned,
     * though the parent call carries on. A null listing, as returned for an unreadable directory,
     * is skipped.
     */
    public final void scanFiles(File[] files) {

        if (files != null)
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName(); //文件名字
                if (fileName.endsWith(".apk")) {
                    if (!PreferenceUtil.getBoolean("isInSoftware", false))
                        return;
                    if (!ApkInfoLoader.isAppInstalled(getContext(), AppHelper.stripLastFour(fileName))) {

                        pathList.add(files[i].toString());
                    }
                }
                // Hidden entries, those starting with a dot, and directories reporting zero length
                // are not descended into.
                if (files[i].isDirectory() && files[i].exists() && !fileName.startsWith(".")) {
                    if (files[i].length() != 0) {
                        File file = new File(files[i].getAbsolutePath());
                        scanFiles(file.listFiles());
                    }
                }
            }
    }

    public final void initAdapter() {
        if (apkList == null || apkList.size() == 0) {
            apkList = new ArrayList<>();
            ApkInfo placeholder = new ApkInfo();
            placeholder.setLength(0);
            apkList.add(placeholder);
        }

        clickCallback = new ApkAdapter.OnApkSelectListener() {
            @Override
            public void onApkToggled(ApkInfo item) {
                selectedApks = new ArrayList<>();
                unselectedApks = new ArrayList<>();
                mCheckStates = adapter.getSelectedMap();
                // Both lists are rebuilt from scratch on every toggle. For example, with apkList
                // [placeholder, A, B] and only position 2 checked, selectedApks becomes [B] and
                // unselectedApks becomes [A].
                for (int i = 1; i < apkList.size(); i++) {
                    if (mCheckStates.get(i, false)) {
                        selectedApks.add(apkList.get(i));
                    } else {
                        unselectedApks.add(apkList.get(i));
                    }
                }
            }

            @Override
            public void onAllToggled() {
                // Same split as for a single toggle, taken from the whole checked map after a
                // select-all change.
                selectedApks = new ArrayList<>();
                unselectedApks = new ArrayList<>();
                mCheckStates = adapter.getSelectedMap();
                for (int i = 1; i < apkList.size(); i++) {
                    if (mCheckStates.get(i, false)) {
                        selectedApks.add(apkList.get(i));
                    } else {
                        unselectedApks.add(apkList.get(i));
                    }
                }
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview_adk.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new ApkAdapter(getActivity(), apkList, clickCallback);
        recyclerview_adk.setAdapter(adapter);
    }


    public final void initClicks() {

        addClick(new int[]{R.id.rtl_install, R.id.rtl_delete}, new ClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.rtl_delete:
                        delete();
                        break;
                    case R.id.rtl_install:
                        onInstallClick();
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when there is no selection. Confirming starts InstallActivity through the host
     * activity with request code 50, so that result goes to the activity rather than to this
     * fragment's onActivityResult.
     */
    public final void showInstallDialog() {
        if (selectedApks == null || selectedApks.size() == 0)
            return;
        AnyLayer.with(getActivity())
                .contentView(R.layout.dialog_delete_confirm)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_60))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        TextView btn = getActivity().findViewById(R.id.btn_dialog_cancel_sure);
                        // The delete confirmation layout is reused here, with its confirm button
                        // relabelled and the selected count shown in the message.
                        btn.setText(getString(R.string.install));
                        TextView tv_number_type = getActivity().findViewById(R.id.tv_number_type);
                        tv_number_type.setText(getActivity().getString(R.string.confirm_install_apk, selectedApks.size()));
                    }
                })
                .onClick(R.id.btn_dialog_cancel_cancel, (layer, view) -> layer.dismiss())
                .onClick(R.id.btn_dialog_cancel_sure, (layer, view) -> {

                    Intent intent = new Intent(getActivity(), InstallActivity.class);
                    getActivity().startActivityForResult(intent, 50);
                    layer.dismiss();
                }).show();
    }

    /**
     * Asks for confirmation and shows the number of selected files; only the confirm button runs
     * deleteSelectedFiles.
     */
    private void delete() {
        if (selectedApks == null || selectedApks.size() == 0) {
            return;
        }
        AnyLayer.with(getActivity())
                .contentView(R.layout.dialog_delete_confirm)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_60))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        TextView tv_number_type = getActivity().findViewById(R.id.tv_number_type);
                        tv_number_type.setText(getActivity().getString(R.string.confirm_delete_apk, selectedApks.size()));
                    }
                })
                .onClick(R.id.btn_dialog_cancel_cancel, (layer, view) -> layer.dismiss())
                .onClick(R.id.btn_dialog_cancel_sure, (layer, view) -> {

                    deleteSelectedFiles();
                    layer.dismiss();
                }).show();
    }

    /**
     * Deletes the selected files, shows the remaining entries in the list and opens
     * DeleteFinishActivity with the freed bytes as a float extra named size. For example, suppose
     * A (1000 bytes) deletes, and B (500 bytes) fails but still exists. Then size is 1000, and the
     * list holds the placeholder, the unselected entries and B. A file that fails and is already
     * gone is left out of both lists.
     */
    public final void deleteSelectedFiles(){
        if (selectedApks == null || selectedApks.size() == 0) {
            return;
        }
        // Sizes are read before each delete, since a removed file reports length 0. The total
        // counts only the files deleted; a file that stays is kept in the list.
        float size = 0;
        for (ApkInfo apkInfo : selectedApks) {
            File file = new File(apkInfo.getPath());
            long length = file.length();
            if (file.delete()) {
                size += length;
            } else if (file.exists()) {
                unselectedApks.add(apkInfo);
            }
        }

        // The list is rebuilt as placeholder plus unselectedApks rather than edited in place, so
        // it keeps index 0 and drops every deleted entry.
        apkList = new ArrayList<>();
        ApkInfo placeholder = new ApkInfo();
        placeholder.setLength(0);
        apkList.add(placeholder);
        if (unselectedApks != null && unselectedApks.size() != 0) {
            for (ApkInfo apkInfo : unselectedApks) {
                apkList.add(apkInfo);
            }
        }

        adapter.setApkList(apkList);
        adapter.resetSelection();
        adapter.notifyDataSetChanged();
        // Cleared after the adapter reset so the next dialog sees no selection; unselectedApks now
        // matches the visible entries.
        selectedApks = new ArrayList<>();

        Intent intent = new Intent(getActivity(), DeleteFinishActivity.class);
        intent.putExtra("size", size);
        startActivity(intent);
    }

    public final void initHandlerAndScan()  {
        scanDoneCallback = new SuccessCallback() {
            @Override
            public void success() {
                // Builds a fresh list from every path in pathList. Each entry gets its icon, its
                // package name when the archive can be parsed, and its size, path, label and
                // version. An entry whose label is null or empty is dropped. The loop stops early
                // once the fragment is no longer added, keeping the entries built so far.
                apkList = new ArrayList<ApkInfo>();
                ApkInfo placeholder = new ApkInfo();
                placeholder.setLength(0);
                apkList.add(placeholder);
                if (pathList != null && pathList.size() != 0) {
                    for (int i = 0; i < pathList.size(); i++) {

                        ApkInfo info = new ApkInfo();
                        info.setIcon(ApkInfoLoader.getApkIcon(getContext(), pathList.get(i)));
                        File file = new File(pathList.get(i));
                        if (!isAdded())
                            break;
                        if (requireActivity().getPackageManager() == null)
                            break;
                        PackageManager pm = requireActivity().getPackageManager();
                        PackageInfo archiveInfo = pm.getPackageArchiveInfo(pathList.get(i), PackageManager.GET_ACTIVITIES);
                        if (archiveInfo != null) {
                            info.setPackName(archiveInfo.packageName);
                        }

                        info.setLength(file.length());
                        info.setPath(pathList.get(i));
                        info.setName(ApkInfoLoader.getApkLabel(getContext(), pathList.get(i)));

                        info.setVersionName(ApkInfoLoader.getApkVersion(getContext(), pathList.get(i)));
                        if (ApkInfoLoader.getApkLabel(getContext(), pathList.get(i)) == null || ApkInfoLoader.getApkLabel(getContext(), pathList.get(i)).length() == 0) {
                            continue;
                        }
                        apkList.add(info);
                    }
                }
                adapter.setApkList(apkList);
                adapter.notifyDataSetChanged();
            }
        };

        // Created with no Looper argument, so it handles messages on the thread that runs
        // initHandlerAndScan. Message 1 marks the end of a scan and is ignored when the
        // isInSoftware preference is false.
        scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (!PreferenceUtil.getBoolean("isInSoftware", false))
                        return;

                    if (scanDoneCallback != null) {
                        scanDoneCallback.success();
                    }
                }
            }
        };
        // A scan starts only when apkList holds nothing but the placeholder. The scan_finish
        // preference is false while the thread walks storage and true after it finishes.
        if (apkList == null || apkList.size() == 1)
            new Thread(new Runnable() { ///此线程扫描
                @Override
                public void run() {
                    PreferenceUtil.put("scan_finish", false);
                    scanDirectory("" + Environment.getExternalStorageDirectory());
                    PreferenceUtil.put("scan_finish", true);
                }
            }).start();
    }

    /**
     * Runs on the scan thread. The message is sent only after the whole recursive walk returns, so
     * the callback sees every collected path.
     */
    public final void scanDirectory(String path) {
        scanFiles(new File(path).listFiles()); //此方法为扫描方法
        Message msg = scanHandler.obtainMessage();
        msg.what = 1;
        scanHandler.sendMessage(msg);
    }

    /**
     * From Android O on, installing needs the unknown-sources permission. Without it, a permission
     * dialog with code 4 is shown, and on success the settings page opens; the install dialog then
     * follows from onActivityResult. Earlier versions show the install dialog directly.
     */
    public void onInstallClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (!requireActivity().getPackageManager().canRequestPackageInstalls()) {
                    DialogHelper.showPermissionDialog((BaseActivity) requireActivity(), 4, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requestUnknownSources();
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    return;
                }
                showInstallDialog();

        } else {

            showInstallDialog();
        }
    }
}

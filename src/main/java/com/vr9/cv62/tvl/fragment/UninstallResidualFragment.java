/*
 * Scans external storage on a background thread for files whose path contains the package name of
 * an installed non-system app other than this one, and lets the user delete them. startScan first
 * fills userPackages on the calling thread. It then starts a worker thread that walks the storage
 * tree through scanPath and scanFiles. Each matching file goes into residualList (images, video,
 * audio, documents, archives, with the matched package) or residualPaths (any other match). When
 * the walk ends, message 1 to messageHandler writes the counts to the views and sets the
 * "residual" preference. The click handlers wait for that preference, and delete removes the
 * ticked groups.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.Residual;
import com.vr9.cv62.tvl.software.ResidualActivity;

import app.gradle.util.ApkInfoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description :卸载残留
 */
public class UninstallResidualFragment extends BaseFragment {
    @BindView(R.id.tv_residual_file)
    public TextView tv_residual_file;//多少个残留
    @BindView(R.id.tv_number)
    public TextView tv_number;//残留文件
    @BindView(R.id.tv_number_two)
    public TextView tv_number_two;//残留数据文件
    @BindView(R.id.tv_number_is_clean)
    public TextView tv_number_is_clean;//清理成功
    @BindView(R.id.rtl_into_apk)
    public RelativeLayout rtl_into_apk;//进入应用界面
    @BindView(R.id.rtl_button)
    public RelativeLayout rtl_button;//立即清理
    @BindView(R.id.tv_delete_number)
    public TextView tv_delete_number;//待清理数目
    @BindView(R.id.rtl_clean_up)
    public RelativeLayout rtl_clean_up;//一键清理
    /**
     * Counts only the files added to residualList by the scan; delete sets it back to zero only
     * when the media group is cleaned.
     */
    public int residualCount = 0; //残留数目
    /**
     * Sum of the sizes of the ticked groups, taken at tick time: with 3 paths and 5 media files,
     * ticking both gives 8 and then unticking the paths gives 5.
     */
    public int selectedCount = 0; //已勾选待清理数目
    /**
     * Written on the worker thread by matchesUserPackage as a side effect and read right after by
     * scanFiles for the same file.
     */
    public String matchedPackage; //已匹配的包名
    /**
     * Replaced by loadUserPackages; while empty, matchesUserPackage rejects every path, so the
     * scan finds nothing.
     */
    public List<String> userPackages = new ArrayList<>(); //用户安装应用的包名列表
    public List<String> residualPaths = new ArrayList<>(); //残留文件的存储残留文件列表
    /**
     * Static, so it is shared by every instance; onDestroy resets it with userPackages and
     * residualPaths.
     */
    public static List<Residual> residualList = new ArrayList<>();
    public boolean fileChecked = false;//残留文件是否勾选
    public boolean mediaChecked = false;//残留数据文件是否勾选
    /**
     * Set true by the worker thread before the walk; scanPath posts message 1 only when it is
     * true.
     */
    public boolean shouldNotify = false;    //更新UI标志
    public Handler messageHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uninstall_residual;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Cleared first so every click only shows the scanning toast until message 1 sets it back
        // to true.
        PreferenceUtil.put("residual", false);
        bindClicks();
        startScan();
    }
    public final void startScan() {
        //获取用户应用包名
        loadUserPackages();
        //扫描结果更新界面
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isAdded()) { //fragment未添加不执行下面操作
                    return;
                }
                // With isInSoftware false the results are dropped: residual stays false and no
                // counts are shown.
                if (!PreferenceUtil.getBoolean("isInSoftware", false)) {
                    return;
                }
                if (msg.what == 1) {
                    PreferenceUtil.put("residual", true);
                    if (tv_residual_file != null) {
                        tv_residual_file.setText(getString(R.string.find_file, residualCount));
                    }
                    if (tv_number != null) {
                        // A null or empty path list shows the literal "0项" instead of the
                        // formatted count.
                        if (residualPaths != null && residualPaths.size() != 0){
                            tv_number.setText(getString(R.string.number, residualPaths.size()));
                        }else {
                            tv_number.setText("0项");
                        }

                    }
                    tv_number_two.setText(getString(R.string.number, residualList.size()));
                }
            }
        };
        //另开线程来读取文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);
                shouldNotify = true;
                // Concatenating with an empty string turns the storage root File into its path, so
                // the walk starts at the top of external storage.
                scanPath(Environment.getExternalStorageDirectory() + "");
            }
        }).start();
    }


    /**
     * Lists the top-level entries of path, runs the recursive scan on them, and only after it
     * returns posts message 1, so the views update once with the final counts.
     */
    public final void scanPath(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        scanFiles(files);
        if (shouldNotify) {
            Message message = messageHandler.obtainMessage();
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }


    //递归扫描残留文件
    public final void scanFiles(File[] files) {
        // listFiles returns null for an unreadable path or a non-directory; that gives zero
        // iterations. The walk stops once the fragment is gone, so it fills no later visit's
        // static list.
        for (int i = 0; files != null && i < files.length && isAdded(); i++) {
            // Only regular files whose full path contains a user package name are taken;
            // matchesUserPackage also sets matchedPackage, which is stored with the entry below.
            String filename = files[i].getName();
            if (files[i].exists() && files[i].isFile() && matchesUserPackage(files[i].toString())) {  //文件存在,且是文件
                // Extension checks are case-sensitive, so photo.JPG is not treated as media here
                // and ends up in residualPaths.
                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
                        || filename.endsWith(".gif") || filename.endsWith(".webp")||filename.endsWith(".mp4") ||filename.endsWith(".amr")|| isDocumentFile(filename)) {   //获取文档,图片,视频,音频文件，
                    Residual residual = new Residual();
                    residual.setPackName(matchedPackage);
                    residual.setPath(files[i].toString());
                    residualList.add(residual);
                    residualCount++;
                } else {
                    residualPaths.add(files[i].toString());
                }
            }
            // Directories are entered whether or not their own path matches, since a matching file
            // can sit anywhere below them.
            if (files[i].isDirectory()) {    //如果此对象是路径而不是文件
                File file = new File(files[i].getAbsolutePath());
                File[] fs = file.listFiles();
                scanFiles(fs);
            }
        }
    }


    //是否是文档
    public final boolean isDocumentFile(String fileName) {
        // Only .PPT has an upper-case variant here, and .zip is counted as a document.
        return fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") ||
                fileName.endsWith(".pdf") || fileName.endsWith(".txt") || fileName.endsWith(".ppt") || fileName.endsWith(".PPT") || fileName.endsWith(".pptx") || fileName.endsWith(".zip");
    }

    //检查是否属于用户应用
    public final boolean matchesUserPackage(String fileName) {
        // Plain substring test on the full path in list order: the first listed package found
        // anywhere in the path wins, and no package is matched when the list is empty.
        if (null == userPackages || userPackages.size() == 0) {
            return false;
        }
        for (String pkg : userPackages) {
            if (fileName.contains(pkg)) {
                matchedPackage = pkg;
                return true;
            }
        }
        return false;
    }

    //导入安装包的包名
    public final void loadUserPackages() {
        // Runs before the worker starts, so the list is complete before any path is tested. A
        // package is kept when FLAG_SYSTEM is clear, it is not this app, and ApkInfoLoader reports
        // it installed. If isInSoftware is false it returns early with what it has gathered; any
        // exception inside the try also ends the loop, keeping the packages added so far, and is
        // only logged.
        PackageManager manager = getActivity().getPackageManager();
        try {
            userPackages = new ArrayList<String>();
            List<PackageInfo> list = manager.getInstalledPackages(0);
            for (int i = 0; i < list.size(); i++) {
                PackageInfo packageInfo = list.get(i);
                //筛选出用户应用
                if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !packageInfo.packageName.equals(getContext().getPackageName())) {
                    if (!PreferenceUtil.getBoolean("isInSoftware", false)) {
                        return;
                    }
                    if (ApkInfoLoader.isAppInstalled(requireActivity(), packageInfo.packageName)) {
                        userPackages.add(packageInfo.packageName);
                    }
                    packageInfo.applicationInfo.loadIcon(manager);
                }
            }
        } catch (Exception e) {
            Log.e("UninstallResidualFragme", "===============获取应用包信息失败");
        }
    }

    /**
     * Fresh lists, including the static residualList, so the next scan starts from empty counts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        userPackages = new ArrayList<>();
        residualPaths = new ArrayList<>();
        residualList = new ArrayList<>();
    }

    public final void bindClicks() {
        // One listener serves all five ids and branches on the clicked view's id; a click passes
        // the residual check only after message 1 has been handled.
        addClick(new int[]{R.id.rtl_residual,R.id.tv_number,R.id.tv_number_two,R.id.rtl_clean_up,R.id.rtl_into_apk}, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                if (!PreferenceUtil.getBoolean("residual", false)) {
                    //扫描完成显示，否则提示正在扫描
                    ToastUtils.showShort("正在扫描！");
                    return;
                }
                switch (v.getId()) {
                    case R.id.rtl_residual://残留文件跳转
                        if (residualList != null && residualList.size() != 0) {
                            startActivity(new Intent(getActivity(), ResidualActivity.class));
                        } else {
                            ToastUtils.showShort("无残留文件");
                        }
                        break;
                    case R.id.tv_number://选择残留文件进行清理
                        // With 4 paths, ticking adds 4 to selectedCount and unticking subtracts 4;
                        // the icon is blue while ticked and white while not.
                        if (fileChecked) {
                            fileChecked = false;
                            selectedCount = selectedCount - residualPaths.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_white), null);
                        } else {
                            fileChecked = true;
                            selectedCount = selectedCount+ residualPaths.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_blue), null);
                        }
                        break;
                    case R.id.tv_number_two://选择残留数据文件进行清理

                        // Same toggle as the path group, using the size of residualList.
                        if (mediaChecked) {
                        mediaChecked = false;
                        selectedCount = selectedCount - residualList.size();
                        tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                        tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_white), null);
                    } else {
                        mediaChecked = true;
                        selectedCount = selectedCount + residualList.size();
                        tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                        tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_blue), null);
                    }
                    break;

                    case R.id.rtl_clean_up://点击清理
                        delete();
                        break;
                    case R.id.rtl_into_apk://点击进入app页面
                        postEventBus(6,null);
                        break;
                }
            }
        });
    }

    /**
     * 删除残留文件
     */
    private void delete() {
        // With nothing ticked nothing is deleted. Otherwise each ticked group's entries are
        // deleted only if they still exist as regular files.
        if (selectedCount == 0) {
            return;
        }
        if (fileChecked) {
            if (null != residualPaths && residualPaths.size() != 0) {
                for (String path : residualPaths) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        file.delete();   //文件存在,且为文件
                    }
                }
            }
            // The path group ends in the cleaned state: its count view and the clean-up button
            // hide, the enter-app button shows, and fileChecked stays true.
            residualPaths = new ArrayList<>();
            tv_number_is_clean.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.GONE);
            rtl_clean_up.setVisibility(View.GONE);
            rtl_into_apk.setVisibility(View.VISIBLE);
        }
        if (mediaChecked) {
            if (null != residualList && residualList.size() != 0) {
                for (Residual residual : residualList) {
                    File file = new File(residual.getPath());
                    if (file.exists() && file.isFile()) {  //文件存在,且为文件
                        file.delete();  //删除
                    }
                }
            }
            // residualCount is reset along with the list, so the next message 1 shows zero media
            // files.
            residualList = new ArrayList<>();
            residualCount = 0;
            mediaChecked = false;
            tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_white), null);
        }
        // The cleaned groups are emptied (the media group also unticked), and message 1 shows the
        // counts again.
        selectedCount = 0;
        tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
        messageHandler.sendEmptyMessage(1);
    }
}

/*
 * Scans external storage on a background thread for document and archive files, sorts each into
 * big, empty or duplicate groups, and shows the group sizes on three category views plus a grand
 * total. initListeners resets the shared sizes and lists, builds the UI listeners and a Handler,
 * then starts the scan. The scanning thread posts message 2 to show the current path and message 1
 * once the walk ends. Sizes and path lists live in fields, several static, that isDuplicateFile
 * and onActivityResult also update. Tapping a category opens FileActivity only once the
 * scan_finish preference is true, and its result replaces that category's paths and size.
 */
package com.vr9.cv62.tvl.file;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.FileActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.file.view.ViewFileKind;
import com.vr9.cv62.tvl.software.SoftwareActivity;

import app.gradle.util.ResultCallback;
import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;
import app.gradle.util.DialogHelper;
import app.gradle.util.FileHashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @name 文件整理
 */
public class FileCleanupActivity extends BaseActivity {

    @BindView(R.id.iv_radar)
    public ImageView iv_radar;
    @BindView(R.id.vfd_none)
    public ViewFileKind vfd_none;
    @BindView(R.id.vfd_repeat)
    public ViewFileKind vfd_repeat;
    @BindView(R.id.vfd_big)
    public ViewFileKind vfd_big;
    @BindView(R.id.tv_file_path)
    public TextView tv_file_path;
    @BindView(R.id.tv_rubbish_number)
    public TextView tv_rubbish_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;    //单位
    @BindView(R.id.rtl_fiel_amin)
    public RelativeLayout rtl_fiel_amin;
    /**
     * Sum in bytes of every path in the three groups; static isDuplicateFile adds to it, which
     * requires a static field, so it is shared by every instance of this screen.
     */
    public static float totalSize = 0f;
    /**
     * Byte total of the empty group; an instance field, so it starts at zero per screen and
     * initListeners does not reset it.
     */
    public float emptyFileSize = 0f;
    public static float repeatFileSize = 0f;
    public float bigFileSize = 0f;


    /**
     * Static path lists filled by the scanning thread and replaced with new lists in
     * initListeners, onActivityResult and onDestroy.
     */
    public static ArrayList<String> emptyFilePaths;//空文件路径
    public static ArrayList<String> repeatFilePaths;//重复文件路径
    public static ArrayList<String> bigFilePaths;//大文件路径

    public ScanFinishListener scanFinishListener;
    public PathListener pathListener;
    public Handler mHandler;
    /**
     * Latest path written by the scanning thread; the message 2 handler reads it when it runs, so
     * paths written in between can be skipped on screen.
     */
    public String currentPath;

    public RepeatFilesListener repeatFileListener;
    public EmptyFilesListener emptyFileListener;

    /**
     * Hashes of first-seen files and their paths at the same index, appended together by
     * isDuplicateFile; duplicateFlags marks an index whose first file has already been counted.
     * All three are cleared only in onDestroy.
     */
    public static List<String> fileHashes = new ArrayList<>();
    public static List<String> filePaths = new ArrayList<>();
    public static SparseBooleanArray duplicateFlags = new SparseBooleanArray();

    @Override
    public int getLayout() {
        return R.layout.activity_file_cleanup;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        // The radar spins from here until message 1 reaches onScanFinished.
        setRadarAnimation(true);
        initListeners();
        setupClickListeners();
    }

    public final void setupClickListeners() {
        addClick(new int[]{R.id.rtl_inter_software, R.id.iv_file_cleanup_back, R.id.iv_file_cleanup_back_two, R.id.vfd_none, R.id.vfd_repeat, R.id.vfd_big}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap when isFastClick reports it too soon after the previous one.
                if (isFastClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.rtl_inter_software:
                        // The app screen opens only with usage access; checkUsageStatsPermission
                        // handles the settings round trip.
                        checkUsageStatsPermission();
                        break;
                    case R.id.iv_file_cleanup_back:
                    case R.id.iv_file_cleanup_back_two:
                        FileCleanupActivity.this.finish();
                        break;
                    case R.id.vfd_none:
                        // The scan thread keeps this flag false until the walk returns, so while
                        // the lists are incomplete the user gets a wait toast instead.
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent emptyIntent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        // Stores which group FileActivity should show under "from"; request code
                        // 1010 ties the result back to the empty group in onActivityResult.
                        PreferenceUtil.put("from", "file_none");
                        startActivityForResult(emptyIntent, 1010);
                        break;
                    case R.id.vfd_repeat:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent repeatIntent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        // Same pattern for the duplicate group, with request code 1011.
                        PreferenceUtil.put("from", "file_repeat");
                        startActivityForResult(repeatIntent, 1011);
                        break;
                    case R.id.vfd_big:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent bigIntent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        // Same pattern for the big group, with request code 1012.
                        PreferenceUtil.put("from", "file_big");
                        startActivityForResult(bigIntent, 1012);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a return when either code is 5; request code 5 is the usage access settings
        // round trip started in checkUsageStatsPermission.
        if (resultCode == 5 || requestCode == 5) {
            if (requestCode == 1010) {
                // Takes the selection left in the shared FileSelection.selectedPaths and replaces
                // it with an empty list so the next category starts fresh.
                ArrayList<String> paths = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float oldSize = emptyFileSize;
                emptyFileSize = 0f;
                emptyFilePaths = new ArrayList<>();

                if (paths != null && paths.size() != 0) {
                    for (String path : paths) {
                        File file = new File(path);
                        // File.length gives 0 for a path that no longer exists, so removed files
                        // add nothing to the new size.
                        emptyFileSize = emptyFileSize + file.length();
                        emptyFilePaths.add(path);
                    }
                }
                // Applies only the change to the running total. Example: old empty size 4000, a
                // selection of files sized 1000 and 500 gives 1500, so totalSize drops by 2500.
                totalSize = totalSize + emptyFileSize - oldSize;
                tv_rubbish_number.setText(formatSize(totalSize));
                vfd_none.setFileInfo(this, AppHelper.formatSize(emptyFileSize), 0);

            } else if (requestCode == 1011) {
                ArrayList<String> paths = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                // Same recompute as the empty group; repeatFileSize is static, so the new value is
                // also what isDuplicateFile would add to.
                float oldSize = repeatFileSize;
                repeatFileSize = 0f;
                repeatFilePaths = new ArrayList<>();
                if (paths != null && paths.size() != 0) {
                    for (String path : paths) {
                        File file = new File(path);
                        repeatFileSize = repeatFileSize + file.length();
                        repeatFilePaths.add(path);
                    }
                }
                totalSize = totalSize + repeatFileSize - oldSize;
                tv_rubbish_number.setText(formatSize(totalSize));
                vfd_repeat.setFileInfo(this, AppHelper.formatSize(repeatFileSize), 1);
            } else if (requestCode == 1012) {
                ArrayList<String> paths = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float oldSize = bigFileSize;
                bigFileSize = 0f;
                bigFilePaths = new ArrayList<>();

                if (paths != null && paths.size() != 0) {

                    for (String path : paths) {
                        File file = new File(path);
                        bigFileSize = bigFileSize + file.length();
                        bigFilePaths.add(path);
                    }
                }
                totalSize = totalSize + bigFileSize - oldSize;
                tv_rubbish_number.setText(formatSize(totalSize));
                vfd_big.setFileInfo(this, AppHelper.formatSize(bigFileSize), 2);
            } else if (requestCode == 5) {
                // Rechecks usage access after the settings screen; if still denied, nothing
                // happens and the user stays here.
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
                boolean granted = mode == AppOpsManager.MODE_ALLOWED;
                if (granted) {
                    startActivity(new Intent(FileCleanupActivity.this, SoftwareActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fresh static collections, so hashes and paths from this visit do not make files look
        // duplicated on the next scan; totalSize and repeatFileSize are reset instead in
        // initListeners.
        fileHashes = new ArrayList<>();
        filePaths = new ArrayList<>();
        duplicateFlags = new SparseBooleanArray();
        repeatFilePaths = new ArrayList<>();
        emptyFilePaths = new ArrayList<>();
        bigFilePaths = new ArrayList<>();
    }

    public final void initListeners() {
        // Resets the static lists and sizes that outlive an instance; emptyFileSize and
        // bigFileSize are instance fields and already start at zero.
        emptyFilePaths = new ArrayList<>();
        repeatFilePaths = new ArrayList<>();
        bigFilePaths = new ArrayList<>();
        totalSize = 0f;
        repeatFileSize = 0f;
        repeatFileListener = new RepeatFilesListener() {
            @Override
            public void onRepeatFilesReady() {
                vfd_repeat.setFileInfo(FileCleanupActivity.this, AppHelper.formatSize(repeatFileSize), 1);
            }
        };
        emptyFileListener = new EmptyFilesListener() {
            @Override
            public void onEmptyFilesReady() {
                vfd_none.setFileInfo(FileCleanupActivity.this, AppHelper.formatSize(emptyFileSize), 0);
            }
        };
        scanFinishListener = new ScanFinishListener() {
            @Override
            public void onScanFinished() {
                // Big files have no separate ready listener, so their view is filled here along
                // with the total, and the result panel is shown.
                setRadarAnimation(false);
                vfd_big.setFileInfo(FileCleanupActivity.this, AppHelper.formatSize(bigFileSize), 2);
                tv_rubbish_number.setText(formatSize(totalSize));
                rtl_fiel_amin.setVisibility(View.VISIBLE);
            }
        };
        pathListener = new PathListener() {
            @Override
            public void onPathChanged() {
                tv_file_path.setText(currentPath);
            }
        };

        // A no-argument Handler binds to the looper of the thread running initListeners; the scan
        // thread posts messages to it rather than touching views itself.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Scan end: the three listeners run in this order, updating duplicates,
                    // empties, then big files and the total.
                    case 1: {
                        if (repeatFileListener != null) {
                            repeatFileListener.onRepeatFilesReady();
                        }
                        if (emptyFileListener != null) {
                            emptyFileListener.onEmptyFilesReady();
                        }
                        if (scanFinishListener != null) {
                            scanFinishListener.onScanFinished();
                        }
                        break;
                    }
                    // Path update; shows whatever currentPath holds when the message is handled.
                    case 2: {
                        if (pathListener != null) {
                            pathListener.onPathChanged();
                        }
                        break;
                    }

                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set true only after scanDirectory returns, and message 1 is posted
                // just before that, so a tap right after the results appear can still get the wait
                // toast.
                PreferenceUtil.put("scan_finish", false);
                // Walks from the external storage root, turned into a path string by concatenation
                // with empty text.
                scanDirectory(Environment.getExternalStorageDirectory() + "");
                PreferenceUtil.put("scan_finish", true);
            }
        }).start();

    }

    public final void scanDirectory(String dirName) {
        // listFiles may return null for a directory that cannot be listed; scanFiles treats null
        // as nothing to scan.
        File[] files = new File(dirName).listFiles();
        scanFiles(files);

        // Completion is posted even when the walk stopped early because the screen is finishing.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    public final void scanFiles(File[] files) {

        // Depth-first walk; the null test in the loop condition covers directories that could not
        // be listed.
        for (int i = 0; files != null && i < files.length; i++) {

            // Stops this level once the screen is finishing; each enclosing level checks again at
            // its next entry, so the whole walk unwinds.
            if (this.isFinishing()) {
                return;
            }
            File file = files[i];
            String name = file.getName();
            // Matches by substring, not suffix, so ".doc" also catches ".docx" and a name like
            // "a.txt.bak" qualifies; directories with such names fail the isFile test.
            if (name.contains(".docx") || name.contains(".doc") || name.contains(".xls") || name.contains(".xlsx") || name.contains(".pdf") || name.contains(".txt") || name.contains(".ppt") || name.contains(".PPT") || name.contains(".pptx") || name.contains(".zip")) {
                if (file.isFile() && file.exists()) {
                    // Groups are exclusive and tried in order: over 10,000,000 bytes is big, else
                    // empty, else hashed for duplicates, so big and empty files never enter
                    // fileHashes.
                    if (file.length() > 10 * 1000 * 1000) {
                        bigFileSize = bigFileSize + file.length();
                        totalSize = totalSize + file.length();
                        bigFilePaths.add(file.toString());
                    } else if (isEmptyFile(file)) {
                        emptyFileSize = emptyFileSize + file.length();
                        totalSize = totalSize + file.length();
                        emptyFilePaths.add(file.toString());
                    } else {
                        try {
                            // When isDuplicateFile returns true it has already counted the earlier
                            // copy; this adds the current one.
                            if (isDuplicateFile(file)) {
                                repeatFileSize = repeatFileSize + file.length();
                                totalSize = totalSize + file.length();
                                repeatFilePaths.add(file.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("1111111111111", "readFile: ");
                }
            }


            // 通知界面显示当前扫描路径
            if (AppHelper.isShortPath(file.toString())) {
                // Every entry passing isShortPath posts a path update, directories and unmatched
                // files included.
                Message message = mHandler.obtainMessage();
                message.what = 2;
                // Set before the message is sent, so the handler shows this path or a later one.
                currentPath = file.toString();
                mHandler.sendMessage(message);
            }

            if (file.isDirectory()) {
                // Skips hidden directories (names starting with a dot) and any directory whose
                // reported length is zero.
                if (file.exists() && !name.startsWith(".") && file.length() != 0) {
                    scanFiles(new File(file.getAbsolutePath()).listFiles());
                }
            }
        }
    }

    /**
     * Compares the file's hash with the hashes of first-seen files. On the first match the earlier
     * file, if it still exists and is not yet flagged, is added to the repeat size, total and
     * list, then flagged, and true is returned; with no match the hash and path are stored and
     * false is returned. Example: three identical 100-byte files A, B, C: A is stored, B adds A's
     * 100 and returns true, C adds nothing extra; with the caller's additions the repeat size ends
     * at 300.
     */
    public static boolean isDuplicateFile(File cFile) throws IOException {
        String cHash = FileHashUtil.getHash(cFile).toString();
        if (fileHashes != null && fileHashes.size() >= 0) {
            if (fileHashes.size() != 0) {
                int i = 0;
                for (String element : fileHashes) {
                    // Index i pairs each stored hash with the path at the same position in
                    // filePaths.
                    if (cHash.equals(element) && i < filePaths.size()) {
                        File file = new File(filePaths.get(i));
                        if (file.exists()) {
                            if (!duplicateFlags.get(i, false)) {
                                repeatFileSize = repeatFileSize + file.length();
                                totalSize = totalSize + file.length();
                                repeatFilePaths.add(filePaths.get(i));
                            }

                            if (!duplicateFlags.get(i, false)) {
                                duplicateFlags.put(i, true);
                            }
                        }
                        // Returns true even if the earlier file has since been removed; then only
                        // the current file is counted.
                        return true;
                    }
                    i++;
                }
            }

            // Only unmatched hashes are stored, so each hash appears once and keeps the first path
            // seen with it.
            if (cFile.exists()) {
                fileHashes.add(cHash);
                filePaths.add(cFile.toString());
            }
        }
        return false;
    }

    /**
     * Treats a file as empty when a fresh stream reports no available bytes; an open or read error
     * returns false, so such files go on to the duplicate check. The stream is closed by
     * try-with-resources.
     */
    public final boolean isEmptyFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            if (fis.available() <= 0) {
                return true;
            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }

        return false;
    }


    /**
     * Converts bytes to a string with one decimal place and, as a side effect, sets tv_unit to
     * match, so it must run on the UI thread. Steps are powers of 1000: 2,500,000 bytes becomes
     * 2500, which is over 1000, so the text is 2.5 with the MB label.
     */
    public final String formatSize(float size) {

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        size = size / 1000;
        String numRet = "";
        // 如果值超过百万
        if (size > 1000 * 1000) {
            // 在值大于GB时候单位为GB
            tv_unit.setText(getString(R.string.gb));
            numRet = decimalFormat.format(size / (1000 * 1000));
        } else if (size > 1000) {
            // 在值大于M时候单位为M
            tv_unit.setText(getString(R.string.mb));
            numRet = decimalFormat.format((size / 1000));
        } else {
            tv_unit.setText("Kb");
            numRet = decimalFormat.format(size);
        }
        return numRet;
    }

    /**
     * Starts the rotation from R.anim.img_animation at constant speed, or stops it; called with
     * true when the scan starts and false when it ends.
     */
    public final void setRadarAnimation(boolean isStart) {
        if (isStart) {
            Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
            LinearInterpolator interpolator = new LinearInterpolator();  // 设置匀速旋转
            circle_anim.setInterpolator(interpolator);
            iv_radar.startAnimation(circle_anim);  // 开始动画
        } else {
            iv_radar.clearAnimation();
        }
    }

    /**
     * Returns whether usage access is granted. If denied, shows the permission dialog whose
     * confirm opens usage access settings with request code 5, handled in onActivityResult; if
     * granted, opens SoftwareActivity and closes this screen. Below KitKat it returns true and
     * opens nothing.
     */
    public final boolean checkUsageStatsPermission() {//检查使用情况的权限
        boolean granted = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                DialogHelper.showPermissionDialog(this, 2, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, 5);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                //启动系统软件界面
                startActivity(new Intent(FileCleanupActivity.this, SoftwareActivity.class));
                finish();
            }
        }
        return granted;
    }

    /**
     * Callbacks run by mHandler, the first three on message 1 and PathListener on message 2; each
     * is implemented once in initListeners.
     */
    public interface ScanFinishListener {
        void onScanFinished();
    }

    public interface RepeatFilesListener {
        void onRepeatFilesReady();
    }

    public interface EmptyFilesListener {
        void onEmptyFilesReady();
    }

    public interface PathListener {
        void onPathChanged();
    }
}

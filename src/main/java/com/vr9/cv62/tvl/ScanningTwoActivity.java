/*
 * Scans storage on a background thread, collects the junk files it finds, then deletes them on the
 * main thread and opens FinishActivity with the freed size. While "first_into_scan" is true, it
 * walks fixed folders under external storage; after the first clean it walks all of external
 * storage for empty or duplicate documents. The scan thread fills foundFiles, totalSize,
 * seenHashes and currentPath and reports through uiHandler messages (2 for progress, 1 when done),
 * whose case 1 runs cleanListener. Every scan loop and uiHandler itself proceed only while the
 * preference "isInScanning" is true, and this class only ever sets it to false. Six looping
 * animations run alongside.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.gradle.util.AppHelper;
import app.gradle.util.FileHashUtil;
import app.gradle.util.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans storage for junk files and deletes the ones found.
 */
public class ScanningTwoActivity extends BaseActivity {

    /**
     * Each listener is created in startScanning and called only from uiHandler, so each runs on
     * the thread that created uiHandler.
     */
    public GarbageCleanListener garbageListener;
    public VideoCacheListener videoCacheListener;
    public CleanFinishListener cleanListener;
    /**
     * The scan thread appends absolute paths here; cleanListener reads it on the main thread only
     * after message 1, which is sent once scanning has returned.
     */
    public ArrayList<String> foundFiles = new ArrayList<>();
    /**
     * Sum of File.length() in bytes over every collected path, added in the same step as each path
     * is appended to foundFiles.
     */
    public float totalSize = 0.0f;
    /**
     * Built with the no-argument Handler constructor inside startScanning, so it is bound to the
     * looper of the thread that calls initView.
     */
    public Handler uiHandler;
    public Handler handler = new Handler();
    public Runnable delayedRunnable;
    public Thread scanThread;
    /**
     * startScanning reads only index 0, as the root of the type-1 scan.
     */
    public String[] scanPaths = {"/Android/data/com.tencent.mobileqq", "/tencent/QQ_Images", "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo", "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"};
    /**
     * Written by the scan thread just before each message 2; the handler reads it when the message
     * is handled, so the label may already show a later path.
     */
    public String currentPath;
    /**
     * Static, so it sums the whole percentages of storage freed (convertSize) across every instance
     * for the life of the process.
     */
    public static int totalCleanedPercent =0;
    @BindView(R.id.iv_ufo)
    public ImageView iv_ufo;
    @BindView(R.id.iv_round_one)
    public ImageView iv_round_one;
    @BindView(R.id.iv_round_two)
    public ImageView iv_round_two;
    @BindView(R.id.iv_round_three)
    public ImageView iv_round_three;
    @BindView(R.id.iv_round_four)
    public ImageView iv_round_four;
    @BindView(R.id.iv_round_five)
    public ImageView iv_round_five;
    @BindView(R.id.tv_scan_tips)
    public TextView tv_scan_tips;
    public AnimatorSet ufoAnimator;
    public AnimatorSet roundOneAnimator;
    public AnimatorSet roundTwoAnimator;
    public AnimatorSet roundThreeAnimator;
    public AnimatorSet roundFourAnimator;
    public AnimatorSet roundFiveAnimator;
    @BindView(R.id.tv_scanning_now)
    public TextView tv_scanning_now;
    @BindView(R.id.scan_title)
    public TextView scan_title;

    @BindView(R.id.flt_leannup_already)
    public ConstraintLayout flt_leannup_already;

    @BindView(R.id.tv_clean_number)
    public TextView tv_clean_number;

    public ScanningTwoActivity() {
        new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                ufoAnimator.end();
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scanning_two;
    }
    /**
     * Hashes of non-empty documents met so far in one document scan, in visiting order;
     * recordNewDocument searches it to spot repeated content.
     */
    public List<String> seenHashes = new ArrayList<>();
    @Override
    public void initView(Bundle savedInstanceState) {
        //        first_into_scan  == true   大清洗
        //        first_into_scan  == false  深度清洗

        setSwipeBackEnable(false);
        // startScanning must run before the scan thread can post, because it is what creates
        // uiHandler and the listeners the thread's messages rely on.
        setBarForWhite();
        setupClickListeners();
        startScanning();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Each icon drifts sideways by a fraction of the screen width, and the starts are
        // staggered 1000 ms apart over a 3000 ms cycle. For example, on a 1080 px wide screen,
        // icon one ends 270 px left and icon three 108 px right.
        roundOneAnimator = startRoundAnimation(iv_round_one, roundOneAnimator, 0, -wm.getDefaultDisplay().getWidth() / 4.0f);
        roundTwoAnimator = startRoundAnimation(iv_round_two, roundTwoAnimator, 1000, wm.getDefaultDisplay().getWidth() / 4.0f);
        roundThreeAnimator = startRoundAnimation(iv_round_three, roundThreeAnimator, 2000, wm.getDefaultDisplay().getWidth() / 10.0f);
        roundFourAnimator = startRoundAnimation(iv_round_four, roundFourAnimator, 3000, -wm.getDefaultDisplay().getWidth() / 10.0f);
        roundFiveAnimator = startRoundAnimation(iv_round_five, roundFiveAnimator, 4000, wm.getDefaultDisplay().getWidth() / 4.0f);
        startFloatAnimation(iv_ufo, 0);
        // Reads the same flag the scan thread reads, so the deep-clean wording appears exactly
        // when the document scan runs.
        if (!PreferenceUtil.getBoolean("first_into_scan", true)){
            scan_title.setText(getString(R.string.deep_clean));
            tv_scanning_now.setText("正在进行深度清理");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the scan loops break at their next entry and makes uiHandler
        // drop any message still queued, including the one that would delete files.
        PreferenceUtil.put("isInScanning",false);
        // These animator fields are assigned in initView, and each is ended here so its infinite
        // repeat stops with the screen.
        ufoAnimator.end();
        for (AnimatorSet round : new AnimatorSet[]{roundOneAnimator, roundTwoAnimator, roundThreeAnimator, roundFourAnimator, roundFiveAnimator}) {
            round.end();
        }
        handler.removeCallbacks(delayedRunnable);
    }

    public final void setupClickListeners() {
        addClick(new int[]{R.id.iv_close}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps, so a double tap on close calls finish only
                // once.
                if (BaseActivity.isFastClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_close:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the listeners and uiHandler first and starts the scan thread last, because the thread
     * posts to uiHandler from its first visited entry.
     */
    public final void startScanning() {
        videoCacheListener = new VideoCacheListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText(getString(R.string.is_clean, "视频缓存"));
            }
        };
        garbageListener = new GarbageCleanListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText("正在清理垃圾...");
            }
        };
        // Runs on uiHandler's thread, so deletion of every collected path happens there after
        // scanning has fully returned.
        cleanListener = new CleanFinishListener() {
            @Override
            public void onCleanFinished() {
                tv_scan_tips.setText("正在清理垃圾...");
                tv_scanning_now.setVisibility(View.GONE);
                if (foundFiles != null && foundFiles.size() != 0) {
                    for (String path : foundFiles) {
                        File file = new File(path);
                        deleteRecursively(file);
                    }
                }

                if (totalSize != 0.0f) {
                    // convertSize is rounded up before storing. For example, 2.3 becomes 3, and
                    // the same rounded value is added to totalCleanedPercent below.
                    PreferenceUtil.put("clean_size", (int) Math.ceil(AppContextHolder.convertSize(totalSize)));
                    tv_clean_number.setText(AppHelper.formatSize(totalSize));
                } else {
                    tv_clean_number.setText("0");
                }

               // On the first clean, first_into_scan is switched to false, so the next scan takes
               // the document branch. The first clean also stores clean_size_two and marks
               // first_clean_finish true, while later cleans mark it false.
               if (PreferenceUtil.getBoolean("first_into_scan", true)) {
                   totalCleanedPercent += (int) Math.ceil(AppContextHolder.convertSize(totalSize));
                   startActivity(new Intent(ScanningTwoActivity.this, FinishActivity.class));
                   PreferenceUtil.put("first_clean_finish",true);
                   PreferenceUtil.put("first_into_scan",false);
                   PreferenceUtil.put("clean_size_two", (int) Math.ceil(AppContextHolder.convertSize(totalSize)));
                   finish();
                } else {
                   totalCleanedPercent += (int) Math.ceil(AppContextHolder.convertSize(totalSize));
                   startActivity(new Intent(ScanningTwoActivity.this, FinishActivity.class));
                   PreferenceUtil.put("first_clean_finish",false);
                   finish();
                }
            }
        };
        // Message codes: 1 means the scan is done and cleaning starts, 2 shows currentPath, 3 and
        // 4 hand over to the video-cache and garbage listeners.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!PreferenceUtil.getBoolean("isInScanning", false)){
                    return;
                }
                switch (msg.what) {
                    case 1:
                        // A screen the user has closed but not yet destroyed does not clean either.
                        if (cleanListener != null && !isFinishing()) {
                            cleanListener.onCleanFinished();
                        }
                        break;
                    case 2:
                        tv_scan_tips.setText(currentPath);
                        break;
                    case 3:
                        if (videoCacheListener != null) {
                            videoCacheListener.finish();
                        }
                        break;
                    case 4:
                        if (garbageListener != null) {
                            garbageListener.finish();
                        }
                        break;
                }
            }
        };

        tv_scan_tips.setText("正在清理...");
//        扫描完成以后发送消息1，由uiHandler执行清理
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first-run branch scans the type-1 root and keeps only files whose paths pass
                // isCacheFolder, then takes every file under five more fixed folders as type 2.
                // The other branch walks the whole of external storage.
                PreferenceUtil.put("scan_finish", false);
                if (PreferenceUtil.getBoolean("first_into_scan",true)) {
                    scanFolderByType(Environment.getExternalStorageDirectory() + scanPaths[0], 1);
                    scanFolderByType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/xlog", 2);
                    scanFolderByType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/checkResUpdate", 2);
                    scanFolderByType(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/files/tbslog", 2);
                    scanFolderByType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/vusericon", 2);
                    scanFolderByType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/wxacache", 2);
                } else {
                    scanDocumentsAt(Environment.getExternalStorageDirectory() + "/");
                }
                // Message 1 is sent even when a loop broke early because isInScanning went false;
                // in that case uiHandler discards it.
                Message message1 = uiHandler.obtainMessage();
                message1.what = 1;
                uiHandler.sendMessage(message1);
            }
        });
        //启动线程
        scanThread.start();
    }

    /**
     * Returns true only when an earlier document in this scan had the same hash, so the first copy
     * is kept and later copies are collected. For example, if a.pdf and b.pdf hold the same bytes,
     * visiting a.pdf stores the hash and returns false, and visiting b.pdf returns true. The
     * search is linear in seenHashes.
     */
    public final boolean recordNewDocument(File file) throws IOException {
        String newHash = FileHashUtil.getHash(file).toString();
        if (seenHashes == null) {
            return false;
        }
        if (seenHashes.size() >= 0) {
            if (seenHashes.size() != 0) {
                for (int i = 0; i < seenHashes.size(); i++) {
                    if (newHash.equals(seenHashes.get(i))) {
                        return true;
                    }
                }
            }
            // The hash is stored only if the file still exists at this point.
            if (file.exists()) {
                seenHashes.add(newHash);
            }
        }

        return false;
    }

    public final void scanFolderByType(String path, int type) {
        final File folder = new File(path);
        // listFiles returns null for a missing or unreadable folder, and the loop guard in
        // scanFilesByType turns that into an empty scan.
        File[] files = folder.listFiles();
        scanFilesByType(files, type);
    }

    /**
     * Depth-first walk that checks isInScanning before each entry, and an inner break returns to a
     * loop that checks it again. Type 1 collects a file only if its path passes isCacheFolder, and
     * type 2 collects every file. Every entry, file or folder, posts a progress message.
     */
    public final void scanFilesByType(File[] files, int type) {
        for (int i = 0; files != null && i < files.length; i++) {
            if (!PreferenceUtil.getBoolean("isInScanning", false)){
                break;
            }
            if (type == 1 && files[i].exists() && files[i].isFile()) {
                if (isCacheFolder(files[i].toString())) {
                    totalSize += files[i].length();
                    foundFiles.add(files[i].toString());
                }
            } else if (type == 2 && files[i].exists() && files[i].isFile()) {
                totalSize += files[i].length();
                foundFiles.add(files[i].toString());
            }
            Message message = uiHandler.obtainMessage();
            message.what = 2;
            currentPath = files[i].toString();
            uiHandler.sendMessage(message);
            // Recursion enters only directories whose reported length is nonzero, building a fresh
            // File from the absolute path.
            if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                File file = new File(files[i].getAbsolutePath());
                scanFilesByType(file.listFiles(), type);
            }
        }
    }

    public final void scanDocumentsAt(String path) {
        final File folder = new File(path);
        File[] files = folder.listFiles();
        scanDocumentFiles(files);
    }


    /**
     * Counts a file as empty when available() reports no bytes left on a fresh stream. If the file
     * cannot be opened or read, it logs the error and returns false, so the file is treated as
     * non-empty.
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
     * Children are deleted before their folder because File.delete fails on a non-empty directory;
     * the boolean results are ignored, so failed deletions go unreported.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                File child = files[i];
                if (file.exists()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A document is collected when it is empty, or when its content repeats one seen earlier in
     * this walk. The name test is a substring match, so a name such as "a.pdf.bak" also passes,
     * and ".doc" already covers ".docx".
     */
    public final void scanDocumentFiles(File[] files) {
        for (int i = 0; files != null && i < files.length; i++) {
            if (!PreferenceUtil.getBoolean("isInScanning", false)){
                break;
            }
            String fileName = files[i].getName();
            if (fileName.contains(".docx") || fileName.contains(".doc") || fileName.contains(".xls") || fileName.contains(".xlsx") || fileName.contains(".pdf") || fileName.contains(".txt") || fileName.contains(".ppt") || fileName.contains(".PPT") || fileName.contains(".pptx") || fileName.contains(".zip")) {
                if (files[i].isFile() && files[i].exists()) {
                    if (isEmptyFile(files[i])) {
                        totalSize += files[i].length();
                        foundFiles.add(files[i].toString());
                    } else {
                        try {
                            if (recordNewDocument(files[i])) {
                                totalSize += files[i].length();
                                foundFiles.add(files[i].toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Only paths that AppHelper.isShortPath accepts are shown in the progress label; the
            // walk itself is not limited by this check.
            if (AppHelper.isShortPath(files[i].toString())) {
                Message message = uiHandler.obtainMessage();
                message.what = 2;
                currentPath = files[i].toString();
                uiHandler.sendMessage(message);
            }
            if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                File file = new File(files[i].getAbsolutePath());
                scanDocumentFiles(file.listFiles());
            }
        }
    }


    /**
     * Matches by substring anywhere in the absolute path, so files nested at any depth under one
     * of these folders also match.
     */
    public final boolean isCacheFolder(String currentFolderAbsolutePath) {


        return currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/files/tbslog")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/cache/tencent/wtlogin")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/head")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/files/QWallet")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/qzone/imageV2")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/thumb")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/photo")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/qzone/.AppCenterlmgCache")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/QQfile_RECV/.TbsReaderTempcom")
                || currentFolderAbsolutePath.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/.vipicon")
                || currentFolderAbsolutePath.contains("tencetn/blob/mqq")
                || currentFolderAbsolutePath.contains("tencetn/MobileQQ/babyQIconRes");

    }

    public interface VideoCacheListener {
        void finish();
    }

    public interface GarbageCleanListener {
        void finish();
    }

    public interface CleanFinishListener {
        void onCleanFinished();
    }


    /**
     * 飞船浮动动画
     */
    @SuppressLint("WrongConstant")
    public final void startFloatAnimation(View view, int startDelay) {
        // Loops translationY from -10 px to 6 px and back every 1500 ms for as long as the screen
        // lives, until onDestroy ends ufoAnimator.
        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -10, 6f, -10f);

        animator1.setDuration(1500);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(-1);
        animator1.start();
        animatorList.add(animator1);

        ufoAnimator = new AnimatorSet();
        ufoAnimator.playTogether(animatorList);
        ufoAnimator.setStartDelay(startDelay);
        ufoAnimator.start();
    }

    /**
     * 图标移动动画
     */
    @SuppressLint("WrongConstant")
    public AnimatorSet startRoundAnimation(View view, AnimatorSet animatorSet, int startDelay, float offsetX) {
        List<Animator> animatorList = new ArrayList<>();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // All three animators move the icon upward by 7/12 of the screen height while it drifts by
        // offsetX and fades from 1.0 to 0.2 alpha, then jump back and repeat. For example, on a
        // 2400 px tall screen the icon rises 1400 px.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", 0, -wm.getDefaultDisplay().getHeight() / 12f * 7);

        objectAnimator1.setDuration(3000);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ValueAnimator.RESTART);
        animatorList.add(objectAnimator1);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationX", 0, offsetX);
        objectAnimator2.setDuration(3000);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator2.setRepeatMode(ValueAnimator.RESTART);
        animatorList.add(objectAnimator2);


        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f);
        objectAnimator3.setDuration(3000);
        objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator3.setRepeatMode(ValueAnimator.RESTART);
        animatorList.add(objectAnimator3);

        // Assigning the parameter does not change the field the caller passed in, so the set is
        // returned for the caller to keep and end in onDestroy.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        return animatorSet;
    }

}

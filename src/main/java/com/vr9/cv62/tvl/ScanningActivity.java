/*
 * Runs a junk-file scan of external storage on a background thread while five rising circles and a
 * bobbing UFO animate, then deletes what it found and opens the finish screen. The worker thread
 * walks the directory tree recursively through scanStorage, appending matching paths to junkFiles
 * and their byte lengths to totalSize. It posts what-codes to messageHandler so that text updates
 * and the final clean happen on the thread that built the handler. Message 1 triggers
 * scanListener, which deletes every queued path, records the cleaned size in preferences and
 * static state, and closes the screen. The walk stops early once the isInScanning preference reads
 * false, which onDestroy writes along with ending every animation.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.gradle.util.AppContextHolder;
import app.gradle.util.AppHelper;
import app.gradle.util.FileHashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾扫描页面
 */
public class ScanningActivity extends BaseActivity {
    @BindView(R.id.iv_round_one) public ImageView iv_round_one;
    @BindView(R.id.iv_round_two) public ImageView iv_round_two;
    @BindView(R.id.iv_round_three) public ImageView iv_round_three;
    @BindView(R.id.iv_round_four) public ImageView iv_round_four;
    @BindView(R.id.iv_round_five) public ImageView iv_round_five;
    @BindView(R.id.iv_ufo) public ImageView iv_ufo;
    @BindView(R.id.tv_scanning_now) public TextView tv_scanning_now;
    @BindView(R.id.tv_scan_tips) public TextView tv_scan_tips;
    @BindView(R.id.flt_leannup_already) public ConstraintLayout flt_leannup_already;
    @BindView(R.id.tv_clean_number) public TextView tv_clean_number;

    /**
     * Each set is created in initView through startRoundAnimation or startUfoAnimation and ended
     * in onDestroy, which dereferences all six, so initView must have run before the activity is
     * destroyed.
     */
    public AnimatorSet roundOneAnimator, roundTwoAnimator, roundThreeAnimator, roundFourAnimator, roundFiveAnimator, ufoAnimator;
    /**
     * Hashes of non-empty document files already seen in this scan; isDuplicateFile compares new
     * files against this list, so the first copy is kept and later identical copies are queued as
     * junk.
     */
    public List<String> fileHashes = new ArrayList<>();

    /**
     * Path strings queued for deletion, appended by the scan thread and read by scanListener after
     * message 1 arrives.
     */
    public ArrayList<String> junkFiles = new ArrayList<>();

    /**
     * Running sum of File.length() in bytes over every queued path; zero selects the empty-result
     * branch in scanListener.
     */
    public float totalSize = 0;
    public Handler handler = new Handler();
    public Runnable pendingRunnable;
    public ScanFinishListener scanListener;
    /**
     * Written by the scan thread just before it posts message 2, so the handler shows whatever
     * path is current when it runs, possibly a later one.
     */
    public String currentPath;
    public VideoCacheCleanListener videoCacheListener;
    public GarbageCleaningListener cleaningListener;
    /**
     * Turns worker what-codes into UI work: 1 cleans and finishes, 2 shows currentPath, 3 and 4
     * run the progress-text listeners.
     */
    public Handler messageHandler;
    public Thread scanThread;

    public ScanningActivity() {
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
        return R.layout.activity_scanning;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();

        initClickListeners();
        // Starts the background scan before any animation begins, so messages can arrive while the
        // circles are still starting.
        setupScanning();

        // 启动动画
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Circles start one second apart and drift sideways by a quarter or a tenth of the screen
        // width, leftward when negative; on a 1080-pixel-wide screen circle one drifts to -270 and
        // circle three to 108.
        roundOneAnimator = startRoundAnimation(iv_round_one, roundOneAnimator, 0, -(float) wm.getDefaultDisplay().getWidth() / 4.0F);
        roundTwoAnimator = startRoundAnimation(iv_round_two, roundTwoAnimator, 1000, wm.getDefaultDisplay().getWidth() / 4.0F);
        roundThreeAnimator = startRoundAnimation(iv_round_three, roundThreeAnimator, 2000, wm.getDefaultDisplay().getWidth() / 10.0F);
        roundFourAnimator = startRoundAnimation(iv_round_four, roundFourAnimator, 3000, -(float) wm.getDefaultDisplay().getWidth() / 10.0F);
        roundFiveAnimator = startRoundAnimation(iv_round_five, roundFiveAnimator, 4000, wm.getDefaultDisplay().getWidth() / 4.0F);
        startUfoAnimation(iv_ufo, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing this flag makes scanStorage return at its next entry, so closing the screen
        // halts the walk.
        PreferenceUtil.put("isInScanning", false);
        ufoAnimator.end();
        for (AnimatorSet round : new AnimatorSet[]{roundOneAnimator, roundTwoAnimator, roundThreeAnimator, roundFourAnimator, roundFiveAnimator}) {
            round.end();
        }
        // Removes only pendingRunnable from this handler's queue.
        handler.removeCallbacks(pendingRunnable);
    }

    /**
     * Run by messageHandler for message 3 to show the video-cache progress text.
     */
    public interface VideoCacheCleanListener {
        // 回调接口
          void finish();
    }

    public interface GarbageCleaningListener {
        // 回调接口
         void finish();
    }

    /**
     * Run by messageHandler for message 1 once the scan thread has finished walking.
     */
    public interface ScanFinishListener {
         void onCleanFinished();
        // 回调接口
    }

    /**
     * The listeners and messageHandler must exist before the worker starts, because the worker
     * posts to messageHandler and message 1 calls scanListener.
     */
    private void setupScanning() {
        videoCacheListener = new VideoCacheCleanListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText(getString(R.string.is_clean,"视频缓存"));
            }
        };

        cleaningListener = new GarbageCleaningListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText("正在清理垃圾...");
            }
        };

        scanListener = new ScanFinishListener() {
            @Override
            public void onCleanFinished() {
                tv_scan_tips.setText("正在清理垃圾...");
                tv_scanning_now.setVisibility(View.GONE);

                // Deletion happens on the handler's thread, one queued path at a time; directories
                // are removed depth-first by deleteFile.
                if (junkFiles!=null&&junkFiles.size()!=0) {
                    for (String junkPath : junkFiles) {
                        File file = new File(junkPath);
                        deleteFile(file);
                    }
                }

                // A non-zero byte total is converted by AppContextHolder.convertSize and rounded
                // up, so a converted 0.3 is stored as 1 under clean_size and in
                // ScanningTwoActivity.totalCleanedPercent.
                if (totalSize != 0) {
                    PreferenceUtil.put("clean_size", (int) Math.ceil(AppContextHolder.convertSize(totalSize)));
                    tv_clean_number.setText(AppHelper.formatSize(totalSize ));
                    ScanningTwoActivity.totalCleanedPercent = (int) Math.ceil(AppContextHolder.convertSize(totalSize));
                } else {
                    // An empty scan writes clean_size_two instead of clean_size, leaving any
                    // earlier clean_size value unchanged.
                    tv_clean_number.setText("0");
                    PreferenceUtil.put("clean_size_two",0);
                    ScanningTwoActivity.totalCleanedPercent = 0;

                }
                // The finish screen is started before finish() so it takes this screen's place;
                // first_clean_finish is set false on both branches.
                startActivity(new Intent(ScanningActivity.this, FinishActivity.class));
                PreferenceUtil.put("first_clean_finish", false);
                finish();
            }
        };

        // Built with the no-argument constructor, so it handles messages on the looper of the
        // thread that calls setupScanning.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A screen the user closed, or one already destroyed, cleans nothing.
                        if (scanListener != null && !isFinishing() && !isDestroyed()) {
                            scanListener.onCleanFinished();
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
                        if (cleaningListener != null) {
                            cleaningListener.finish();
                        }
                        break;
                }
            }
        };

        tv_scan_tips.setText("正在清理...");
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);
                // Starts at the external storage root; the String overload lists its children and
                // hands them to the recursive walk.
                scanStorage("" + Environment.getExternalStorageDirectory());
                // Message 1 is posted even when the walk stopped early; case 1 then cleans nothing
                // if the activity is finishing or destroyed.
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        });
        scanThread.start();
    }

    private void initClickListeners() {
        addClick(new int[]{R.id.iv_close}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that isFastClick treats as too quick.
                if (isFastClick()) return;
                if (v.getId() == R.id.iv_close) finish();
            }
        });
    }

    /**
     * Linear search of the stored hashes; on a miss the hash is recorded only if the file still
     * exists and false is returned, so of two identical files the one scanned first returns false
     * and the second true. A hashing failure reaches scanStorage, which logs it and leaves the
     * file unqueued.
     */
    private boolean isDuplicateFile(File file) throws IOException {
        String currentHash = FileHashUtil.getHash(file).toString();

        if (fileHashes != null) {
            if (fileHashes.size() != 0) {
                for (String existingHash : fileHashes) {
                    if (currentHash.equals(existingHash)) {
                        return true;
                    }
                }
            }

            if (file.exists()) {
                fileHashes.add(currentHash);
            }
        }

        return false;
    }

    /**
     * Children are deleted before their directory so the directory is empty by the time delete()
     * is called on it; delete() results are not checked, so a failed removal goes unreported.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (int i = 0; i < subFiles.length; i++) {
                File childFile = subFiles[i];
                if (file.exists()) {
                    deleteFile(childFile);
                }
            }
            file.delete(); // 删除空目录
        } else if (file.exists()) {
            file.delete();
        }
    }

    private void scanStorage(String path) {
        scanStorage(new File(path).listFiles());
    }

    /**
     * Uses FileInputStream.available() as the size test, so a readable zero-byte file returns
     * true; an open or read failure is logged and returns false, sending the file on to the
     * duplicate check.
     */
    private boolean isEmptyFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            int size = fis.available();
            if (size <= 0) return true;
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return false;
    }

    /**
     * A null array, as listFiles() gives for an unreadable directory, is treated as empty by the
     * loop condition.
     */
    private void scanStorage(File[] files) {
        for (int i = 0; files != null && i < files.length; i++) {
            // Checked before every entry at every recursion depth, so clearing the flag unwinds
            // the whole walk within one entry per level.
            if (!PreferenceUtil.getBoolean("isInScanning", false)) {
                return;
            }

            String fileName = files[i].getName();
            // Diagnostic logging only; these results do not decide which files are queued.
            Log.e("zhenxiang", "readFile1: " + (files[i].toString().contains("/tencent/micromsg/xlog") ||
                    files[i].toString().contains("/tencent/micromsg/checkResUpdate") ||
                    files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") ||
                    files[i].toString().contains("/tencent/micromsg/vusericon")) + "");

            Log.e("zhenxiang", "readFile2: " + (files[i].isFile() && files[i].exists() &&
                    (files[i].toString().contains("/tencent/MicroMsg/xlog") ||
                            files[i].toString().contains("/tencent/MicroMsg/checkResUpdate") ||
                            files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") ||
                            files[i].toString().contains("/tencent/MicroMsg/vusericon"))));

            Log.e("zhenxiang", "readFile3: " + files[i].toString());

            // 文件扫描规则
            if (files[i].isFile() && files[i].exists()) {
                // 微信文件路径
                if (files[i].toString().contains("/tencent/micromsg/xlog") ||
                        files[i].toString().contains("/tencent/micromsg/CheckResUpdate") ||
                        files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") ||
                        files[i].toString().contains("/tencent/micromsg/vusericon") ||
                        files[i].toString().contains("/tencent/MicroMsg/xlog") ||
                        files[i].toString().contains("/tencent/MicroMsg/checkResUpdate") ||
                        files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") ||
                        files[i].toString().contains("/tencent/MicroMsg/vusericon")) {
                    junkFiles.add(files[i].toString());
                    totalSize += files[i].length();
                }
            }

            if (files[i].isFile() && files[i].exists() && files[i].toString().contains("/tencent/MicroMsg/wxacache")) {
                junkFiles.add(files[i].toString());
                totalSize += files[i].length();
            }

            if (files[i].isFile() && files[i].exists() && files[i].toString().contains("/tencent/micromsg/wxacache")) {
                junkFiles.add(files[i].toString());
                totalSize += files[i].length();
            }

            // 检查 QQ 缓存路径
            if (files[i].isFile() && files[i].exists() && isQQCachePath(files[i].toString())
                    && files[i].isFile()) {
                totalSize += files[i].length();
                String path = files[i].toString();
                junkFiles.add(path);
            }

            // Extensions are tested as substrings of the name, so ".doc" also matches
            // "report.docx" and "a.txt.bak" matches ".txt"; empty documents are queued outright,
            // non-empty ones only when their hash was seen before.
            if ((fileName.contains(".docx") || fileName.contains(".doc") ||
                    fileName.contains(".xls") || fileName.contains(".xlsx") ||
                    fileName.contains(".pdf") || fileName.contains(".txt") ||
                    fileName.contains(".ppt") || fileName.contains(".PPT") ||
                    fileName.contains(".pptx") || fileName.contains(".zip")) &&
                    files[i].isFile() && files[i].exists()) {
                if (isEmptyFile(files[i])) {
                    totalSize += files[i].length();
                    junkFiles.add(files[i].toString());
                } else {
                    try {
                        if (isDuplicateFile(files[i])) {
                            totalSize += files[i].length();
                            junkFiles.add(files[i].toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only paths that AppHelper.isShortPath accepts are sent to the screen as progress
            // text.
            if (AppHelper.isShortPath(files[i].toString())) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                currentPath = files[i].toString();
                messageHandler.sendMessage(msg);
            }

            // Descends only into directories whose File.length() is non-zero.
            if (files[i].isDirectory() && files[i].exists()) {
                if (files[i].length() != 0) {
                    scanStorage(new File(files[i].getAbsolutePath()).listFiles());
                }
            }
        }
    }

    /**
     * Substring test, so any path containing one of these fragments, at any depth below it, counts
     * as QQ cache.
     */
    private boolean isQQCachePath(String path) {
        return (path.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache")) ||
                path.contains("Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq") ||
                path.contains("Android/data/com.tencent.mobileqq/files/tbslog") ||
                path.contains("Android/data/com.tencent.mobileqq/cache/tencent/wtlogin") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/head") ||
                path.contains("Android/data/com.tencent.mobileqq/files/QWallet") ||
                path.contains("Android/data/com.tencent.mobileqq/qzone/imageV2") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/thumb") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/photo") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/qzone/.AppCenterlmgCache") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/QQfile_RECV/.TbsReaderTempcom") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/.vipicon") ||
                path.contains("tencetn/blob/mqq") ||
                path.contains("tencetn/MobileQQ/babyQIconRes");
    }

    /**
     * Bobs the view through vertical translations of -10, 6 and -10 pixels every 1.5 seconds
     * without end; the wrapping set is stored in ufoAnimator so onDestroy can end it.
     */
    @SuppressLint("WrongConstant")
    private void startUfoAnimation(View view, int delay) {
        float moveOne = -10;
        float moveTwo = 6;
        float moveThree = -10;

        List<Animator> animators = new ArrayList<>();

        ObjectAnimator bobAnimator = ObjectAnimator.ofFloat(view, "translationY", moveOne, moveTwo, moveThree);
        bobAnimator.setDuration(1500);
        bobAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bobAnimator.setRepeatMode(ValueAnimator.INFINITE);
        bobAnimator.start();
        animators.add(bobAnimator);

        ufoAnimator = new AnimatorSet();
        ufoAnimator.playTogether(animators);
        ufoAnimator.setStartDelay(delay);
        ufoAnimator.start();
    }

    @SuppressLint("WrongConstant")
    public AnimatorSet startRoundAnimation(View v, AnimatorSet animatorSet, int startDelay, float offset) {
        float startY;
        float endY;

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final float screenHeight = display.getHeight();

        List<Animator> animators = new ArrayList<>();

        startY = 0;
        endY = -screenHeight / 12 * 7;

        ObjectAnimator skewUp = ObjectAnimator.ofFloat(v, "translationY", startY, endY);
        skewUp.setDuration(3 * 1000);
        skewUp.setRepeatCount(ValueAnimator.INFINITE);
        skewUp.setRepeatMode(ValueAnimator.RESTART);
        animators.add(skewUp);

        float startX = 0;
        float endX = offset;

        ObjectAnimator skew = ObjectAnimator.ofFloat(v, "translationX", startX, endX);

        skew.setDuration(3 * 1000);
        skew.setRepeatCount(ValueAnimator.INFINITE);
        skew.setRepeatMode(ValueAnimator.RESTART);
        animators.add(skew);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0.2f);
        alphaAnimator.setDuration(3 * 1000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        animators.add(alphaAnimator);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        return animatorSet;
    }
}

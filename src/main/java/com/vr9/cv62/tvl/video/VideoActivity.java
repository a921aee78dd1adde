/*
 * Scans external storage for folders and videos left by a fixed set of packages and lets the user
 * clear them. A background thread started in initData walks Android/data, where folders named with
 * "video" count as cache and those with "picture" or "logs" count as rubbish, then walks
 * DCIM/Camera for .mp4 files. It adds byte counts to shared float fields and posts codes to
 * scanHandler, whose callbacks redraw the items on the main thread. The "scan_finish" preference
 * blocks item and clean clicks until both walks end, and doClean deletes the chosen paths and
 * opens DeleteActivity.
 */
package com.vr9.cv62.tvl.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.DeleteActivity;
import com.vr9.cv62.tvl.PhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.file.FileCleanupActivity;
import com.vr9.cv62.tvl.video.view.ViewVideoItem;
import com.vr9.cv62.tvl.view.DoubleWaveView;

import app.channel.AdChannel;
import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoActivity extends BaseActivity {
    /**
     * Running byte total of cache, rubbish and camera video sizes shown in tv_number; the scan
     * thread adds to it, and cleaning and a new video selection subtract from it.
     */
    private float totalSize = 0;
    /**
     * Static list of camera video paths, reset in initData and onDestroy and replaced by the
     * selection returned in onActivityResult.
     */
    public static ArrayList<String> videoFiles;
    private float rubbishSize = 0;
    private ArrayList<String> rubbishPaths;
    /**
     * Bytes currently marked for cleaning. Cache and rubbish folders are added as they are
     * scanned, so both start out selected; camera videos are never added here.
     */
    private float selectedSize = 0;
    private float cacheSize = 0;
    private ArrayList<String> cachePaths;
    private float fileSize = 0;
    /**
     * Bytes freed by one doClean call, passed to DeleteActivity and then set back to zero.
     */
    private float cleanedSize = 0;
    @BindView(R.id.tv_now_scanning)
    TextView tv_now_scanning;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.video_rubbish)
    ViewVideoItem video_rubbish;
    @BindView(R.id.video_cache)
    ViewVideoItem video_cache;
    @BindView(R.id.video_file)
     ViewVideoItem video_file;
    @BindView(R.id.rtl_can_clean)
    RelativeLayout rtl_can_clean;
    @BindView(R.id.rtl_button_inter_file)
    RelativeLayout rtl_button_inter_file;
    @BindView(R.id.tv_clean_already)
    TextView tv_clean_already;
    @BindView(R.id.tv_clean_immediately)
    TextView tv_clean_immediately;
    @BindView(R.id.iv_ad_close)
    ImageView iv_ad_close;
    @BindView(R.id.banner_container_chuanshanjia)
    FrameLayout banner_container_chuanshanjia;
    @BindView(R.id.banner_container)
    ImageView banner_container;
    @BindView(R.id.flt_wave)
    FrameLayout flt_wave;
    /**
     * Created on the main thread in initData, so messages sent from the scan thread are handled
     * there and may touch views.
     */
    private Handler scanHandler;
    /**
     * Written by the scan thread just before each progress message, then read by the progress
     * callback.
     */
    private String currentScanPath;
    /**
     * Both paths are relative to the external storage root; index 0 is walked with flag 1 and
     * index 1 with flag 2.
     */
    private String scanDirs[] = {"/Android/data", "/DCIM/Camera"};
    private RubbishScanCallback rubbishCallback;
    private ScanProgressCallback progressCallback;
    private CacheScanCallback cacheCallback;
    private FileScanCallback fileCallback;
    private DoubleWaveView waveView;//波浪view

    @Override
    public int getLayout() {
        return R.layout.activity_video;
    }

    private BannerAdCallback bannerCallback = new BannerAdCallback() {
        @Override
        public void onHide() {
            iv_ad_close.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }

        @Override
        public void onShow() {
            iv_ad_close.setVisibility(View.VISIBLE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void initView(Bundle bundle) {
        setSwipeBackEnable(false);
        setBarForWhite();
        resetSizeViews();
        initData();
        setClickListeners();
        // App.isAdInit is a static flag, so the ad SDK is set up once per process rather than on
        // each visit.
        if (!App.isAdInit) {
            BFYAdMethod.initAd(App.getContext(), AdChannel.getChannel(), false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
            App.isAdInit = true;
        }
        loadBanner(banner_container);
        // The 200 ms delay lets flt_wave be laid out first; addWaveView sizes the wave from its
        // width and height, which read as zero before layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addWaveView();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair counts: 1015 is the request code used by the video file click, and 6 is
        // the result code the selection screen must return.
        if (resultCode == 6 && requestCode == 1015) {
            ArrayList<String> selectedPaths = FileSelection.selectedPaths;
            // Clears the static selection so the next pick starts empty.
            FileSelection.selectedPaths = new ArrayList<>();
            // The old file total is kept so totalSize changes by the difference: with 50 MB
            // scanned and 20 MB picked, totalSize drops by 30 MB.
            float lastFileSize = fileSize;
            fileSize = 0;
            videoFiles = new ArrayList<>();
            if (selectedPaths != null && selectedPaths.size() != 0) {
                for (String path : selectedPaths) {
                    File file = new File(path);
                    // Paths that no longer exist are neither counted nor kept.
                    if (!file.exists()) continue;
                    fileSize += file.length();
                    videoFiles.add(path);
                }
            }
            totalSize = totalSize + fileSize - lastFileSize;
            tv_number.setText(formatSizeText(totalSize));
            video_file.showItem(this, 2, formatBytes(fileSize), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static list so a later instance does not start with this run's paths.
        videoFiles = new ArrayList<>();
    }

    private void initData() {
        rubbishPaths = new ArrayList<>();
        cachePaths = new ArrayList<>();
        videoFiles = new ArrayList<>();
        rubbishCallback = new RubbishScanCallback() {
            @Override
            public void onRubbishScanned() {
                video_rubbish.showItem(VideoActivity.this, 0, AppHelper.formatSize(rubbishSize), false);
                // A non-zero size marks the item as chosen and shows the clean button; at zero the
                // item stays unchosen.
                if (rubbishSize != 0) {
                    video_rubbish.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        cacheCallback = new CacheScanCallback() {
            @Override
            public void onCacheScanned() {
                video_cache.showItem(VideoActivity.this, 1, AppHelper.formatSize(cacheSize), false);
                if (cacheSize != 0) {
                    video_cache.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);

                }
            }
        };
        fileCallback = new FileScanCallback() {
            @Override
            public void onFileScanned() {
                video_file.showItem(VideoActivity.this, 2, AppHelper.formatSize(fileSize), false);
                tv_now_scanning.setText(getString(R.string.already_choose, AppHelper.formatSize2(selectedSize)));
                tv_type.setText("可清理");
            }
        };
        progressCallback = new ScanProgressCallback() {
            @Override
            public void onProgress() {
                tv_now_scanning.setText(currentScanPath + "");
                tv_number.setText(VideoActivity.this.formatSizeText(totalSize));
            }
        };
        // Code 1 is sent for each entry visited, code 2 when the app data walk ends (rubbish and
        // cache refresh together), and code 3 when the camera walk ends.
        scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (progressCallback != null)
                            progressCallback.onProgress();
                        break;
                    case 2:
                        if (rubbishCallback != null)
                            rubbishCallback.onRubbishScanned();
                        if (cacheCallback != null)
                            cacheCallback.onCacheScanned();
                        break;
                    case 3:
                        if (fileCallback != null)
                            fileCallback.onFileScanned();
                        break;
                }
            }
        };
        // Both walks run one after the other on a single thread, and "scan_finish" stays false
        // until the second one returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish",false);
                scanDirectory(Environment.getExternalStorageDirectory() + scanDirs[0], 1);
                scanDirectory(Environment.getExternalStorageDirectory() + scanDirs[1], 2);
                PreferenceUtil.put("scan_finish",true);
            }
        }).start();
    }
    /**
     * 添加波浪控件
     */
    private void addWaveView() {
        // Reads the container size at call time, which is why the call is delayed after initView.
        int waveHeight = flt_wave.getHeight();
        int waveWidth = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, waveWidth, waveHeight);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(waveWidth, waveHeight);
        flt_wave.addView(waveView, lp);
        waveView.startAnimation();
    }
    /**
     * Uses decimal steps of 1000. 2,500,000 bytes gives kb = 2500, which is above 1000, so
     * "2.50MB"; 3e9 bytes gives kb = 3e6, so "3.00GB"; 500 bytes gives "0.50KB".
     */
    public static String formatBytes(float bytes)
    {
        float kb = bytes / 1000;
        String unit = "KB";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (kb > 1000*1000){
            unit = "GB";
            return decimalFormat.format(kb / (1000 * 1000)) + unit;
        }else if (kb > 1000){
            unit = "MB";
            return decimalFormat.format(kb/1000) + unit;
        }else {
            return decimalFormat.format(kb) + unit;
        }
    }


    public void loadBanner(ImageView bannerView) {
        // The banner shows only while ads are on, the review state is off, and the user has not
        // closed it before; "is_show_video_ad" defaults to true.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_video_ad", true)) {
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
            BFYAdMethod.showBannerAd(VideoActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), banner_container_chuanshanjia, bannerCallback);
        } else {
            bannerView.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    private void resetSizeViews() {
        video_rubbish.showItem(this, 0, AppHelper.formatSize(0), true);
        video_cache.showItem(this, 1, AppHelper.formatSize(0), true);
        video_file.showItem(this, 2, AppHelper.formatSize(0), true);
    }

    private void setClickListeners() {
        addClick(new int[]{R.id.iv_ad_close, R.id.rtl_button_inter_file, R.id.iv_back, R.id.video_rubbish, R.id.video_cache, R.id.video_file, R.id.tv_clean_immediately}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps before any branch runs.
                if (isFastClick()) return;
                switch (v.getId()) {
                    case R.id.iv_back://返回
                        finish();
                        break;
                    case R.id.rtl_button_inter_file:
                        startActivity(new Intent(VideoActivity.this, FileCleanupActivity.class));
                        // The file cleanup screen replaces this one instead of stacking on it.
                        finish();
                        break;
                    case R.id.video_rubbish:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        // With no rubbish paths found, the tap is ignored so selectedSize is not
                        // shifted by a zero-path category.
                        if (rubbishPaths == null || rubbishPaths.size() == 0)
                            return;
                        // Toggles first and then adjusts by the new state: with 12 MB of rubbish
                        // and 40 MB selected, deselecting leaves 28 MB.
                        video_rubbish.setChoose(!video_rubbish.getChoose());
                        if (video_rubbish.getChoose()) {
                            selectedSize = selectedSize + rubbishSize;
                        } else {
                            selectedSize = selectedSize - rubbishSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(selectedSize)));
                        break;
                    case R.id.video_cache:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        if (cachePaths == null || cachePaths.size() == 0)
                            return;
                        video_cache.setChoose(!video_cache.getChoose());
                        if (video_cache.getChoose()) {
                            selectedSize = selectedSize + cacheSize;
                        } else {
                            selectedSize = selectedSize - cacheSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(selectedSize)));
                        break;
                    case R.id.video_file:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent intent = new Intent(VideoActivity.this, PhotoActivity.class);
                        // The "from" preference is written before launch so PhotoActivity can read
                        // it; the result comes back to onActivityResult under code 1015.
                        PreferenceUtil.put("from", "video_file");
                        startActivityForResult(intent, 1015);
                        break;
                    case R.id.tv_clean_immediately:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        doClean();
                        break;
                        case R.id.iv_ad_close:
                            // The closed state is saved, so loadBanner hides the banner on later
                            // visits as well.
                            PreferenceUtil.put("is_show_video_ad",false);
                            iv_ad_close.setVisibility(View.GONE);
                            banner_container_chuanshanjia.setVisibility(View.GONE);
                            break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Matches by substring of the whole path, so every file or folder below one of these package
     * folders also matches; the recursion check in scanFiles depends on this to stay inside them.
     */
    private boolean isVideoAppDir(File dir) {
        if (dir.getPath().contains("com.smile.gifmaker") || dir.getPath().contains("com.ss.android.article.video")
                || dir.getPath().contains("com.ss.android.ugc.aweme") || dir.getPath().contains("com.ss.android.ugc.live")
        || dir.getPath().contains("com.tencent.weishi")) {
            return true;
        } else {
            return false;
        }
    }

    private void doClean() {
        // With neither category chosen, nothing is deleted and DeleteActivity is not opened.
        if (!video_rubbish.getChoose() && !video_cache.getChoose()) return;
        if (video_rubbish.getChoose()) {
            if (rubbishPaths != null && rubbishPaths.size() != 0) {
                for (String path : rubbishPaths) {
                    File file = new File(path);
                    if (!file.exists())
                        continue;
                    deleteRecursive(file);
                }
            }
            cleanedSize = cleanedSize + rubbishSize;
            rubbishPaths = new ArrayList<>();
            // The compound assignment subtracts from totalSize before formatting, and selectedSize
            // must be reduced before rubbishSize is zeroed on the line after.
            tv_number.setText(formatSizeText(totalSize -= rubbishSize));
            video_rubbish.setChoose(false);
            selectedSize = selectedSize - rubbishSize;
            rubbishSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(selectedSize)));
            video_rubbish.showItem(this, 0, formatBytes(rubbishSize), false);
        }
        if (video_cache.getChoose()) {
            if (cachePaths != null && cachePaths.size() != 0) {
                for (String path : cachePaths) {
                    File file = new File(path);
                    // No existence check is needed here: deleteRecursive does nothing for a path
                    // that is neither a folder nor an existing file.
                    deleteRecursive(file);
                }
            }
            cleanedSize = cleanedSize + cacheSize;
            cachePaths = new ArrayList<>();
            tv_number.setText(formatSizeText(totalSize -= cacheSize));
            video_cache.setChoose(false);
            selectedSize = selectedSize - cacheSize;
            cacheSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(selectedSize)));
            video_cache.showItem(this, 1, formatBytes(cacheSize), false);
        }
        // The finished state appears only when both categories have been emptied, not after a
        // clean of just one.
        if (!video_rubbish.getChoose() && !video_cache.getChoose() && rubbishSize == 0 && cacheSize == 0) {
            tv_clean_already.setVisibility(View.VISIBLE);
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
            rtl_button_inter_file.setVisibility(View.VISIBLE);
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(0)));
            tv_clean_immediately.setVisibility(View.GONE);
        }
        // Opened after every clean that gets this far, carrying only the bytes freed in this call,
        // with "rubbishFrom" set to "video".
        Intent intent = new Intent(VideoActivity.this, DeleteActivity.class);
        intent.putExtra("rubbishsize", cleanedSize);
        PreferenceUtil.put("rubbishFrom","video");
        startActivity(intent);
        cleanedSize = 0;
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a folder that is not empty; if
        // listFiles returns null, deleting the folder is still attempted.
        if (fileOrDirectory.isDirectory()) {
            File[] childFile = fileOrDirectory.listFiles();
            if (childFile != null) {
                for (int i = 0; i < childFile.length; i++) {
                    deleteRecursive(childFile[i]);
                }
            }
            fileOrDirectory.delete();
        } else if (fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        }
    }

    private void scanDirectory(String path, int flag) {
        // listFiles returns null for a missing or unreadable folder; scanFiles accepts null, so
        // the completion message is still posted.
        scanFiles(new File(path).listFiles(), flag);
        Message msg = scanHandler.obtainMessage();
        switch (flag) {
            case 1:
                msg.what = 2;
                scanHandler.sendMessage(msg);
                break;
            case 2:
                msg.what = 3;
                scanHandler.sendMessage(msg);
                break;
        }
    }

    // flag 1 扫描应用数据目录（缓存与垃圾），flag 2 扫描相机视频
    private void scanFiles(File[] files, int flag) {
        // The walk stops once the screen is destroyed, so it fills no later visit's static list.
        for (int i = 0; files != null && i < files.length && !isDestroyed(); i++) {
            // Cache case: a folder inside the listed packages whose name contains "video";
            // FileUtils.getLength gives the size of its whole tree, and that size is added to
            // three totals.
            if (files[i].exists() && flag == 1 && (files[i].isDirectory() && files[i].getName().contains("video")) && isVideoAppDir(files[i])) {
                cacheSize += FileUtils.getLength(files[i]);
                totalSize += FileUtils.getLength(files[i]);
                selectedSize += FileUtils.getLength(files[i]);
                cachePaths.add(files[i].toString());
            } else if ((files[i].exists()) && flag == 1 && (files[i].isDirectory() && files[i].getName().contains("picture") || files[i].isDirectory() && files[i].getName().contains("logs")) && isVideoAppDir(files[i])) {
                rubbishSize += FileUtils.getLength(files[i]);
                totalSize += FileUtils.getLength(files[i]);
                selectedSize += FileUtils.getLength(files[i]);
                rubbishPaths.add(files[i].toString());
            } else if (flag == 2 && files[i].isFile() && files[i].exists() && files[i].getName().contains(".mp4") && files[i].getName().length() >= 30) {
                fileSize += files[i].length();
                totalSize += files[i].length();
                videoFiles.add(files[i].toString());
            }
            // A progress message goes out for every entry visited, whether or not it matched a
            // category.
            Message msg = scanHandler.obtainMessage();
            msg.what = 1;
            currentScanPath = files[i].toString();

            scanHandler.sendMessage(msg);
            // Recursion enters only non-hidden folders with non-zero length inside the listed
            // packages. This keeps the walk out of every other app's data. A folder counted above
            // already holds the size of all it contains, so it is not entered again.
            if (files[i].isDirectory() && files[i].exists() && !files[i].getName().startsWith(".") && files[i].length() != 0 && isVideoAppDir(files[i])
                    && !cachePaths.contains(files[i].toString()) && !rubbishPaths.contains(files[i].toString())) {
                scanFiles(new File(files[i].getAbsolutePath()).listFiles(), flag);
            }
        }
    }
    /**
     * Sets tv_unit as a side effect, so the returned number must go into tv_number. 1.5e9 bytes
     * gives mb = 1500, so "1.5" in GB; 250e6 bytes gives "250.0" in MB.
     */
    private String formatSizeText(float bytes) {
        float mb = bytes / 1000 / 1000;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (mb > 1000) {
            tv_unit.setText(getString(R.string.gb));
            return decimalFormat.format(mb / 1000);
        } else {
            tv_unit.setText(getString(R.string.mb));
            return decimalFormat.format(mb);
        }
    }
    /**
     * Callbacks run by scanHandler on the main thread; each one refreshes one item from the shared
     * size fields.
     */
    public interface FileScanCallback {
        public void onFileScanned();
    }
    public interface CacheScanCallback {
        public void onCacheScanned();
    }
    public interface RubbishScanCallback {
        public void onRubbishScanned();
    }
    public interface ScanProgressCallback {
        public void onProgress();
    }
}

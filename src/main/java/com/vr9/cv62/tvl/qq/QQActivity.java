/*
 * Scans fixed folders under external storage on a background thread, sorting files into four
 * categories (rubbish, photo, video, document) and summing their byte sizes, then shows running
 * totals and lets the user clean rubbish or pick items per category. initView sets up the item
 * views, click handling, the scan and the banner, in that order. The scan thread posts Message
 * codes to scanHandler, which runs one callback per category on the main thread. The float size
 * fields and path lists are written by the scan and read by the UI, and the "scan_finish"
 * preference, set true only by the file callback, gates every category click and the clean button.
 * Selections returned by the picker screens through FileSelection.selectedPaths replace a
 * category's paths and shift totalSize by the difference.
 */
package com.vr9.cv62.tvl.qq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.DeleteActivity;
import com.vr9.cv62.tvl.FileActivity;
import com.vr9.cv62.tvl.PhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.qq.view.ViewQQMainItem;
import com.vr9.cv62.tvl.view.DoubleWaveView;
import com.vr9.cv62.tvl.view.LightningView;

import app.gradle.util.FileSelection;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QQActivity extends BaseActivity {

    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    @BindView(R.id.lv_light)
    public LightningView lv_light;

    @BindView(R.id.flt_wave)
    public FrameLayout flt_wave;
    @BindView(R.id.rtl_can_clean)
    public RelativeLayout rtl_can_clean;

    @BindView(R.id.flt_main)
    public FrameLayout flt_main;

    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;

    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    /**
     * Not bound from the layout: setupWaveView creates it in code once flt_wave has a size.
     */
    public DoubleWaveView waveView;


    @BindView(R.id.tv_now_scanning)
    public TextView tv_now_scanning;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_clean_immediately)
    public TextView tv_clean_immediately;
    @BindView(R.id.tv_clean_already)
    public TextView tv_clean_already;

    @BindView(R.id.qq_rubbish)
    public ViewQQMainItem qq_rubbish;
    @BindView(R.id.qq_photo)
    public ViewQQMainItem qq_photo;
    @BindView(R.id.qq_video)
    public ViewQQMainItem qq_video;
    @BindView(R.id.qq_file)
    public ViewQQMainItem qq_file;

    /**
     * Index 0 is scanned as rubbish (type 1), index 1 as photos (type 2), index 2 as video (type
     * 3) and index 3 as documents (type 4). The thread also scans two further hard-coded folders
     * for types 3 and 4.
     */
    public String[] scanPaths = {
            "/Android/data/com.tencent.mobileqq",
            "/tencent/QQ_Images",
            "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo",
            "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
    };
    //数据
    public float totalSize = 0;

    /**
     * Per-category byte sums, kept in step with the matching path lists and with totalSize.
     */
    public float rubbishSize = 0;
    public float photoSize = 0;
    public float videoSize = 0;
    public float fileSize = 0;

    /**
     * Last entry the scan visited. It is written by the scan thread and read by scanCallback on
     * the main thread, so the text shown can already be a later entry.
     */
    public String currentPath;
    /**
     * Static, so the lists outlive this instance; onDestroy and initScanning both replace them
     * with empty lists.
     */
    public static ArrayList<String> photoPaths;
    public static ArrayList<String> videoPaths;
    public static ArrayList<String> filePaths;
    public ArrayList<String> rubbishPaths;

    /**
     * Created in initScanning with no Looper argument, so it handles messages on the thread that
     * ran initView.
     */
    public Handler scanHandler;


    public PhotoCallback photoCallback;
    public VideoCallback videoCallback;
    public FileCallback fileCallback;
    public RubbishCallback rubbishCallback;
    public ScanCallback scanCallback;
    // 跟踪扫描状态的变量
    public boolean videoReady = false;
    public boolean fileReady = false;

    public QQActivity() {
        // 创建后未保存的日期格式
        new SimpleDateFormat("yyyy-MM-dd");
        new SimpleDateFormat("yyyy.MM.dd.HH.mm");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_q_q;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        initItemViews();
        setupClicks();
        initScanning();
        setupBannerAd(banner_container);
        // Waits 200 ms so that layout has had a chance to size flt_wave; before layout getWidth
        // and getHeight return 0.
        new Handler().postDelayed(this::setupWaveView, 200);
    }

    public final void setupWaveView() {
        // The screen may have been closed during the delay.
        if (isFinishing()) return;

        int height = flt_wave.getHeight();
        int width = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, width, height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, height
        );
        flt_wave.addView(waveView, params);
        waveView.startAnimation();
    }

    /**
     * Indexes 0 to 3 follow the category order used by the callbacks and by onActivityResult; the
     * size text starts empty until the scan fills it.
     */
    public final void initItemViews() {
        qq_rubbish.setItemData(this, 0, "", true);
        qq_photo.setItemData(this, 1, "", true);
        qq_video.setItemData(this, 2, "", true);
        qq_file.setItemData(this, 3, "", true);
    }


    public final void setupClicks() {
        addClick(new int[]{R.id.iv_ad_close, R.id.iv_back, R.id.qq_rubbish,
                R.id.qq_photo, R.id.qq_video, R.id.qq_file, R.id.tv_clean_immediately}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one.
                if (isFastClick()) return;

                switch (v.getId()) {
                    case R.id.iv_ad_close:
                        // Stored so that setupBannerAd skips the banner on later visits as well.
                        PreferenceUtil.put("is_show_qq_ad", false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.qq_rubbish:
                        // scan_finish is false until fileCallback runs at the end of the scan;
                        // until then the tap only shows a toast.
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(QQActivity.this.getString(R.string.scanning_wait));
                            return;
                        }
                        // With no rubbish found, the tap does nothing; otherwise it toggles the
                        // selection and shows either the full rubbish size or zero as chosen.
                        if (rubbishPaths == null || rubbishPaths.size() == 0) {

                        } else {
                            qq_rubbish.setChoose(!qq_rubbish.getChoose());
                            tv_now_scanning.setText(qq_rubbish.getChoose() ? getString(R.string.already_choose, formatSize(rubbishSize)) : getString(R.string.already_choose, formatSize(0)));
                        }
                        break;
                    case R.id.qq_photo:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(QQActivity.this.getString(R.string.scanning_wait));
                            return;
                        }
                        Intent photoIntent = new Intent(QQActivity.this, PhotoActivity.class);
                        // The category key goes into preferences before the picker starts; request
                        // code 1005 routes its result to the photo branch of onActivityResult.
                        PreferenceUtil.put("from","qq_photo");
                        startActivityForResult(photoIntent, 1005);
                        break;
                    case R.id.qq_video:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(QQActivity.this.getString(R.string.scanning_wait));
                            return;
                        }
                        Intent videoIntent = new Intent(QQActivity.this, PhotoActivity.class);
                        PreferenceUtil.put("from","qq_video");
                        startActivityForResult(videoIntent, 1006);
                        break;
                    case R.id.qq_file:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(QQActivity.this.getString(R.string.scanning_wait));
                            return;
                        }
                        Intent fileIntent = new Intent(QQActivity.this, FileActivity.class);
                        PreferenceUtil.put("from","qq_file");
                        startActivityForResult(fileIntent, 1007);
                        break;
                    case R.id.tv_clean_immediately:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(QQActivity.this.getString(R.string.scanning_wait));
                            return;
                        }
                        deleteRubbish();
                        break;
                }
            }
        });
    }
/**
 * Holds the amount just cleaned long enough to pass it to DeleteActivity.
 */
public float cleanedSize = 0;
    /**
     * Does nothing unless the rubbish item is chosen. Otherwise it deletes each recorded path,
     * skipping any that no longer exist, then zeroes the rubbish category, updates the total and
     * opens DeleteActivity.
     */
    private void deleteRubbish() {
        if (!qq_rubbish.getChoose()) {
            return;
        }
        if (rubbishPaths == null || rubbishPaths.size() == 0) {

        } else {
            for (String rubbishPath : rubbishPaths) {
                File file = new File(rubbishPath);
                if (!file.exists()) continue;
                file.delete();
            }
        }
         // Captured before rubbishSize is zeroed so the extra carries the cleaned amount.
         cleanedSize = rubbishSize;
        rubbishPaths = new ArrayList<>();

        // Subtracts and displays in one step. For example, totalSize 5,000,000 with rubbishSize
        // 2,000,000 leaves 3,000,000, which shows as "3.00" with unit MB.
        tv_number.setText(formatSizeWithUnit(totalSize -= rubbishSize));
        rubbishSize = 0;
        qq_rubbish.setChoose(false);
        banner_container.setVisibility(View.GONE);
        banner_container_chuanshanjia.setVisibility(View.GONE);
        tv_clean_already.setVisibility(View.VISIBLE);
        tv_now_scanning.setText(getString(R.string.already_choose, formatSize(0)));
        tv_clean_immediately.setVisibility(View.GONE);
        qq_rubbish.setItemData(this, 0, formatSize(0), false);
        Intent intent = new Intent(QQActivity.this, DeleteActivity.class);
        // Sent as a float extra under "rubbishsize", in bytes.
        intent.putExtra("rubbishsize",cleanedSize);
        PreferenceUtil.put("rubbishFrom","qq");
        startActivity(intent);
         cleanedSize = 0;
    }

    /**
     * banner广告
     */
    public void setupBannerAd(ImageView imageView) {
        // The banner shows only when ads are on, the review state is off and the user has not
        // closed it on this screen.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_qq_ad", true)) {
            //显示聚合广告
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
            BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson",""), banner_container_chuanshanjia, bannerAdCallback);
        } else {//不显示
            imageView.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the close button's visibility matched to the banner as the ad library shows or hides
     * it.
     */
    public BannerAdCallback bannerAdCallback = new BannerAdCallback() {
        @Override
        public void onShow() {
            iv_ad_close.setVisibility(View.VISIBLE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide() {
            iv_ad_close.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    };




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 changes anything; any other result leaves sizes and lists as they
        // were.
        if (resultCode == 3) {
            if (requestCode == 1005) {
                // The shared selection is read and then replaced, so a later result cannot reuse
                // it.
                ArrayList<String> list = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                // The old size is kept so totalSize can move by the difference. For example, 4,000
                // before and 1,500 selected now gives totalSize += -2,500.
                float previousPhotoSize = photoSize;
                photoSize = 0;
                photoPaths = new ArrayList<>();
                // A null or empty selection leaves the category at zero bytes with no paths.
                if (list == null || list.size() == 0) {
                } else {
                    for (String path : list) {
                        File file = new File(path);
                        // Selected files that no longer exist are neither counted nor kept.
                        if (!file.exists()) continue;
                        photoSize += file.length();
                        photoPaths.add(path);
                    }
                }
                totalSize += photoSize - previousPhotoSize;
                tv_number.setText(formatSizeWithUnit(totalSize));
                qq_photo.setItemData(this, 1, formatSize(photoSize), false);
            } else if (requestCode == 1006) {
                ArrayList<String> list = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float previousVideoSize = videoSize;
                videoSize = 0;
                videoPaths = new ArrayList<>();
                if (list == null || list.size() == 0) {
                } else {
                    for (String path : list) {
                        File file = new File(path);
                        if (!file.exists()) continue;
                        videoSize += file.length();
                        videoPaths.add(path);
                    }
                }
                totalSize += videoSize - previousVideoSize;
                tv_number.setText(formatSizeWithUnit(totalSize));
                qq_video.setItemData(this, 2, formatSize(videoSize), false);
            } else if (requestCode == 1007) {
                ArrayList<String> list = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float previousFileSize = fileSize;
                fileSize = 0;
                filePaths = new ArrayList<>();
                if (list == null || list.size() == 0) {
                } else {
                    for (String path : list) {
                        File file = new File(path);
                        if (!file.exists()) continue;
                        fileSize += file.length();
                        filePaths.add(path);
                    }
                }
                totalSize += fileSize - previousFileSize;
                tv_number.setText(formatSizeWithUnit(totalSize));
                qq_file.setItemData(this, 3, formatSize(fileSize), false);
            }
            // tv_two shows only the photo, video and document categories; rubbish is left out.
            tv_two.setText(formatSize(fileSize + photoSize + videoSize));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static lists and the shared selection are reset so the next visit does not start
        // with this visit's paths.
        videoPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();
        FileSelection.selectedPaths = new ArrayList<>();
    }

    @SuppressLint("HandlerLeak")
    public final void initScanning() {
        // The lists must exist before the thread starts, because scanFiles appends to them.
        rubbishPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        videoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();
        // 清理扫描文件 0
        rubbishCallback = new RubbishCallback() {
            @Override
            public void update() {
                qq_rubbish.setItemData(QQActivity.this, 0, formatSize(rubbishSize), false);
                if (rubbishSize != 0) {
                    qq_rubbish.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        photoCallback = new PhotoCallback() {
            @Override
            public void update() {
                qq_photo.setItemData(QQActivity.this, 1, formatSize(photoSize), false);
            }
        };
        videoCallback = new VideoCallback() {
            @Override
            public void update() {
                qq_video.setItemData(QQActivity.this, 2, formatSize(videoSize), false);
            }
        };
        // The document scan runs last, so this callback also marks the whole scan as finished and
        // unlocks the clicks.
        fileCallback = new FileCallback() {
            @Override
            public void update() {
                qq_file.setItemData(QQActivity.this, 3, formatSize(fileSize), false);
                tv_type.setText("可清理");
                tv_now_scanning.setText(getString(R.string.already_choose, formatSize(rubbishSize)));
                PreferenceUtil.put("scan_finish", true);
                rtl_can_clean.setVisibility(View.VISIBLE);
                tv_two.setText(formatSize((fileSize+photoSize+videoSize)));

            }
        };
        // Runs once per visited entry and refreshes the current path and the running total.
        scanCallback = new ScanCallback() {
            @Override
            public void update() {
                tv_now_scanning.setText(currentPath + "");
                tv_number.setText(formatSizeWithUnit(totalSize));
            }
        };

        // Code 1 is per-entry progress; codes 2 to 5 mark the end of rubbish, photo, video and
        // document scanning. scanPath maps each type n to code n + 1.
        scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: //total
                        if (scanCallback != null) {
                            scanCallback.update();
                        }
                        break;
                    case 2: // clear
                        if (rubbishCallback != null) {
                            rubbishCallback.update();
                        }
                        break;
                    case 3: // photo
                        if (photoCallback != null) {
                            photoCallback.update();
                        }
                        break;
                    case 4: // video
                        if (videoCallback != null) {
                            videoCallback.update();
                        }
                        break;
                    case 5: // file
                        if (fileCallback != null) {
                            fileCallback.update();
                        }
                        break;
                }
            }
        };
        // The scans run one after another in this order, and the flag assignments between them
        // decide which scans send completion messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a value left true by an earlier visit cannot unlock clicks
                // during this scan.
                PreferenceUtil.put("scan_finish",false);
                scanPath(Environment.getExternalStorageDirectory() + scanPaths[0], 1);
                scanPath(Environment.getExternalStorageDirectory() + scanPaths[1], 2);
                scanPath(Environment.getExternalStorageDirectory() + scanPaths[2], 3);
                // Set after the first video folder, so only the scan of the second folder sends
                // code 4.
                videoReady = true;
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MobileQQ/shortvideo", 3);
                scanPath(Environment.getExternalStorageDirectory() + scanPaths[3], 4);
                fileReady = true;
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/QQfile_recv", 4);

            }
        }).start();
    }

    /**
     * Scans one folder with the given type and then sends that type's completion code. For types 3
     * and 4 the code is sent only if the matching ready flag is set. A missing folder gives null
     * from listFiles, which scanFiles treats as empty, so the completion message is still sent.
     */
    public final void scanPath(String filePath, int type) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        scanFiles(files, type);
        Message msg = scanHandler.obtainMessage();
        switch (type) {
            case 1:
                msg.what = 2;
                scanHandler.sendMessage(msg);
                break;
            case 2:
                msg.what = 3;
                scanHandler.sendMessage(msg);
                break;
            case 3:
                if (videoReady) {
                    msg.what = 4;
                    scanHandler.sendMessage(msg);
                }

                break;
            case 4:
                if (fileReady) {
                    msg.what = 5;
                    scanHandler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Walks depth first. Each entry counts toward at most one category, chosen by type, and is
     * also added to totalSize. listFiles gives null for a missing or unreadable folder, and the
     * loop condition treats that as empty. The walk stops once the screen is destroyed, so it
     * fills no later visit's static lists.
     */
    public final void scanFiles(File[] files, int type) {
        for (int i = 0; files != null && i < files.length && !isDestroyed(); i++) {
            String name = files[i].getName();
            // For type 1, a file counts as rubbish only when its path matches isRubbishPath.
            // Files outside those locations are still walked but not counted.
            if (type == 1 && files[i].exists() && files[i].isFile()) {
                if (isRubbishPath(files[i].toString())) {
                    rubbishSize += files[i].length();
                    totalSize += files[i].length();
                    rubbishPaths.add(files[i].toString());
                }
            } else if (files[i].exists() && files[i].isFile() && (name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg") || name.contains(".webp") || name.contains(".gif"))
                    && type == 2) {
                photoSize += files[i].length();
                totalSize += files[i].length();
                photoPaths.add(files[i].toString());
            } else if (files[i].exists() && files[i].isFile() && name.contains(".mp4")
                    && type == 3) {
                videoSize += files[i].length();
                totalSize += files[i].length();
                videoPaths.add(files[i].toString());
            } else if (files[i].exists() && files[i].isFile() && (name.contains(".docx") || name.contains(".doc") || name.contains(".xls") || name.contains(".xlsx") || name.contains(".pdf") || name.contains(".txt") ||
                    name.contains(".ppt") || name.contains(".PPT") || name.contains(".pptx") || name.contains(".zip"))
                    && type == 4) {
                fileSize += files[i].length();
                totalSize += files[i].length();
                filePaths.add(files[i].toString());
            }
            // Progress is sent for every entry, including folders and files that match no
            // category.
            Message msg = scanHandler.obtainMessage();
            msg.what = 1;
            currentPath = files[i].toString();
            scanHandler.sendMessage(msg);
            // Folders are entered with the same type, so every file below a scanned folder is
            // judged by that folder's category.
            if (files[i].isDirectory()) {
                scanFiles(new File(files[i].getAbsolutePath()).listFiles(), type);
            }
        }
    }

    /**
     * A match here marks a file as rubbish to be counted and cleaned.
     */
    public final boolean isRubbishPath(String path) {
        // Each test is a substring match, so a pattern counts anywhere in the path, including in
        // deeper subfolders.
        return path.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache") ||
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
     * Uses steps of 1000, sets tv_unit as a side effect and returns only the number. For example,
     * 2,500,000 bytes gives value 2500, which is over 1000, so the result is "2.50" with unit MB.
     */
    public final String formatSizeWithUnit(float size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float value = size / 1000;
        // The tests are strict, so exactly 1,000,000 bytes gives value 1000 and shows as "1000.00"
        // KB.
        if (value > 1000 * 1000) {
            tv_unit.setText(getString(R.string.gb));
            return decimalFormat.format(value / (1000 * 1000));
        } else if (value > 1000) {
            tv_unit.setText(getString(R.string.mb));
            return decimalFormat.format(value / 1000);
        }
        tv_unit.setText("KB");
        return decimalFormat.format(value);
    }

    /**
     * Uses the same scale as formatSizeWithUnit but appends the unit to the text and touches no
     * view. For example, 0 gives "0.00KB" and 1,500,000 gives "1.50MB".
     */
    public final String formatSize(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float kb = value / 1000;
        if (kb > 1000 * 1000) {
            return decimalFormat.format(kb / (1000 * 1000)) + "GB";
        } else if (kb > 1000) {
            return decimalFormat.format(kb / 1000) + "MB";
        }
        return decimalFormat.format(kb) + "KB";
    }


    /**
     * Each callback interface has a single update method, which scanHandler runs on its own thread
     * when the matching message code arrives.
     */
    public interface ScanCallback {
        void update();
    }

    public interface RubbishCallback {
        void update();
    }

    public interface PhotoCallback {
        void update();
    }

    public interface VideoCallback {
        void update();
    }

    public interface FileCallback {
        void update();
    }
}

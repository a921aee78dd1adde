/*
 * Scans a messaging app's folders on external storage in a background thread and adds up the bytes
 * it finds in five groups: rubbish, small program, photos, videos and documents. The scan thread
 * adds sizes and paths to this activity's fields. It then posts numbered messages to a Handler,
 * which runs the matching callback to redraw a group row or the progress text. The shared
 * preference scan_finish blocks row clicks until the scan ends, and inter_wexin makes the handler
 * drop messages once onDestroy has run. The rubbish and small program groups are deleted here.
 * Photos, videos and files are picked in other screens, whose returned selection replaces the
 * matching list and size.
 */
package com.vr9.cv62.tvl.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.DeleteActivity;
import com.vr9.cv62.tvl.FileActivity;
import com.vr9.cv62.tvl.PhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.DoubleWaveView;
import com.vr9.cv62.tvl.weixin.view.ViewWeixinMainItem;

import app.channel.AdChannel;
import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeixinActivity extends BaseActivity {
    /**
     * Created in addWaveView after the first layout, so it stays null for about the first 200 ms.
     */
    public DoubleWaveView waveView;
    @BindView(R.id.flt_wave)
    public FrameLayout flt_wave;
    @BindView(R.id.weixin_rubbish)
    public ViewWeixinMainItem weixin_rubbish;
    @BindView(R.id.weixin_small_program)
    public ViewWeixinMainItem weixin_small_program;
    @BindView(R.id.weixin_photo)
    public ViewWeixinMainItem weixin_photo;
    @BindView(R.id.weixin_video)
    public ViewWeixinMainItem weixin_video;
    @BindView(R.id.weixin_file)
    public ViewWeixinMainItem weixin_file;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_clean_immediately)
    public TextView tv_clean_immediately;
    @BindView(R.id.tv_clean_already)
    public TextView tv_clean_already;
    @BindView(R.id.tv_now_scanning)
    public TextView tv_now_scanning;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;

    @BindView(R.id.rtl_can_clean)
    public RelativeLayout rtl_can_clean;
    public Thread scanThread;
    /**
     * Built in startScan and bound to the looper of the thread that calls it. The what codes are 1
     * for progress, 2 for the rubbish and small program rows, 3 for photos, 4 for videos and 5 for
     * files.
     */
    public Handler handler;

    public RubbishCallback rubbishCallback;
    /**
     * Holds only paths of plain files, because scanFiles adds an entry only when isFile is true;
     * delete walks this list.
     */
    public ArrayList<String> rubbishPaths;
    /**
     * Sizes in this class are byte sums of File.length() values, so they are converted for display
     * only by formatSize or formatSizeWithUnit.
     */
    public float rubbishSize = 0;

    public SmallProgramCallback smallProgramCallback;
    public ArrayList<String> smallProgramPaths;
    public float smallProgramSize = 0;

    public PhotoCallback photoCallback;
    /**
     * Static, so the lists outlive any one instance; startScan, onActivityResult and onDestroy
     * each replace them with new empty lists.
     */
    public static ArrayList<String> photoPaths;
    public float photoSize = 0;

    public VideoCallback videoCallback;
    public static ArrayList<String> videoPaths;
    public float videoSize = 0;

    public FileCallback fileCallback;
    public static ArrayList<String> filePaths;
    public float fileSize = 0;

    /**
     * Bytes removed by the current delete() call; it is handed to DeleteActivity as the
     * rubbishsize extra and then set back to 0.
     */
    public float deletedSize = 0;
    /**
     * Sum of all five group sizes, shown in tv_number; a returned selection or a deletion adjusts
     * it by the change in that group.
     */
    public float totalSize = 0;
    /**
     * Bytes marked for cleaning. Scanning adds every rubbish and small program file at once,
     * matching those rows starting out chosen, and toggling a row adds or subtracts its whole
     * size; photos, videos and files never count here.
     */
    public float selectedSize = 0;
    /**
     * Written by the scan thread just before each progress message and read on the handler's
     * thread by progressCallback, so the text shows the most recent entry.
     */
    public String currentPath;
    /**
     * Absolute paths of the account folders found by loadAccountDirs; startScan scans each one for
     * photos and videos after the shared WeiXin folder.
     */
    public ArrayList<String> accountDirs;

    // 扫描到最后一个用户目录后，照片和视频扫描才通知界面
    public boolean accountsDone = false;
    // 微信文件目录扫描完后，文件扫描才通知界面
    public boolean fileScanDone = false;

    /**
     * Run for message 1, once for every entry scanFiles visits, to show the current path and the
     * running total.
     */
    public ProgressCallback progressCallback;
    // 为true时，垃圾类扫描结果计入小程序
    public boolean scanningSmallProgram = false;

    @Override
    public int getLayout() {
        return R.layout.activity_weixin;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Cleared before the scan starts so that every row click, and the clean button, shows the
        // wait toast until the scan finishes.
        PreferenceUtil.put("scan_finish", false);
        // Read by the handler: while true, scan messages update the views.
        PreferenceUtil.put("inter_wexin", true);
        initClicks();
        setupWeixinItems();
        loadAccountDirs();
        startScan();
        // The ad SDK is set up at most once per process, tracked by App.isAdInit.
        if (!App.isAdInit) {
            BFYAdMethod.initAd(App.getContext(), AdChannel.getChannel(), false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
            App.isAdInit = true;
        }
        showBannerAd(banner_container);
        // 等布局完成后再按容器尺寸添加波浪动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addWaveView();
            }
        }, 200L);
    }

    public final void addWaveView() {
        // A view measured before layout reports a width and height of 0, which is why initView
        // waits 200 ms before calling this.
        int height = flt_wave.getHeight();
        int width = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, width, height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        flt_wave.addView(waveView, layoutParams);
        waveView.startAnimation();
    }

    public final void loadAccountDirs() {
        accountDirs = new ArrayList<>();
        //找出所有名称为32位的微信用户目录
        File typeDir;
        String msgDir = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg";
        typeDir = new File(msgDir);
        // listFiles returns null when the folder is missing or unreadable; the loop's null check
        // then leaves accountDirs empty.
        File[] typeFiles = typeDir.listFiles();
        for (int i = 0; typeFiles != null && i < typeFiles.length; i++) {
            if (typeFiles[i].getName().length() == 32 && typeFiles[i].isDirectory()) {
                accountDirs.add(typeFiles[i].getAbsolutePath());
            }
        }
        for (int i = 0; i < accountDirs.size(); i++) {
            Log.e("222222222222", "getPath: " + accountDirs.get(i));
        }
    }

    public final void startScan() {
        rubbishPaths = new ArrayList<>();
        smallProgramPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        videoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();

        // Each callback runs on the handler's thread. The rubbish and small program callbacks are
        // run together for message 2.
        rubbishCallback = new RubbishCallback() {
            @Override
            public void onUpdate() {
                //数据回调主线程
                weixin_rubbish.bindItem(WeixinActivity.this, 0, AppHelper.formatSize(rubbishSize), false);
                // A non-empty group is marked chosen and the clean button shown, matching the
                // bytes already added to selectedSize during scanning; an empty group stays
                // unchosen.
                if (rubbishSize != 0) {
                    weixin_rubbish.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        smallProgramCallback = new SmallProgramCallback() {
            //小程序回调
            @Override
            public void onUpdate() {
                weixin_small_program.bindItem(WeixinActivity.this, 1, AppHelper.formatSize(smallProgramSize), false);
                if (smallProgramSize != 0) {
                    weixin_small_program.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        photoCallback = new PhotoCallback() {
            //照片回调
            @Override
            public void onUpdate() {
                weixin_photo.bindItem(WeixinActivity.this, 2, formatSize(photoSize), false);
            }
        };
        videoCallback = new VideoCallback() {
            //小视频回调
            @Override
            public void onUpdate() {
                weixin_video.bindItem(WeixinActivity.this, 3, formatSize(videoSize), false);
            }
        };
        fileCallback = new FileCallback() {
            // 文件回调
            @Override
            public void onUpdate() {
                // Message 5 is the last one the scan sends, so this callback switches the header
                // from progress to the selected size and reveals the cleanable panel.
                weixin_file.bindItem(WeixinActivity.this, 4, formatSize(fileSize), false);
                tv_type.setText("可清理");
                tv_now_scanning.setText(getString(R.string.already_choose, formatSize(selectedSize)));
                // Sets scan_finish here as well as at the end of the thread, so the rows unlock as
                // soon as this callback runs.
                PreferenceUtil.put("scan_finish", true);
                rtl_can_clean.setVisibility(View.VISIBLE);
                // Shows the bytes in photos, videos and files, the groups that are picked in other
                // screens rather than cleaned here.
                tv_two.setText(formatSize(fileSize + photoSize + videoSize));
            }
        };

        progressCallback = new ProgressCallback() {
            @Override
            public void onUpdate() {
                tv_now_scanning.setText(currentPath + "");
                // formatSizeWithUnit also sets tv_unit, so the number and its unit label change
                // together.
                tv_number.setText(formatSizeWithUnit(totalSize));
            }
        };

        // 更新回调到主线程
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages sent before the screen closed can still arrive. onDestroy clears
                // inter_wexin, so late messages are dropped here instead of touching the views.
                if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        if (progressCallback != null) {
                            progressCallback.onUpdate();
                        }
                        break;
                    case 2:
                        if (rubbishCallback != null) {
                            rubbishCallback.onUpdate();
                        }

                        if (smallProgramCallback != null) {
                            smallProgramCallback.onUpdate();
                        }
                        break;
                    case 3:
                        if (photoCallback != null) {
                            photoCallback.onUpdate();
                        }
                        break;
                    case 4:
                        if (videoCallback != null) {
                            videoCallback.onUpdate();
                        }
                        break;
                    case 5:
                        if (fileCallback != null) {
                            fileCallback.onUpdate();
                        }
                        break;
                }
            }
        };
        // The scan order decides which calls send UI messages. The four rubbish folders send
        // nothing. The wxacache scan sends 2. The WeiXin photo and video scans send 3 and 4 only
        // when there are no accounts. The two document scans end with the only 5.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset on the worker as well, so scan_finish is false for the whole run even if
                // it was left true before.
                PreferenceUtil.put("scan_finish", false);
                //扫描隐藏的无用缓存文件
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/xlog", 1);
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/checkResUpdate", 1);
                scanDirectory(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/files/tbslog", 1);
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/vusericon", 1);//用户头像缓存
                //小程序
                scanningSmallProgram = true;
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/wxacache", 1);
                //扫描图片缓存和视频缓存
                // With no account directory, the WeiXin scans are the last ones and send 3 and 4.
                accountsDone = accountDirs.size() == 0;
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin", 2);
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin", 3);
                // 扫描各个用户目录（多个）
                if (accountDirs != null && accountDirs.size() != 0) {
                    for (int i = 0; i < accountDirs.size(); i++) {
                        // accountsDone is set just before the last account directory is scanned.
                        // The WeiXin scans and earlier accounts send no photo or video messages;
                        // only the last account's scans do.
                        if (i == accountDirs.size() - 1) {
                            accountsDone = true;
                        }
                        scanDirectory(accountDirs.get(i), 2);
                        scanDirectory(accountDirs.get(i), 3);

                    }
                }
                // 扫描微信文件
                scanDirectory(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg", 4);

                // Set after the first document scan, so only the Download scan posts message 5 and
                // the file row is drawn once, with both folders counted.
                fileScanDone = true;
                //文件下载
                scanDirectory(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download", 4);
                // Marks the end of the whole scan; the row clicks check this value.
                PreferenceUtil.put("scan_finish", true);
            }
        });
        scanThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 4, and the request code picks the group: 1005 photos, 1006
        // videos and 1007 files, matching the launches in initClicks.
        if (resultCode == 4) {
            if (requestCode == 1005) {
                ArrayList<String> selectedPaths = FileSelection.selectedPaths;
                // The shared selection is taken and replaced with a new empty list, so a later
                // return cannot reuse these paths.
                FileSelection.selectedPaths = new ArrayList<>();
                float beforeRefresh = photoSize;
                photoSize = 0;
                photoPaths = new ArrayList<>();
                if (selectedPaths != null && selectedPaths.size() != 0) {
                    for (String selectedPath : selectedPaths) {
                        File file = new File(selectedPath);
                        // Paths whose file no longer exists are skipped, so they add neither bytes
                        // nor entries.
                        if (!file.exists()) {
                            continue;
                        }
                        photoSize += file.length();
                        photoPaths.add(selectedPath);
                    }
                }
                // The total moves by the change in this group alone. For example, with 5,000,000
                // photo bytes before and 2,000,000 selected on return, totalSize drops by
                // 3,000,000.
                totalSize = totalSize + photoSize - beforeRefresh;
                tv_number.setText(formatSizeWithUnit(totalSize));
                weixin_photo.bindItem(WeixinActivity.this, 2, formatSize(photoSize), false);
            } else if (requestCode == 1006) {
                ArrayList<String> selectedPaths = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float beforeRefresh = videoSize;
                videoSize = 0;
                videoPaths = new ArrayList<>();
                if (selectedPaths != null && selectedPaths.size() != 0) {
                    for (String selectedPath : selectedPaths) {
                        File file = new File(selectedPath);
                        if (!file.exists()) {
                            continue;
                        }
                        videoSize += file.length();
                        videoPaths.add(selectedPath);
                    }
                }
                totalSize = totalSize + videoSize - beforeRefresh;
                tv_number.setText(formatSizeWithUnit(totalSize));
                weixin_video.bindItem(WeixinActivity.this, 3, formatSize(videoSize), false);
            } else if (requestCode == 1007) {
                ArrayList<String> selectedPaths = FileSelection.selectedPaths;
                FileSelection.selectedPaths = new ArrayList<>();
                float beforeRefresh = fileSize;
                fileSize = 0;
                filePaths = new ArrayList<>();
                if (selectedPaths != null && selectedPaths.size() != 0) {
                    for (String selectedPath : selectedPaths) {
                        File file = new File(selectedPath);
                        if (!file.exists()) {
                            continue;
                        }
                        fileSize += file.length();
                        filePaths.add(selectedPath);
                    }
                }
                totalSize = totalSize + fileSize - beforeRefresh;
                tv_number.setText(formatSizeWithUnit(totalSize));
                weixin_file.bindItem(WeixinActivity.this, 4, formatSize(fileSize), false);
            }
            // Recomputed after any of the three branches, so the summary matches the group that
            // just changed.
            tv_two.setText(formatSize(fileSize + photoSize + videoSize));
        }
    }

    public final void setupWeixinItems() {
        // Passing an empty size and true draws each row in its starting state before any scan data
        // arrives.
        weixin_rubbish.bindItem(this, 0, "", true);
        weixin_small_program.bindItem(this, 1, "", true);
        weixin_photo.bindItem(this, 2, "", true);
        weixin_video.bindItem(this, 3, "", true);
        weixin_file.bindItem(this, 4, "", true);
    }

    public void showBannerAd(ImageView bannerView) {
        // The banner appears only when ads are switched on, the app is not in review state and the
        // user has not closed the ad. Closing it stores is_show_weixin_ad as false, so it stays
        // hidden on later visits.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_weixin_ad", true)) {
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
            // bannerCallback shows the close button when the SDK reports the banner shown and
            // hides both views when it reports it hidden.
            BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), banner_container_chuanshanjia, bannerCallback);
        } else {
            bannerView.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    public final void initClicks() {
        addClick(new int[]{R.id.iv_ad_close, R.id.iv_back, R.id.weixin_rubbish, R.id.weixin_small_program, R.id.weixin_photo, R.id.weixin_video, R.id.weixin_file, R.id.tv_clean_immediately}, new ClickListener() {
            @Override
            public void onClick(View view) {
                // A click for which isFastClick() returns true does nothing.
                if (isFastClick()) return;
                switch (view.getId()) {
                    case R.id.iv_ad_close: //关闭广告
                        PreferenceUtil.put("is_show_weixin_ad", false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.iv_back: //返回
                        WeixinActivity.this.finish();
                        break;
                    case R.id.weixin_rubbish: //垃圾
                        // Every group action first checks scan_finish, because the paths and sizes
                        // are still growing on the scan thread until then.
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        // An empty group cannot be toggled, which keeps selectedSize from counting
                        // a group with nothing to delete.
                        if (rubbishPaths == null || rubbishPaths.size() == 0) {
                            return;
                        }
                        // The toggle and the size change use the new choice. Unchoosing a
                        // 3,000-byte rubbish row takes 3,000 off selectedSize, and choosing it
                        // again adds it back.
                        weixin_rubbish.setChoose(!weixin_rubbish.getChoose());
                        if (weixin_rubbish.getChoose()) {
                            selectedSize += rubbishSize;
                        } else {
                            selectedSize -= rubbishSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose, formatSize(selectedSize)));
                        break;
                    case R.id.weixin_small_program: //小程序
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        if (smallProgramPaths == null || smallProgramPaths.size() == 0) {
                            return;
                        }
                        weixin_small_program.setChoose(!weixin_small_program.getChoose());
                        if (weixin_small_program.getChoose()) {
                            selectedSize += smallProgramSize;
                        } else {
                            selectedSize -= smallProgramSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose, formatSize(selectedSize)));
                        break;
                    case R.id.weixin_photo: //照片
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent photoIntent = new Intent(WeixinActivity.this, PhotoActivity.class);
                        // The from preference is set before the launch because PhotoActivity is
                        // used for both photos and videos.
                        PreferenceUtil.put("from", "weixin_photo");
                        startActivityForResult(photoIntent, 1005);
                        break;
                    case R.id.weixin_video: //视频
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent videoIntent = new Intent(WeixinActivity.this, PhotoActivity.class);
                        PreferenceUtil.put("from", "weixin_video");
                        startActivityForResult(videoIntent, 1006);
                        break;
                    case R.id.weixin_file: //文件
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent intent = new Intent(WeixinActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "weixin_file");
                        startActivityForResult(intent, 1007);
                        break;
                    case R.id.tv_clean_immediately: //立即清理
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        delete();
                        break;
                }
            }
        });
    }

    private void delete() {
        // Only the rubbish and small program groups are deleted. With neither chosen, nothing
        // happens and DeleteActivity is not opened.
        if (!weixin_rubbish.getChoose() && !weixin_small_program.getChoose()) return;
        if (weixin_rubbish.getChoose()) {
            if (rubbishPaths != null && rubbishPaths.size() != 0) {
                for (String path : rubbishPaths) {
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    // Each entry goes through deleteRecursive, so a folder path would be removed
                    // with its contents.
                    deleteRecursive(file);
                }
            }
            deletedSize += rubbishSize;
            rubbishPaths = new ArrayList<>();
            // totalSize is reduced inside the call, so the new total is stored and shown in one
            // step.
            tv_number.setText(formatSizeWithUnit(totalSize -= rubbishSize));
            weixin_rubbish.setChoose(false);
            // The group's size leaves selectedSize before rubbishSize is zeroed, because the
            // subtraction needs the old value.
            selectedSize -= rubbishSize;
            rubbishSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatSize(selectedSize)));
            // formatSize(0) draws the row as 0.00KB.
            weixin_rubbish.bindItem(this, 0, formatSize(0), false);
        }

        if (weixin_small_program.getChoose()) {
            if (smallProgramPaths != null && smallProgramPaths.size() != 0) {
                for (String path : smallProgramPaths) {
                    File file = new File(path);
                    deleteRecursive(file);
                }
            }
            deletedSize += smallProgramSize;
            smallProgramPaths = new ArrayList<>();
            tv_number.setText(formatSizeWithUnit(totalSize -= smallProgramSize));
            weixin_small_program.setChoose(false);
            selectedSize -= smallProgramSize;
            smallProgramSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatSize(selectedSize)));
            weixin_small_program.bindItem(this, 1, formatSize(0), false);
        }

        // Once both cleanable groups are empty, the screen switches to its cleaned state: the
        // cleaned label and banner area show, and the clean button hides.
        if (!weixin_rubbish.getChoose() && !weixin_rubbish.getChoose() && rubbishSize == 0 && smallProgramSize == 0) {
            tv_clean_already.setVisibility(View.VISIBLE);
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
            tv_now_scanning.setText(getString(R.string.already_choose, formatSize(0)));
            tv_clean_immediately.setVisibility(View.GONE);
        }
        // DeleteActivity receives the bytes removed by this call; deletedSize is then zeroed so
        // the next clean starts from 0.
        Intent deleteIntent = new Intent(WeixinActivity.this, DeleteActivity.class);
        deleteIntent.putExtra("rubbishsize", deletedSize);
        PreferenceUtil.put("rubbishFrom", "weixin");
        startActivity(deleteIntent);
        deletedSize = 0;
    }


    // 删除文件
    public final void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete removes a folder only when it is empty.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursive(files[i]);
            }
            fileOrDirectory.delete();
        } else if (fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        }
    }

    /**
     * scanWhat picks the group: 1 rubbish or small program, 2 photos, 3 videos, 4 documents. A
     * missing path makes listFiles return null, which scanFiles treats as empty, so the message
     * step below still runs.
     */
    public final void scanDirectory(String path, int scanWhat) {
        File file = new File(path);
        //扫描目录下的所有子目录文件
        scanFiles(file.listFiles(), scanWhat);
        Message msg = handler.obtainMessage();
        // Group messages are sent only after the whole folder has been walked, and only when the
        // flag for that group allows it, so each row is drawn once with its final total.
        switch (scanWhat) {
            case 4:
                if (fileScanDone) {
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
                break;
            case 3:
                //传递扫描的音频、小视频文件
                if (accountsDone) {
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
                break;
            case 2:
                //传递扫描的照片文件
                if (accountsDone) {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
                break;
            case 1:
                //传递扫描的垃圾文件
                if (scanningSmallProgram) {
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    public final void scanFiles(File[] files, int scanWhat) {
        // The walk stops once the screen is destroyed, so it fills no later visit's static lists.
        for (int i = 0; files != null && i < files.length && !isDestroyed(); i++) {
            // The name is matched by substring rather than by extension, so "a.jpg.bak" counts as
            // a photo and ".doc" also matches ".docx".
            String name = files[i].getName();
            //垃圾文件扫描
            if (scanWhat == 1) {
                // For scan type 1 every plain file counts, whatever its name. scanningSmallProgram
                // decides which of the two groups and lists receive it.
                if (files[i].exists() && files[i].isFile()) {
                    if (!scanningSmallProgram) {
                        rubbishSize += files[i].length();
                        selectedSize += files[i].length();
                        totalSize += files[i].length();
                        rubbishPaths.add(files[i].toString());
                    } else {
                        smallProgramSize += files[i].length();
                        selectedSize += files[i].length();
                        totalSize += files[i].length();
                        smallProgramPaths.add(files[i].toString());
                    }
                }
            } else if ((name.contains("_thumb")||name.contains("_cover") || name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg") || name.contains(".webp") || name.contains(".gif")) && scanWhat == 2) {
                //照片扫描
                if (files[i].exists() && files[i].isFile()) {
                    photoSize += files[i].length();
                    totalSize += files[i].length();
                    photoPaths.add(files[i].toString());
                }
            } else if ((name.contains(".mp4") || name.contains(".amr")) && scanWhat == 3) {
                if (files[i].exists() && files[i].isFile()) {
                    //音频、小视频文件扫描
                    videoSize += files[i].length();
                    totalSize += files[i].length();
                    videoPaths.add(files[i].toString());
                }
            } else if (name.contains(".docx") || name.contains(".doc") || name.contains(".xls") || name.contains(".xlsx") || name.contains(".pdf") || name.contains(".txt") || name.contains(".ppt") || name.contains(".PPT") || name.contains(".pptx") || name.contains(".zip")) {
                if (scanWhat == 4) {
                    //文档文件扫描
                    if (files[i].exists() && files[i].isFile()) {
                        fileSize += files[i].length();
                        totalSize += files[i].length();
                        filePaths.add(files[i].toString());
                    }
                }
            }
            //更新当前扫描的路径
            Message msg = handler.obtainMessage();
            msg.what = 1;
            currentPath = files[i].toString();
            //执行回调
            handler.sendMessage(msg);
            // Photo scans go down only into folders whose names contain image, video or emoji;
            // other scan types go down into every folder whose reported length is not 0.
            if (scanWhat == 2) {
                if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                    if (files[i].getName().contains("image") || files[i].getName().contains("image2") || files[i].getName().contains("video") || files[i].getName().contains("emoji")) {
                        scanFiles(new File(files[i].getAbsolutePath()).listFiles(), scanWhat);
                    }
                }
            } else {
                if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                    scanFiles(new File(files[i].getAbsolutePath()).listFiles(), scanWhat);
                }
            }
        }
    }

    // 转换单位显示
    public final String formatSize(float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Sizes are divided by 1000, not 1024. For example, 2,500,000 bytes becomes 2500 KB and
        // shows as 2.50MB, and 1,500,000,000 bytes shows as 1.50GB.
        size /= 1000;
        // The tests use greater than, so exactly 1,000,000 bytes stays at 1000.00KB, and 0 bytes
        // shows as 0.00KB.
        if (size > 1000 * 1000) {
            return df.format(size / (1000 * 1000)) + "GB";
        } else if (size > 1000) {
            return df.format(size / 1000) + "MB";
        } else {
            return df.format(size) + "KB";
        }
    }


    /**
     * Same scaling as formatSize, but the unit goes into tv_unit instead of the returned string.
     * It touches a view, so callers here run it on the handler's thread or from UI events.
     */
    public final String formatSizeWithUnit(float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        size /= 1000;
        if (size > 1000 * 1000) {
            tv_unit.setText(getString(R.string.gb));
            return df.format(size / (1000 * 1000));
        } else if (size > 1000) {
            tv_unit.setText(getString(R.string.mb));
            return df.format(size / 1000);
        } else {
            tv_unit.setText("KB");
            return df.format(size);
        }
    }

    public BannerAdCallback bannerCallback = new BannerAdCallback() {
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


    /**
     * Each of these one-method interfaces is built in startScan and run by the handler for one
     * message code.
     */
    public interface RubbishCallback {
        void onUpdate();
    }

    public interface SmallProgramCallback {
        void onUpdate();
    }

    public interface PhotoCallback {
        void onUpdate();
    }

    public interface VideoCallback {
        void onUpdate();
    }

    public interface FileCallback {
        void onUpdate();
    }

    public interface ProgressCallback {
        void onUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing this flag makes the handler ignore messages that the scan thread sends after
        // the screen is gone.
        PreferenceUtil.put("inter_wexin", false);
        // 无论如何都需要清空list
        videoPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();
        FileSelection.selectedPaths = new ArrayList<>();
    }
}

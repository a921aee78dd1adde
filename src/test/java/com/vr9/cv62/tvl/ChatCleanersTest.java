/*
 * Each test plants sparse files of exact sizes on Robolectric's external storage, opens a cleaner
 * activity, lets its background scan post results, and then reads row sizes, totals and visibility
 * from the views. Sizes are shown in KB of 1000 bytes with two decimals, so 1500 bytes reads
 * 1.50KB; the video screen's big total switches to MB with one decimal. Clean and review flows are
 * checked through the files deleted, the DeleteActivity or review intent started, the preference
 * keys written, and the totals after the result comes back. Static state in the activities and in
 * FileSelection is reset before every test.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.file.FileCleanupActivity;
import com.vr9.cv62.tvl.qq.QQActivity;
import com.vr9.cv62.tvl.video.VideoActivity;
import com.vr9.cv62.tvl.weixin.WeixinActivity;
import com.vr9.cv62.tvl.weixin.view.ViewWeixinMainItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.gradle.util.FileSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat, QQ and short-video cleaners, on files planted on Robolectric's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCleanersTest {
    /**
     * A 32-character folder name under MicroMsg, the shape the WeChat scan takes as an account
     * folder; weixinAccountFolderRule shows that a 31-character name is skipped.
     */
    private static final String ACCT = "Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/";

    @Before
    public void resetStatics() {
        // The click time, the selection and the scan lists live in static fields that survive
        // between tests in the same JVM; without this reset, a test would start with the previous
        // test's paths and click time.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        App.isAdInit = false;
        FileSelection.selectedPaths = new ArrayList<>();
        WeixinActivity.photoPaths = WeixinActivity.videoPaths = WeixinActivity.filePaths = null;
        QQActivity.photoPaths = QQActivity.videoPaths = QQActivity.filePaths = null;
        VideoActivity.videoFiles = null;
    }

    private static File plant(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength makes a file of exactly size bytes without writing data, so the sizes
            // shown on screen follow directly from these numbers.
            raf.setLength(size);
        }
        return f;
    }

    private static void idle() {
        // Runs every main-looper message that is due now, which is how results posted by a scan
        // thread reach the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for a worker thread's result while the main looper runs its messages. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 5 ms, about five seconds, with the looper drained each round so
        // that posted updates can make done true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void tap(Activity a, int id) {
        // Moves the looper clock on by one second and runs whatever comes due, so taps are spaced
        // apart and delayed UI work from the previous tap has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(Activity a, int rowId) {
        // Each category row has its own tv_number, while the activity-level tv_number is the big
        // total, so the row view is looked up first.
        return text(a.findViewById(rowId), R.id.tv_number);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean chosen(Activity a, int rowId) {
        // A row counts as chosen when its iv_choose mark is visible.
        return a.findViewById(rowId).findViewById(R.id.iv_choose).getVisibility() == View.VISIBLE;
    }

    private static String chosenText(Activity a, String size) {
        return a.getString(R.string.already_choose, size);
    }

    private static WeixinActivity weixin() throws InterruptedException {
        WeixinActivity a = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        // setup() runs the whole lifecycle from create to resume; joining scanThread and then
        // idling lets the scan finish and its posted results reach the views before the test
        // asserts.
        a.scanThread.join(10000);
        idle();
        return a;
    }

    private static void plantWeixin() throws Exception {
        plant("tencent/MicroMsg/xlog/a.xlog", 1000);
        plant("Android/data/com.tencent.mm/files/tbslog/t.log", 500);
        plant("tencent/MicroMsg/wxacache/p.bin", 2000);
        plant(ACCT + "image2/x.jpg", 3000);
        plant(ACCT + "video/v.mp4", 4000);
        plant(ACCT + "voice2/a.amr", 600);
        plant("tencent/MicroMsg/Download/d.pdf", 7000);
        plant(ACCT + "attachment/f.docx", 800);
    }

    @Test
    public void weixinScanShowsEachCategoryAndTheTotal() throws Exception {
        plantWeixin();
        plant(ACCT + "image2/ab/cd/deep.jpg", 50);        // photos: only image/video/emoji folders
        plant(ACCT + "attachment/f.bin", 60);             // not a document
        plant("tencent/MicroMsg/Download/notes.md", 90);  // not a document
        WeixinActivity a = weixin();

        // Rubbish is the xlog and tbslog files, 1000 + 500 bytes; rubbish and small program start
        // out chosen, photos do not.
        assertEquals("1.50KB", row(a, R.id.weixin_rubbish));
        assertTrue(chosen(a, R.id.weixin_rubbish));
        assertEquals("2.00KB", row(a, R.id.weixin_small_program));
        assertTrue(chosen(a, R.id.weixin_small_program));
        assertEquals("3.00KB", row(a, R.id.weixin_photo));
        assertFalse(chosen(a, R.id.weixin_photo));
        // The voice2 file counts as video too: 4000 + 600 = 4.60KB.
        assertEquals("4.60KB", row(a, R.id.weixin_video));
        // Files are d.pdf and f.docx, 7000 + 800; the .bin and .md files are not counted.
        assertEquals("7.80KB", row(a, R.id.weixin_file));
        // Total 1.50 + 2.00 + 3.00 + 4.60 + 7.80 = 18.90, shown as a number and a unit in separate
        // views.
        assertEquals("18.90", text(a, R.id.tv_number));
        assertEquals("KB", text(a, R.id.tv_unit));
        assertEquals("可清理", text(a, R.id.tv_type));
        // Chosen is rubbish plus small program, 3.50KB; tv_two holds the rest, 18.90 − 3.50 =
        // 15.40KB.
        assertEquals(chosenText(a, "3.50KB"), text(a, R.id.tv_now_scanning));
        assertEquals("15.40KB", text(a, R.id.tv_two));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rtl_can_clean).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_clean_immediately).getVisibility());
        // Ads are off by default, so the banner stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.banner_container_chuanshanjia).getVisibility());
        // deep.jpg sits two levels down inside image2 and is left out, so only x.jpg is listed.
        assertEquals(1, WeixinActivity.photoPaths.size());
    }

    @Test
    public void weixinChooseAndCleanOpensDeleteActivityAndLowersTheTotal() throws Exception {
        plantWeixin();
        WeixinActivity a = weixin();
        ShadowActivity sa = shadowOf(a);

        tap(a, R.id.weixin_rubbish);
        // Tapping a chosen row unchooses it, leaving only the 2.00KB small program selected.
        assertFalse(chosen(a, R.id.weixin_rubbish));
        assertEquals(chosenText(a, "2.00KB"), text(a, R.id.tv_now_scanning));

        tap(a, R.id.tv_clean_immediately);
        // Cleaning deletes only the files of the chosen category and hands their byte count to
        // DeleteActivity.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/wxacache/p.bin").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/xlog/a.xlog").exists());
        Intent deleted = sa.getNextStartedActivity();
        assertEquals(DeleteActivity.class.getName(), deleted.getComponent().getClassName());
        assertEquals(2000f, deleted.getFloatExtra("rubbishsize", -1), 0);
        assertEquals("weixin", PreferenceUtil.getString("rubbishFrom", ""));
        // The cleaned row drops to zero and the total to 18.90 − 2.00 = 16.90.
        assertEquals("0.00KB", row(a, R.id.weixin_small_program));
        assertEquals("16.90", text(a, R.id.tv_number));

        DeleteActivity d = Robolectric.buildActivity(DeleteActivity.class, deleted).setup().get();
        // DeleteActivity, started from the recorded intent, names the WeChat cleaner and the
        // 2.00KB freed.
        assertEquals(d.getString(R.string.weixin_clean), text(d, R.id.tv_title));
        assertEquals(d.getString(R.string.already_delete_space, "2.00KB"), text(d, R.id.tv_size));

        // Second round: choose rubbish again and clean its 1500 bytes, which leaves 15.40.
        tap(a, R.id.weixin_rubbish);
        tap(a, R.id.tv_clean_immediately);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/xlog/a.xlog").exists());
        assertEquals(1500f, sa.getNextStartedActivity().getFloatExtra("rubbishsize", -1), 0);
        assertEquals("15.40", text(a, R.id.tv_number));
        // With no chosen category left to clean, the clean button is replaced by the
        // already-cleaned label.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_clean_already).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_clean_immediately).getVisibility());
        assertEquals(chosenText(a, "0.00KB"), text(a, R.id.tv_now_scanning));
    }

    @Test
    public void weixinFileReviewHandsBackWhatTheUserDeleted() throws Exception {
        plantWeixin();
        WeixinActivity a = weixin();
        tap(a, R.id.tv_clean_immediately);      // rubbish and small program: 15.40KB left

        // The file row opens FileActivity for a result with request code 1007 and records its
        // source in the from preference.
        tap(a, R.id.weixin_file);
        ShadowActivity.IntentForResult review = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FileActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals(1007, review.requestCode);
        assertEquals("weixin_file", PreferenceUtil.getString("from", ""));

        FileActivity f = Robolectric.buildActivity(FileActivity.class, review.intent).setup().get();
        // The review screen lists the two documents, d.pdf and f.docx.
        assertEquals(2, f.getSelectedPaths().size());
        tap(f, R.id.tv_choose_all);
        tap(f, R.id.tv_photo_delete);
        // Confirms the delete dialog.
        f.findViewById(R.id.btn_dialog_cancel_sure).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download/d.pdf").exists());
        f.onBackPressed();
        // Going back returns result code 4, which the parent handles as a finished file review.
        assertEquals(4, shadowOf(f).getResultCode());

        // Delivering the result zeroes the file row: 15.40 − 7.80 = 7.60, all of it unchosen
        // photos and video, so tv_two equals the total.
        shadowOf(a).receiveResult(review.intent, 4, new Intent());
        assertEquals("0.00KB", row(a, R.id.weixin_file));
        assertEquals("7.60", text(a, R.id.tv_number));
        assertEquals("7.60KB", text(a, R.id.tv_two));
        // The parent clears the shared selection once it has read it.
        assertTrue(FileSelection.selectedPaths.isEmpty());
    }

    /**
     * While the test holds the main queue's monitor, every post to the main looper blocks, because
     * enqueueing a message synchronizes on the queue.
     */
    @Test
    public void reopeningWhileTheOldScanRunsListsEachFileOnce() throws Exception {
        plantWeixin();
        plant("tencent/QQ_Images/p.jpg", 2000);
        WeixinActivity w1, w2;
        QQActivity q1, q2;
        // The main queue is held, so each first scan waits at its first message until the screen
        // is open again.
        synchronized (Looper.getMainLooper().getQueue()) {
            // create() followed by destroy() leaves a destroyed screen whose scan thread keeps
            // running, and the second instance starts its own scan alongside it.
            w1 = Robolectric.buildActivity(WeixinActivity.class).create().destroy().get();
            w2 = Robolectric.buildActivity(WeixinActivity.class).create().get();
            q1 = Robolectric.buildActivity(QQActivity.class).create().destroy().get();
            q2 = Robolectric.buildActivity(QQActivity.class).create().get();
        }
        // Both WeChat scans fill the same static lists, yet each file must appear once: x.jpg;
        // v.mp4 and a.amr; d.pdf and f.docx.
        w1.scanThread.join(10000);
        w2.scanThread.join(10000);
        // The QQ screens are awaited through their label reaching 可清理.
        await(() -> "可清理".equals(text(q1, R.id.tv_type)) && "可清理".equals(text(q2, R.id.tv_type)));
        assertEquals(1, WeixinActivity.photoPaths.size());
        assertEquals(2, WeixinActivity.videoPaths.size());
        assertEquals(2, WeixinActivity.filePaths.size());
        assertEquals(1, QQActivity.photoPaths.size());
    }

    @Test
    public void weixinAccountFolderRule() throws Exception {
        // No 32-character account folder: the WeiXin folder's photos and videos still end the rows.
        plant("tencent/MicroMsg/WeiXin/w.jpg", 1200);
        plant("tencent/MicroMsg/WeiXin/w.mp4", 300);
        // This folder name has 31 characters, one short of an account folder, so its 70-byte photo
        // is not counted.
        plant("Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcde/image2/y.jpg", 70);
        WeixinActivity a = weixin();
        ViewWeixinMainItem photo = a.findViewById(R.id.weixin_photo);
        assertEquals("1.20KB", row(a, R.id.weixin_photo));
        // The hidden loading view shows that the photo row finished even without an account
        // folder.
        assertEquals(View.GONE, photo.loadingView.getVisibility());
        assertEquals("0.30KB", row(a, R.id.weixin_video));
        // None of these rows is chosen by default, so tv_two is 1.20 + 0.30 = 1.50KB.
        assertEquals("1.50KB", text(a, R.id.tv_two));
    }

    @Test
    public void qqScanCleanAndReview() throws Exception {
        plant("Android/data/com.tencent.mobileqq/files/tbslog/a.log", 1000);
        // Only tbslog under files counts as rubbish; this log in another folder must survive the
        // clean.
        File kept = plant("Android/data/com.tencent.mobileqq/other/b.log", 999);
        File photo = plant("tencent/QQ_Images/p.jpg", 2000);
        // Not a photo, so only p.jpg counts toward the photo row.
        plant("tencent/QQ_Images/p.txt", 30);
        plant("Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo/x/v.mp4", 3000);
        plant("tencent/MobileQQ/shortvideo/w.mp4", 500);
        plant("Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/f.pdf", 4000);
        // The file row counts any type here, so 4000 + 100 = 4.10KB.
        plant("tencent/QQfile_recv/g.txt", 100);

        // Before the scan's results reach the screen, taps are refused.
        ActivityController<QQActivity> c = Robolectric.buildActivity(QQActivity.class).create();
        QQActivity a = c.get();
        a.findViewById(R.id.qq_rubbish).performClick();
        idle();
        View toast = ShadowToast.getLatestToast().getView();   // utilcode's toast carries its own view
        assertEquals(a.getString(R.string.scanning_wait), text(toast, android.R.id.message));
        // Completing the lifecycle lets the scan's results reach the screen.
        c.start().postCreate(null).resume().visible();
        await(() -> "可清理".equals(text(a, R.id.tv_type)));

        // Videos add both shortvideo folders, 3000 + 500; the total is 1 + 2 + 3.5 + 4.1 = 10.60,
        // of which only rubbish (1.00KB) is chosen, leaving 9.60KB.
        assertEquals("1.00KB", row(a, R.id.qq_rubbish));
        assertTrue(chosen(a, R.id.qq_rubbish));
        assertEquals("2.00KB", row(a, R.id.qq_photo));
        assertEquals("3.50KB", row(a, R.id.qq_video));
        assertEquals("4.10KB", row(a, R.id.qq_file));
        assertEquals("10.60", text(a, R.id.tv_number));
        assertEquals("9.60KB", text(a, R.id.tv_two));
        assertEquals(chosenText(a, "1.00KB"), text(a, R.id.tv_now_scanning));

        tap(a, R.id.tv_clean_immediately);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mobileqq/files/tbslog/a.log").exists());
        assertTrue(kept.exists());
        Intent deleted = shadowOf(a).getNextStartedActivity();
        assertEquals(DeleteActivity.class.getName(), deleted.getComponent().getClassName());
        assertEquals(1000f, deleted.getFloatExtra("rubbishsize", -1), 0);
        assertEquals("qq", PreferenceUtil.getString("rubbishFrom", ""));
        assertEquals("9.60", text(a, R.id.tv_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_clean_already).getVisibility());

        tap(a, R.id.qq_photo);
        // The photo row opens PhotoActivity with request code 1005.
        ShadowActivity.IntentForResult review = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals(1005, review.requestCode);
        assertEquals("qq_photo", PreferenceUtil.getString("from", ""));
        assertTrue(photo.delete());             // deleted on the review screen
        // The review screen reports what it deleted through FileSelection; here the test fills
        // that list itself.
        FileSelection.setPaths(Arrays.asList(photo.getPath()));
        // Result code 3 makes the parent subtract the 2.00KB photo: 9.60 − 2.00 = 7.60.
        shadowOf(a).receiveResult(review.intent, 3, new Intent());
        assertEquals("0.00KB", row(a, R.id.qq_photo));
        assertEquals("7.60", text(a, R.id.tv_number));
        assertEquals("7.60KB", text(a, R.id.tv_two));
    }

    @Test
    public void videoScanReviewCleanAndFileTidy() throws Exception {
        // The short-video app's own data folder; the same folder names under another app are
        // ignored.
        String app = "Android/data/com.ss.android.ugc.aweme/";
        plant(app + "video/c1.bin", 300000);
        plant(app + "video/videocache/c2.bin", 100000); // a matched folder inside a matched one
        plant(app + "logs/l.txt", 60000);
        File other = plant("Android/data/com.other.app/video/z.bin", 999);
        plant("DCIM/Camera/VID_20240101_120000_123456.mp4", 1500000);          // 30 characters
        File shortName = plant("DCIM/Camera/VID_20240101_120000_12345.mp4", 777); // 29: not counted
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        await(() -> "可清理".equals(text(a, R.id.tv_type)) && PreferenceUtil.getBoolean("scan_finish", false));

        // Cache is 300000 + 100000 = 400.00KB; counting the nested videocache a second time would
        // give 500.
        assertEquals("400.00KB", row(a, R.id.video_cache));
        assertTrue(chosen(a, R.id.video_cache));
        assertEquals("60.00KB", row(a, R.id.video_rubbish));
        // Only the camera video with the 30-character name counts: 1.50MB.
        assertEquals("1.50MB", row(a, R.id.video_file));
        // Total 400000 + 60000 + 1500000 = 1960000 bytes, shown as 2.0 in MB with one decimal.
        assertEquals("2.0", text(a, R.id.tv_number));
        assertEquals("MB", text(a, R.id.tv_unit));
        // Cache and rubbish start out chosen: 460.00KB.
        assertEquals(chosenText(a, "460.00KB"), text(a, R.id.tv_now_scanning));

        tap(a, R.id.video_cache);
        tap(a, R.id.tv_clean_immediately);       // the rubbish only
        // The whole logs folder is removed, not just its file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), app + "logs").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), app + "video/c1.bin").exists());
        assertEquals(60000f, shadowOf(a).getNextStartedActivity().getFloatExtra("rubbishsize", -1), 0);
        // 1960000 − 60000 = 1900000, shown as 1.9.
        assertEquals("1.9", text(a, R.id.tv_number));
        tap(a, R.id.video_cache);
        tap(a, R.id.tv_clean_immediately);
        // Cleaning the cache removes the video folder along with its nested videocache.
        assertFalse(new File(Environment.getExternalStorageDirectory(), app + "video").exists());
        assertTrue(other.exists() && shortName.exists());
        assertEquals(400000f, shadowOf(a).getNextStartedActivity().getFloatExtra("rubbishsize", -1), 0);
        assertEquals("video", PreferenceUtil.getString("rubbishFrom", ""));
        // 1900000 − 400000 leaves the 1.5MB camera video.
        assertEquals("1.5", text(a, R.id.tv_number));

        // Review the camera videos: delete them all there.
        tap(a, R.id.video_file);
        ShadowActivity.IntentForResult review = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1015 marks the camera-video review.
        assertEquals(1015, review.requestCode);
        assertEquals("video_file", PreferenceUtil.getString("from", ""));
        PhotoActivity p = Robolectric.buildActivity(PhotoActivity.class, review.intent).setup().get();
        // The 29-character name was never listed, so there is one item.
        assertEquals(1, p.getItemPaths().size());
        tap(p, R.id.tv_choose_all);
        tap(p, R.id.tv_photo_delete);
        p.findViewById(R.id.btn_dialog_cancel_sure).performClick();
        p.onBackPressed();
        // Result code 6 zeroes the camera-video row, leaving a total of 0.0.
        assertEquals(6, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(review.intent, 6, new Intent());
        assertEquals("0.00KB", row(a, R.id.video_file));
        assertEquals("0.0", text(a, R.id.tv_number));

        assertEquals(View.VISIBLE, a.findViewById(R.id.rtl_button_inter_file).getVisibility());
        // The button to the general file cleanup opens FileCleanupActivity and finishes this
        // screen.
        tap(a, R.id.rtl_button_inter_file);
        assertEquals(FileCleanupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerShowsWithAdsOnAndStaysClosed() throws Exception {
        // Setting isShowAdState to "1" in BFYConfig turns ads on for this test.
        BFYConfig.params.put("isShowAdState", "1");
        WeixinActivity a = weixin();
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_container_chuanshanjia).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_ad_close).getVisibility());
        tap(a, R.id.iv_ad_close);
        // Closing hides both the banner and its close button.
        assertEquals(View.GONE, a.findViewById(R.id.banner_container_chuanshanjia).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_ad_close).getVisibility());

        // A fresh instance keeps the banner closed, so the closed state outlives the activity.
        WeixinActivity again = weixin();
        assertEquals(View.GONE, again.findViewById(R.id.banner_container_chuanshanjia).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_ad_close).getVisibility());
    }

    @Test
    public void leavingWhileTheScanRunsDoesNotCrash() throws Exception {
        plantWeixin();
        plant("tencent/QQ_Images/p.jpg", 2000);
        plant("DCIM/Camera/VID_20240101_120000_123456.mp4", 1500000);
        // Created and left before the main looper took any of the scan's messages.
        WeixinActivity w = Robolectric.buildActivity(WeixinActivity.class).create().destroy().get();
        w.scanThread.join(10000);
        idle();
        // The destroyed WeChat screen keeps its scanning label, because its results are not
        // applied after destroy.
        assertEquals(w.getString(R.string.scanning), text(w, R.id.tv_type));
        // The QQ and video screens, though also destroyed, still reach 可清理 and must not crash
        // along the way.
        QQActivity q = Robolectric.buildActivity(QQActivity.class).create().destroy().get();
        await(() -> "可清理".equals(text(q, R.id.tv_type)));
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).create().destroy().get();
        await(() -> "可清理".equals(text(v, R.id.tv_type)) && PreferenceUtil.getBoolean("scan_finish", false));
        // Runs work delayed by up to 300 ms after the scans; the test passes when none of it
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

/*
 * Drives the cleaner tab of MainActivity and the ScanningActivity, ScanningTwoActivity and
 * FinishActivity screens under Robolectric. Frames are paused, so the main looper's clock moves
 * only through explicit idles, and delays of 100 ms, 1.5 s or 2 s can be stepped over exactly.
 * Every test starts from setUp's reset of the static flags these screens share and from an empty
 * external storage root that reports 72% used. Scan tests plant files with plant, start a scan
 * screen, join its scanThread and then idle so the results posted back to the main thread run.
 * They then check which files are left, the size shown, the stored clean_size and the next screen
 * started.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.qq.QQActivity;
import com.vr9.cv62.tvl.software.SoftwareActivity;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import app.gradle.util.AdManager;
import app.gradle.util.DialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.vr9.cv62.tvl.CleanTestSupport.deleteTree;
import static com.vr9.cv62.tvl.CleanTestSupport.idle;
import static com.vr9.cv62.tvl.CleanTestSupport.openFilesUnder;
import static com.vr9.cv62.tvl.CleanTestSupport.setUsageAccess;
import static com.vr9.cv62.tvl.CleanTestSupport.tap;
import static com.vr9.cv62.tvl.CleanTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cleaner tab: home ring, tile gates, one-tap clean, result screen, deep clean, and the
 * rules of the two cleaning scans.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {
    /**
     * Computed once, when the class loads, in yyyy-MM-dd form; the tests expect the app to store
     * today's date in this same form under size_day and todey.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Both storage permissions, in the order used by grantPermissions and
     * onRequestPermissionsResult; each grant-result array in the tests has one entry per element
     * here.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The external storage root, which setUp wipes and recreates, so files planted by one test
     * never reach another test's scan.
     */
    private File ext;

    /**
     * Runs before every test, because the statics reset below live in the process and keep
     * whatever value the previous test left.
     */
    @Before
    public void setUp() {
        // Frames do not move the clock: only idleFor does.
        ShadowChoreographer.setPaused(true);
        // With lastClickTime at 0, the first click of this test is never taken for a fast repeat
        // of the last click of an earlier test.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // ButterKnife's click debounce (the tab bar) may be left off by an earlier test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The expected starting state: no permission dialog showing, no reward timeout, no ad
        // loaded, nothing cleaned, header ads allowed and no header ad pending; tests rely on each
        // of these values.
        DialogHelper.permissionDialogShowing = false;
        DialogHelper.rewardTimeoutState = 0;
        AdManager.loadState = 0;
        ScanningTwoActivity.totalCleanedPercent = 0;
        HomeFragment.adAllowed = true;
        HomeFragment.adPending = false;
        // deleteTree removes the root directory as well, so mkdirs must recreate it before files
        // are planted and before StatFs stats are registered for it.
        ext = Environment.getExternalStorageDirectory();
        deleteTree(ext);
        ext.mkdirs();
        // 1000 blocks of 4096 bytes, 280 free: 72% used.
        ShadowStatFs.registerStats(ext, 1000, 280, 280);
    }

    // ---- helpers ----

    private File plant(String path, String content) throws IOException {
        // Writes content as UTF-8 under ext and creates any missing parent directories; ASCII
        // content gives one byte per character, so "0123456789" is 10 bytes, and an empty string
        // gives a zero-byte file.
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /**
     * Advances the paused main-looper clock by exactly ms and runs every message due by then;
     * delayed actions such as the 100 ms post after an ad fire only through this.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the text of the latest toast from its message TextView; returns null when no toast has
     * been recorded since the last ShadowToast reset.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Builds and sets up MainActivity, lets its start-up posts run, then clicks the cleaner tab's
     * bar item and checks that HomeFragment is visible; the plain performClick relies on setUp
     * having cleared lastClickTime.
     */
    private static MainActivity openHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.rl_main_memory_optimisation).performClick();
        idle();
        assertTrue(main.homeFragment.isVisible());
        return main;
    }

    /**
     * Grants storage on the application itself, so the tile gates pass at once without the
     * explanation dialog.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call for the
     * same start returns null; that is how the tests check that nothing further was started.
     */
    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    /**
     * Resolves the intent's component to its class; an unknown name fails the test with
     * IllegalStateException, so callers need not declare ClassNotFoundException.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- jobs ----

    @Test
    public void homeRingShowsUsedStorageLessTodaysClean() {
        // Today's date keeps the stored clean_size of 5, so the ring shows 72 − 5 = 67% used, in
        // both used-percent views, and 100 − 67 = 33% free.
        PreferenceUtil.put("size_day", TODAY);
        PreferenceUtil.put("clean_size", 5);
        MainActivity main = openHomeTab();
        assertEquals("67%", text(main, R.id.tv_use_space_percent));
        assertEquals("67%", text(main, R.id.tv_use_space_percent_two));
        assertEquals("33%", text(main, R.id.tv_rest_space_percent));
        // Ads off: the plain artwork, and the clean button loses its ad badge.
        assertEquals(R.mipmap.ic_home_head, shadowOf(main.homeFragment.iv_yj.getBackground()).getCreatedFromResId());
        // All four relative compound drawables (start, top, end, bottom) must be empty.
        for (Object d : main.homeFragment.tv_one_click_clean.getCompoundDrawablesRelative()) {
            assertNull(d);
        }
    }

    @Test
    public void homeRulesNewDayResetsCleanSizeAndAdsShowAdArtwork() {
        // A size_day from another day makes opening the tab store 0 in clean_size and today's date
        // in size_day, so the ring is back to the raw 72% used and 28% free.
        PreferenceUtil.put("size_day", "2000-01-01");
        PreferenceUtil.put("clean_size", 5);
        // Setting isShowAdState to "1" turns ads on; here that is visible in the header artwork.
        BFYConfig.params.put("isShowAdState", "1");
        MainActivity main = openHomeTab();
        assertEquals(0, PreferenceUtil.getInt("clean_size", -1));
        assertEquals(TODAY, PreferenceUtil.getString("size_day", ""));
        assertEquals("72%", text(main, R.id.tv_use_space_percent));
        assertEquals("28%", text(main, R.id.tv_rest_space_percent));
        assertEquals(R.mipmap.ic_home_head_ad, shadowOf(main.homeFragment.iv_yj.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tileGateExplainsOnceRequestsAndCarriesOnOrRefuses() {
        MainActivity main = openHomeTab();
        // The first tap on the tile shows the storage explanation dialog and requests nothing yet.
        tap(main, R.id.view_qq);
        TextView explanation = main.findViewById(R.id.tvContent);
        assertEquals("存储权限：用于扫描本地文件，以便于清理和进行下一步操作！", explanation.getText().toString());
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Tapping the dialog's button closes it; after the 1 s idle the request has gone out with
        // this tile's code 52.
        tap(main, R.id.dialog_btn_know);
        idleFor(1000);
        assertNull(main.findViewById(R.id.tvContent));
        assertEquals(52, shadowOf(main).getLastRequestedPermission().requestCode);
        // is_SettingFragment is now true, and the second tap below shows only a toast.
        assertTrue(PreferenceUtil.getBoolean("is_SettingFragment", false));

        // The system grants: the tile's own action follows (ads off: at once).
        main.onRequestPermissionsResult(52, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // A grant for code 52 starts the tile's own screen, QQActivity.
        assertEquals(QQActivity.class, next(main));
        // (the system's permission screen)
        shadowOf(main).clearNextStartedActivities();

        // Once explained, the same tile only shows a toast.
        tap(main, R.id.view_qq);
        // No dialog this time, only the toast naming the system settings.
        assertNull(main.findViewById(R.id.tvContent));
        assertEquals("请到系统设置中开启存储权限！", toast());

        // A refusal of another tile's request: the toast and nothing started.
        ShadowToast.reset();
        // ShadowToast was reset just above, so the toast checked here comes from this refusal of
        // code 54 and not from the earlier tap, which showed the same text.
        main.onRequestPermissionsResult(54, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("请到系统设置中开启存储权限！", toast());
        assertNull(next(main));
    }

    @Test
    public void tilesWithAdsOnRunTheirActionAfterTheRewardAd() {
        // Storage is granted up front, so the tile goes straight to the reward ad.
        grantStorage();
        BFYConfig.params.put("isShowAdState", "1");
        MainActivity main = openHomeTab();
        tap(main, R.id.view_weixin);
        // The ad has shown and closed; the action comes 100 ms later.
        assertNull(next(main));
        // With ads on, the tile's action is posted 100 ms after the ad closes, so nothing is
        // started until this idle.
        idleFor(100);
        assertEquals(WeixinActivity.class, next(main));

        // The header: after its ad and the return home, the art changes and no more header ads.
        tap(main, R.id.iv_yj);
        // The header image also waits 100 ms after its ad, then starts ScanningActivity and leaves
        // adPending set.
        idleFor(100);
        assertEquals(ScanningActivity.class, next(main));
        assertTrue(HomeFragment.adPending);
        // Calling onResume directly stands for coming back to the home tab; the pending header ad
        // then switches the art to the no-ad version and clears adAllowed.
        main.homeFragment.onResume();
        assertEquals(R.mipmap.ic_home_head_no_ad, shadowOf(main.homeFragment.iv_yj.getBackground()).getCreatedFromResId());
        assertFalse(HomeFragment.adAllowed);
        // With adAllowed now false, the header starts ScanningActivity straight away; no idle is
        // needed.
        tap(main, R.id.iv_yj);
        assertEquals(ScanningActivity.class, next(main));
    }

    @Test
    public void softwareTileAsksForUsageAccessThenChecksAgainOnReturn() {
        // Storage is granted, so usage access is the only gate left; MODE_IGNORED makes the app-op
        // check fail.
        grantStorage();
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity main = openHomeTab();
        // The first tap shows the usage-access explanation; its button then opens the system's
        // usage-access settings.
        tap(main, R.id.view_software);
        assertEquals("允许访问应用使用情况：获取统计软件数据以便于您直观的了解各软件的使用情况！", text(main, R.id.tvContent));
        tap(main, R.id.dialog_btn_know);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        // Back from the settings screen with access now on.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // The result code is RESULT_CANCELED, as after leaving settings with back;
        // SoftwareActivity still opens, because the screen checks the app-op again on return.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(SoftwareActivity.class, next(main));
        // Already allowed: straight in.
        tap(main, R.id.view_software);
        assertEquals(SoftwareActivity.class, next(main));
    }

    @Test
    public void oneTapCleanDeletesJunkStoresFreedPercentAndOpensResult() throws Exception {
        // Storage is granted, so the one-tap button goes straight to ScanningActivity.
        grantStorage();
        MainActivity main = openHomeTab();
        tap(main, R.id.rtl_one_click_clean);
        // The launching intent is kept and passed to buildActivity below, so the scan screen gets
        // the same extras it would get on the device.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanningActivity.class, classOf(scan));
        // The tap sets isInScanning, first_into_scan and clean_all before the scan screen starts.
        assertTrue(PreferenceUtil.getBoolean("isInScanning", false));
        assertTrue(PreferenceUtil.getBoolean("first_into_scan", false));
        assertTrue(PreferenceUtil.getBoolean("clean_all", false));

        // Planted after the tap but before the scan screen is built, so all the files are in place
        // when scanThread walks the tree.
        File xlog = plant("tencent/MicroMsg/xlog/a.xlog", "0123456789");
        File qq = plant("Android/data/com.tencent.mobileqq/qzone/zip_cache/z.bin", "01234567890123456789");
        File empty = plant("docs/e.txt", "");
        File copy1 = plant("d1/a.pdf", "samepdf");
        File copy2 = plant("d2/b.pdf", "samepdf");
        File unique = plant("docs/u.pdf", "unique");
        File other = plant("other/x.bin", "other");

        // The sizes expected below come from the files above: 10 bytes of chat log, 20 bytes of QQ
        // zip cache, an empty file and one 7-byte copy of the duplicate PDF, 37 bytes in all; the
        // unique PDF and the unrelated file are not touched.
        ActivityController<ScanningActivity> c = Robolectric.buildActivity(ScanningActivity.class, scan).setup();
        ScanningActivity a = c.get();
        // The walk runs on its own thread; join waits for it (for at most 10 s) and idle then runs
        // the UI updates it posted to the main looper.
        a.scanThread.join(10000);
        idle();

        assertFalse(xlog.exists());
        assertFalse(qq.exists());
        assertFalse(empty.exists());
        // XOR: exactly one of the two identical PDFs is removed; which one depends on the order of
        // the walk.
        assertTrue(copy1.exists() ^ copy2.exists());
        assertTrue(unique.exists());
        assertTrue(other.exists());
        // 37 bytes ÷ 1024 = 0.036 KB, shown rounded to two decimals as 0.04KB.
        assertEquals("0.04KB", a.tv_clean_number.getText().toString());
        // 37 bytes of 4,096,000 is under 1%: still counted as 1%, not as "nothing cleaned".
        assertEquals(1, PreferenceUtil.getInt("clean_size", 0));
        // The same percent goes into the static that FinishActivity reads for its result text.
        assertEquals(1, ScanningTwoActivity.totalCleanedPercent);
        // The finished scan leaves first_clean_finish false, so the result screen uses its second
        // layout.
        assertFalse(PreferenceUtil.getBoolean("first_clean_finish", true));
        assertEquals(FinishActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneTapScanRules() throws Exception {
        // The walk runs only while isInScanning is set; the end of this test shows what happens
        // without it.
        PreferenceUtil.put("isInScanning", true);
        // Files under the WeChat and QQ cache folders (wxacache, vusericon, tbslog, head) count as
        // junk, and so does an empty document inside a hidden directory.
        File wxa = plant("tencent/MicroMsg/wxacache/w.dat", "wxa");
        File vus = plant("tencent/MicroMsg/vusericon/v.png", "v");
        File tbs = plant("Android/data/com.tencent.mm/files/tbslog/t.log", "t");
        File head = plant("Android/data/com.tencent.mobileqq/tencent/mobileqq/head/h.jpg", "h");
        File hiddenEmpty = plant(".hidden/e.doc", "");
        File emptyBin = plant("docs/e.bin", "");
        File upperEmpty = plant("docs/E.PDF", "");
        File dup1 = plant("a/x.docx", "same");
        File dup2 = plant("b/x.docx", "same");
        File dup3 = plant("c/x.docx", "same");
        File sameNotDoc1 = plant("a/y.jpg", "jpg");
        File sameNotDoc2 = plant("b/y.jpg", "jpg");
        // Built without the intent from the one-tap button, so clean_all is not set for this scan.
        ScanningActivity a = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        a.scanThread.join(10000);
        idle();
        // All of these are removed: the hidden directory is entered, and .doc counts as a
        // document.
        for (File f : new File[]{wxa, vus, tbs, head, hiddenEmpty}) {
            assertFalse(f.getPath(), f.exists());
        }
        // Kept: an empty .bin is not a document, the extension check does not match the upper-case
        // .PDF, and duplicate .jpg files are not removed.
        for (File f : new File[]{emptyBin, upperEmpty, sameNotDoc1, sameNotDoc2}) {
            assertTrue(f.getPath(), f.exists());
        }
        // Of three equal documents exactly the first met stays.
        assertEquals(1, (dup1.exists() ? 1 : 0) + (dup2.exists() ? 1 : 0) + (dup3.exists() ? 1 : 0));
        // The emptiness check lets go of the file it opens.
        ReflectionHelpers.callInstanceMethod(a, "isEmptyFile", ReflectionHelpers.ClassParameter.from(File.class, emptyBin));
        // Descriptors of deleted files are not counted, so files the scan removed cannot affect
        // this count.
        assertEquals(0, openFilesUnder(ext));

        // Nothing to clean: "0", and the result screen will show its nothing-cleaned state.
        ScanningTwoActivity.totalCleanedPercent = 7;
        // Set again so the second walk runs.
        PreferenceUtil.put("isInScanning", true);
        ScanningActivity b = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        b.scanThread.join(10000);
        idle();
        // After the first clean, only kept files and one copy of the .docx are left, so nothing
        // counts as junk and the size shows the plain "0".
        assertEquals("0", b.tv_clean_number.getText().toString());
        // The value 7 set above is overwritten with 0, which shows the scan stores its result even
        // when nothing was cleaned.
        assertEquals(0, ScanningTwoActivity.totalCleanedPercent);
        assertEquals(FinishActivity.class, next(b));

        // Without the scanning flag the walk stops at once: nothing is taken.
        File e2 = plant("docs/e2.txt", "");
        // e2 is an empty .txt like the one the first test saw removed, so it survives only because
        // the walk never ran.
        PreferenceUtil.put("isInScanning", false);
        ScanningActivity c = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        c.scanThread.join(10000);
        idle();
        assertTrue(e2.exists());
    }

    @Test
    public void closedScanScreensCleanNothingAndStopTheirBubbles() throws Exception {
        // One chat-log file and one empty document: both would be removed by a scan that ran to
        // completion.
        File junk = plant("tencent/MicroMsg/xlog/a.xlog", "0123456789");
        File empty = plant("docs/e.txt", "");
        // The same value the deep-clean button leaves behind before it opens ScanningTwoActivity.
        PreferenceUtil.put("first_into_scan", false);
        // Both scan screens must behave the same when closed early.
        for (Class<? extends Activity> screen : Arrays.asList(ScanningActivity.class, ScanningTwoActivity.class)) {
            PreferenceUtil.put("isInScanning", true);
            // Only created, not started or resumed; the close button is tapped at once.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).create();
            tap(c.get(), R.id.iv_close);
            // Fetched by reflection because the controller is typed with a wildcard Activity; the
            // thread is still joined, so the files are checked after the walk has ended.
            ReflectionHelpers.<Thread>getField(c.get(), "scanThread").join(10000);
            idle();
            assertTrue(junk.exists() && empty.exists());
            assertNull(next(c.get()));
            // After destroy, the bubble's translation must stay fixed across 500 ms of looper
            // time; any animation left running would move it.
            c.destroy();
            View bubble = c.get().findViewById(R.id.iv_round_one);
            float y = bubble.getTranslationY();
            idleFor(500);
            assertEquals(y, bubble.getTranslationY(), 0f);
        }
    }

    @Test
    public void resultScreenShowsFreedPercentThenDeepCleanAfterAdAndDailyBroadcast() {
        // first_clean_finish false selects the second layout (csl_two), and a percent of 3 selects
        // the "cleaned" texts with 3% in them.
        PreferenceUtil.put("first_clean_finish", false);
        PreferenceUtil.put("clean_size", 3);
        ScanningTwoActivity.totalCleanedPercent = 3;
        ActivityController<FinishActivity> c = Robolectric.buildActivity(FinishActivity.class).setup();
        FinishActivity a = c.get();
        assertEquals(View.VISIBLE, a.csl_two.getVisibility());
        assertEquals(View.GONE, a.csl_one.getVisibility());
        assertEquals(View.GONE, a.tv_none.getVisibility());
        assertEquals("已为您释放3%的存储空间", a.tv_reduce_rubbish_space.getText().toString());

        // Deep clean first shows the reward dialog with its message and starts nothing yet.
        tap(a, R.id.rtl_deep_clean);
        assertEquals("视频后彻底清除病毒", text(a, R.id.tv_message));
        assertNull(next(a));
        // After 1.5 s the dialog is closed and ScanningTwoActivity is started; the idle that
        // follows runs the pending frame.
        idleFor(1500);
        idle();
        assertFalse(a.dialogLayer.isShow());
        assertEquals(ScanningTwoActivity.class, next(a));
        // The button sets first_into_scan false and isInScanning true, then finishes the result
        // screen.
        assertFalse(PreferenceUtil.getBoolean("first_into_scan", true));
        assertTrue(PreferenceUtil.getBoolean("isInScanning", false));
        assertTrue(a.isFinishing());

        // Going through pause, stop and destroy sends the deep_clean broadcast and stores today's
        // date under todey; it is the first broadcast recorded in this test.
        c.pause().stop().destroy();
        assertEquals("deep_clean", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(TODAY, PreferenceUtil.getString("todey", ""));
    }

    @Test
    public void resultScreenStates() {
        // Nothing cleaned.
        PreferenceUtil.put("first_clean_finish", false);
        // Neither clean_all nor a cleaned percent (setUp left 0): the nothing-cleaned texts show
        // and the data rows are hidden.
        FinishActivity none = Robolectric.buildActivity(FinishActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.tv_none.getVisibility());
        assertEquals(View.VISIBLE, none.tv_none_tips.getVisibility());
        assertEquals(View.GONE, none.tv_data.getVisibility());
        assertEquals(View.GONE, none.llt_two.getVisibility());

        // After the one-tap clean (clean_all) the screen closes itself after 2 s.
        PreferenceUtil.put("clean_all", true);
        // clean_all is set, so the screen finishes itself 2 s after setup: not yet at 1.9 s, and
        // done by 2.1 s.
        FinishActivity auto = Robolectric.buildActivity(FinishActivity.class).setup().get();
        idleFor(1900);
        assertFalse(auto.isFinishing());
        idleFor(200);
        assertTrue(auto.isFinishing());

        // First-run layout, and no broadcast while first_clean_finish is set.
        PreferenceUtil.put("first_clean_finish", true);
        // first_clean_finish true selects the first-run layout, and destroying this screen sends
        // no broadcast.
        ActivityController<FinishActivity> first = Robolectric.buildActivity(FinishActivity.class).setup();
        assertEquals(View.VISIBLE, first.get().csl_one.getVisibility());
        first.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // The deep_clean broadcast goes out once a day.
        PreferenceUtil.put("first_clean_finish", false);
        // Two result screens destroyed on the same day: the first stores today under todey and
        // broadcasts, the second finds today already stored, so exactly one broadcast is recorded.
        Robolectric.buildActivity(FinishActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(FinishActivity.class).setup().pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void deepCleanRemovesEmptyAndLaterCopiesAnywhereAndOpensResult() throws Exception {
        // The same preferences the deep-clean button leaves before it starts ScanningTwoActivity.
        PreferenceUtil.put("first_into_scan", false);
        PreferenceUtil.put("isInScanning", true);
        File copy1 = plant("d1/a.pdf", "samepdf");
        File copy2 = plant("d2/b.pdf", "samepdf");
        File empty = plant("docs/e.txt", "");
        // An empty .xls two levels inside a hidden directory: the deep scan enters it too.
        File hiddenEmpty = plant(".hidden/deep/e.xls", "");
        File unique = plant("docs/u.pdf", "unique");
        File chatCache = plant("tencent/MicroMsg/xlog/a.xlog", "0123456789");
        File emptyNotDoc = plant("docs/e.bin", "");

        ScanningTwoActivity a = Robolectric.buildActivity(ScanningTwoActivity.class).setup().get();
        // The title set for the deep scan screen.
        assertEquals("深度清理", a.scan_title.getText().toString());
        a.scanThread.join(10000);
        idle();

        // The deep scan removes later copies and empty documents anywhere, and leaves chat caches
        // and empty files that are not documents.
        assertTrue(copy1.exists() ^ copy2.exists());
        assertFalse(empty.exists());
        assertFalse(hiddenEmpty.exists());
        assertTrue(unique.exists());
        assertTrue(chatCache.exists());
        assertTrue(emptyNotDoc.exists());
        // Only the one 7-byte PDF copy counts: 7 ÷ 1024 = 0.0068 KB, shown as 0.01KB; the empty
        // files add nothing.
        assertEquals("0.01KB", a.tv_clean_number.getText().toString());
        // As with the one-tap clean, a non-zero amount far under 1% is still stored as 1%.
        assertEquals(1, PreferenceUtil.getInt("clean_size", 0));
        assertEquals(1, ScanningTwoActivity.totalCleanedPercent);
        assertFalse(PreferenceUtil.getBoolean("first_clean_finish", true));
        assertEquals(FinishActivity.class, next(a));
        assertTrue(a.isFinishing());
    }
}

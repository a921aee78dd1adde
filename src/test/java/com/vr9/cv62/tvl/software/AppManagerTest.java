/*
 * Robolectric tests drive the app-manager screens through their views. Each test installs fake
 * packages with the shadow package manager and plants files under external storage. It then
 * launches SoftwareActivity, or a follow-on activity built from the intent that SoftwareActivity
 * started, clicks rows and buttons, and checks texts, drawables, files on disk and the static
 * lists the fragments share. setUp resets every shared static, because they otherwise carry over
 * from one test to the next. Loading runs on plain threads, so launch and joinWorkers wait for new
 * "Thread-" threads and then idle the main looper before anything is asserted. click waits out the
 * app's double-tap guard first, and StatsByUid fixes the storage sizes per volume.
 */
package com.vr9.cv62.tvl.software;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MyAppInfo;
import com.vr9.cv62.tvl.fragment.ApkPackFragment;
import com.vr9.cv62.tvl.fragment.SoftwareUninstallFragment;
import com.vr9.cv62.tvl.fragment.UninstallResidualFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.gradle.util.AppSizeManager;
import app.gradle.util.DialogHelper;
import app.gradle.util.event.MessageEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App manager (SoftwareActivity and its three tabs): installed apps, batch uninstall, uninstall
 * residue and its list, APK packages with delete and install.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Fetched afresh in setUp for each test's application; ext is where plant and apk write files
     * and where the screens scan for residue and APKs.
     */
    private Application app;
    private PackageManager pm;
    private File ext;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        ext = Environment.getExternalStorageDirectory();
        // Granted up front so that reading and deleting the planted files does not depend on a
        // permission flow during the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fragments and activities keep their lists in static fields that several screens read
        // and write; each gets an empty list so counts such as selectedApps.size() start at zero.
        SoftwareUninstallFragment.appList = new ArrayList<>();
        SoftwareUninstallFragment.selectedApps = new ArrayList<>();
        UninstallResidualFragment.residualList = new ArrayList<>();
        ApkPackFragment.apkList = new ArrayList<>();
        ApkPackFragment.selectedApks = new ArrayList<>();
        ApkPackFragment.unselectedApks = new ArrayList<>();
        UninstallActivity.apps = new ArrayList<>();
        InstallActivity.apkList = new ArrayList<>();
        DialogHelper.permissionDialogShowing = false;
        // lastClickTime feeds the double-tap guard in BaseActivity; zeroing it keeps an earlier
        // test's last click from making this test's first click look like a repeat.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // Cleared so the next getInstance does not hand back the manager an earlier test
        // configured with its own callback.
        AppSizeManager.instance = null;
        // FileProvider caches its roots statically, with an earlier test's external storage dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Null unless a test sets it, so a test that installs the shadow without setting stats
        // gets null sizes from queryStatsForUid.
        StatsByUid.stats = null;
    }

    // ---- J1 tabs -------------------------------------------------------------------------------

    @Test
    public void tabsSwitchThePagerAndMarkTheChosenTab() throws Exception {
        ActivityController<SoftwareActivity> c = launch();
        SoftwareActivity a = c.get();
        // The isInSoftware preference is true while SoftwareActivity is alive and false once it is
        // destroyed; other tests flip it by hand to control whether a reload reaches the adapter.
        assertTrue(PreferenceUtil.getBoolean("isInSoftware", false));
        // Tabs are visited as 2, then 1, then 0, so each tab is entered from a different one;
        // assertTab checks the pager page and that only the chosen label is blue with its
        // underline shown.
        click(a, R.id.rtl_app_pack_manager);
        assertTab(a, 2);
        click(a, R.id.tv_software_uninstall_residual);
        assertTab(a, 1);
        click(a, R.id.rtl_software_uninstall);
        assertTab(a, 0);
        // Only the full pause, stop, destroy teardown clears the flag checked next.
        c.pause().stop().destroy();
        assertFalse(PreferenceUtil.getBoolean("isInSoftware", true));
    }

    // ---- J2 installed apps ---------------------------------------------------------------------

    /** User apps only (no system app, not this app), with sizes, running mark and ticking. */
    @Test
    @Config(shadows = StatsByUid.class)
    public void installedUserAppsAreListedWithSizesAndTickingEnablesUninstall() throws Exception {
        // Only com.ex.foo may be listed: the system-flagged package and the app under test are
        // both left out, so the adapter holds exactly one row.
        install("com.ex.foo", "Foo", 0);
        install("com.ex.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        // A running process named after the package is what makes the row's running mark visible.
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo("com.ex.foo", 1, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(proc));
        // internal storage, then a volume whose stats query fails and a card whose id is no UUID
        for (String id : new String[]{null, UUID.randomUUID().toString(), "1234-ABCD"}) {
            // The screen has to get past both failing volumes; if either one threw through or
            // added bytes, the row texts checked below would change.
            shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolume("v" + id,
                    ext, ext, "v", id == null, id != null, true, false, false, 0, Process.myUserHandle(), null, id, "mounted"));
        }
        // With code 2,000,000, data 1,000,000 and cache 500,000 bytes, the row shows size 2.00MB
        // from codeBytes alone and data 1.50MB from data plus cache (1,500,000). So the screen
        // steps units by 1000, not 1024, which would give 1.91MB.
        StatsByUid.stats = new StorageStats();
        StatsByUid.stats.codeBytes = 2_000_000;
        StatsByUid.stats.dataBytes = 1_000_000;
        StatsByUid.stats.cacheBytes = 500_000;

        // launch returns only after the loading threads finish and their results reach the
        // adapter.
        SoftwareActivity a = launch().get();
        RecyclerView rv = a.uninstallFragment.recyclerview;
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("Foo", text(row, R.id.tv_app_name));
        assertEquals("大小：2.00MB", text(row, R.id.tv_app_size));
        assertEquals("数据：1.50MB", text(row, R.id.tv_app_data));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_is_running).getVisibility());

        // Ticking switches the row's icon to blue, adds the app to the static selectedApps and
        // turns the uninstall button blue; the row is looked up again after idle because the
        // adapter may have rebound it.
        row.findViewById(R.id.iv_choose).performClick();
        idle();
        assertEquals(R.mipmap.icon_choose_blue, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_choose)).getDrawable()).getCreatedFromResId());
        assertEquals(1, SoftwareUninstallFragment.selectedApps.size());
        assertEquals(R.drawable.background_qq_delete_blue, shadowOf(a.uninstallFragment.rtl_uninstall_button.getBackground()).getCreatedFromResId());
        // With one app selected, the uninstall button opens UninstallActivity.
        click(a, R.id.rtl_uninstall_button);
        assertEquals(UninstallActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Below API 26 the sizes come from the framework's hidden getPackageSizeInfo. */
    @Test
    public void legacySizeQueryReportsTheSizes() {
        // PackageStats registered together with the package are what the hidden size query reports
        // back.
        PackageStats stats = new PackageStats("com.ex.foo");
        stats.codeSize = 2_000_000;
        shadowOf(pm).addPackage(install("com.ex.foo", "Foo", 0), stats);
        // Starts at -1 so that a callback that never fires fails the assertion instead of matching
        // by chance.
        long[] code = {-1};
        // The fourth callback argument is the code size, and the others go unchecked; idle runs
        // whatever the query posted to the main looper before the value is read.
        AppSizeManager.getInstance().configure(null, (info, cache, data, c) -> code[0] = c).queryLegacySize(app, "com.ex.foo", null);
        idle();
        assertEquals(2_000_000, code[0]);
    }

    /** A row ticked while a loaded list has not reached the screen selects the app that row shows. */
    @Test
    public void tickingSelectsTheShownAppWhileANewListIsHeldBack() throws Exception {
        install("com.ex.a", "Aa", 0);
        install("com.ex.b", "Bb", 0);
        SoftwareActivity sa = launch().get();
        // Removing Aa and sending event 7 makes the fragment reload the installed apps, which now
        // holds only Bb; with isInSoftware false the reloaded list is kept from the adapter, so
        // the screen still shows Aa and Bb.
        shadowOf(pm).deletePackage("com.ex.a");
        PreferenceUtil.put("isInSoftware", false); // the reload's list is not handed to the adapter
        joinWorkers(() -> { // event 7, to this screen alone
            sa.uninstallFragment.onEventBusMessage(new MessageEvent(7, null));
            return null;
        });
        // Bb is the second row on screen but the only entry of the reloaded list, so choosing by
        // position in the reloaded list would miss; the assertion shows the selection follows the
        // row actually clicked.
        PreferenceUtil.put("isInSoftware", true);
        rowWith(sa.uninstallFragment.recyclerview, R.id.tv_app_name, "Bb").findViewById(R.id.iv_choose).performClick();
        assertEquals("Bb", SoftwareUninstallFragment.selectedApps.get(0).getName());
    }

    // ---- J3 batch uninstall --------------------------------------------------------------------

    /** The screen survives being re-created, keeping its pages' names, and restores after a process restart. */
    @Test
    public void uninstallScreenIsRecreatedWithItsPages() throws Exception {
        MyAppInfo info = new MyAppInfo();
        info.setPackName("com.ex.a");
        info.setName("Aa");
        // UninstallActivity reads the apps to remove from the static selectedApps, so one is
        // placed there before the activity is built.
        SoftwareUninstallFragment.selectedApps.add(info);
        ActivityController<UninstallActivity> c = Robolectric.buildActivity(UninstallActivity.class).setup();
        // Confirming starts the uninstall flow before state is saved, so the saved bundle and the
        // recreated instance both come from a screen that has pages.
        click(c.get(), R.id.tv_dialog_cancel_sure);
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        c.recreate();
        // After recreate, the first fragment is still an IconFragment showing Aa, so a page keeps
        // its name across the new instance.
        assertEquals("Aa", ((IconFragment) c.get().getSupportFragmentManager().getFragments().get(0)).tv_name.getText().toString());
        SoftwareUninstallFragment.selectedApps = new ArrayList<>(); // static lists die with the process
        // Building from the saved bundle while the static list is empty imitates a restored
        // process; the test only requires that setup does not throw.
        Robolectric.buildActivity(UninstallActivity.class).setup(saved);
    }

    /** Only the removed app leaves the list: not the one whose uninstall was cancelled, nor the unticked one. */
    @Test
    public void batchUninstallRemovesOnlyTheAppsActuallyRemoved() throws Exception {
        install("com.ex.a", "Aa", 0);
        install("com.ex.b", "Bb", 0);
        install("com.ex.c", "Cc", 0);
        SoftwareActivity sa = launch().get();
        RecyclerView rv = sa.uninstallFragment.recyclerview;
        // Aa and Bb are ticked and Cc is left; idle after each tick lets the adapter rebind before
        // the next row is searched.
        rowWith(rv, R.id.tv_app_name, "Aa").findViewById(R.id.iv_choose).performClick();
        idle();
        rowWith(rv, R.id.tv_app_name, "Bb").findViewById(R.id.iv_choose).performClick();
        idle();
        click(sa, R.id.rtl_uninstall_button);
        // UninstallActivity is built from the intent SoftwareActivity started, and it lists both
        // ticked apps in llt_software.
        ActivityController<UninstallActivity> c = Robolectric.buildActivity(UninstallActivity.class, shadowOf(sa).getNextStartedActivity()).setup();
        UninstallActivity ua = c.get();
        assertEquals("确定卸载以下2个应用吗？", ua.tv_delete_app_number.getText().toString());
        assertEquals(2, ua.llt_software.getChildCount());

        // Confirming sends ACTION_DELETE for one app at a time; a pause and resume stands for
        // coming back from the system uninstaller, after which the next request follows.
        click(ua, R.id.tv_dialog_cancel_sure);
        assertDelete(ua, "com.ex.a"); // the user cancels this one
        // Aa is still installed when the screen resumes, so it counts as cancelled and the flow
        // moves on to Bb.
        c.pause().resume();
        assertDelete(ua, "com.ex.b");
        // Bb is removed for real and the PACKAGE_REMOVED broadcast names it, which adds exactly
        // one child to llt_software_two.
        shadowOf(pm).deletePackage("com.ex.b");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.ex.b")));
        idle();
        assertEquals(1, ua.llt_software_two.getChildCount());
        // After the last app no further activity is started; the finish views appear only once 2 s
        // of looper time have run.
        c.pause().resume();
        assertNull(shadowOf(ua).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, ua.rtl_uninstall_finish.getVisibility());
        assertEquals(View.VISIBLE, ua.hsl_software_two.getVisibility());
        // The shared appList now holds Aa (cancelled) and Cc (never ticked) in their original
        // order, the adapter shows the same two, and selectedApps has been emptied.
        List<String> left = new ArrayList<>();
        for (MyAppInfo info : SoftwareUninstallFragment.appList) {
            left.add(info.getName());
        }
        assertEquals(Arrays.asList("Aa", "Cc"), left);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(SoftwareUninstallFragment.selectedApps.isEmpty());
        // Another 2 s of looper time closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ua.isFinishing());
    }

    // ---- J4 uninstall residue -------------------------------------------------------------------

    /** Files of user apps only, each counted once, ticked groups deleted; a second visit starts afresh. */
    @Test
    public void residueScanCountsUserAppFilesOnceAndCleansTheTickedOnes() throws Exception {
        install("com.ex.foo", "Foo", 0);
        install("com.ex.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        // Three files lie under com.ex.foo in two folders, one under the system app and one under
        // a package that is not installed; only the com.ex.foo files count as residue.
        File jpg = plant("Android/data/com.ex.foo/a.jpg", 10);
        File log = plant("Android/data/com.ex.foo/b.log", 10);
        File txt = plant("Download/com.ex.foo/c.txt", 10);
        File sys = plant("Android/data/com.ex.sys/s.jpg", 10);
        File gone = plant("Android/data/com.ex.gone/g.jpg", 10);
        ActivityController<SoftwareActivity> c = launch();
        SoftwareActivity a = c.get();
        UninstallResidualFragment f = a.residualFragment;
        // The groups read 1 and 2 items, so ticking both later gives a clean-up count of 1 + 2 =
        // 3.
        assertEquals("发现2个残留文件", f.tv_residual_file.getText().toString());
        assertEquals("1项", f.tv_number.getText().toString());
        assertEquals("2项", f.tv_number_two.getText().toString());
        // rtl_residual opens ResidualActivity, the screen that lists the residue files one row
        // each.
        click(a, R.id.rtl_residual);
        assertEquals(ResidualActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.id.tv_number);
        click(a, R.id.tv_number_two);
        assertEquals("一键清理(3)项", f.tv_delete_number.getText().toString());
        // Cleaning deletes exactly the three ticked files and leaves both the system app's file
        // and the file of the package that is not installed.
        click(a, R.id.rtl_clean_up);
        assertFalse(jpg.exists() || log.exists() || txt.exists());
        assertTrue(sys.exists() && gone.exists());
        assertEquals(View.VISIBLE, f.tv_number_is_clean.getVisibility());
        // rtl_into_apk moves to tab 2, and by then the summary and the second group have dropped
        // back to 0.
        click(a, R.id.rtl_into_apk);
        assertTab(a, 2);
        assertEquals("发现0个残留文件", f.tv_residual_file.getText().toString());
        assertEquals("0项", f.tv_number_two.getText().toString());
        click(a, R.id.tv_number_two); // ticks the emptied group again
        assertEquals("一键清理(0)项", f.tv_delete_number.getText().toString());
        // Even an empty group shows the blue tick in its right-hand compound drawable, while the
        // count stays 0.
        assertEquals(R.mipmap.icon_choose_blue, shadowOf(f.tv_number_two.getCompoundDrawables()[2]).getCreatedFromResId());

        // The new file appears only on a relaunch; each relaunch reads 1 rather than a growing
        // number, and residualList ends with a single entry, so an earlier visit's results are
        // never added on top.
        plant("Android/data/com.ex.foo/d.png", 10);
        for (int visit = 0; visit < 2; visit++) { // d.png is left, and each later visit counts it once
            c.pause().stop().destroy();
            c = launch();
            assertEquals("1项", c.get().residualFragment.tv_number_two.getText().toString());
        }
        assertEquals(1, UninstallResidualFragment.residualList.size());
    }

    // ---- J5 residue list -----------------------------------------------------------------------

    /** A single ticked row deletes only its file and leaves no tick behind; select-all deletes the rest. */
    @Test
    public void residueListDeletesTheTickedRowThenAllRows() throws Exception {
        install("com.ex.foo", "Foo", 0);
        // Three 1500-byte files, each shown as 1.50KB, which is 1500 / 1000.
        List<File> files = Arrays.asList(plant("Android/data/com.ex.foo/a.txt", 1500),
                plant("Android/data/com.ex.foo/b.pdf", 1500), plant("Android/data/com.ex.foo/c.jpg", 1500));
        SoftwareActivity sa = launch().get();
        click(sa, R.id.rtl_residual);
        // ResidualActivity is built from the intent the residual button started, and its title
        // counts all three rows.
        ResidualActivity a = Robolectric.buildActivity(ResidualActivity.class, shadowOf(sa).getNextStartedActivity()).setup().get();
        RecyclerView rv = a.recyclerview;
        assertEquals("残留文件(3)", a.tv_photo_title.getText().toString());
        View row = rv.getChildAt(0); // the first row, so the rows after it move up on delete
        // The row shows only the file name, so the full path is rebuilt from the known folder to
        // check which file goes.
        File first = new File(ext, "Android/data/com.ex.foo/" + text(row, R.id.tv_residual));
        assertEquals("来自：com.ex.foo", text(row, R.id.tv_residual_file));
        assertEquals("1.50KB", text(row, R.id.tv_number_two));

        // Clicking a whole row ticks it, and the clean label then counts 1.
        row.performClick();
        idle();
        assertEquals("一键清理(1)项", a.tv_photo_delete.getText().toString());
        // Only the ticked row's file is deleted: two of three remain, the adapter drops to 2, the
        // label loses its count and a toast shows for about 1 s of looper time.
        click(a, R.id.tv_photo_delete);
        int left = 0;
        for (File f : files) {
            left += f.exists() ? 1 : 0;
        }
        assertEquals(2, left);
        assertFalse(first.exists());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("一键清理", a.tv_photo_delete.getText().toString());
        assertEquals(View.VISIBLE, a.rtl_toast.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.rtl_toast.getVisibility());

        // Select-all counts 2, not 3, so no tick from the deleted row was kept; deleting then
        // empties both the adapter and the shared residualList.
        click(a, R.id.tv_choose_all);
        assertEquals("一键清理(2)项", a.tv_photo_delete.getText().toString());
        click(a, R.id.tv_photo_delete);
        for (File f : files) {
            assertFalse(f.exists());
        }
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(UninstallResidualFragment.residualList.isEmpty());
    }

    // ---- J6/J7 APK packages ----------------------------------------------------------------------

    /** Lists only APKs whose app is not installed and that parse; Delete removes the ticked file. */
    @Test
    public void apkPackagesListUninstalledOnesAndDeleteTheTicked() throws Exception {
        install("com.ex.foo", "Foo", 0);
        // one.apk parses as a package that is not installed, com.ex.foo.apk parses but its package
        // is installed, and broken.apk has no archive info registered.
        File one = apk("Download/one.apk", 1500, "com.ex.one", "One");
        File installed = apk("Download/com.ex.foo.apk", 10, "com.ex.foo", "Foo");
        File broken = plant("broken.apk", 10);
        SoftwareActivity sa = launch().get();
        RecyclerView rv = sa.apkPackFragment.recyclerview_adk;
        // Both counts are 2: the select-all header at index 0 plus One, with the installed app's
        // APK and the unparsable file left out.
        assertEquals(2, ApkPackFragment.apkList.size());
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rowWith(rv, R.id.tv_name, "One");
        assertEquals("1.0", text(row, R.id.tv_version));
        assertEquals("1.50KB", text(row, R.id.tv_size));

        rv.getChildAt(0).performClick(); // select-all header
        idle();
        // Only one APK can be selected, so select-all selects 1.
        assertEquals(1, ApkPackFragment.selectedApks.size());
        // The confirm dialog counts the selection; confirming deletes only one.apk, leaving the
        // adapter with just the header.
        click(sa, R.id.rtl_delete);
        assertEquals("确定删除选中的1个安装包吗？", text(sa.getWindow().getDecorView(), R.id.tv_number_type));
        click(sa, R.id.btn_dialog_cancel_sure);
        assertFalse(one.exists());
        assertTrue(installed.exists() && broken.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The finish screen's intent is taken before the second delete click, which must open no
        // dialog once nothing is ticked.
        Intent next = shadowOf(sa).getNextStartedActivity();
        click(sa, R.id.rtl_delete); // nothing is ticked any more
        assertNull(sa.findViewById(R.id.tv_number_type));
        // The freed bytes travel as a float extra, 1500, which DeleteFinishActivity shows as
        // 1.50KB before closing after 2 s of looper time.
        assertEquals(1500f, next.getFloatExtra("size", 0), 0);
        DeleteFinishActivity d = Robolectric.buildActivity(DeleteFinishActivity.class, next).setup().get();
        assertEquals("已为您清理1.50KB", d.tv_already_delete_size.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(d.isFinishing());
    }

    /** Permission, confirm, installer per APK; only the installed one leaves the list, and both lists refresh. */
    @Test
    public void apkInstallAsksForThePermissionThenInstallsEachInTurn() throws Exception {
        // Two APKs whose apps are not installed; the header click ticks both of them.
        apk("Download/one.apk", 10, "com.ex.one", "One");
        apk("Download/two.apk", 10, "com.ex.two", "Two");
        ActivityController<SoftwareActivity> sc = launch();
        SoftwareActivity sa = sc.get();
        RecyclerView rv = sa.apkPackFragment.recyclerview_adk;
        rv.getChildAt(0).performClick();
        idle();
        // Without permission to install from unknown sources, the install button first shows an
        // explanation, and its button opens this app's unknown-sources settings for a result.
        click(sa, R.id.rtl_install);
        assertEquals("安装权限：需要打开允许来自此来源，请去设置中开启此权限", text(sa.getWindow().getDecorView(), R.id.tvContent));
        click(sa, R.id.dialog_btn_know);
        ShadowActivity.IntentForResult settings = shadowOf(sa).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // Granting the permission and returning RESULT_OK from settings brings up the install
        // confirm, counting 2.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(sa).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("确定安装选中的2个安装包吗？", text(sa.getWindow().getDecorView(), R.id.tv_number_type));
        assertEquals("安装", text(sa.getWindow().getDecorView(), R.id.btn_dialog_cancel_sure));
        click(sa, R.id.btn_dialog_cancel_sure);
        // Confirming starts InstallActivity for a result under request code 50.
        ShadowActivity.IntentForResult toInstall = shadowOf(sa).getNextStartedActivityForResult();
        assertEquals(50, toInstall.requestCode);

        ActivityController<InstallActivity> c = Robolectric.buildActivity(InstallActivity.class, toInstall.intent).setup();
        InstallActivity ia = c.get();
        assertEquals("确定安装以下2个应用吗？", ia.tv_delete_app_number.getText().toString());
        assertEquals(2, ia.llt_software.getChildCount());
        // Each APK is opened in turn as a package-archive ACTION_VIEW on a content URI from the
        // app's FileProvider with read permission granted, one.apk first.
        click(ia, R.id.tv_dialog_cancel_sure);
        Intent view = shadowOf(ia).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.hq5.o3pb.opx.TTFileProvider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/Download/one.apk"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        c.pause().resume(); // one.apk not installed
        assertTrue(shadowOf(ia).getNextStartedActivity().getData().getPath().endsWith("/Download/two.apk"));
        // Two is installed before the broadcast, so PACKAGE_ADDED adds one child to
        // llt_software_two.
        install("com.ex.two", "Two", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ex.two")));
        idle();
        assertEquals(1, ia.llt_software_two.getChildCount());
        c.pause().resume();
        // The last resume leads to reloads on plain threads while 3 s of looper time run;
        // joinWorkers waits for them so the reloaded lists are in place before the checks.
        joinWorkers(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return null;
        });
        // Only Two leaves apkList, so the header and One remain, the selection is cleared and the
        // adapter still shows 2.
        assertEquals(View.VISIBLE, ia.rtl_install_finish.getVisibility());
        assertEquals(2, ApkPackFragment.apkList.size());
        assertEquals("One", ApkPackFragment.apkList.get(1).getName());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(ApkPackFragment.selectedApks.isEmpty());
        rowWith(sa.uninstallFragment.recyclerview, R.id.tv_app_name, "Two"); // event 7 reloaded the installed apps
        // InstallActivity closes after a further 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ia.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Plants an APK file and lets Robolectric's package manager parse it as the given package. */
    private File apk(String path, int bytes, String pkg, String label) throws IOException {
        File f = plant(path, bytes);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // Robolectric hands back this PackageInfo when the app parses the archive at exactly this
        // path; a file planted without it does not parse, as broken.apk shows.
        shadowOf(pm).setPackageArchiveInfo(f.getPath(), pi);
        return f;
    }

    /**
     * Each call consumes the next started activity, so successive calls check the order of
     * uninstall requests.
     */
    private static void assertDelete(Activity a, String pkg) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:" + pkg, i.getDataString());
    }

    /**
     * Searches only the children currently laid out, not every adapter item, and fails with
     * AssertionError when no row's view with that id has exactly that text.
     */
    private static View rowWith(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView tv = row.findViewById(id);
            if (tv != null && text.equals(tv.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Stands in for the system's per-uid storage stats, which Robolectric does not shadow. */
    @Implements(StorageStatsManager.class)
    public static class StatsByUid extends ShadowStorageStatsManager {
        static StorageStats stats;

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) throws IOException {
            // Only the default internal volume gets stats; a null or any other UUID throws
            // IOException, which the screen must survive.
            if (!StorageManager.UUID_DEFAULT.equals(uuid)) {
                throw new IOException("no stats for " + uuid);
            }
            return stats;
        }
    }

    private ActivityController<SoftwareActivity> launch() throws InterruptedException {
        // Wrapping setup in joinWorkers lets the fragments' load threads finish before a test
        // reads the lists.
        return joinWorkers(() -> Robolectric.buildActivity(SoftwareActivity.class).setup());
    }

    /** Runs the action, then waits for the plain worker threads it started and idles the main looper. */
    private static <T> T joinWorkers(java.util.function.Supplier<T> action) throws InterruptedException {
        // Threads alive before the action are snapshotted, so only new threads with the default
        // Thread- name prefix are joined, each for at most 20 s; a thread that already ended is
        // simply absent from the second snapshot.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        T result = action.get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(20000);
            }
        }
        // Idling after the joins runs whatever the threads posted back to the main looper.
        idle();
        return result;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after the app's 500 ms double-tap guard has passed. */
    private static void click(Activity a, int id) {
        // 600 ms is past the 500 ms guard even for two clicks in a row; idle afterwards runs what
        // the click posted, so the effects are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if
        // parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertTab(SoftwareActivity a, int i) {
        int blue = a.getColor(R.color.color_0054ff_100);
        int grey = a.getColor(R.color.color_8991a3_100);
        assertEquals(i, a.viewpager_software_info.getCurrentItem());
        // The arrays follow tab order 0 uninstall, 1 residue, 2 APK packages; for i = 2 only the
        // third label is blue and only iv_line_three is visible, while the others are grey and
        // INVISIBLE rather than GONE.
        TextView[] labels = {a.tv_software_uninstall, a.tv_software_uninstall_residual, a.tv_app_pack_manager};
        View[] lines = {a.iv_line, a.iv_line_two, a.iv_line_three};
        for (int j = 0; j < 3; j++) {
            assertEquals(j == i ? blue : grey, labels[j].getCurrentTextColor());
            assertEquals(j == i ? View.VISIBLE : View.INVISIBLE, lines[j].getVisibility());
        }
    }

    private PackageInfo install(String pkg, String label, int flags) {
        // Registers an installed package whose flags come from the caller, for example FLAG_SYSTEM
        // for a system app, with its label from nonLocalizedLabel; the PackageInfo is returned so
        // that it can be re-added with stats.
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(pi);
        return pi;
    }

    private File plant(String path, int bytes) throws IOException {
        // Missing parent folders are created and exactly that many zero bytes are written, so the
        // file length equals bytes, which drives shown sizes such as 1.50KB for 1500.
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }
}

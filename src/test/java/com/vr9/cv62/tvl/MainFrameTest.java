/*
 * Checks MainActivity's frame: bottom tab switching, the dot and update badge on the settings
 * entry, the one-time notification prompt, the reminder notification posted while the app is in
 * the background and the page opened from it, the double-back exit, the settings page, and how a
 * ringtone permission request interacts with the cleaner tab. Every screen started through start
 * is recorded in started, so that @After can unregister it from the process-wide EventBus. start
 * and tap idle the main looper for fixed times so that delayed posts run before the checks.
 * @Before resets the launch and version statics and both click debounces.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.SpiritualFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.gradle.DependencyList;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    /**
     * Both storage permissions; the grant arrays built in answer hold one result per element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Every controller made by start, kept so destroy can unregister each activity from EventBus
     * after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // launchSource and hasNewVersion are statics on App and would otherwise carry over from a
        // previous test.
        App.launchSource = 0;
        App.hasNewVersion = false;
        // Reset through plain reflection; this is the same field CleanTestSupport.tap clears.
        Field last = BaseActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // ButterKnife's click debounce is static; a test that ended right after a click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void destroy() {
        // EventBus is process-wide: unregister every screen this test started.
        for (ActivityController<?> c : started) {
            EventBus.getDefault().unregister(c.get());
        }
    }

    /**
     * setup runs create through resume; the 10 ms idle then lets work posted during start-up run
     * before the test looks at the screen.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle(Duration.ofMillis(10));
        return c;
    }

    private MainActivity startMain() {
        return start(MainActivity.class, null).get();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Unlike CleanTestSupport.tap, this neither resets lastClickTime nor checks performClick's
     * result, and it always idles a full second afterwards.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(Duration.ofSeconds(1));
    }

    /**
     * Collects the text of every TextView under v, depth-first with one line per view, for the
     * contains checks on whole pages.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * checked must hold one value for each of the four bar buttons, in the order of rbs; the
     * fragment at index shown must be the only one that is added and not hidden.
     */
    private static void assertTabs(MainActivity a, int shown, boolean... checked) {
        for (int i = 0; i < a.fragments.size(); i++) {
            Fragment f = a.fragments.get(i);
            assertEquals("fragment " + i, i == shown, f.isAdded() && !f.isHidden());
        }
        RadioButton[] rbs = {a.rbt_main_home, a.rbt_main_general, a.rbt_main_memory_optimisation, a.rbt_main_setting};
        for (int i = 0; i < rbs.length; i++) {
            assertEquals("tab " + i, checked[i], rbs[i].isChecked());
        }
    }

    @Test
    public void bottomTabsShowTheirFragmentInListOrder() {
        MainActivity a = startMain();
        // The fragment list order is home, general, cleaner, settings, the same order as the bar
        // buttons.
        assertTrue(a.fragments.get(0) instanceof SpiritualFragment);
        tap(a, R.id.rl_main_general);
        assertTrue(a.fragments.get(1) instanceof GeneralFragment);
        assertTabs(a, 1, false, true, false, false);
        tap(a, R.id.rl_main_memory_optimisation);
        assertTrue(a.fragments.get(2) instanceof HomeFragment);
        assertTabs(a, 2, false, false, true, false);
        tap(a, R.id.rl_main_setting);
        assertTrue(a.fragments.get(3) instanceof SettingFragment);
        assertTabs(a, 3, false, false, false, true);
        // Going back to a tab already shown hides the others again, so only one fragment is ever
        // visible.
        tap(a, R.id.rl_main_general);
        assertTabs(a, 1, false, true, false, false);
        tap(a, R.id.rl_main_home);
        assertTabs(a, 0, true, false, false, false);
    }

    @Test
    public void educationTabGetsItsKey() {
        MainActivity a = startMain();
        // The education view's text must contain the key it was given.
        View doc = a.spiritualFragment.getView().findViewById(R.id.educationOfficialDocView);
        assertTrue(texts(doc).contains("YOUR_APP_KEY"));
    }

    @Test
    public void privacyDotShowsWhileThePolicyIsUnseen() {
        ActivityController<MainActivity> c = start(MainActivity.class, null);
        MainActivity a = c.get();
        // On a fresh start the privacy policy is unseen: the dot shows and the update badge does
        // not.
        assertEquals(View.VISIBLE, a.viewTag.getVisibility());
        assertEquals(View.GONE, a.iv_new_update.getVisibility());
        // Storing the value the config holds now marks the current policy as seen; pause and
        // resume recheck it and hide the dot.
        PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
        c.pause().resume();
        assertEquals(View.GONE, a.viewTag.getVisibility());
        // A different remote value makes the stored one stale, so the dot shows again.
        BFYConfig.params.put("PrivacyPolicy", "2");
        c.pause().resume();
        assertEquals(View.VISIBLE, a.viewTag.getVisibility());
    }

    @Test
    public void newerVersionShowsTheBadgeInsteadOfTheDot() {
        // A remote update_version of "99" counts as newer than the installed app.
        BFYConfig.params.put("update_version", "99");
        ActivityController<MainActivity> c = start(MainActivity.class, null);
        MainActivity a = c.get();
        assertEquals(View.VISIBLE, a.iv_new_update.getVisibility());
        // With the badge shown, the dot is INVISIBLE rather than GONE, and it stays so after a
        // resume.
        assertEquals(View.INVISIBLE, a.viewTag.getVisibility());
        c.pause().resume();
        assertEquals(View.INVISIBLE, a.viewTag.getVisibility());
        tap(a, R.id.rl_main_memory_optimisation);
        // The home tab's own dot is hidden the same way.
        assertEquals(View.INVISIBLE, a.homeFragment.viewTag.getVisibility());
    }

    @Test
    public void notificationPromptShowsOnceAndOpensTheSettings() {
        // With notifications off, the prompt is not there at start but appears within 300 ms, and
        // allowNotify is stored false.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity a = startMain();
        assertNull(a.findViewById(R.id.btn_update));
        idle(Duration.ofMillis(300));
        assertNotNull(a.findViewById(R.id.btn_update));
        assertFalse(PreferenceUtil.getBoolean("allowNotify", true));
        // The prompt's button opens this app's notification settings and closes the prompt.
        tap(a, R.id.btn_update);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(a.findViewById(R.id.btn_update));

        // Once only: a later start asks no more.
        MainActivity again = startMain();
        // allowNotify is now false, so a later start shows no prompt even after a full second.
        idle(Duration.ofSeconds(1));
        assertNull(again.findViewById(R.id.btn_update));

        // With allowNotify true again the prompt returns; its close button removes it and starts
        // nothing.
        PreferenceUtil.put("allowNotify", true);
        MainActivity third = startMain();
        idle(Duration.ofMillis(300));
        tap(third, R.id.iv_data_error_close);
        assertNull(third.findViewById(R.id.iv_data_error_close));
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void reminderRunsWhileInBackgroundAndStopsOnReturn() {
        // The reminder is only posted while ads are on (isShowAdState "1"); the next test covers
        // ads off.
        BFYConfig.params.put("isShowAdState", "1");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ActivityController<MainActivity> c = start(MainActivity.class, null);
        // Once the screen is stopped, the first reminder comes 10 s later: none at 9 s, one at 10
        // s.
        c.pause().stop();
        idle(Duration.ofSeconds(9));
        assertEquals(0, shadowOf(nm).size());
        idle(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(nm).size());
        // cancelAll empties the manager, so the next count sees only new reminders: the second
        // comes 40 s after the first.
        nm.cancelAll();
        idle(Duration.ofSeconds(39));
        assertEquals(0, shadowOf(nm).size());
        idle(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(nm).size());
        nm.cancelAll();
        // Back in the foreground, no reminder is posted for the next 100 s.
        c.start().resume();
        idle(Duration.ofSeconds(100));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void noReminderForAdFreeUsers() {
        ActivityController<MainActivity> c = start(MainActivity.class, null);
        c.pause().stop();
        // Without isShowAdState, nothing is posted during a full minute in the background.
        idle(Duration.ofSeconds(60));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void openingTheReminderShowsTheStoredPage() {
        // notifyUrl holds the page the reminder opens.
        BFYConfig.params.put("isShowAdState", "1");
        PreferenceUtil.put("notifyUrl", "https://example.com/news");
        ActivityController<MainActivity> c = start(MainActivity.class, null);
        // An ordinary start opens no page.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop();
        idle(Duration.ofSeconds(10));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The intent saved in the reminder's PendingIntent is what a tap on it would deliver.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();

        // Started with that intent, MainActivity copies notifyUrl into myUrl and starts
        // UrlActivity, while launchSource stays 0.
        MainActivity a = start(MainActivity.class, tapped).get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/news", PreferenceUtil.getString("myUrl", ""));
        assertEquals(0, App.launchSource);
        // UrlActivity loads the stored address into its WebView.
        UrlActivity page = start(UrlActivity.class, next).get();
        assertEquals("https://example.com/news", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static void back(Activity a) {
        // Only the key-down event is sent; that is enough for the back handling.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity a = startMain();
        // The first press only shows the press-again toast.
        back(a);
        assertEquals(a.getString(R.string.press_exit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The window is measured on the wall clock: move the first press back in time.
        a.lastBackPressTime -= 2100;
        back(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // 1900 ms before that second press is inside the window, so the third press finishes the
        // activity.
        a.lastBackPressTime -= 1900;
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsFromHomeAndFromTheTab() {
        MainActivity a = startMain();
        tap(a, R.id.rl_main_memory_optimisation);
        // The gear icon on the cleaner tab starts SettingActivity.
        a.homeFragment.getView().findViewById(R.id.iv_home_setting).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity s = start(SettingActivity.class, next).get();
        // The settings page shows the app's title text and the second entry of
        // DependencyList.DEPENDENCIES, trimmed.
        String page = texts(s.findViewById(R.id.settingView));
        assertTrue(page.contains("手机大扫除 释放空间"));
        assertTrue(page.contains(DependencyList.DEPENDENCIES[1].trim()));

        // The settings tab shows the same page content inside its fragment.
        tap(a, R.id.rl_main_setting);
        assertTrue(texts(a.settingFragment.getView()).contains("手机大扫除 释放空间"));
    }

    /**
     * Opens the general tab and taps the ringtones button, which requests storage permission.
     */
    private static void askRingtones(MainActivity a) {
        tap(a, R.id.rl_main_general);
        a.generalFragment.rtv_ringtones.performClick();
        idle(Duration.ofMillis(10));
        // Only the low 16 bits are compared, because a request made from a fragment can carry
        // extra bits above its own code.
        assertEquals(1033, shadowOf(a).getLastRequestedPermission().requestCode & 0xffff);
    }

    /** The system's answer to the last permission request, as the permission screen returns it. */
    private void answer(MainActivity a, int result) {
        // The permission is granted on the application before the result is delivered, so any
        // later check sees the same answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // Answers the permission screen's started-for-result intent with RESULT_OK and the names
        // and results extras, one result per permission, then idles a second so the answer is
        // handled.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void ringtonesAskWithCode1033AndTheCleanerOpenedBeforeKeepsOut() {
        // Opening the cleaner tab first lets it install its listener for permission answers, which
        // this test must then keep out.
        MainActivity a = startMain();
        // The cleaner tab installs its listener for the screen's permission answers.
        tap(a, R.id.rl_main_memory_optimisation);
        askRingtones(a);
        answer(a, PackageManager.PERMISSION_DENIED);
        // Only the ringtones' own refusal toast, not the cleaner's.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("请到设置-应用-权限管理中开启存储权限"));

        askRingtones(a);
        answer(a, PackageManager.PERMISSION_GRANTED);
        // Ten seconds give any delayed action from the cleaner's listener time to start a screen.
        idle(Duration.ofSeconds(10));
        // Drains every started intent and requires that none of them is ScanningActivity.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null && next.getComponent().getClassName().equals(ScanningActivity.class.getName()));
        }
        // isInScanning stays unset, so the cleaner's scan never started.
        assertFalse(PreferenceUtil.getBoolean("isInScanning", false));
        // The ringtones button reports the grant in its own text.
        assertTrue(a.generalFragment.rtv_ringtones.getText().toString().contains("granted"));
    }
}

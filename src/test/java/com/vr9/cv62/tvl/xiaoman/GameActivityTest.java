/*
 * Robolectric tests for the notes screen and for GameActivity, which places a CampaignFragment in
 * fl_content for the stored mPlaceId and hears the page through campaignCallback. Each test builds
 * an activity, idles one second of main-looper time so that posted work runs, and then checks the
 * shown fragment, the title, the page text, finishing and the banAd preference. The @Before method
 * turns ButterKnife's static click debounce back on before every test.
 */
package com.vr9.cv62.tvl.xiaoman;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.CampaignFragment;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void reset() throws Exception {
        // ButterKnife's click debounce is static; a test that ended right after a click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not public, so it is opened by reflection, and it is set with a null target
        // because it is static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void idle() {
        // One second of looper time rather than a plain idle, so that delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void notesShowTheCopyrightAndBackCloses() {
        PrecautionsActivity a = Robolectric.buildActivity(PrecautionsActivity.class).setup().get();
        assertEquals("Copyright © Example Studio", ((TextView) a.findViewById(R.id.tv_copyright)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static GameActivity startGame() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void campaignPageWithTheStoredPlaceAndItsTitle() {
        PreferenceUtil.put("mPlaceId", "42");
        GameActivity a = startGame();
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fragment in fl_content is the activity's own campaignFragment, and both its page and
        // the title carry the stored place id 42.
        assertSame(a.campaignFragment, shown);
        assertTrue(((TextView) shown.getView()).getText().toString().startsWith("Campaign 42"));
        assertEquals("Campaign 42", a.tv_title.getText().toString());
        // A title given as the literal string "null" is shown as empty.
        a.campaignCallback.onReceivedTitle("null");
        assertEquals("", a.tv_title.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsItsOnePageAndHearsIt() {
        PreferenceUtil.put("mPlaceId", "42");
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        c.recreate();
        idle();
        GameActivity a = c.get();
        // Exactly one fragment exists after recreate, so the restored page is reused rather than a
        // second one being added, and the new instance's field points at it.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        assertSame(a.campaignFragment, a.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        assertEquals("Campaign 42", a.tv_title.getText().toString());
    }

    @Test
    public void adRequestOfThePageIsLoadedAndReportedBack() {
        GameActivity a = startGame();
        // The request is JSON with requestId, adType and pid, and the page text must report the
        // loaded, shown and closed steps for requestId r7.
        a.campaignCallback.showAd("{\"requestId\":\"r7\",\"adType\":\"1\",\"pid\":\"slot\"}");
        idle();
        String page = ((TextView) a.campaignFragment.getView()).getText().toString();
        assertTrue(page, page.contains("video loaded r7"));
        assertTrue(page, page.contains("video shown r7"));
        assertTrue(page, page.contains("video closed r7"));
    }

    @Test
    public void backAndCloseLeaveThroughThePage() {
        GameActivity a = startGame();
        a.onBackPressed();
        assertTrue(a.isFinishing());

        GameActivity b = startGame();
        // Back finishes the screen directly; the close icon also finishes it and sets banAd, which
        // starts out false.
        assertFalse(PreferenceUtil.getBoolean("banAd", false));
        b.findViewById(R.id.iv_close).performClick();
        assertTrue(b.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("banAd", false));
    }
}

/*
 * Checks that the launcher resolved from the manifest is MainActivity and that it opens on its
 * first tab: the fragment in the tb container is a visible SpiritualFragment and the home radio
 * button is checked.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vr9.cv62.tvl.fragment.SpiritualFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainActivityOnItsFirstTab() {
        // Start.launch has already idled the looper, so the initial fragment transaction has run
        // by the time the container is queried.
        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tb);
        assertTrue(shown instanceof SpiritualFragment);
        assertTrue(shown.isVisible());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbt_main_home)).isChecked());
    }
}

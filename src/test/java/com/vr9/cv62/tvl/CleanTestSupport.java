/*
 * Static helpers shared by the cleaner tests: a recursive wipe of storage, a one-frame idle of the
 * main looper, a tap that first clears BaseActivity's click debounce and then requires a handled
 * click, a text reader, a count of open descriptors under a directory read from /proc/self/fd, and
 * a setter for the usage-stats app-op of this app.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What CleanJobsTest and ReviewJobsTest both do to storage and screens. */
final class CleanTestSupport {
    /**
     * Holds only static helpers; the private constructor keeps it from being created.
     */
    private CleanTestSupport() {
    }

    /**
     * Depth-first, so every child is gone before its directory, which cannot be deleted while it
     * has entries; listFiles returns null for a plain or missing file, which is then simply
     * deleted.
     */
    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Runs what is due, and one frame (a pending layout pass holds back later messages). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** A user's tap: never counted as a fast repeat of the previous one. */
    static void tap(View v) {
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // performClick returns true only when a click listener handled the click, so tapping a
        // view without a listener fails the test.
        assertTrue(v.performClick());
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** How many files under dir (not deleted ones) this process holds open. */
    static int openFilesUnder(File dir) throws IOException {
        // The canonical path, so the prefix compare works against the fully resolved targets of
        // the descriptor links.
        String root = dir.getCanonicalPath();
        int n = 0;
        // Each entry in /proc/self/fd is a symbolic link from one open descriptor to its file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // Linux appends " (deleted)" to the target of a file that was removed while still
                // open; such files are left out of the count.
                n += target.startsWith(root) && !target.endsWith(" (deleted)") ? 1 : 0;
            } catch (IOException closedMeanwhile) {
                // (the listing's own descriptor)
            }
        }
        return n;
    }

    static void setUsageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the mode for this process's uid and package, the pair the app's usage-access check
        // reads; MODE_ALLOWED passes that check and MODE_IGNORED does not.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }
}

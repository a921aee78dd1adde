/*
 * Reads the size of external storage and turns byte counts into percentages of it. getStorageSpace
 * is the single source of {total, free}. Both percentage helpers call it afresh on each use and
 * return zero when the total is unknown.
 */
package app.gradle.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * 外部存储空间
 */
public class AppContextHolder {

    /**
     * Used share of external storage in percent with two decimals, e.g. "72.35". "0.00" when the
     * storage size cannot be read.
     */
    public static String getUsedStoragePercent() {
        long[] space = getStorageSpace();
        if (space[0] <= 0) {
            return "0.00";
        }
        // Used is total minus free. For example, total 64,000,000,000 and free 16,000,000,000 give
        // 48e9 * 100 / 64e9 = 75, printed as "75.00". Locale.US keeps a dot as the decimal
        // separator.
        return String.format(Locale.US, "%.2f", (space[0] - space[1]) * 100f / space[0]);
    }

    /**
     * Bytes as a percentage of the external storage's total size, e.g. 3.5f for 3.5%; 0 when the
     * storage size cannot be read. The scans store it rounded up as "clean_size".
     */
    public static float convertSize(float bytes) {
        long total = getStorageSpace()[0];
        if (total <= 0) {
            return 0;
        }
        // For example, 320,000,000 bytes on a 64,000,000,000-byte total give 0.5.
        return bytes * 100f / total;
    }

    /**
     * {total, free} bytes of external storage. StatFs first; when it reports no size, the
     * directory's own figures.
     */
    public static long[] getStorageSpace() {
        File dir = Environment.getExternalStorageDirectory();
        long total = 0;
        long free = 0;
        try {
            StatFs statFs = new StatFs(dir.getPath());
            total = statFs.getTotalBytes();
            free = statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (total <= 0) {
            total = dir.getTotalSpace();
            free = dir.getUsableSpace();
        }
        return new long[]{total, free};
    }
}

/*
 * A single stateless method that checks running processes first and running services second,
 * returning at the first match.
 */
package lib.app.common.helper.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用是否正在运行
 */
public class RunningChecker {

    /**
     * True when the package has a live process (its own process name, a ":sub" process, or a
     * process hosting the package) or a running service. From API 26 the system lists only
     * processes and services the caller may see. Any failure answers false.
     */
    public boolean isRunning(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getSystemService can return null, and in that case the answer is simply false.
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Example for packageName com.app: the processes com.app and com.app:push
                    // match, but com.apple does not, because the prefix must be followed by a
                    // colon.
                    if (packageName.equals(process.processName) || (process.processName != null && process.processName.startsWith(packageName + ":"))) {
                        return true;
                    }
                    // pkgList covers a process that hosts several packages, whose process name may
                    // belong to another app.
                    if (process.pkgList != null) {
                        for (String pkg : process.pkgList) {
                            if (packageName.equals(pkg)) {
                                return true;
                            }
                        }
                    }
                }
            }
            // Integer.MAX_VALUE asks for the whole list with no cap on its length.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo service : services) {
                    // service.service is the ComponentName of the running service, and its package
                    // is compared here.
                    if (service.service != null && packageName.equals(service.service.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

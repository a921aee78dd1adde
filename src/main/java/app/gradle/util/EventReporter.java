/*
 * Logs each reported event id at info level under a fixed tag.
 */
package app.gradle.util;

import android.util.Log;

/**
 * 统计事件上报
 * A plain stand-in for the analytics service: the event id is only written to the log.
 */
public class EventReporter {
    public static final String TAG = "EventReporter";

    public static void report(String eventId) {
        Log.i(TAG, "event: " + eventId);
    }
}

// Stand-in for Google Analytics' ExceptionReporter: an uncaught-exception handler that logs the
// exception, then passes it on to the handler it wraps, if any.
package analytics;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Analytics";

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;
    private final Context context;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next,
            Context context) {
        this.tracker = tracker;
        this.next = next;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker.enabled) {
            Log.e(TAG, "Uncaught exception in " + context.getPackageName()
                    + " on thread " + thread.getName(), throwable);
        }
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Appends the exception message to the caller's builder and logs the result as an error under the
 * tag.
 */
package dallalio.ui;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(Exception exception, StringBuilder stringBuilder, String tag) {
        stringBuilder.append(exception.getMessage());
        Log.e(tag, stringBuilder.toString());
    }
}

/*
 * Builds an alert dialog with the given message, an optional title and an OK button with no
 * listener; create only builds it, so the caller must call show on dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import nilesh.agecalculator.R;

/**
 * A message with an OK button; the caller shows dialog.
 */
public final class MessageDialog {
    public final AlertDialog dialog;

    public MessageDialog(Activity activity, String message) {
        // Passes a null title to the three-argument constructor.
        this(activity, message, null);
    }

    public MessageDialog(Activity activity, String message, String title) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}

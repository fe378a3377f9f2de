package dallalio.ui;

import android.content.DialogInterface;

public final class NoOpRestoreListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Does nothing, so the button just closes the dialog.
    }
}

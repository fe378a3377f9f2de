package dallalio.ui;

import android.content.DialogInterface;

import nilesh.agecalculator.AddRecordActivity;

public final class NoOpRestoreListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only reads a constant, so the button just closes the dialog.
        int ZERO_VALUE = AddRecordActivity.ZERO_VALUE;
    }
}

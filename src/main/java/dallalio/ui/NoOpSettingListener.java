package dallalio.ui;

import android.content.DialogInterface;

import nilesh.agecalculator.SettingActivity;

public final class NoOpSettingListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only reads a constant, so the button just closes the dialog.
        int TIME_DIALOG_ID = SettingActivity.TIME_DIALOG_ID;
    }
}

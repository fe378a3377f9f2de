/*
 * Handles a pick from a list of backup files by taking the chosen name from the adapter at the
 * tapped position and asking for confirmation. Yes hands the name to RestoreDatabaseListener,
 * which does the copy, and No just closes the box.
 */
package dallalio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import nilesh.agecalculator.R;
import nilesh.agecalculator.SettingActivity;

public final class RestoreFileListener implements DialogInterface.OnClickListener {
    public final SettingActivity settings;
    public final ArrayAdapter adapter;

    public RestoreFileListener(SettingActivity settings, ArrayAdapter adapter) {
        this.settings = settings;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped list position; the adapter's items must be Strings for this cast.
        String fileName = (String)adapter.getItem(which);
        Log.i("Age.Setting", "File Selected:" + fileName);
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setMessage(settings.getResources().getString(R.string.msg_restore_complete, fileName));
        builder.setPositiveButton(settings.getResources().getString(R.string.yes), new RestoreDatabaseListener(settings, fileName));
        builder.setNegativeButton(settings.getResources().getString(R.string.no), new NoOpSettingListener());
        builder.create().show();
    }
}

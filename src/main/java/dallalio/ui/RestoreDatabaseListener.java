/*
 * Confirmation-button handler that restores the app database. It copies a backup file, named at
 * construction, from the app's external files directory over the path the system gives for the
 * DBAge database. It then shows a MessageDialog reporting success with the backup's full path, or
 * failure with the error message.
 */
package dallalio.ui;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nilesh.agecalculator.R;
import nilesh.agecalculator.SettingActivity;
import dialogs.MessageDialog;

public final class RestoreDatabaseListener implements DialogInterface.OnClickListener {
    public final SettingActivity settings;
    public final String fileName;

    public RestoreDatabaseListener(SettingActivity settings, String fileName) {
        this.settings = settings;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Throwable exception;
        try {
            // Only the path is needed; the copy below creates or overwrites the file there.
            String databasePath = settings.getDatabasePath("DBAge").getAbsolutePath();
            Log.i("Age.Setting", "Database:" + databasePath);
            File externalFilesDir = settings.getExternalFilesDir(null);
            File directory = new File(externalFilesDir.getAbsolutePath());
            // Makes sure the directory exists; when it already does, this has no effect.
            directory.mkdirs();
            File sourceFile = new File(directory, fileName);
            Log.i("Age.Setting", "Source:" + externalFilesDir.getAbsolutePath());
            Log.i("Age.Setting", "Source File:" + fileName);
            // copy the backup file over the database; both streams close on every path
            try (InputStream input = new FileInputStream(sourceFile);
                 OutputStream output = new FileOutputStream(databasePath)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    // read returns -1 at the end of the stream, so the loop stops once the whole
                    // file has been copied.
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
            Log.i("Age.Setting", "File restored.");
            String message = settings.getResources()
                    .getString(R.string.msg_restore_complete, externalFilesDir.getAbsolutePath() + "/" + fileName);
            String title = settings.getResources().getString(R.string.msg_restore_successful);
            new MessageDialog(settings, message, title).dialog.show();
            // Returning here keeps the failure report below from running after a successful copy.
            return;
        } catch (FileNotFoundException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }
        // On failure the user is told, with the error.
        exception.printStackTrace();
        new MessageDialog(settings, settings.getResources().getString(R.string.msg_restore_failed, exception.getMessage())).dialog.show();
    }
}

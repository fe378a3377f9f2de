/*
 * Settings screen that loads stored preferences into its widgets on creation and, on Save, writes
 * the widget values back to the "demo.age_preferences" shared preferences. Save also copies the
 * date format, sort type and reminder time into the shared DateFormatConfig instance, then
 * schedules or cancels the reminder alarm. The notificationHour and notificationMinute fields are
 * the shared reminder-time state: onCreate fills them, the time picker's listener updates them,
 * and onCreateDialog and Save read them. It also copies the "DBAge" database into the app's
 * external files directory as a timestamped .bak file, and lists that directory's files in a
 * single-choice dialog for restoring.
 */
package nilesh.agecalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dallalio.ui.ErrorLogger;
import dallalio.ui.NoOpSettingListener;
import dallalio.ui.RestoreFileListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import nilesh.scheduler.AlarmReceiver;

import settings.DateFormatConfig;
import dialogs.MessageDialog;

public class SettingActivity extends AppCompatActivity {
    /**
     * Shared by selectTime and onCreateDialog so both refer to the same time-picker dialog.
     */
    public static final int TIME_DIALOG_ID = 0;
    public final AlarmReceiver alarmReceiver = new AlarmReceiver();
    public final SettingActivity.TimeSetListener timeSetListener = new SettingActivity.TimeSetListener();
    public EditText birthdayWishInput;
    public EditText anniversaryWishInput;
    public Button backupButton;
    public Button restoreButton;
    public View settingLayout;
    /**
     * Reminder hour in 24-hour form (0–23), defaulting to 8 in onCreate; it is only persisted when
     * Save runs.
     */
    public int notificationHour;
    public int notificationMinute;
    public TextView reminderTimeView;

    /**
     * Exceptions that backupDatabase does not handle itself, such as runtime errors outside its
     * IOException handlers, are logged here instead of ending the activity.
     */
    public void BackupData(View v) {
        try {
            backupDatabase();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to take backup."), "Age.Setting");
        }
    }

    /**
     * Nothing is written here, because preferences are only saved in Save, so any edits made on
     * the screen are dropped.
     */
    public void Cancel(View v) {
        try {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed cancel the settings."), "Age.Setting");
        }
    }

    public void RestoreData(View v) {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            // The adapter is filled before the dialog is built, so the list is complete when it
            // first shows.
            loadBackupFiles(arrayAdapter);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select backup file");

            builderSingle.setNegativeButton(R.string.cancel, new NoOpSettingListener());

            // The restore listener receives the same adapter that holds the listed file names.
            builderSingle.setAdapter(arrayAdapter, new RestoreFileListener(this, arrayAdapter));
            builderSingle.create().show();

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed cancel the settings."), "Age.Setting");
        }
    }

    /**
     * If anything throws before commit, the preference edits are not committed and the screen
     * stays open, but any DateFormatConfig fields already assigned keep their new values.
     */
    public void Save(View v) {
        try {
            SettingActivity activity = this;
            SharedPreferences settings = activity.getSharedPreferences(
                    "demo.age_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            int position;

            editor.putString("message", birthdayWishInput.getText().toString());
            editor.putString("message-anniversary", anniversaryWishInput.getText().toString());

            DateFormatConfig configInstance = DateFormatConfig.instance;

            // The spinner's zero-based index is stored, not its text; picking the third entry
            // stores 2.
            position = ((Spinner) findViewById(R.id.spinnerDateFormat)).getSelectedItemPosition();
            editor.putInt("dateformat", position);
            configInstance.dateFormat = position;

            position = ((Spinner) findViewById(R.id.spinnerSort)).getSelectedItemPosition();
            editor.putInt("sorttype", position);
            configInstance.sortType = position;

            boolean notificationSet = ((CheckBox) findViewById(R.id.checkBoxNotificationsEnabled)).isChecked();
            editor.putBoolean("notification", notificationSet);
            editor.putInt("notification-time-hr", notificationHour);
            editor.putInt("notification-time-min", notificationMinute);

            configInstance.notificationHour = notificationHour;
            configInstance.notificationMinute = notificationMinute;

            // The alarm is set or cancelled before commit, so it follows the checkbox even though
            // the preferences are written afterwards.
            if (notificationSet) {
                this.start_action(v);
            } else {
                this.cancel_action(v);
            }

            // commit writes synchronously, so the values are on disk before finish returns
            // RESULT_OK to the caller.
            editor.commit();
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed save the settings."), "Age.Setting");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        settingLayout = findViewById(R.id.setting_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();

        // The ad only loads when the layout actually contains the adView.
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(request);
        }

        reminderTimeView = findViewById(R.id.textViewRemainderTime);
        birthdayWishInput = findViewById(R.id.editTextBirthdayWishMessage);
        anniversaryWishInput = findViewById(R.id.editTextAnniversaryWishMessage);
        backupButton = findViewById(R.id.buttonBackupData);
        restoreButton = findViewById(R.id.buttonRestoreData);
        try {
            // When a key is missing, the defaults are the template strings from resources, index 0
            // for both spinners, notifications enabled and 08:00.
            SharedPreferences preferences = getSharedPreferences("demo.age_preferences", MODE_PRIVATE);
            String msg;

            msg = preferences.getString("message", getResources().getString(R.string.birthday_wish_message_template));
            birthdayWishInput.setText(msg);

            msg = preferences.getString("message-anniversary", getResources().getString(R.string.anniversary_wish_message_template));
            anniversaryWishInput.setText(msg);

            ((Spinner) findViewById(R.id.spinnerDateFormat)).setSelection(preferences.getInt("dateformat", 0));
            ((Spinner) findViewById(R.id.spinnerSort)).setSelection(preferences.getInt("sorttype", 0));

            ((CheckBox) findViewById(R.id.checkBoxNotificationsEnabled)).setChecked(preferences.getBoolean("notification", true));

            notificationHour = preferences.getInt("notification-time-hr", 8);
            notificationMinute = preferences.getInt("notification-time-min", 0);

            // Both parts are zero-padded to two digits, so hour 8 and minute 5 display as "08:05".
            String display_time = String.format("%02d:%02d", notificationHour, notificationMinute);
            reminderTimeView.setText(display_time);

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to load the settings."), "Age.Setting");
        }
    }

    public void cancel_action(View v) {
        alarmReceiver.cancelAlarm(this);
    }

    /**
     * Handles the requests for permission.
     *
     * @param requestCode  requestCode
     * @param permissions  permissions requested.
     * @param grantResults grantResults.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and a single granted result is required to enable the
        // backup and restore buttons; on denial the buttons keep their current state and a
        // snackbar explains why.
        switch (requestCode) {
            case 2: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backupButton.setEnabled(true);
                    restoreButton.setEnabled(true);
                } else {
                    Snackbar.make(settingLayout, R.string.write_permission_denied,
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void selectTime(View v) {
        try {
            // With showDialog the activity calls onCreateDialog only the first time and then
            // reuses that dialog, so later openings keep the picker's own state.
            showDialog(TIME_DIALOG_ID);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to select start date."), "Age.Setting");
        }
    }

    public final void backupDatabase() {
        try {
            // This is the app's database file, stored under the private database directory.
            File inputFile = getDatabasePath("DBAge");
            InputStream inStream = new FileInputStream(inputFile);

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // Calendar.MONTH counts from zero, so one is added to get the calendar month number.
            month = month + 1;
            int day = cal.get(Calendar.DATE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            // Every field is zero-padded and the time uses a dot, so hour 9 and minute 5 end in
            // "09.05". Two backups in the same minute get the same name, and the second overwrites
            // the first.
            String fileName = String.format("%04d-%02d-%02d %02d.%02d", year, month, day, hour, minute);

            File dest = getExternalFilesDir(null);
            File dir = new File(getExternalFilesDir(null).getAbsolutePath());

            // This has no effect when the directory already exists, and its result is not checked.
            dir.mkdirs();

            Log.i("Age.Setting", "Destination  " + getExternalFilesDir(null).getAbsolutePath());

            File target = new File(dir, fileName + ".bak");
            // Both streams close on every path, also when opening or writing the target fails.
            try (inStream; OutputStream outStream = new FileOutputStream(target)) {
                Log.i("Age.Setting", "File Name:" + fileName);

                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
                // source is exhausted.
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            }

            Log.i("Age.Setting", "File copied.");
            // The success message shows the full path of the new .bak file.
            MessageDialog infoDialog =
                    new MessageDialog(this,
                            getResources().getString(R.string.msg_backup_complete, dest.getAbsolutePath() + "/" + fileName + ".bak"),
                            getResources().getString(R.string.msg_backup_successful));
            infoDialog.dialog.show();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            Log.e("Age.Setting", "File not found." + fe.getMessage());
            new MessageDialog(this, getResources().getString(R.string.msg_backup_failed, fe.getMessage())).dialog.show();
        } catch (IOException io) {
            io.printStackTrace();
            Log.e("Age.Setting", "IO Exception.." + io.getMessage());
            new MessageDialog(this, getResources().getString(R.string.msg_backup_failed, io.getMessage())).dialog.show();
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Unknown ids fall through and return null, so no dialog is shown.
        Dialog dialog = null;
        if (id == TIME_DIALOG_ID) {
            // The final false selects 12-hour display, but onTimeSet still receives hourOfDay in
            // the 0–23 range.
            return new TimePickerDialog(this,
                    timeSetListener,
                    this.notificationHour,
                    this.notificationMinute,
                    false);
        }
        return dialog;
    }

    public void start_action(View v) {
        alarmReceiver.setAlarm(this);
    }

    public final void loadBackupFiles(ArrayAdapter<String> arrayAdapter) {
        final String FILES_DIALOG = "Age.Setting";
        String path = getExternalFilesDir(null).getAbsolutePath();
        Log.d(FILES_DIALOG, "Path: " + path);

        File f = new File(path);
        // listFiles returns null if the path is not a readable directory. The length access then
        // throws, and RestoreData's catch logs it without showing the dialog.
        File[] files = f.listFiles();
        Log.d(FILES_DIALOG, "Size: " + files.length);

        // Every entry in the directory is listed, not only .bak files, in whatever order listFiles
        // returns them.
        for (File s : files) {
            Log.d("Files", "FileName:" + s.getName());
            arrayAdapter.add(s.getName());
        }
    }

    private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only the in-memory fields and the label change here; the time is persisted only when
            // Save runs.
            notificationHour = hourOfDay;
            notificationMinute = minute;

            String display_time = String.format("%02d:%02d", notificationHour, notificationMinute);
            reminderTimeView.setText(display_time);
        }
    }
}

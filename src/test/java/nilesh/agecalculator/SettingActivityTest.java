/*
 * Tests SettingActivity against the shared preferences file, DateFormatConfig.instance, the
 * AlarmManager and the app database. settings loads saved values into the widgets, edits them and
 * saves. It then checks the preferences, the running config and the alarm, and has
 * EventListActivity sort, format and build a wish from the new values. cancelDropsEdits checks
 * that Cancel writes nothing, and switchOffCancelsTheAlarm that saving with the reminder off
 * clears the alarm and disables BootReceiver. backupAndRestore round-trips the database file
 * through the external files directory.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import database.DatabaseHelper;
import nilesh.scheduler.BootReceiver;
import settings.DateFormatConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("demo.age_preferences", Context.MODE_PRIVATE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void resetConfig() {
        // Every test starts from the shared reset in EventListActivityTest, because the config
        // singleton and the preferences file hold state that the assertions depend on.
        EventListActivityTest.reset();
    }

    /**
     * findViewsWithText matches case-insensitively on text that contains the label anywhere in the
     * window. The first match is clicked, and get(0) throws if nothing matches.
     */
    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Loads the saved settings, edits them, picks a time and saves; the event list reads them back. */
    @Test
    public void settings() {
        // The preferences are written before the activity is built, so onCreate fills the widgets
        // from them. Hour 7 and minute 5 must show zero-padded as 07:05.
        prefs.edit().putString("message", "Hi [NAME]").putInt("dateformat", 1).putInt("sorttype", 1)
                .putBoolean("notification", false).putInt("notification-time-hr", 7)
                .putInt("notification-time-min", 5).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText wish = settings.findViewById(R.id.editTextBirthdayWishMessage);
        Spinner format = settings.findViewById(R.id.spinnerDateFormat);
        Spinner sort = settings.findViewById(R.id.spinnerSort);
        CheckBox reminder = settings.findViewById(R.id.checkBoxNotificationsEnabled);
        TextView time = settings.findViewById(R.id.textViewRemainderTime);
        assertEquals("Hi [NAME]", wish.getText().toString());
        assertEquals(1, format.getSelectedItemPosition());
        assertEquals(1, sort.getSelectedItemPosition());
        assertFalse(reminder.isChecked());
        assertEquals("07:05", time.getText().toString());

        wish.setText("Dear [NAME]");
        format.setSelection(2);
        sort.setSelection(2);
        // One click flips the reminder from the loaded false to true, which is saved further down.
        reminder.performClick();
        click(settings, "Change");
        // Change opens the time picker as the latest dialog. Setting 21:30 and pressing the
        // positive button copies the time into the label before Save.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("21:30", time.getText().toString());
        click(settings, "Save");

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertEquals("Dear [NAME]", prefs.getString("message", null));
        // No anniversary message was stored before, so saving writes the resource template for it.
        assertEquals(app.getString(R.string.anniversary_wish_message_template), prefs.getString("message-anniversary", null));
        // Default 0 in each read makes a missing key fail the comparison, not pass it.
        assertEquals(List.of(2, 2, 21, 30), List.of(prefs.getInt("dateformat", 0), prefs.getInt("sorttype", 0),
                prefs.getInt("notification-time-hr", 0), prefs.getInt("notification-time-min", 0)));
        assertTrue(prefs.getBoolean("notification", false));
        DateFormatConfig config = DateFormatConfig.instance;
        assertEquals(List.of(2, 2, 21, 30), List.of(config.dateFormat, config.sortType,
                config.notificationHour, config.notificationMinute));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // Compared as minutes since midnight: 21 * 60 + 30 = 1290.
        assertEquals(21 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // Under the saved sort type 2 the 1980 record must list before the 2000 one, and date
        // format 2 must put the year first. The wish replaces [NAME] in the edited message with
        // the first record's name.
        EventListActivityTest.insert("Amy", 2000, 0, 0, 0, 0);
        EventListActivityTest.insert("Zed", 1980, 0, 0, 0, 0);
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ListView list = events.findViewById(R.id.listView);
        assertEquals(List.of("Zed", "Amy"), EventListActivityTest.names(list));
        TextView date = list.getAdapter().getView(0, null, list).findViewById(R.id.textViewDOB);
        assertTrue(date.getText().toString().startsWith("1980/"));
        assertEquals("Dear Zed" + EventListActivityTest.FOOTER, EventListActivityTest
                .wish(events, R.id.menu_send_wishes_sms, 0).getStringExtra("sms_body"));
    }

    /** Cancel leaves the saved settings, the running ones and the alarm as they were. */
    @Test
    public void cancelDropsEdits() {
        // Only the message is stored, so the date format key must still be absent after Cancel.
        prefs.edit().putString("message", "Hi [NAME]").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.editTextBirthdayWishMessage)).setText("Dear [NAME]");
        ((Spinner) settings.findViewById(R.id.spinnerDateFormat)).setSelection(2);
        click(settings, "Cancel");

        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertEquals("Hi [NAME]", prefs.getString("message", null));
        assertFalse(prefs.contains("dateformat"));
        assertEquals(0, DateFormatConfig.instance.dateFormat);
        // No alarm was ever set in this test, so an empty list shows that Cancel scheduled
        // nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /** Issue 7, fault 3: saving with the switch off cancels the alarm MainActivity's receiver set. */
    @Test
    public void switchOffCancelsTheAlarm() {
        // Starting MainActivity sets the daily alarm, giving the exact one alarm that saving with
        // the reminder off must remove.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The checkbox loads as checked here, so one click turns the reminder off, as the saved
        // false below shows.
        settings.findViewById(R.id.checkBoxNotificationsEnabled).performClick();
        click(settings, "Save");

        assertTrue(shadowAlarms.getScheduledAlarms().isEmpty());
        assertFalse(prefs.getBoolean("notification", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    /** Backup copies DBAge to a dated .bak file; restore picks it and copies it back over the database. */
    @Test
    public void backupAndRestore() {
        // One stored record gives the restore something to bring back after the table is emptied.
        EventListActivityTest.insert("Ann", 1990, 0, 0, 0, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.buttonBackupData).performClick();

        File[] backups = settings.getExternalFilesDir(null).listFiles();
        assertEquals(1, backups.length);
        // %tF formats today as year-month-day. The backup name must be that date, a space, two
        // two-digit fields joined by a dot, then .bak.
        String day = String.format("%tF", Calendar.getInstance());
        assertTrue(backups[0].getName(), backups[0].getName().matches(day + " \\d\\d\\.\\d\\d\\.bak"));
        // Equal lengths show the backup is a byte copy of the DBAge database file.
        assertEquals(settings.getDatabasePath("DBAge").length(), backups[0].length());
        assertEquals("Backup successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        DatabaseHelper db = new DatabaseHelper(settings);
        db.open();
        // Deleting every row from tb_age makes a successful restore visible as the row coming
        // back.
        db.db.delete("tb_age", null, null);
        db.close();
        settings.findViewById(R.id.buttonRestoreData).performClick();
        // The restore dialog lists the backup files. Picking the first one opens a confirmation,
        // whose positive button starts the copy back.
        ShadowAlertDialog files = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(backups[0].getName(), files.getAdapter().getItem(0));
        files.clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued tasks lets the restore finish and show its result
        // dialog before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Restore successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        db.open();
        Cursor rows = db.getRecords("name");
        assertTrue(rows.moveToFirst());
        // Column 1 of the records cursor holds the name; exactly one row must return.
        assertEquals("Ann", rows.getString(1));
        assertEquals(1, rows.getCount());
        rows.close();
        db.close();
    }
}

/*
 * Drives the add and edit screen the way a user does, then reads what reached tb_age straight from
 * the database through rows. openAdd starts the form with the intent the record list's add button
 * sends, and editAndDelete uses the intent from tapping a listed row, so the form sees the extras
 * it gets in the app. Date picks go through the real DatePickerDialog, and the main looper is
 * idled before the shown date is read. The tests rely on each one starting with an empty table, as
 * the first check in formRules shows.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AddRecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSettings() {
        // DateFormatConfig.instance is a static singleton, so a date format left by another test
        // would otherwise leak in; with format 0 the picked date reads "17/05/1990".
        EventListActivityTest.reset();
    }

    /** Every row of tb_age by _id, as "name,last,y-m-d,type,phone,email,details,frequency;". */
    static String rows(Context context) {
        // Opens a helper of its own, so it reads whatever the activity committed, independent of
        // the activity's open connection.
        DatabaseHelper db = new DatabaseHelper(context);
        db.open();
        StringBuilder out = new StringBuilder();
        // Ordered by _id, so rows come out in insert order; an edit that rewrites a row in place
        // keeps a single entry.
        Cursor c = db.getRecords("_id");
        while (c.moveToNext()) {
            // Reads by the positions of DatabaseHelper's COLUMNS: 1 name, 6 last_name, 2 to 4
            // year, month and day, 5 eventType, 7 phone, 8 emailAddress, 9 eventDetails, 10
            // eventFrequency. A null text column would print as "null", so the empty fields
            // expected in formRules show that the screen stores empty strings.
            out.append(String.format("%s,%s,%d-%d-%d,%d,%s,%s,%s,%d;", c.getString(1), c.getString(6),
                    c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getString(7), c.getString(8),
                    c.getString(9), c.getInt(10)));
        }
        c.close();
        db.close();
        return out.toString();
    }

    /** The add screen as the record list's add button starts it. */
    private AddRecordActivity openAdd() {
        // The list is built first and its add button clicked, so the form is started exactly as
        // the app starts it.
        ViewListActivity list = Robolectric.buildActivity(ViewListActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        // Takes the intent the list started for a result, which is how the form is expected to
        // return RESULT_OK.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddRecordActivity.class, add).setup().get();
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void addRecord() {
        AddRecordActivity form = openAdd();
        fill(form, R.id.editTextName, "Ann");
        fill(form, R.id.editTextLastName, "Lee");
        fill(form, R.id.editTextPhone, "555-0101");
        fill(form, R.id.editTextEmailAddress, "ann@example.org");
        ((Spinner) form.findViewById(R.id.spinnerEventType)).setSelection(2);
        fill(form, R.id.editTextEventDetails, "Graduation");
        ((Spinner) form.findViewById(R.id.spinnerEventFrequency)).setSelection(1);
        form.findViewById(R.id.iButtonSelectDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so Calendar.MAY is stored as month 5 in
        // "1990-5-17".
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the dialog button before the date text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17/05/1990", text(form, R.id.textViewSelectDate));

        form.findViewById(R.id.btnAdd).performClick();

        // Checks all ten stored fields at once, including the spinner choices as their positions 2
        // and 1.
        assertEquals("Ann,Lee,1990-5-17,2,555-0101,ann@example.org,Graduation,1;", rows(app));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Besides finishing with RESULT_OK, an add must broadcast a widget update aimed at
        // AgeAppWidget, so placed widgets show the new row.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(AgeAppWidget.class.getName())
                && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
    }

    /** An empty first name saves nothing; a type other than Other drops the hidden details. */
    @Test
    public void formRules() {
        AddRecordActivity form = openAdd();
        // Details and a monthly frequency are set while the type stays at its default, to show
        // below that both are dropped.
        fill(form, R.id.editTextEventDetails, "left over");
        ((Spinner) form.findViewById(R.id.spinnerEventFrequency)).setSelection(1);
        // The name is still empty, so the add must fail.
        form.findViewById(R.id.btnAdd).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        // The error dialog carries the empty-name message, nothing is stored and the form stays
        // open for correction.
        assertEquals(app.getString(R.string.msg_empty_name), shadowOf(error).getMessage().toString());
        assertEquals("", rows(app));
        assertFalse(form.isFinishing());

        fill(form, R.id.editTextName, "Bo");
        ((Spinner) form.findViewById(R.id.spinnerEventType)).setSelection(1);
        // With a name and type 1, anniversary, the add goes through.
        form.findViewById(R.id.btnAdd).performClick();
        Calendar today = Calendar.getInstance();
        // The stored row has empty details and frequency 0 although "left over" and monthly were
        // chosen, so a non-Other type resets both. With no date picked the date defaults to today;
        // Calendar.MONTH is zero-based, hence the plus one.
        assertEquals(String.format("Bo,,%d-%d-%d,1,,,,0;", today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), rows(app));
    }

    @Test
    public void editAndDelete() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.open();
        // Seeds the row directly, so the test starts from stored data and not from the add flow.
        db.insertRecord("Ann", 1990, 5, 17, 2, "Lee", "555-0101", "ann@example.org", "Graduation", 1);
        db.close();
        ViewListActivity list = Robolectric.buildActivity(ViewListActivity.class).setup().get();
        // Tapping the first row starts the form in edit mode with that row's intent.
        shadowOf(list.contactListView).performItemClick(0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;

        AddRecordActivity form = Robolectric.buildActivity(AddRecordActivity.class, edit).setup().get();
        // Every field comes back from the stored row, with the date shown in format 0.
        assertEquals("Ann Lee 555-0101 ann@example.org 17/05/1990 Graduation", String.join(" ",
                text(form, R.id.editTextName), text(form, R.id.editTextLastName), text(form, R.id.editTextPhone),
                text(form, R.id.editTextEmailAddress), text(form, R.id.textViewSelectDate),
                text(form, R.id.editTextEventDetails)));
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinnerEventType)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinnerEventFrequency)).getSelectedItemPosition());
        // In edit mode the add button is hidden and save and delete are used instead.
        assertEquals(View.GONE, form.findViewById(R.id.btnAdd).getVisibility());
        fill(form, R.id.editTextName, "Anna");
        form.findViewById(R.id.btnSave).performClick();
        // Save rewrites the same row: there is still one row, now with the new name.
        assertEquals("Anna,Lee,1990-5-17,2,555-0101,ann@example.org,Graduation,1;", rows(app));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // A fresh form from the same intent loads the edited row, which delete then removes.
        form = Robolectric.buildActivity(AddRecordActivity.class, edit).setup().get();
        form.findViewById(R.id.btnDelete).performClick();
        assertEquals("", rows(app));
        assertTrue(form.isFinishing());

        form = Robolectric.buildActivity(AddRecordActivity.class, edit).setup().get();
        // With its row gone, the same intent finds nothing: the form shows a toast and finishes.
        assertEquals("No contact found", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void pickContact() {
        // Granting the permission before the form starts keeps the contact button enabled.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A contact with id 7 plus one phone row and one email row, served by a fake contacts
        // provider.
        FakeContactsProvider.register().contact(7, "Ann Lee", 1)
                .data(7, Phone.CONTENT_ITEM_TYPE, "555-0101", Phone.TYPE_MOBILE, null)
                .data(7, Email.CONTENT_ITEM_TYPE, "ann@example.org", Email.TYPE_HOME, null);
        AddRecordActivity form = openAdd();
        View contactButton = form.findViewById(R.id.iButtonContact);
        assertTrue(contactButton.isEnabled());

        contactButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
        // Answers the pick with that contact's URI, as the contacts app would return it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));

        // The first name field gets the contact's display name, and phone and email come from its
        // data rows.
        assertEquals("Ann Lee 555-0101 ann@example.org", String.join(" ", text(form, R.id.editTextName),
                text(form, R.id.editTextPhone), text(form, R.id.editTextEmailAddress)));
    }

    @Test
    public void contactsDenied() {
        AddRecordActivity form = openAdd();
        // With no permission granted, the form asks for it on start with request code 1, which the
        // reply below must match.
        assertEquals(1, shadowOf(form).getLastRequestedPermission().requestCode);
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        ArrayList<View> found = new ArrayList<>();
        // Exactly one view shows the denial text, and the contact button is turned off.
        form.findViewById(android.R.id.content).findViewsWithText(found,
                app.getString(R.string.contacts_permission_denied), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(form.findViewById(R.id.iButtonContact).isEnabled());
    }

    /** Yearly and one-off rows are found by month and day, monthly ones by day only. */
    @Test
    public void eventsByDateAndDay() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.open();
        // Of the three rows, the first two share month 5 and day 17; only the second is monthly;
        // the third is a yearly row on day 18.
        db.insertRecord("Yearly", 1990, 5, 17, 0, "", "", "", "", 0);
        db.insertRecord("Monthly", 2000, 5, 17, 2, "", "", "", "rent", 1);
        db.insertRecord("Other day", 1990, 5, 18, 0, "", "", "", "", 0);
        // The monthly row matches month and day but is left out; the day-18 row fails the day
        // test.
        assertEquals("Yearly", names(db.getEventsByDate(5, 17)));
        // getEventsByDay ignores month, so only the monthly row on day 17 matches.
        assertEquals("Monthly", names(db.getEventsByDay(17)));
        db.close();
    }

    /**
     * Joins column 1, the name, with commas, and closes the cursor it is given.
     */
    private static String names(Cursor c) {
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            out.append(out.length() > 0 ? "," : "").append(c.getString(1));
        }
        c.close();
        return out.toString();
    }
}

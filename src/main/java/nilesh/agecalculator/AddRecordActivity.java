/*
 * Lets the user add a dated event record, or edit or delete an existing one, and keeps the
 * home-screen widget in step with the database. onCreate reads the OPERATION extra to pick a mode:
 * edit loads the row named by RECORD_ID into the form and shows Save and Delete, while any other
 * value shows only Add. The date picker callback and a stored edit row both write the shared
 * birthYear, birthMonth and birthDay fields, and the Add and Save handlers read them back. Every
 * successful write goes through the database helper's open/close pair and then broadcasts a widget
 * refresh. A contact picker can pre-fill name, phone and email, but only once the READ_CONTACTS
 * permission is granted.
 */
package nilesh.agecalculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dallalio.ui.ContactRecord;
import dallalio.ui.ErrorLogger;
import dallalio.ui.PermissionRequestListener;
import dallalio.ui.SelectContactClickListener;

import settings.DateFormatConfig;

import database.DatabaseHelper;

import dialogs.MessageDialog;

import java.util.Calendar;

public class AddRecordActivity extends AppCompatActivity {

    /**
     * Default event frequency for records that are not of the Other type, so those rows always
     * store 0.
     */
    public static final int ZERO_VALUE = 0;

    public EditText nameEdit;
    public EditText lastNameEdit;
    public EditText phoneEdit;
    public EditText emailEdit;


    public EditText eventDetailsEdit;

    public LinearLayout eventDetailsLayout;


    public ImageButton contactButton;

    public TextView dateText;

    public Spinner eventTypeSpinner;

    public LinearLayout eventFrequencyLayout;

    public Spinner eventFrequencySpinner;

    /**
     * Set in onCreate only to seed the picker with today's date; nothing reads it afterwards.
     */
    public Calendar calendar;

    public int birthYear;

    /**
     * Holds a 1-based month (1 to 12), unlike Calendar and DatePicker, which count from 0.
     */
    public int birthMonth;

    public int birthDay;

    /**
     * Row id taken from the RECORD_ID extra in edit mode, or -1 otherwise; Save and Delete use
     * contactRecord.contactId instead.
     */
    public int recordId;

    /**
     * Loaded only in edit mode, so Save and Delete, whose buttons appear only in that mode, depend
     * on it being non-null.
     */
    public ContactRecord contactRecord;

    public View rootLayout;

    public Button saveButton;

    public Button addButton;

    public Button deleteButton;

    /**
     * Stays 0 when the OPERATION extra is missing or is neither ADD nor EDIT, and AddDetails then
     * clears the form instead of finishing.
     */
    public int mode;

    /**
     * Created in onCreate; every handler wraps its query or write in open() and close() rather
     * than holding the connection open.
     */
    public DatabaseHelper dbHelper= null;
    // UI mode
    // 1=Add, 2= Edit

    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker passes a 0-based month, so adding 1 keeps birthMonth in the same 1 to 12
            // range that onCreate and the database use.
            birthYear = year;
            birthMonth = month + 1;
            birthDay = day;

            // The setting only changes the display order: 1 gives month/day/year, 2 gives
            // year/month/day, any other value gives day/month/year, e.g. month index 8 and day 7
            // become 09/07 then the year under setting 1.
            int dateFormat = DateFormatConfig.instance.dateFormat;
            String strDate;
            switch (dateFormat) {
                case 1: {
                    strDate = String.format("%02d/%02d/%04d", birthMonth, day, birthYear);
                    break;
                }
                case 2: {
                    strDate = String.format("%04d/%02d/%02d", birthYear, birthMonth, day);
                    break;
                }
                default: {
                    strDate = String.format( "%02d/%02d/%04d", day, birthMonth, birthYear);
                }
            }

            // Display the selected date
            dateText.setText(strDate);
        }
    };

    public void sendMessage (View view) {

    }

    /**
     * Click handler for the Add button; it validates the name, inserts a new row from the form and
     * the shared date fields, then reports the result.
     */
    public void AddDetails (View view) {

        String name = nameEdit.getText().toString();
        // An empty first name stops the add before the database is touched; every other field may
        // be empty.
        if(name.length()  == 0) {
            // Display error message
            String msg = getResources().getString(R.string.msg_empty_name);
            MessageDialog messageDlg = new MessageDialog(AddRecordActivity.this, msg);
            messageDlg.dialog.show();
            return;
        }

        String lastName = lastNameEdit.getText().toString();
        String phoneNo = phoneEdit.getText().toString();
        String email = emailEdit.getText().toString();
        // The spinner position is stored directly as the event type code, so the order of its
        // entries must match those codes.
        int eventType = eventTypeSpinner.getSelectedItemPosition();

        // Save to database
        int year = birthYear;
        int month = birthMonth;
        int day = birthDay;


        // Save to database. eventType: 0=Birthday,1=Anniversary, 2=Other
        String eventNote = "";
        int eventFrequency = ZERO_VALUE;
        // Details and frequency are read only for the Other type; hidden fields for other types
        // are ignored, so stale text in them is not saved.
        if(eventType == 2) {
            eventNote = eventDetailsEdit.getText().toString();
            eventFrequency = eventFrequencySpinner.getSelectedItemPosition();
        }

        dbHelper.open();
        boolean ok;

        long newId = dbHelper.insertRecord(name, year, month, day, eventType, lastName, phoneNo,
                email, eventNote, eventFrequency);

        Context context = this;
        CharSequence text;
        // The insert result counts as success when it is 0 or greater; a negative id means the row
        // was not written.
        ok = (newId >= 0);
        if(ok) {
            text = "Add successful.";
            Log.i("Age.Add", text.toString());
        } else {
            text = "Add failed.";
        }
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        dbHelper.close();
        // A failed insert keeps the form as it is and shows no success message.
        if(!ok) {
            return;
        }

        // Update Widget
        updateWidget();

        // Launched with ADD, the screen returns RESULT_OK and closes; in other modes it stays open
        // and clears the form for another entry.
        if(mode == 1) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            nameEdit.setText("");
            lastNameEdit.setText("");
            // The date fields are not reset here, so the next entry starts from the last picked
            // date although the label shows the prompt again.
            dateText.setText(getResources().getString(R.string.event_date_msg));
            eventTypeSpinner.setSelection(0);
            eventDetailsEdit.setText("");
            eventFrequencySpinner.setSelection(0);
            phoneEdit.setText("");
            emailEdit.setText("");
        }

        // Show success message
        String msg = getResources().getString(R.string.msg_record_add);
        // The dialog button does nothing beyond closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddRecordActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void DeleteDetails (View view) {

        // Deletes the row loaded in onCreate by its _id; the id is concatenated into the where
        // clause.
        int rowId = contactRecord.contactId;
        dbHelper.open();
        // delete returns the number of rows removed, so 0 means no row matched and is reported as
        // a failure.
        boolean ok = dbHelper.db.delete("tb_age", "_id=" + (long) rowId, null) > 0;
        CharSequence text;
        if(ok) {
            text = "Delete successful.";
        } else {
            text = "Delete failed.";
        }
        Context context = this;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        dbHelper.close();

        // The widget is refreshed and the activity closes with RESULT_OK even if the delete
        // removed nothing.
        updateWidget();

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Click handler for the Save button in edit mode; it overwrites every stored column of the
     * loaded row with the current form values.
     */
    public void SaveDetails (View view) {

        String name = nameEdit.getText().toString();
        if(name.length()  == 0) {
            // Display error message
            String msg = getResources().getString(R.string.msg_empty_name);
            MessageDialog messageDlg = new MessageDialog(AddRecordActivity.this, msg);
            messageDlg.dialog.show();
            return;
        }

        String lastName = lastNameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String email = emailEdit.getText().toString();
        int eventType = eventTypeSpinner.getSelectedItemPosition();

        // Save to database
        int rowId = contactRecord.contactId;
        // These come from the shared fields, which onCreate filled from the stored row, so an
        // untouched date is written back unchanged.
        int year = birthYear;
        int month = birthMonth;
        int day = birthDay;


        // Save to database. eventType: 0=Birthday,1=Anniversary, 2=Other
        String details = "";
        int eventFrequency = 0;
        if(eventType == 2) {
            details = eventDetailsEdit.getText().toString();
            eventFrequency = eventFrequencySpinner.getSelectedItemPosition();
        }

        dbHelper.open();
        long id = rowId;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("birthYear", year);
        values.put("birthMonth", month);
        values.put("birthDay", day);
        values.put("eventType", eventType);
        values.put("last_name", lastName);
        values.put("phone", phone);
        values.put("emailAddress", email);
        values.put("phone", phone);
        values.put("emailAddress", email);
        values.put("eventDetails", details);
        values.put("eventFrequency", eventFrequency);
        // update returns the count of changed rows; a row deleted elsewhere gives 0 and shows the
        // failure toast, yet the screen still closes.
        boolean ok = dbHelper.db.update("tb_age", values, "_id=" + id, null) > 0;

        CharSequence text;
        if(ok) {
            text = "Update successful.";
        } else {
            text = "Update failed.";
        }
        Context context = this;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        dbHelper.close();

        updateWidget();

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Broadcasts the standard widget update action with the ids of every placed AgeAppWidget,
     * which makes its onUpdate rebuild each one from the database.
     */
    public final void updateWidget() {
        Intent intent = new Intent(this, nilesh.agecalculator.AgeAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // With no widget on the home screen this array is empty and the broadcast updates nothing.
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), nilesh.agecalculator.AgeAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    public void selectDate (View view) {
        try {
            // Uses the managed-dialog mechanism, so the framework calls onCreateDialog with id 1;
            // it builds the dialog once and reuses it on later calls.
            showDialog(1);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to select Birth date. Message:"), "Age.Add");
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {

        switch (id) {
            case 1:
                // Subtracting 1 turns the stored 1-based month back into the 0-based month the
                // picker expects, so month 3 opens on index 2.
                return new DatePickerDialog(this, dateSetListener, birthYear, (birthMonth - 1), birthDay);
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before the edit branch fills them, and the date
        // fields must be set before a stored record overrides them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);

        rootLayout = findViewById(R.id.add_record_layout);
        // Set up the toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        // The ad view may be absent from the layout, so a missing view is skipped rather than
        // loaded.
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        }

        nameEdit = (EditText)findViewById(R.id.editTextName);
        lastNameEdit = (EditText)findViewById(R.id.editTextLastName);
        contactButton = (ImageButton)findViewById(R.id.iButtonContact);
        dateText = (TextView)findViewById(R.id.textViewSelectDate);
        ImageButton selectButton = (ImageButton)findViewById(R.id.iButtonSelectDate);
        eventTypeSpinner = (Spinner)findViewById(R.id.spinnerEventType);
        eventTypeSpinner.setSelection(0);
        phoneEdit = (EditText)findViewById(R.id.editTextPhone);
        emailEdit = (EditText)findViewById(R.id.editTextEmailAddress);

        eventDetailsLayout = (LinearLayout)findViewById(R.id.layoutEventDetails);
        eventDetailsEdit = (EditText)findViewById(R.id.editTextEventDetails);
        eventFrequencyLayout = (LinearLayout)findViewById(R.id.layoutEventFrequency);
        eventFrequencySpinner = (Spinner)findViewById(R.id.spinnerEventFrequency);
        eventFrequencySpinner.setSelection(0);


        saveButton = (Button)findViewById(R.id.btnSave);
        addButton = (Button)findViewById(R.id.btnAdd);
        deleteButton = (Button)findViewById(R.id.btnDelete);

        // Get current date
        calendar = Calendar.getInstance();
        // The add form starts on today's date, so Add without using the picker saves the current
        // day.
        birthYear = calendar.get(Calendar.YEAR);
        // Note: Month starts with 0
        birthMonth = calendar.get(Calendar.MONTH) + 1;
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Only constructed here; each read or write opens and closes it.
        dbHelper = new DatabaseHelper(this);

        // Get the intent which invoked the activity
        Intent intent = getIntent();

        // Matched case-insensitively, so edit, EDIT and Edit all select edit mode.
        String operation = intent.getStringExtra("OPERATION");
        Log.i("Age.Add", "Operation:" + operation);
        if(operation != null && operation.equalsIgnoreCase("EDIT")) {

            // Fetch id of the record selected for update
            recordId = intent.getIntExtra("RECORD_ID", 0);
            // A missing RECORD_ID extra gives 0, and the lookup below then normally finds no row
            // and closes the screen.
            Log.i("Age.Add", "Record ID:" + recordId);

            // Fetch ContactRecord from Database
            contactRecord = null;
            dbHelper.open();
            // Selects by _id, so at most one row is expected; the column order here fixes the
            // indexes the ContactRecord constructor reads.
            Cursor cursor = dbHelper.db.query(true, "tb_age",
                    new String[]{"_id", "name", "birthYear", "birthMonth", "birthDay", "eventType", "last_name",
                            "phone", "emailAddress", "eventDetails", "eventFrequency"},
                    "_id=" + (long) recordId, null, null, null, null, null);
            if(cursor != null)
                cursor.moveToFirst();
            // An empty result leaves contactRecord null, which shows a toast and then ends the
            // activity after the cursor is closed.
            if(cursor.moveToFirst()) {
                contactRecord = new ContactRecord(cursor.getInt(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getInt(10));
            } else {
                Context context = this;
                CharSequence text = "No contact found";
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
            cursor.close();
            dbHelper.close();
            // With no row to edit the screen closes instead of filling the form.
            if(contactRecord == null) {
                finish();
                return;
            }

            // Display Contact data on UI
            nameEdit.setText(contactRecord.name);
            lastNameEdit.setText(contactRecord.lastName);
            Log.i("Age.Add", "Record Name:" + contactRecord.name);
            // The date label uses the record's own toString text, not the configured format that
            // the picker callback applies.
            dateText.setText(contactRecord.birthDate.toString());
            eventTypeSpinner.setSelection(contactRecord.eventType);
            if(contactRecord.eventType == 2) {
                eventDetailsEdit.setText(contactRecord.eventNote);
                eventFrequencySpinner.setSelection(contactRecord.eventFrequency);
            }
            Log.i("Age.Add", "Record DOB:" + contactRecord.birthDate.toString());
            // Copying the stored date into the shared fields makes the picker open on it and lets
            // Save keep it when the user does not pick a new date.
            birthYear = contactRecord.birthDate.year;
            birthMonth = contactRecord.birthDate.month;
            birthDay = contactRecord.birthDate.day;
            phoneEdit.setText(contactRecord.phone);
            emailEdit.setText(contactRecord.email);

            // Set Save button visible
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            // Set Add Button invisible
            addButton.setVisibility(View.GONE);
            // Mode 2 makes AddDetails, if reached, clear the form instead of finishing.
            mode = 2;
        } else {
            // Only an explicit ADD sets mode 1; otherwise mode keeps its default of 0.
            if(operation != null && operation.equalsIgnoreCase("ADD"))
                mode = 1;
            recordId = -1;
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }


        // The contact button starts disabled and is enabled only when READ_CONTACTS is already
        // granted or is granted in onRequestPermissionsResult.
        contactButton.setEnabled(false);

        // Get the current permission status
        int status = ContextCompat.checkSelfPermission(AddRecordActivity.this, Manifest.permission.READ_CONTACTS);

        // Three cases: already granted enables the button, a rationale case shows an indefinite
        // snackbar whose OK action asks again, and otherwise the system request is made directly
        // with request code 1.
        if (status == PackageManager.PERMISSION_GRANTED) {
            //We already own the permission.
            contactButton.setEnabled(true);
            Log.i("Age.Add", "READ_CONTACTS permission is available.");
        } else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){

            // Explain that the permission is needed, with an OK action
            Snackbar snackbar = Snackbar.make(rootLayout, R.string.contacts_access_required,
                    Snackbar.LENGTH_INDEFINITE);
            PermissionRequestListener requestListener = new PermissionRequestListener(AddRecordActivity.this);
            // The OK action is wired to the request listener. Because the snackbar is indefinite,
            // it stays until acted on.
            snackbar.setAction(R.string.ok, requestListener);
            snackbar.show();
            Log.i("Age.Add", "READ_CONTACTS permission required.");

        } else {
            // Show a regular Snackbar with a simple message that contacts are unavailable
            Snackbar snackbar = Snackbar.make(rootLayout, R.string.contacts_unavailable,
                    Snackbar.LENGTH_SHORT);
            snackbar.show();
            Log.i("Age.Add", "READ_CONTACTS permission unavailable.");

            // Request the permission by OS.
            ActivityCompat.requestPermissions(this, new String[]{Manifest
                            .permission.READ_CONTACTS},
                    1);
        }


        // Set item selected callback
        eventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

                // Position 2 is the Other type; only it shows the details and frequency inputs,
                // and this also fires for the initial selection, hiding them for other types.
                int event = selectedItemPosition;
                if(event == 2) {
                    eventDetailsLayout.setVisibility(View.VISIBLE);
                    eventFrequencyLayout.setVisibility(View.VISIBLE);
                } else {
                    eventDetailsLayout.setVisibility(View.GONE);
                    eventFrequencyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The listener gets this activity, and a click on the button is handled there rather than
        // by the layout.
        contactButton.setOnClickListener(new SelectContactClickListener(AddRecordActivity.this));

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requestPermissions call in onCreate; results for other codes are
        // ignored.
        if (requestCode == 1) {
            Log.i("Age.Add", "READ_CONTACTS permission requested.");
            // Exactly one result is expected because only READ_CONTACTS was requested; an empty
            // array, as on a cancelled request, counts as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.
                    PERMISSION_GRANTED) {
                // We can now safely use the API we requested access to
                Snackbar snackbar = Snackbar.make(rootLayout, R.string.contacts_permission_granted,
                        Snackbar.LENGTH_SHORT);
                snackbar.show();
                contactButton.setEnabled(true);
            } else {
                // Permission was denied or request was cancelled
                Log.i("Age.Add", "READ_CONTACTS permission denied.");
                Snackbar snackbar = Snackbar.make(rootLayout, R.string.contacts_permission_denied,
                        Snackbar.LENGTH_SHORT);
                snackbar.show();
                contactButton.setEnabled(false);
            }
        }
    }

    /**
     * Opens the system contact picker; the chosen contact comes back through onActivityResult
     * under request code 1.
     */
    public void selectContact(View view) {

        Log.i("Age.Add", "Selecting Contact");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        Log.i("Age.Add", "Select Contact intent resolved");
        // Activity returns an result if called with startActivityForResult
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Log.i("Age.Add", "Select Contact Activity");
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("Age.Add", "Request for Contact select");

        // Check the request code, because we can start many activities for different requests.
        if (requestCode != 1 || resultCode !=  Activity.RESULT_OK) {
            return;
        }

        // The returned URI names the picked contact; only its id, display name and has-phone flag
        // are read from it.
        Uri contactData = intent.getData();
        String contactId;
        String name;
        String mobileNumber = "";
        String emailAddress= "";
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
        };

        // A null cursor or an empty result skips filling the form, and the fields keep their
        // current text.
        Cursor c =  getContentResolver().query(contactData, projection, null, null, null);
        if (c != null && c.moveToFirst()) {

            contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            Log.i("Age.Add", "Contacts :" + contactId + ", " + name);

            int hasPhone = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // Phone rows are queried only when the contact reports a number; the loop keeps the
            // last row, so a contact with several numbers fills in the final one.
            if(hasPhone == 1) {
                Cursor cp = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+ contactId, null, null);
                while (cp.moveToNext()) {
                    mobileNumber = cp.getString(cp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    Log.i("Age.Add", "Phone:" + mobileNumber);
                }
                cp.close();
            }
            Log.i("Age.Add", "Phone :" + mobileNumber);

            // Email rows are queried for every contact; as with phones, the last row wins and none
            // leaves the field empty.
            Cursor ce =getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID+" = "+ contactId, null, null);
            while (ce.moveToNext()) {
                emailAddress = ce.getString(ce.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                Log.i("Age.Add", "Email:" + emailAddress);
            }
            ce.close();
            Log.i("Age.Add", "Email:" + emailAddress);

            // Set name,phone, email in UI
            nameEdit.setText(name);
            phoneEdit.setText(mobileNumber);
            emailEdit.setText(emailAddress);
        }
        // The contact cursor is closed even when it had no row.
        if (c != null) {
            c.close();
        }
    }


}

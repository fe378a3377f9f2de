/*
 * Shows the records saved in the local database as a list that the user can sort, filter by
 * search, share as text and extend by importing dated events from the device contacts. It also
 * hosts a navigation drawer, a banner ad and a button that opens the add screen. viewContacts is
 * the one reload path. It refills contactList from DatabaseHelper in the chosen order and sets a
 * new adapter, and it is called from onCreate, the sort menu items, a RESULT_OK return from
 * AddRecordActivity and the end of an import. The import runs in ImportContactsTask:
 * doInBackground walks the contacts cursor and calls addRecord for each usable event, addRecord
 * bumps importedCount or skippedCount, and onPostExecute reports both counts. sortOrder and
 * viewType are the shared display state kept across recreation, and granted gates the import menu
 * item.
 */
package nilesh.agecalculator;

import share.ShareIntentHelper;
import share.StorePages;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import dallalio.ui.ContactAdapter;
import dallalio.ui.ContactRecord;
import dallalio.ui.ErrorLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Locale;

import settings.DateFormatConfig;
import database.DatabaseHelper;
import dialogs.MessageDialog;
import analytics.Tracker;
import analytics.BaseHitBuilder;
import analytics.HitBuilder;

public class ViewListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the records loaded by the last viewContacts call, which clears and refills it. The
     * item click listener indexes it by position and the share action walks it.
     */
    public final ArrayList<ContactRecord> contactList = new ArrayList<>();
    /**
     * Request code for both the add and the edit launch of AddRecordActivity. onActivityResult
     * reloads the list only for this code together with RESULT_OK.
     */
    public final int REQ_ADD_RECORD = 1;
    // DB Class to perform DB related operations
    public DatabaseHelper dbHelper;
    public ContactAdapter adapterContact;
    // Progress bar shown while importing contacts
    public ProgressBar prgDialog;
    // Shown when the list is empty or while importing
    public TextView noMemberMsgTextView;
    /**
     * sortOrder 0 sorts by name, 1 by month and day, and 2 by year, month and day, following the
     * switch in viewContacts. viewType is passed to ContactAdapter and to formatDate when sharing,
     * and it is reread from DateFormatConfig after an add or edit returns.
     */
    public int sortOrder, viewType;
    /**
     * Rebuilt from the heading each time the share-list action runs, so earlier shares do not
     * accumulate.
     */
    public String shareMessage;
    /**
     * Zeroed in onPreExecute, incremented by addRecord during an import and shown by
     * onPostExecute.
     */
    public int importedCount, skippedCount;
    public ListView contactListView;
    /**
     * Gates the import menu item. It is false only after the rationale branch in onCreate or a
     * denied request in onRequestPermissionsResult.
     */
    public Boolean granted;
    // Search box
    public SearchView inputSearch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Opens AddRecordActivity with OPERATION set to ADD. A RESULT_OK return comes back through
        // onActivityResult and reloads the list.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addActivity = new Intent(ViewListActivity.this, AddRecordActivity.class);
                addActivity.putExtra("OPERATION", "ADD");
                startActivityForResult(addActivity, REQ_ADD_RECORD);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer, and syncState makes its
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Sends an ad request with the builder's defaults, and the banner is made visible before
        // it loads.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);

        // Find your Progress Bar and ListView
        prgDialog = findViewById(R.id.progressBar);
        contactListView = findViewById(R.id.listView);
        noMemberMsgTextView = findViewById(R.id.textViewNoMember);
        inputSearch = findViewById(R.id.search);
        inputSearch.setFocusable(false);
        // Import is allowed until the permission check at the end of onCreate, or a later
        // permission result, says otherwise.
        granted = true;

        // Only a fresh start reads sort order and display mode from DateFormatConfig. On
        // recreation they come back from onSaveInstanceState.
        if (savedInstanceState == null) {
            DateFormatConfig config = DateFormatConfig.instance;
            sortOrder = config.sortType;
            viewType = config.dateFormat;
        } else {
            sortOrder = savedInstanceState.getInt("sortOrder");
            viewType = savedInstanceState.getInt("viewType");
        }

        //DB Class Call
        dbHelper = new DatabaseHelper(ViewListActivity.this);

        // First fill of the list, using the sortOrder and viewType chosen just above.
        viewContacts(sortOrder, viewType);

        contactListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped record's contactId goes to AddRecordActivity as RECORD_ID with
                // OPERATION set to EDIT. A RESULT_OK return reloads the list.
                ContactRecord c = contactList.get(position);
                Intent updateActivity = new Intent(ViewListActivity.this, AddRecordActivity.class);
                updateActivity.putExtra("OPERATION", "EDIT");
                updateActivity.putExtra("RECORD_ID", c.contactId);
                startActivityForResult(updateActivity, REQ_ADD_RECORD);
            }
        });

        // Adding Listener to search box
        inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String cs) {
                Log.i("Age.ViewList", "Searching Text:" + cs);
                ContactAdapter adapter = adapterContact;
                Log.i("Age.ArrayAdapter", "Filter Text:" + cs);
                // The query and each record's text are both lowercased with the default locale, so
                // matching ignores case. For example, "ANN" finds a record with name "Ann" and
                // last name "Smith".
                String query = cs.toLowerCase(Locale.getDefault());
                ArrayList<ContactRecord> filtered = adapter.contacts;
                filtered.clear();
                ArrayList<ContactRecord> allRecords = adapter.allContacts;
                // An empty query, such as after clearing the box, restores every record.
                if (query.length() == 0) {
                    filtered.addAll(allRecords);
                } else {
                    // Match against name and last name
                    for (ContactRecord record : allRecords) {
                        // Name and last name are joined with a space, so a query can span both. For
                        // example, name "Ann" and last name "Smith" match "ann smi".
                        if ((record.name + " " + record.lastName).toLowerCase(Locale.getDefault()).contains(query)) {
                            filtered.add(record);
                        }
                    }
                    Log.i("Age.ArrayAdapter", "Record Count:" + filtered.size());
                }
                adapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        // Check Permission to Access Contacts
        Log.i("Age.ViewList", "Checking READ_CONTACTS permission");
        // Request code 1 here matches the single case handled in onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(ViewListActivity.this, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the system reports that a rationale should be shown, a toast explains the need
            // and import is marked as not allowed, without asking again. Otherwise the system
            // prompt is shown and its answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                String permissionMsg = "Read Contacts permission required to import data like name, birth date, " +
                        "anniversary date, mobile number and email address from contact list";
                Toast.makeText(this, permissionMsg, Toast.LENGTH_LONG).show();
                granted = false;
            } else {
                Log.i("Age.ViewList", "Requesting READ_CONTACTS permission");
                ActivityCompat.requestPermissions(ViewListActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            }
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class className = null;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.nav_home:
                // Home is opened directly with a return, so it never reaches the shared
                // openActivity call below.
                openActivity(MainActivity.class);
                return true;
            case R.id.nav_add_record:
                className = AddRecordActivity.class;
                break;
            case R.id.nav_event_list:
                className = EventListActivity.class;
                break;
            case R.id.nav_age_calculator:
                className = CalculatorActivity.class;
                break;
            case R.id.nav_rate_app:
                StorePages.openAppPage(this);
                return true;
            case R.id.nav_more_app:
                StorePages.openPublisherPage(this);
                return true;
            case R.id.nav_share_app:
                try {
                    // Builds the text from string resources plus the store link, hands it to
                    // ShareIntentHelper and then sends an analytics hit. Any exception in these
                    // steps is logged, and the item is still reported as handled.
                    String message = getResources().getString(R.string.email_body_subject);
                    message += "http://play.google.com/store/apps/details?id=com.example.agecalculator\n";
                    message += getResources().getString(R.string.app_help);
                    ShareIntentHelper.shareText(this, getResources().getString(R.string.share_app_email_subject,
                            getResources().getString(R.string.app_name)), message);

                    Tracker t = CalculatorApp.tracker;
                    BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
                    hitBuilder.set("&ec", "Age.Main.ShareApp");
                    hitBuilder.set("&ea", "Main.ShareApp");
                    hitBuilder.set("&el", "Age.Main");
                    t.send(hitBuilder.build());
                } catch (Exception ex)
                {
                    ErrorLogger.logError(ex, new StringBuilder("Share the app failed :"), "Age.ViewList");
                }
                return true;
            case R.id.nav_setting:
                className = SettingActivity.class;
                break;
            default:
                return true;
        }
        openActivity(className);
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_list, menu);
        // Returning true lets the inflated menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_import:
                if (!granted) {
                    // Without permission, a dialog explains where to grant it in system settings,
                    // and nothing is loaded or imported.
                    MessageDialog dlgMessage = new MessageDialog(ViewListActivity.this,
                            "Read Contacts permission required to Import Contacts. Allow App permissions from Settings->Apps->Age Calculator->Permission->Contacts");
                    dlgMessage.dialog.show();
                } else {
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    // Only id, display name and the has-phone flag are read here. Event dates,
                    // phone numbers and emails are queried per contact inside the task.
                    String[] projection = new String[]{
                            ContactsContract.Contacts._ID,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    };
                    String filter = "";
                    CursorLoader cursorLoader = new CursorLoader(this, uri, projection, filter, null, null);
                    // The cursor is loaded here and handed to the task, which walks it and closes
                    // it when done.
                    Cursor contacts = cursorLoader.loadInBackground();
                    new ImportContactsTask().execute(contacts);

                    Tracker t;
                    t = CalculatorApp.tracker;
                    BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
                    hitBuilder.set("&ec", "Age.AgeList.ImportContact");
                    hitBuilder.set("&ea", "AgeList.ImportContact");
                    hitBuilder.set("&el", "Age.AgeList");
                    t.send(hitBuilder.build());
                }
                return true;
            case R.id.action_sort_by_date:
                // These codes match the switch in viewContacts, and each change reloads the list
                // at once. The new order is kept only in sortOrder and in saved instance state,
                // not written to DateFormatConfig.
                sortOrder = 2;
                viewContacts(sortOrder, viewType);
                return true;
            case R.id.action_sort_by_month_day:
                sortOrder = 1;
                viewContacts(sortOrder, viewType);
                return true;
            case R.id.action_sort_by_name:
                sortOrder = 0;
                viewContacts(sortOrder, viewType);
                return true;
            case R.id.action_shareList:
                try {
                    //Display in list format
                    shareMessage = getResources().getString(R.string.msg_share_list_heading);

                    // Each record appends one msg_template_share line with its name, event name,
                    // date formatted for the current viewType and age formatted with age_format.
                    for (ContactRecord contact : contactList) {
                        String eventName;
                        // eventType 1 shares as anniversary and 2 as other. Any other value,
                        // including the 0 that import stores for birthdays, shares as birthday.
                        switch (contact.eventType) {
                            case 1:
                                eventName = getResources().getString(R.string.anniversary);
                                break;
                            case 2:
                                eventName = getResources().getString(R.string.other);
                                break;
                            default:
                                eventName = getResources().getString(R.string.birthday);
                                break;
                        }

                        shareMessage += getResources().getString(R.string.msg_template_share,
                                contact.name, eventName, contact.birthDate.formatDate(viewType),
                                contact.age.format(getResources().getString(R.string.age_format)));
                    }

                    String email_body = shareMessage;
                    // The footer with the store link goes after all record lines, just before the
                    // text is handed to ShareIntentHelper.
                    email_body += getResources().getString(R.string.email_footer,
                            "http://play.google.com/store/apps/details?id=com.example.agecalculator");
                    ShareIntentHelper.shareText(this, getResources().getString(R.string.msg_share_msg_subject), email_body);

                    Tracker t = CalculatorApp.tracker;
                    BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
                    hitBuilder.set("&ec", "Age.AgeList.ShareList");
                    hitBuilder.set("&ea", "AgeList.ShareList");
                    hitBuilder.set("&el", "Age.AgeList");
                    t.send(hitBuilder.build());
                } catch (Exception ex) {
                    ErrorLogger.logError(ex, new StringBuilder("Share details failed :"), "Age.ViewList");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads from the database on every call rather than updating the existing list. It picks the
     * order string for getRecords from sort, with any unknown code falling to the default branch,
     * builds one ContactRecord per row and sets a fresh adapter. It then shows the empty message
     * only when no rows came back.
     */
    public final void viewContacts(int sort, int viewType) {
        this.contactList.clear();
        Cursor cursor;
        //Sort orders for view list
        dbHelper.open();
        switch (sort) {
            case 0:
                cursor = dbHelper.getRecords("name");
                break;
            case 1:
                cursor = dbHelper.getRecords("birthMonth,birthDay");
                break;
            case 2:
                cursor = dbHelper.getRecords("birthYear,birthMonth,birthDay");
                break;
            default:
                cursor = dbHelper.getRecords("");
                break;
        }

        // moveToFirst fails on an empty result, so the loop is skipped and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                // Column positions 0 to 10 must follow the column order DatabaseHelper.getRecords
                // returns. Reordering either side puts values in the wrong fields.
                ContactRecord displayContact = new ContactRecord(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10));

                this.contactList.add(displayContact);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        //Close the database
        dbHelper.close();

        //Populate listview with total data
        adapterContact = new ContactAdapter(ViewListActivity.this, contactList, viewType);
        contactListView.setAdapter(adapterContact);

        // Fewer than one record means the table is empty, so the message is shown. Any other count
        // hides it.
        if (this.contactList.size() < 1) {
            noMemberMsgTextView.setVisibility(View.VISIBLE);
        } else {
            noMemberMsgTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sortOrder", sortOrder);
        outState.putInt("viewType", viewType);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_RECORD && resultCode == RESULT_OK) {
            // Reload with the current display mode
            viewType = DateFormatConfig.instance.dateFormat;
            viewContacts(sortOrder, viewType);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is already closed does it fall
        // through to the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens and closes the database around each single insert. Fields the import does not supply
     * are passed as empty strings and 0. A negative row id from insertRecord, such as -1, counts
     * as skipped, and any id of 0 or more counts as imported.
     */
    public final void addRecord(String name, int birthYear, int birthMonth, int birthDay, int eventType,
                   String phoneNo, String address) {
        dbHelper.open();

        long newRow = dbHelper.insertRecord(name, birthYear, birthMonth, birthDay, eventType, "", phoneNo,
                address, "", 0);

        if (newRow >= 0) {
            Log.i("Age.ViewList", name + " add successful.");
            importedCount++;
        } else {
            Log.i("Age.ViewList", name + " add failed.");
            skippedCount++;
        }
        dbHelper.close();
    }

    public final void openActivity(Class<?> activityClass) {
        // A plain start with no extras and no result callback. A record added through a screen
        // opened this way does not trigger the reload in onActivityResult.
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults array, which means the request was
        // cancelled, is treated as denied, the same as an explicit refusal.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    Log.i("Age.ViewList", "READ_CONTACTS permission was granted.");
                    granted = true;
                } else {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    Log.i("Age.ViewList", "READ_CONTACTS permission denied.");
                    granted = false;
                }
            }
        }
    }

    // background processing
    public final class ImportContactsTask extends AsyncTask<Cursor, Integer, Integer> {

        @Override
        public final void onPreExecute() {//invoke UI thread
            // Show progress bar
            prgDialog.setVisibility(View.VISIBLE);
            // The bar runs from 0 to 100 because doInBackground publishes a percentage.
            prgDialog.setMax(100);
            noMemberMsgTextView.setText(getResources().getString(R.string.msg_importing));
            noMemberMsgTextView.setVisibility(View.VISIBLE);
            importedCount = 0;
            skippedCount = 0;
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {//UI thread

            // progress[0] is the percentage published from doInBackground.
            prgDialog.setProgress(progress[0]);
        }

        @Override
        public final Integer doInBackground(Cursor... params) {
            try {
                int counter = 0;
                // The loop body only runs when moveToFirst succeeds, so totalRecord is at least 1
                // there and the percentage below never divides by zero.
                int totalRecord = params[0].getCount();
                if (params[0].moveToFirst()) {
                    do {
                        String id = params[0].getString(params[0].getColumnIndex(ContactsContract.Contacts._ID));
                        String name = params[0].getString(params[0].getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        Log.i("Contacts :", id + ", " + name);

                        // get number and email
                        int has_number = params[0].getInt(params[0].getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // Query the events of this contact
                        Uri uri = ContactsContract.Data.CONTENT_URI;
                        String selection = "contact_id = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ";
                        String[] selectionArg = new String[]{id, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
                        counter++;

                        // Integer division rounds down. For example, the 3rd of 7 contacts gives
                        // 300 / 7 = 42, and the last contact always gives exactly 100.
                        int lvlProgress = (counter * 100) / totalRecord;
                        publishProgress(lvlProgress);
                        Log.v("Contacts :", counter + "/" + totalRecord);

                        // One query per contact selects its rows from the data table by contact id
                        // and the event MIME type, with both passed as selection arguments.
                        Cursor events = getContentResolver().query(uri, null, selection, selectionArg, null);
                        if (events.getCount() > 0) {
                            // From the before-first position this lands on the first row, and the
                            // while loop then steps through the rows until isAfterLast.
                            events.moveToNext();
                            int col1Num = events.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
                            int col2Num = events.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
                            int col3Num = events.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL);

                            while (!events.isAfterLast()) {
                                String column1 = events.getString(col1Num);
                                int column2 = events.getInt(col2Num);
                                String column3 = "";
                                // The contact type is kept as the stored event type except in two
                                // cases. A custom type 0 becomes 2 and its label is read for the
                                // log. The birthday type 3 becomes 0. Anniversary 1 and other 2
                                // keep their values, which matches how the share action names
                                // them.
                                int event = column2;
                                if (column2 == 0)//Custom Event Type
                                {
                                    event = 2;
                                    //Get the label of event
                                    column3 = events.getString(col3Num);
                                } else if (column2 == 3)//Birthday Event Type
                                {
                                    event = 0;//Treat event as birthday
                                }
                                Log.v("Contact", "Event: " + column1 + "[" + column2 + "] " + column3);

                                //Retrieve the contact details
                                String phoneNumber = "";
                                // The phone lookup runs only when the contact's flag says it has a
                                // number. The email lookup always runs and yields an empty string
                                // when none is found.
                                if (has_number == 1) {
                                    phoneNumber = findPhone(id);
                                }
                                String address = findEmail(id);

                                // Only a date of exactly three dash-separated numbers is imported.
                                // For example, "1990-05-17" gives 1990, 5, 17, while a date
                                // without a year like "--05-17" splits into four parts, and one
                                // like "1990-05-17 00:00" has a part that is no number; both are
                                // skipped.
                                String[] bDate = column1.split("-");
                                // A null display name also skips the event, because addRecord
                                // would otherwise store a record with no name.
                                if (bDate.length == 3 && name != null && column1.matches("\\d+-\\d+-\\d+")) {
                                    // The pattern check guarantees that each part is only digits.
                                    // However, a digit run too large for an int makes parseInt
                                    // throw, and the catch below then ends the whole import.
                                    int year = Integer.parseInt(bDate[0]);//yyyy-mm-dd
                                    int month = Integer.parseInt(bDate[1]);
                                    int day = Integer.parseInt(bDate[2]);

                                    // Insert record
                                    addRecord(name, year, month, day, event, phoneNumber, address);
                                }

                                // Advances to the next event even when the current one was
                                // skipped, so a bad date does not stop the loop.
                                events.moveToNext();
                            }
                        }
                        events.close();
                    } while (params[0].moveToNext());
                }
            } catch (Exception ex) {
                // Any exception ends the whole import. Records already inserted stay, and
                // onPostExecute still reports the counts reached so far.
                ErrorLogger.logError(ex, new StringBuilder("Failed to import contacts."), "Age.ViewList");
            }
            // Runs after the try and catch, so the contacts cursor is closed both on a normal
            // finish and after a caught exception.
            params[0].close();
            return 0;
        }

        @Override
        public final void onPostExecute(Integer result) {//invoke main thread
            // Hide progress bar
            prgDialog.setVisibility(View.INVISIBLE);
            noMemberMsgTextView.setVisibility(View.GONE);
            noMemberMsgTextView.setText(getResources().getString(R.string.no_member_added));

            String statusMsg = getResources().getString(R.string.msg_record_imported,
                    importedCount, skippedCount);

            MessageDialog dlgMessage = new MessageDialog(ViewListActivity.this, statusMsg);
            dlgMessage.dialog.show();

            // Display imported Entries in the ListView
            viewContacts(sortOrder, viewType);
        }

        public final String findEmail(String contactId) {
            // Reads every email row for the contact, and each row overwrites the previous one, so
            // with several addresses the last row returned wins. With no rows the result stays an
            // empty string.
            Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
            String email = "";
            while (emails.moveToNext()) {
                email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                Log.i("Contacts", "Email:" + email);
            }
            emails.close();
            return email;
        }

        public final String findPhone(String contactId) {
            // Same pattern as findEmail: the last phone row returned wins, and a contact without
            // phone rows gives an empty string.
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            String phone = "";
            while (phones.moveToNext()) {
                phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Log.i("Contacts", "Phone:" + phone);
            }
            phones.close();
            return phone;
        }

    }
}

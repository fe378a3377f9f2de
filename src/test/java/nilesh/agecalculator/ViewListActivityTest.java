/*
 * Checks ViewListActivity's record list and its contact import. recordList stores three records,
 * then sorts them from the menu, recreates the activity, filters through the search box and shares
 * the list as text. importContacts feeds device contacts through FakeContactsProvider and checks
 * the stored rows, the count dialog and the list. importWithoutPermission checks that a denied
 * READ_CONTACTS permission stops the import with a message. shown renders every adapter row to
 * read what the user sees.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ViewListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSettings() {
        // Every test starts from the shared reset in EventListActivityTest, so sort and date
        // settings saved by one test do not carry into another.
        EventListActivityTest.reset();
    }

    /** The names the list shows, top to bottom. */
    private static String shown(ViewListActivity list) {
        ListAdapter a = list.contactListView.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            // getView with no view to reuse inflates each row fresh. The names are joined with ",
            // " in adapter order.
            TextView name = a.getView(i, null, list.contactListView).findViewById(R.id.textViewName);
            out.append(i > 0 ? ", " : "").append(name.getText());
        }
        return out.toString();
    }

    @Test
    public void recordList() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.open();
        // The shared text checked below shows the mapping: Abe's 2000, 12, 1, 1 comes out as
        // Anniversary on 01/12/2000, and Bob's type 2 as Other.
        db.insertRecord("Cara", 1980, 3, 10, 0, "Zed", "", "", "", 0);
        db.insertRecord("Abe", 2000, 12, 1, 1, "Young", "", "", "", 0);
        db.insertRecord("Bob", 1990, 1, 20, 2, "Xavier", "", "", "party", 0);
        db.close();
        ActivityController<ViewListActivity> controller = Robolectric.buildActivity(ViewListActivity.class).setup();
        ViewListActivity list = controller.get();
        // With no sort chosen, the list is ordered by first name.
        assertEquals("Abe Young, Bob Xavier, Cara Zed", shown(list));

        shadowOf(list).clickMenuItem(R.id.action_sort_by_month_day);
        // Month-day order ignores the year: January 20, then March 10, then December 1.
        assertEquals("Bob Xavier, Cara Zed, Abe Young", shown(list));
        // Recreating the activity keeps month-day order, so the sort choice outlives the activity
        // instance.
        list = controller.recreate().get();
        assertEquals("Bob Xavier, Cara Zed, Abe Young", shown(list));
        shadowOf(list).clickMenuItem(R.id.action_sort_by_date);
        // Date order follows the full date: 1980, 1990, 2000.
        assertEquals("Cara Zed, Bob Xavier, Abe Young", shown(list));
        shadowOf(list).clickMenuItem(R.id.action_sort_by_name);
        assertEquals("Abe Young, Bob Xavier, Cara Zed", shown(list));

        SearchView search = list.findViewById(R.id.search);
        // XAV finds Xavier regardless of case. "e y" matches only across the space in Abe Young,
        // so the filter runs on first and last name together. An empty query brings back all
        // three.
        search.setQuery("XAV", false);
        assertEquals("Bob Xavier", shown(list));
        search.setQuery("e y", false);
        assertEquals("Abe Young", shown(list));
        search.setQuery("", false);
        assertEquals("Abe Young, Bob Xavier, Cara Zed", shown(list));

        shadowOf(list).clickMenuItem(R.id.action_shareList);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser; the inner intent under EXTRA_INTENT carries the list text.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Abe - Anniversary: 01/12/2000")
                && text.contains("Bob - Other: 20/01/1990") && text.contains("Cara - Birthday: 10/03/1980"));
    }

    @Test
    public void importContacts() {
        // The permission is granted before the activity starts, so import can read the contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Ann has a phone, an email and three events; Ben has no phone and two events. The
        // expected rows show what survives. Ann's two 1990-05-17 events give one row, Ben's
        // yearless birthday gives none, and the custom event is kept with type 2.
        FakeContactsProvider.register().contact(1, "Ann", 1).contact(2, "Ben", 0)
                .data(1, Phone.CONTENT_ITEM_TYPE, "555-0101", Phone.TYPE_MOBILE, null)
                .data(1, Email.CONTENT_ITEM_TYPE, "ann@example.org", Email.TYPE_HOME, null)
                .data(1, Event.CONTENT_ITEM_TYPE, "1990-05-17 00:00", Event.TYPE_OTHER, null)
                .data(1, Event.CONTENT_ITEM_TYPE, "1990-05-17", Event.TYPE_BIRTHDAY, null)
                .data(1, Event.CONTENT_ITEM_TYPE, "2015-06-20", Event.TYPE_ANNIVERSARY, null)
                .data(2, Event.CONTENT_ITEM_TYPE, "--05-17", Event.TYPE_BIRTHDAY, null)
                .data(2, Event.CONTENT_ITEM_TYPE, "2010-07-01", Event.TYPE_CUSTOM, "Graduation");
        // Running AsyncTask work directly on the calling thread, with the main looper idled after
        // the click, finishes the import and its result dialog before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ViewListActivity list = Robolectric.buildActivity(ViewListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_import);
        shadowOf(Looper.getMainLooper()).idle();

        // Month and day are stored without zero padding. Ann's phone and email are copied to both
        // of her rows; Ben's rows have none.
        assertEquals("Ann,,1990-5-17,0,555-0101,ann@example.org,,0;"
                + "Ann,,2015-6-20,1,555-0101,ann@example.org,,0;Ben,,2010-7-1,2,,,,0;",
                AddRecordActivityTest.rows(app));
        AlertDialog counts = ShadowAlertDialog.getLatestAlertDialog();
        // The count message is built from the same resource with 3 imported and 0 as the second
        // value.
        assertEquals(app.getString(R.string.msg_record_imported, 3, 0), shadowOf(counts).getMessage().toString());
        assertEquals("Ann , Ann , Ben ", shown(list));
    }

    @Test
    public void importWithoutPermission() {
        ViewListActivity list = Robolectric.buildActivity(ViewListActivity.class).setup().get();
        // With no permission granted, setup asks for READ_CONTACTS with request code 1; the test
        // then answers that request with a denial.
        assertEquals(1, shadowOf(list).getLastRequestedPermission().requestCode);
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(list).clickMenuItem(R.id.action_import);

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Read Contacts permission required to Import Contacts."));
        // An empty result shows the import stopped before writing any record.
        assertEquals("", AddRecordActivityTest.rows(app));
    }
}

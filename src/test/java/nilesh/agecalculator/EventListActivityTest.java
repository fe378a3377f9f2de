/*
 * Builds EventListActivity over rows placed relative to today and checks its today and tomorrow
 * lists and the wishes its context menu sends. The static helpers are shared: reset restores
 * DateFormatConfig before tests in other classes too, insert seeds rows for AgeAppWidgetTest, and
 * wish fakes a long-press menu choice. Monthly events are expected in a list by day of month
 * alone, yearly ones by month and day. Wish texts end in FOOTER, and SMS and email wishes take the
 * phone and email that insert derives from the name.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dallalio.ui.ContactRecord;
import database.DatabaseHelper;
import settings.DateFormatConfig;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {
    /**
     * The text every wish must end with, after the greeting.
     */
    static final String FOOTER = "\n\nSent with Age Calculator: http://play.google.com/store/apps/details?id=demo.agecalculator";

    @Before
    public void resetConfig() {
        reset();
    }

    /**
     * Restores the singleton's field defaults, 0, 0, 8 and 0, because the instance outlives each
     * test.
     */
    public static void reset() {
        DateFormatConfig c = DateFormatConfig.instance;
        c.dateFormat = 0;
        c.sortType = 0;
        c.notificationHour = 8;
        c.notificationMinute = 0;
    }

    /** Inserts a row on the month and day of today plus daysAhead, shifted by months. */
    public static void insert(String name, int year, int daysAhead, int months, int type, int frequency) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, daysAhead);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        // Calendar.MONTH is zero-based: months are added, wrapped with % 12, then shifted to 1 to
        // 12. Today in November with months 5 gives (10 + 5) % 12 + 1 = 4, April; the day of month
        // is kept as it is.
        db.insertRecord(name, year, (at.get(Calendar.MONTH) + months) % 12 + 1, at.get(Calendar.DAY_OF_MONTH),
                type, "Last", "555-" + name, name + "@mail.example", "details " + name, frequency);
        db.close();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only ContactRecord items are counted, so any other kind of adapter item is skipped.
            if (adapter.getItem(i) instanceof ContactRecord) {
                names.add(((ContactRecord) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    static Intent wish(EventListActivity activity, int menuId, int position) {
        // A menu item whose menu info reports the given list position, as a long-press on that row
        // would give.
        RoboMenuItem item = new RoboMenuItem(menuId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(activity.listView, position, position);
            }
        };
        // Calls the handler directly and requires it to report the choice as handled before taking
        // the started intent.
        assertTrue(activity.onContextItemSelected(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Today's and tomorrow's members are listed; the context menu shares the default wish. */
    @Test
    public void eventList() {
        insert("Ann", 1990, 0, 0, 0, 0);
        insert("Bob", 1985, 1, 0, 1, 0);
        // Today's day in a month five ahead: as a monthly Other event it still belongs to today.
        insert("Cat", 2000, 0, 5, 2, 1);
        // Same shifted month and day but yearly, so it is in neither list.
        insert("Dan", 1995, 0, 5, 0, 0);
        // Format 2, YYYY/MM/DD, is set before the screen is built and checked on the row's date
        // after recreation.
        DateFormatConfig.instance.dateFormat = 2;
        ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class).setup();
        EventListActivity activity = controller.get();

        // Names are in name order, and each list takes only its own day's rows.
        assertEquals(List.of("Ann", "Cat"), names(activity.findViewById(R.id.listView)));
        assertEquals(List.of("Bob"), names(activity.findViewById(R.id.listViewTomorrow)));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutNoMember).getVisibility());
        // With members present, the no-member notice is hidden and the tip is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutTip).getVisibility());

        // Position 0 is the birthday row, so the default birthday text is shared through a
        // chooser.
        Intent chooser = wish(activity, R.id.menu_send_wishes, 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Happy Birthday", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy birthday, Ann! Wishing you a wonderful year ahead." + FOOTER,
                send.getStringExtra(Intent.EXTRA_TEXT));

        ListView today = controller.recreate().get().findViewById(R.id.listView);
        TextView date = today.getAdapter().getView(0, null, today).findViewById(R.id.textViewDOB);
        // The birth year comes first because of format 2.
        assertTrue(date.getText().toString(), date.getText().toString().startsWith("1990/"));
    }

    /** Issue 7, fault 2: each list takes the monthly events of its own day. */
    @Test
    public void monthlyEventsFollowTheirDay() {
        // Monthly and on tomorrow's day, in a shifted month, so only the tomorrow list holds it.
        insert("Tom", 2001, 1, 3, 2, 1);
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        assertEquals(List.of(), names(activity.findViewById(R.id.listView)));
        // An empty today list swaps the tip for the no-member notice.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNoMember).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutTip).getVisibility());
        assertEquals(List.of("Tom"), names(activity.findViewById(R.id.listViewTomorrow)));

        // A second monthly row on today's day joins the today list without moving the first.
        insert("Amy", 2001, 0, 3, 2, 1);
        activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        assertEquals(List.of("Amy"), names(activity.findViewById(R.id.listView)));
        assertEquals(List.of("Tom"), names(activity.findViewById(R.id.listViewTomorrow)));
    }

    /** SMS and email take the saved templates, by event type, with every [NAME] replaced. */
    @Test
    public void wishesBySmsAndEmail() {
        // Saves a template under "message"; commit writes it before the screen reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("demo.age_preferences", Context.MODE_PRIVATE)
                .edit().putString("message", "Hi [NAME], [NAME]!").commit();
        insert("Ann", 1990, 0, 0, 0, 0);
        insert("Bob", 1985, 0, 0, 1, 0);
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();

        // The SMS goes to the stored phone and takes the saved template, with both [NAME] marks
        // replaced.
        Intent sms = wish(activity, R.id.menu_send_wishes_sms, 0);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("555-Ann", sms.getStringExtra("address"));
        assertEquals("Hi Ann, Ann!" + FOOTER, sms.getStringExtra("sms_body"));

        // Position 1 is the anniversary row; its email keeps the default anniversary text, so the
        // saved template only reaches the birthday wish here.
        Intent email = wish(activity, R.id.menu_send_wishes_email, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"Bob@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Happy Anniversary", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy anniversary, Bob! Wishing you many more happy years together." + FOOTER,
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}

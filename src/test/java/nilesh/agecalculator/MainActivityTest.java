/*
 * Drives MainActivity under Robolectric. start launches the app through the package's launch
 * intent with saved preferences. It then checks the version label, the four home actions, the
 * settings copied into DateFormatConfig, the daily alarm and the enabled BootReceiver.
 * homeNavigation clicks each home action, options-menu item and drawer item, and pops every
 * started intent with next. openDrawer and clickDrawerItem reach the drawer the way a user would:
 * through the toolbar's button and by the item's title.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import nilesh.scheduler.BootReceiver;
import settings.DateFormatConfig;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app from its launcher, as Android does, and prints what the home screen shows. */
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so these values are on disk before the activity reads them
        // during setup. They come back below as date format 2, sort type 1 and an alarm hour of 9.
        app.getSharedPreferences("demo.age_preferences", 0).edit().putInt("dateformat", 2)
                .putInt("sorttype", 1).putInt("notification-time-hr", 9).commit();
        // Resolving the launcher entry from the manifest makes the test fail if the launch target
        // is not MainActivity or a subclass; asSubclass throws otherwise.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();

        TextView version = home.findViewById(R.id.textViewAppVer);
        ListView actions = home.findViewById(R.id.listView);
        System.out.println(version.getText());
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + actions.getAdapter().getItem(i));
        }

        assertTrue(CalculatorApp.tracker.enabled);
        assertEquals("Version 1.0", version.getText().toString());
        // Four entries, matching the four screens that homeNavigation walks through.
        assertEquals(4, actions.getAdapter().getCount());
        assertEquals(2, DateFormatConfig.instance.dateFormat);
        assertEquals(1, DateFormatConfig.instance.sortType);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm is read in local time. Its hour must equal the saved 9, and it must lie
        // in the future: at 10:00 it is tomorrow at 09:00.
        long trigger = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(trigger);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(trigger > System.currentTimeMillis());
        // Scheduling the alarm is expected to leave the boot receiver enabled, so the alarm can be
        // restored after a restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    /** Each action, options-menu item and drawer item opens its screen or sends its intent. */
    @Test
    public void homeNavigation() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView actions = home.findViewById(R.id.listView);
        Class<?>[] screens = {CalculatorActivity.class, AddRecordActivity.class,
                ViewListActivity.class, EventListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view with position i stands for a tap on row i. Each click's intent is popped
            // by next before the following click, so the pairs stay in order.
            actions.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }

        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.feedback);
        // Feedback is started wrapped in a chooser; EXTRA_INTENT holds the inner SENDTO intent,
        // whose subject carries the version number.
        Intent feedback = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.0"));
        shadowOf(home).clickMenuItem(R.id.share_this_app);
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));
        shadowOf(home).clickMenuItem(R.id.rate_the_app);
        assertEquals("market://details?id=nilesh.agecalculator", next(home).getDataString());
        shadowOf(home).clickMenuItem(R.id.more_apps);
        assertTrue(next(home).getDataString().startsWith("market://search"));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Drawer string resource names and the screens they open are paired by index.
        String[] items = {"nav_view_list", "nav_add_record", "nav_age_calculator", "nav_event_list",
                "nav_setting"};
        Class<?>[] drawerScreens = {ViewListActivity.class, AddRecordActivity.class,
                CalculatorActivity.class, EventListActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened each round, because choosing an item is expected to close it.
            openDrawer(home);
            clickDrawerItem(home, items[i]);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(drawerScreens[i].getName(), next(home).getComponent().getClassName());
        }
        // Rate and share are clicked without opening the drawer; their item views are still found
        // by title in the layout, and the click still starts an activity.
        clickDrawerItem(home, "nav_rate_app");
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());
        clickDrawerItem(home, "nav_share_app");
        assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());

        // Back closes an open drawer first, and only then leaves the screen.
        openDrawer(home);
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so the assert turns a missing start into a failure.
     */
    private static Intent next(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Clicks every ImageButton child of the toolbar, which includes the navigation button, then
     * requires the drawer to be open at the start edge.
     */
    private static void openDrawer(MainActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    private static void clickDrawerItem(MainActivity home, String name) {
        // The title is looked up by resource name at runtime, so a renamed string fails here.
        // get(0) throws when no view in the drawer shows that text.
        String title = home.getString(home.getResources().getIdentifier(name, "string", home.getPackageName()));
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}

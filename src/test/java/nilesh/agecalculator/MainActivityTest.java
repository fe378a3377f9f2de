package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        app.getSharedPreferences("demo.age_preferences", 0).edit().putInt("dateformat", 2)
                .putInt("sorttype", 1).putInt("notification-time-hr", 9).commit();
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
        assertEquals(4, actions.getAdapter().getCount());
        assertEquals(2, DateFormatConfig.instance.dateFormat);
        assertEquals(1, DateFormatConfig.instance.sortType);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long trigger = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(trigger);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(trigger > System.currentTimeMillis());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }
}

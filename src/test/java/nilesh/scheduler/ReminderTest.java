/*
 * Tests the daily reminder chain. AlarmReceiver.setAlarm and cancelAlarm add and remove a
 * repeating alarm and switch BootReceiver on and off. The alarm's broadcast starts
 * RemainderJobIntentService, which posts one notification of today's events. A time already past
 * today is moved to tomorrow, and BootReceiver re-arms the alarm after a restart. saveTime writes
 * straight into DateFormatConfig.instance, which setAlarm reads; bootReArmsTheAlarm instead goes
 * through the preferences file, which BootReceiver reads. fire runs the whole chain once.
 */
package nilesh.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import nilesh.agecalculator.EventListActivity;
import nilesh.agecalculator.EventListActivityTest;
import settings.DateFormatConfig;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Used to read whether the boot receiver is currently enabled in the package manager.
     */
    private final ComponentName boot = new ComponentName(app, BootReceiver.class);

    @Before
    public void resetConfig() {
        EventListActivityTest.reset();
    }

    /**
     * Sets the time on the running config only, leaving the preferences file untouched.
     */
    private void saveTime(int hour, int minute) {
        DateFormatConfig.instance.notificationHour = hour;
        DateFormatConfig.instance.notificationMinute = minute;
    }

    /**
     * Compares minutes since midnight in local time and ignores the date: 18:45 gives 1125.
     */
    private static void assertAt(int hour, int minute, ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
    }

    /** setAlarm schedules a daily alarm at the saved time and enables BootReceiver; cancelAlarm undoes both. */
    @Test
    public void dailyAlarm() {
        saveTime(18, 45);
        new AlarmReceiver().setAlarm(app);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // A wake-up wall-clock alarm repeating every INTERVAL_DAY fires once a day at the same
        // time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertAt(18, 45, alarm);
        // The alarm's PendingIntent must target AlarmReceiver itself, which then hands the work
        // on.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        new AlarmReceiver().cancelAlarm(app);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));
    }

    /** Fires the alarm's broadcast and runs the service it starts; returns the notifications posted. */
    private ShadowNotificationManager fire() throws InterruptedException {
        // Arms the alarm, takes the broadcast intent saved in its PendingIntent and delivers it by
        // hand. The receiver is then expected to have started the service.
        new AlarmReceiver().setAlarm(app);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, alarm);
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemainderJobIntentService.class.getName(), work.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1 with the received intent.
        ServiceController<RemainderJobIntentService> service =
                Robolectric.buildService(RemainderJobIntentService.class, work).create().startCommand(0, 1);
        // Polls every 50 ms, at most 100 times (about five seconds), for the service to stop
        // itself. The assert after the loop fails if it never does.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The alarm hands the work to the service, which posts one notification listing today's events. */
    @Test
    public void alarmPostsOneNotification() throws Exception {
        // With no stored events, running the chain posts no notification.
        assertEquals(0, fire().size());

        EventListActivityTest.insert("Ann", 1990, 0, 0, 0, 0);
        EventListActivityTest.insert("Bob", 1985, 1, 0, 1, 0);
        EventListActivityTest.insert("Gym", 2000, 0, 4, 2, 1);
        ShadowNotificationManager notifications = fire();
        assertEquals(1, notifications.size());
        // The notification is posted under id 1.
        Notification posted = notifications.getNotification(1);
        String text = posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        Calendar now = Calendar.getInstance();
        // %1$ reuses the single Calendar argument for both day and month, producing today's
        // day/month/ prefix.
        String today = String.format("%1$td/%1$tm/", now);
        assertTrue(text, text.startsWith("Today's events:\nAnn Last - Birthday : " + today + "1990\nGym Last - "));
        // Gym's expected date keeps today's day, moves the month four months on and wraps past
        // December. With Calendar.MONTH 9, (9 + 4) % 12 + 1 gives 2, printed as 02.
        assertTrue(text, text.endsWith(" details Gym : "
                + String.format("%td/%02d/2000", now, (now.get(Calendar.MONTH) + 4) % 12 + 1)));
        assertFalse(text, text.contains("Bob"));
        assertEquals("Events today", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification is expected to open EventListActivity.
        assertEquals(EventListActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Issue 7, fault 4: a saved time already past today first fires at that time tomorrow. */
    @Test
    public void passedTimeFiresTomorrow() {
        Calendar earlier = Calendar.getInstance();
        // Just after midnight, five minutes back lands on the previous day. At 00:02 the saved
        // 23:57 is 23 h 55 min away, still inside the bounds below.
        earlier.add(Calendar.MINUTE, -5);
        saveTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        new AlarmReceiver().setAlarm(app);

        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > now);
        // The first trigger must be later than now and less than one day later, so it lands on the
        // next occurrence of the saved time.
        assertTrue(alarm.triggerAtTime < now + AlarmManager.INTERVAL_DAY);
        assertAt(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE), alarm);
    }

    /** After a reboot BootReceiver re-arms the alarm at the saved time; other broadcasts do nothing. */
    @Test
    public void bootReArmsTheAlarm() {
        // BootReceiver takes the time from the preferences file, so it is written there before any
        // broadcast.
        app.getSharedPreferences("demo.age_preferences", Context.MODE_PRIVATE).edit()
                .putInt("notification-time-hr", 6).putInt("notification-time-min", 40).commit();
        // A broadcast other than boot completed must leave the alarm list empty.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertAt(6, 40, alarm);
        // After a boot the alarm repeats daily at the saved 6:40, like one set by setAlarm.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}

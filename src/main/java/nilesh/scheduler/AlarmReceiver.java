/*
 * Schedules a daily broadcast back to this receiver and, on each broadcast, enqueues
 * RemainderJobIntentService to build and post the day's event reminder. setAlarm and cancelAlarm
 * build the same PendingIntent, an explicit AlarmReceiver intent with request code 0, which is how
 * a cancel finds the alarm set earlier. They also enable or disable BootReceiver along with the
 * alarm. onReceive does no work itself and only hands an intent to the job service.
 */
package nilesh.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import androidx.core.app.JobIntentService;

import settings.DateFormatConfig;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Reassigned by every setAlarm or cancelAlarm call, so they hold what this instance built
     * last; onReceive never reads them.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The work intent carries no extras, so the service's "label" lookup gets null and falls
        // back to the intent's string form.
        Intent work = new Intent(context, RemainderJobIntentService.class);

        Log.i("Age.AlarmReceiver", "Alarm onReceive");

        Log.i("Age.JobIntentService", "RemainderJobIntentService enqueuework");
        // The job id 1000 passed below must stay the same for every enqueue to this service class,
        // as JobIntentService requires.
        ComponentName component = new ComponentName(context, RemainderJobIntentService.class);

        // Queue the work for RemainderJobIntentService
        JobIntentService.enqueueWork(context, component, 1000, work);
    }

    public final void cancelAlarm(Context context) {
        // The same broadcast and request code as setAlarm, so this matches the alarm whichever
        // instance set it.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The toast and log appear only when the system service was found; BootReceiver is
        // disabled below either way.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            Toast.makeText(context, "Alarm cancelled", Toast.LENGTH_SHORT).show();
            Log.i("Age.AlarmReceiver", "Alarm cancelled.");

        }

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    public final void setAlarm(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Schedule the alarm
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        DateFormatConfig config = DateFormatConfig.instance;

        // Only hour and minute are replaced, so seconds and milliseconds stay from now. If that
        // time has already passed today, the first trigger is the same time tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, config.notificationHour);
        calendar.set(Calendar.MINUTE, config.notificationMinute );
        // At 21:10 with 20:00 configured, the computed 20:00 has passed, so the first trigger is
        // 20:00 the next day; because of <=, a time equal to now also moves.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        // RTC_WAKEUP uses wall-clock time and wakes the device, inexact repeating lets the system
        // shift each daily trigger, and setting again with the same PendingIntent replaces the
        // earlier alarm.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.i("Age.AlarmReceiver", "Alarm set successfully.");

        // Enable the BootReceiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

}

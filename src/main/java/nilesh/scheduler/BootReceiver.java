package nilesh.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import settings.DateFormatConfig;

/**
 * Re-arms the daily reminder after a reboot. The manifest declares it disabled; AlarmReceiver
 * enables it with setAlarm and disables it with cancelAlarm.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The saved reminder time, read as MainActivity does.
            SharedPreferences settings = context.getSharedPreferences("demo.age_preferences", 0);
            DateFormatConfig.instance.notificationHour = settings.getInt("notification-time-hr", 8);
            DateFormatConfig.instance.notificationMinute = settings.getInt("notification-time-min", 0);
            new AlarmReceiver().setAlarm(context);
            Log.i("Age.BootReceiver", "Alarm set after boot.");
        }
    }
}

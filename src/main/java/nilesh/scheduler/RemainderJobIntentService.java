/*
 * Runs as queued work once per alarm, reads today's events from the database and, when any are
 * found, posts one notification listing them that opens EventListActivity when tapped.
 * onHandleWork creates the DatabaseHelper in dbHelper before calling getEventsText, which depends
 * on it. getEventsText runs two queries, one by month and day and one by day alone, and joins each
 * row into a line of text, with dates rendered by formatDate in the layout chosen in
 * DateFormatConfig. An empty result means no notification.
 */
package nilesh.scheduler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import database.DatabaseHelper;
import nilesh.agecalculator.EventListActivity;
import nilesh.agecalculator.R;
import settings.DateFormatConfig;

public class RemainderJobIntentService extends JobIntentService {
    public static final int DEFAULT_FLAG = 0;
    public NotificationManager notificationManager;
    public DatabaseHelper dbHelper;
    public Calendar calendar;
    /**
     * Set by getEventsText; month is 1-based, converted from Calendar's 0-based month.
     */
    public int month;
    public int dayOfMonth;

    public RemainderJobIntentService() {
        new Handler();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onHandleWork(Intent intent) {
        Log.i("Age.JobIntentService", "Executing work: " + intent);
        String label = intent.getStringExtra("label");
        if (label == null) {
            label = intent.toString();
        }

        Log.i("Age.JobIntentService", "JobIntentService onHandlerIntent event received.");
        // Starts empty so the length check below still works when the database step throws.
        String todayEventText = "";
        try {
            dbHelper = new DatabaseHelper(this);
            Log.i("Age.JobIntentService", "searching Todays Event");
            todayEventText = getEventsText();
            Log.i("Age.JobIntentService", "searching Todays Event done");
        } catch (Exception e) {
            Log.i("Age.JobIntentService", "Failed to get event data from database");
        }

        // Posts only when the text has at least two characters; getEventsText returns empty when
        // nothing matched or its query failed before any row was added.
        if(todayEventText.length()> 1){
            Log.i("Age.JobIntentService", "Sending Notification");
            String notifyMessage = getString(R.string.msg_remainder_alert,todayEventText);
            Log.i("Age.JobIntentService", "Send Notification");
            String CHANNEL_ID = "AgeNotificationChannel";
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Create an explicit intent for an Activity in your app
            Intent intentGoto = new Intent(this, EventListActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentGoto, PendingIntent.FLAG_IMMUTABLE);

            // Notification channels exist from API 26; creating a channel whose id already exists
            // is allowed, so this can run on every job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Age Calculator Notification", NotificationManager.IMPORTANCE_DEFAULT);
                // Register the channel with the system.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_48x48_notification);
            builder.setContentTitle(getString(R.string.age_event_remainder_alert_title));
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifyMessage));
            builder.setContentText(notifyMessage);
            builder.setCategory("event");
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setColor(getResources().getColor(R.color.dark_blue));
            // Set the intent that will fire when the user taps the notification
            builder.setContentIntent(pendingIntent);

            // The fixed id 1 means a later reminder replaces one still showing instead of adding
            // another.
            notificationManager.notify(1, builder.build());
            Log.i("Age.JobIntentService", "Notified");

            Log.i("Age.JobIntentService", "Birthday found !!");
        }
        Log.i("Age.JobIntentService", "Completed service @ " + SystemClock.elapsedRealtime());
    }

    public final String getEventsText() {
        String eventText = "";
        calendar = Calendar.getInstance();
        // For 5 March, Calendar.MONTH gives 2, so month becomes 3 and dayOfMonth 5.
        month = calendar.get(Calendar.MONTH) + 1;
        dayOfMonth = calendar.get(Calendar.DATE);
        Cursor c = null;
        int eventType;
        try {
            dbHelper.open();
            c = dbHelper.getEventsByDate(month, dayOfMonth);
            if (c.moveToFirst()) {
                do {
                    if (eventText.length() > 1)
                        eventText = eventText + "\n"; //add a new line if it is not first line

                    // Each entry is column 1, a space, column 6 and " - ", then the type word and
                    // the date; columns 2, 3 and 4 go to formatDate as year, month and day.
                    eventText = eventText + c.getString(1) + " " + c.getString(6) + " - ";
                    eventType = c.getInt(5);
                    int resId = 0;
                    // Type 0 maps to the birthday string and 1 to the anniversary string; any
                    // other code leaves resId 0 and the type word empty.
                    if (eventType == 0) {
                        resId = R.string.birthday;
                    } else if (eventType == 1) {
                        resId = R.string.anniversary;
                    }
                    String eventTypeStr = (resId !=0 ) ? getString(resId): "";
                    int year = c.getInt(2);
                    // This local month, read from the row, hides the month field inside the loop.
                    int month = c.getInt(3);
                    int day = c.getInt(4);
                    eventText = eventText + eventTypeStr + " : " + formatDate(year, month, day );
                }
                while (c.moveToNext());
            }
            // Closed before the variable is reused for the second query.
            c.close();
            // Rows from this day-only query are appended after the date matches, in the same
            // layout plus column 9 after the type word; since eventText is shared, the newline
            // rule carries across both loops.
            c = dbHelper.getEventsByDay(dayOfMonth);
            if (c.moveToFirst()) {
                do {
                    if (eventText.length() > 1)
                        eventText = eventText + "\n";

                    eventText = eventText + c.getString(1) + " " + c.getString(6) + " - ";
                    eventType = c.getInt(5);
                    int resId = 0;
                    if (eventType == 0) {
                        resId = R.string.birthday;
                    } else if (eventType == 1) {
                        resId = R.string.anniversary;
                    }

                    String eventTypeStr = (resId !=0 ) ? getString(resId): "";
                    String eventTypeLabel = c.getString(9);
                    int year = c.getInt(2);
                    int month = c.getInt(3);
                    int day = c.getInt(4);

                    eventText = eventText + eventTypeStr + " " + eventTypeLabel+ " : " + formatDate(year, month, day );
                    Log.i("Age.JobIntentService", eventText);
                }
                while (c.moveToNext());
            }
            c.close();
            dbHelper.close();
        } catch(Exception e){
            Log.e("Age.JobIntentService", "Failed to get record from database. " + e.getMessage() + e.getStackTrace().toString());
        }
        return eventText;
    }

    public static String formatDate(int year, int month, int day) {
        DateFormatConfig config = DateFormatConfig.instance;

        String s;
        // Year 1990, month 3, day 7 gives 07/03/1990 for 0, 03/07/1990 for 1 and 1990/03/07 for 2;
        // any other setting falls back to the first layout, and zero padding keeps the width
        // fixed.
        switch (config.dateFormat) {
            case 0: // DD/MM/YYYY
                s = String.format("%02d/%02d/%04d", day, month, year);
                break;
            case 1: // MM/DD/YYYY
                s = String.format("%02d/%02d/%04d", month, day, year);
                break;
            case 2: // YYYY/MM/DD
                s = String.format("%04d/%02d/%02d", year, month, day);
                break;
            default:
                s = String.format("%02d/%02d/%04d", day, month, year);
        }
        return s;
    }
}

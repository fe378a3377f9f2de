/*
 * Background job that finds today's events in the event database and, if there are any, posts one
 * notification that lists them and opens the event list screen when tapped. doWork first creates
 * the database and assigns it to the field, then calls collectTodayEvents, which reads it.
 * collectTodayEvents runs two queries, one by month and day and one by day only, and joins each
 * row into one line of text. Dates inside those lines go through formatDate, which follows the
 * app's date format setting.
 */
package nilesh.scheduler;

import notification.NotificationChannels;

import database.EventDatabase;

import settings.AppSettings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;

import nilesh.agecalculator.EventListActivity;
import nilesh.agecalculator.R;

public class RemainderWorker extends Worker {

    /**
     * Set only in doWork; if collectTodayEvents runs while it is still null, the open call throws,
     * the catch logs it, and the method returns an empty string.
     */
    public EventDatabase database;
    public int day;
    public int month;
    public Calendar calendar;
    public NotificationManager notificationManager;

    public RemainderWorker(@NonNull Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        Log.i("RemainderWorker", "Worker doWork");
        // Starts empty so that a failed database read leaves no text and no notification is sent.
        String empName = "";
        try {
            database = new EventDatabase(getApplicationContext(), 3);
            Log.i("RemainderWorker", "Searching Today's Event");
            empName = collectTodayEvents();
            Log.i("RemainderWorker", "Searching Today's Event done");
        } catch (Exception e) {
            Log.e("RemainderWorker", "Failed to get event data from database");
        }
        // Every found event adds at least the " - " and " : " separators, so any result with an
        // event is longer than one character.
        if (empName.length() > 1) {
            Log.i("RemainderWorker", "Sending Notification");
            String serverMessage = String.format("Today's Event %1$s", empName);
            Log.i("RemainderWorker", "Send Notification");
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notifyIntent = new Intent(getApplicationContext(), EventListActivity.class);
            // Request code 0 and FLAG_IMMUTABLE; the intent only launches EventListActivity and
            // carries no extras.
            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist only from API 26, so older devices skip channel creation
            // and the builder's channel id has no effect there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = NotificationChannels.createReminderChannel();
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "AgeNotificationChannel");
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setContentTitle("Age - Event Reminder");
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(serverMessage));
            builder.setContentText(serverMessage);
            builder.setCategory("event");
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setColor(Color.BLUE);
            builder.setContentIntent(intent);
            // The fixed id 1 makes each run replace the earlier reminder instead of adding
            // another.
            notificationManager.notify(1, builder.build());
            Log.i("RemainderWorker", "Notified");
            Log.i("RemainderWorker", "Birthday found !!");
        }
        // Success is returned even when the read failed, so WorkManager does not retry this run.
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    public final String collectTodayEvents() {
        String empName = "";
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for the query; for example,
        // index 2 becomes month 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        AppSettings dateSetting = AppSettings.instance;
        try {
            database.open();
            Cursor cursor = database.getEventsByDate(month, day);
            if (cursor.moveToFirst()) {
                do {
                    // Puts a newline before every entry except the first, so the big-text style
                    // shows one event per line.
                    if (empName.length() > 1) {
                        empName = empName + "\n";
                    }
                    // Columns 1 and 6 are joined by a space. Column 5 picks the type label: 0 is
                    // Birthday, 1 is Anniversary, and any other value gives an empty label.
                    // Columns 2, 3 and 4 are passed to formatDate as year, month and day.
                    empName = empName + cursor.getString(1) + " " + cursor.getString(6) + " - ";
                    empName = empName + (cursor.getInt(5) == 0 ? "Birthday" : (cursor.getInt(5) == 1 ? "Anniversary" : "")) + " : ";
                    empName = empName + formatDate(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Rows from this day-only query also append column 9 after the type label.
            cursor = database.getEventsByDay(day);
            if (cursor.moveToFirst()) {
                do {
                    if (empName.length() > 1) {
                        empName = empName + "\n";
                    }
                    empName = empName + cursor.getString(1) + " " + cursor.getString(6) + " - ";
                    empName = empName + (cursor.getInt(5) == 0 ? "Birthday" : (cursor.getInt(5) == 1 ? "Anniversary" : "")) + " ";
                    empName = empName + cursor.getString(9) + " : ";
                    empName = empName + formatDate(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
                    Log.i("RemainderWorker", empName);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            // When an exception occurs, the text built up to that point is still returned, so the
            // notification can list only some of the events.
            Log.e("RemainderWorker", "Failed to get record from database. " + e.getMessage() + e.getStackTrace().toString());
        }
        return empName;
    }

    public static String formatDate(int year, int month, int day) {
        // date format setting: 0 = day/month/year, 1 = month/day/year, 2 = year/month/day
        switch (AppSettings.instance.dateFormat) {
            case 0:
                return String.format("%02d/%02d/%04d", day, month, year);
            case 1:
                return String.format("%02d/%02d/%04d", month, day, year);
            case 2:
                return String.format("%04d/%02d/%02d", year, month, day);
        }
        // Any setting value other than 0, 1 or 2 falls back to the day/month/year order.
        return String.format("%02d/%02d/%04d", day, month, year);
    }
}

/*
 * Fills each placed home-screen widget with the names of records whose stored month and day match
 * today, split into a birthday list and an anniversary list. onUpdate runs for system updates and
 * for the update broadcast sent after a record is added, saved or deleted. Each widget gets its
 * own database query and a pending intent that opens the event list when any of its four text
 * views is tapped. Enabling the first widget and removing the last one each send an analytics
 * event.
 */
package nilesh.agecalculator;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;

import java.util.Calendar;

import database.DatabaseHelper;

import analytics.BaseHitBuilder;
import analytics.HitBuilder;
import analytics.Tracker;

/**
 * Implementation of App Widget functionality.
 */
public class AgeAppWidget extends AppWidgetProvider {


    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // The first builder collects names of type 0 for the birthday heading, the second
            // those of type 1 for the anniversary heading; each name ends with a newline.
            StringBuilder names1 = new StringBuilder();
            StringBuilder names2 = new StringBuilder();

            Calendar calendar = Calendar.getInstance();
            int type;
            // Get current month and day
            int month = calendar.get(Calendar.MONTH) + 1;
            // Calendar counts months from 0, so 1 is added to match the 1-based months stored with
            // each record.
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Get matching records from database
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            dbHelper.open();
            // The query is repeated for every widget id inside the loop, and the connection is
            // closed at the end of each pass.
            Cursor cursor = dbHelper.getEventsByDate(month, day);

            if (cursor.moveToFirst()) {
                do {
                    // Column 5 decides the list: 0 and 1 each go to their own list, and any other
                    // value, such as the Other type, appears in neither.
                    type = cursor.getInt(5);
                    if (type == 0) {
                        names1.append(cursor.getString(1) + "\n");
                    } else if (type == 1) {
                        names2.append(cursor.getString(1) + "\n");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbHelper.close();
            // Create an Intent for List Activity
            Intent serviceIntent = new Intent(context, EventListActivity.class);
            // FLAG_IMMUTABLE is passed because newer Android versions require an explicit
            // mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);

            String text1 = context.getString(R.string.birthday);
            String text2 = context.getString(R.string.anniversary);

            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.age_app_widget);
            // With no matching records the list texts are empty strings, so only the two headings
            // are shown.
            views.setTextViewText(R.id.appwidget_heading_1, text1);
            views.setTextViewText(R.id.appwidget_list_1, names1.toString());
            views.setTextViewText(R.id.appwidget_heading_2, text2);
            views.setTextViewText(R.id.appwidget_list_2, names2.toString());
            views.setOnClickPendingIntent(R.id.appwidget_heading_1, pendingIntent);
            views.setOnClickPendingIntent(R.id.appwidget_heading_2, pendingIntent);
            views.setOnClickPendingIntent(R.id.appwidget_list_1, pendingIntent);
            views.setOnClickPendingIntent(R.id.appwidget_list_2, pendingIntent);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * The hit is built with the standard event category, action and label keys and sent through
     * the shared tracker of the application class.
     */
    @Override
    public final void onEnabled(Context context) {
        // Called when the first widget is created

        //Send GA message
        Tracker tracker = CalculatorApp.tracker;
        BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
        hitBuilder.set("&ec", "Age.Widget.Created");
        hitBuilder.set("&ea", "Widget.Created");
        hitBuilder.set("&el", "Age.Widget");
        tracker.send(hitBuilder.build());
    }

    /**
     * Sends the same kind of event as onEnabled, with deleted names, when the last widget is
     * removed.
     */
    @Override
    public final void onDisabled(Context context) {
        // Called when the last widget is disabled

        //Send GA message
        Tracker tracker = CalculatorApp.tracker;
        BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
        hitBuilder.set("&ec", "Age.Widget.Deleted");
        hitBuilder.set("&ea", "Widget.Deleted");
        hitBuilder.set("&el", "Age.Widget");
        tracker.send(hitBuilder.build());
    }
}

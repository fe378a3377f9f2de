/*
 * Places two widgets over five stored rows and checks that each one lists today's birthdays in its
 * first list and today's anniversaries in its second, each name followed by a newline. The rows
 * come from EventListActivityTest.insert, so they fall on today's or tomorrow's month and day
 * whatever date the test runs. Then each heading and list view of every widget is tapped, and each
 * tap must start EventListActivity.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AgeAppWidgetTest {

    /** Each placed widget lists today's birthdays and anniversaries; a tap opens the event list. */
    @Test
    public void widget() {
        EventListActivityTest.insert("Ann", 1990, 0, 0, 0, 0);
        EventListActivityTest.insert("Bea", 1991, 0, 0, 0, 0);
        // Type 1, an anniversary, goes to the second list.
        EventListActivityTest.insert("Bob", 1985, 0, 0, 1, 0);
        // Type 2, Other, is today but shows in neither list.
        EventListActivityTest.insert("Cat", 2000, 0, 0, 2, 0);
        // daysAhead 1 puts this birthday on tomorrow, so it is left out.
        EventListActivityTest.insert("Dan", 1995, 1, 0, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        // Creates two widget instances, so the loop checks that every instance is filled, not just
        // the first.
        for (int id : widgets.createWidgets(AgeAppWidget.class, R.layout.age_app_widget, 2)) {
            View view = widgets.getViewFor(id);
            assertEquals("Ann\nBea\n", ((TextView) view.findViewById(R.id.appwidget_list_1)).getText().toString());
            assertEquals("Bob\n", ((TextView) view.findViewById(R.id.appwidget_list_2)).getText().toString());
            for (int tapped : new int[]{R.id.appwidget_heading_1, R.id.appwidget_list_1,
                    R.id.appwidget_heading_2, R.id.appwidget_list_2}) {
                view.findViewById(tapped).performClick();
                // Each tap must have started the event list, taken here as the next started
                // activity.
                Intent opened = shadowOf(app).getNextStartedActivity();
                assertEquals(EventListActivity.class.getName(), opened.getComponent().getClassName());
            }
        }
    }
}

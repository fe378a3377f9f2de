package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

import settings.DateFormatConfig;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    private CalculatorActivity a;

    @Before
    public void start() {
        DateFormatConfig.instance.dateFormat = 0;
        a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    /** Fixes "today" (the next-birthday reference) to day/month/year. */
    private void today(int y, int m, int d) {
        a.todayYear = y;
        a.todayMonth = m;
        a.todayDay = d;
        a.todayCalendar = new GregorianCalendar(y, m - 1, d);
    }

    /** Picks a date on the dialog the button opens and confirms it, as the user does. */
    private void pick(int button, int y, int m, int d) {
        a.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "years months days / months days to next birthday" for a birth date, counted on today. */
    private String ages(int by, int bm, int bd, int ty, int tm, int td) {
        today(ty, tm, td);
        a.selectedDateListener.onDateSet(null, ty, tm - 1, td);
        a.birthDateListener.onDateSet(null, by, bm - 1, bd);
        return a.yearsText.getText() + " " + a.monthsText.getText() + " " + a.daysText.getText()
                + " / " + a.nextMonthsText.getText() + " " + a.nextDaysText.getText();
    }

    @Test
    public void calculatesAgeAndSendsIt() {
        today(2024, 3, 25);
        pick(R.id.iButtonSelectDate, 1990, 8, 28);
        pick(R.id.iButtonTodayDate, 2024, 3, 30);

        assertEquals("28/08/1990", a.birthDateText.getText().toString());
        assertEquals("30/03/2024", a.todayDateText.getText().toString());
        assertEquals("33 7 2", a.yearsText.getText() + " " + a.monthsText.getText() + " "
                + a.daysText.getText());
        assertEquals("Tuesday", a.birthDayNameText.getText().toString());
        assertEquals("5 3", a.nextMonthsText.getText() + " " + a.nextDaysText.getText());
        assertEquals("Wednesday", a.nextDayNameText.getText().toString());

        String message = "Birth date: 28/08/1990\nAge on 30/03/2024: 33 years, 7 months, 2 days\n"
                + "\n\nSent with Age Calculator: http://play.google.com/store/apps/details?id=nilesh.agecalculator";
        ViewGroup buttons = (ViewGroup) a.findViewById(R.id.fab).getParent();
        buttons.getChildAt(0).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(message, sms.getStringExtra("sms_body"));

        buttons.getChildAt(1).performClick();
        Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Issue 7 fault 1: days are borrowed from the month before the date counted to. */
    @Test
    public void borrowsTheDaysOfTheRightMonth() {
        // February 2024 has 29 days: 29 - 20 + 10; next birthday 20/01/2025 borrows December.
        assertEquals("24 1 19 / 10 10", ages(2000, 1, 20, 2024, 3, 10));
        // April has 30 days: 30 - 25 + 10 to the next birthday.
        assertEquals("23 10 15 / 1 15", ages(2000, 5, 10, 2024, 3, 25));
        // Issue 11: a borrowed month shorter than the day counts 0 days of its own, not fewer.
        assertEquals("24 1 1 / 10 30", ages(2000, 1, 31, 2024, 3, 1));
        assertEquals("24 10 30 / 1 1", ages(2000, 3, 1, 2025, 1, 31));
    }

    @Test
    public void birthdayMonthBranches() {
        // Birth month reached but not the day: 11 months, days borrowed from February.
        assertEquals("23 11 19 / 0 10", ages(2000, 3, 20, 2024, 3, 10));
        // Birthday passed this month: the next is 11 months and the days after December.
        assertEquals("24 0 5 / 11 26", ages(2000, 1, 20, 2024, 1, 25));
        // The birthday itself.
        assertEquals("24 0 0 / 0 0", ages(2000, 3, 10, 2024, 3, 10));
    }

    @Test
    public void formatsDatesBySetting() {
        String[] expected = {"05/03/2024", "03/05/2024", "2024/03/05", "05/03/2024"};
        for (int format = 0; format < expected.length; format++) {
            DateFormatConfig.instance.dateFormat = format;
            assertEquals(expected[format], a.formatDate(2024, 3, 5));
        }
    }
}

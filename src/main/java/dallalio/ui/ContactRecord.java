package dallalio.ui;

import com.google.android.gms.internal.ads.yk;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ContactRecord {
    public final int contactId;
    public final String name;
    public final String nickname;
    public final String description;
    public final String contactUri;
    public final CalendarDate birthDate;
    public final int eventType;
    public final String eventNote;
    public final int flags;
    public final yk age;

    /**
     * Builds the record and works out its age in years, months and days from today's date.
     */
    public ContactRecord(int paramInt1, String paramString1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt6) {
        this.contactId = paramInt1;
        this.name = paramString1;
        this.nickname = paramString2;
        this.description = paramString3;
        this.contactUri = paramString4;
        this.birthDate = new CalendarDate(paramInt2, paramInt3, paramInt4);
        this.eventType = paramInt5;
        this.eventNote = paramString5;
        this.flags = paramInt6;
        this.age = new yk();
        Calendar calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH; MONTH counts from 0, hence
        // the +1.
        int currentYear = calendar.get(1);
        int currentMonth = calendar.get(2) + 1;
        int currentDay = calendar.get(5);
        GregorianCalendar gregorianCalendar = new GregorianCalendar(paramInt2, paramInt3 - 1, paramInt4);
        Calendar calendar1 = new GregorianCalendar(currentYear, currentMonth - 1, currentDay);
        int years = currentYear - paramInt2;
        int months = currentMonth - paramInt3;
        // If the birth month has not come yet this year, borrow a year; if it is the birth month
        // but the day has not come, count 12 months here, which the day step below lowers to 11.
        if (months < 0) {
            years--;
            months += 12;
        } else if (months == 0 && currentDay < paramInt4) {
            years--;
            months = 12;
        }
        int days;
        // Example: current day 10, birth day 20, a 30-day month before the current one: months
        // drops by one and days = 10 + (30 - 20) = 20.
        if (currentDay > paramInt4) {
            days = currentDay - paramInt4;
        } else if (currentDay < paramInt4) {
            // borrow the days of the previous month; a month shorter than the birth day adds 0
            calendar1.add(2, -1);
            months--;
            days = currentDay + Math.max(calendar1.getActualMaximum(5) - gregorianCalendar.get(5), 0);
            // Sums above 31 are reduced by 30.
            if (days > 31) {
                days -= 30;
            }
        } else {
            days = 0;
            if (months == 12) {
                years++;
                months = 0;
            }
        }
        this.age.b = years;
        this.age.c = months;
        this.age.d = days;
    }

    public ContactRecord(int paramInt1, String paramString1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, String paramString2, String paramString3, String paramString4) {
        // Records built this way get an empty eventNote and flags 0.
        this(paramInt1, paramString1, paramInt2, paramInt3, paramInt4, paramInt5, paramString2, paramString3, paramString4, "", 0);
    }
}

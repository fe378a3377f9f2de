/*
 * Immutable contact record whose constructor also works out the age, from the stored birth date to
 * the current device date, as years, months and days. It writes these into its Age object. Months
 * go in as 1 to 12 and are lowered by one only for the Calendar objects.
 */
package dallalio.ui;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ContactRecord {
    public final int contactId;
    public final String name;
    public final String lastName;
    public final String phone;
    public final String email;
    public final CalendarDate birthDate;
    public final int eventType;
    public final String eventNote;
    public final int eventFrequency;
    public final Age age;

    /**
     * birthMonth counts from 1, as the birthMonth - 1 passed to GregorianCalendar shows.
     */
    public ContactRecord(int contactId, String name, int birthYear, int birthMonth, int birthDay, int eventType, String lastName, String phone, String email, String eventNote, int eventFrequency) {
        this.contactId = contactId;
        this.name = name;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.birthDate = new CalendarDate(birthYear, birthMonth, birthDay);
        this.eventType = eventType;
        this.eventNote = eventNote;
        this.eventFrequency = eventFrequency;
        this.age = new Age();
        Calendar calendar = Calendar.getInstance();
        // MONTH counts from 0, hence the +1.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        GregorianCalendar birthCalendar = new GregorianCalendar(birthYear, birthMonth - 1, birthDay);
        // currentCalendar is used only to step back one month and read that month's length for the
        // day borrow.
        Calendar currentCalendar = new GregorianCalendar(currentYear, currentMonth - 1, currentDay);
        int years = currentYear - birthYear;
        int months = currentMonth - birthMonth;
        // Example: birth month 8 and current month 3 give months -5, so one year is taken off and
        // months becomes 7.
        if (months < 0) {
            years--;
            months += 12;
        } else if (months == 0 && currentDay < birthDay) {
            years--;
            months = 12;
        }
        int days;
        // Example: current day 10, birth day 20, a 30-day month before the current one: months
        // drops by one and days = 10 + (30 - 20) = 20.
        if (currentDay > birthDay) {
            // Example: birth day 4 and current day 19 give 15 days, with months unchanged.
            days = currentDay - birthDay;
        } else if (currentDay < birthDay) {
            // borrow the days of the previous month; a month shorter than the birth day adds 0
            currentCalendar.add(Calendar.MONTH, -1);
            months--;
            days = currentDay + Math.max(currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DAY_OF_MONTH), 0);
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
        this.age.years = years;
        this.age.months = months;
        this.age.days = days;
    }

    public ContactRecord(int contactId, String name, int birthYear, int birthMonth, int birthDay, int eventType, String lastName, String phone, String email) {
        // Records built this way get an empty eventNote and eventFrequency 0.
        this(contactId, name, birthYear, birthMonth, birthDay, eventType, lastName, phone, email, "", 0);
    }
}

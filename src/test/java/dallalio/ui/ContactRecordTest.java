package dallalio.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class ContactRecordTest {

    /**
     * Issue 7 fault 1: the age borrows the days of the month before today. Born in January, in a
     * common and a leap year, on the last day of last month: that month's length counts, and the
     * birth day can pass February's end. On the few days with no such day after today's (the
     * 31st, late March) the birth day is today's and nothing is borrowed.
     */
    @Test
    public void ageBorrowsTheDaysOfLastMonth() {
        LocalDate today = LocalDate.now();
        int day = Math.max(today.minusMonths(1).lengthOfMonth(), today.getDayOfMonth());
        for (int year : new int[] {1995, 1996}) {
            assertAge(LocalDate.of(year, 1, day), today);
        }
        // Issue 11: born on the 31st, a shorter last month (when today is in March, May, July,
        // October or December) adds 0 days, not fewer.
        assertAge(LocalDate.of(2000, 1, 31), today);
    }

    private static void assertAge(LocalDate birth, LocalDate today) {
        Period expected = Period.between(birth, today);
        ContactRecord record = new ContactRecord(1, "Ann", birth.getYear(), 1, birth.getDayOfMonth(),
                3, "", "", "");
        assertEquals(birth + " to " + today,
                expected.getYears() + " " + expected.getMonths() + " " + expected.getDays(),
                record.age.format("%d %d %d"));
    }
}

/*
 * Holds a year, month and day as plain ints with no range checks, and renders them as zero-padded
 * text in one of three orders.
 */
package dallalio.ui;

public final class CalendarDate {
    public final int year;
    public final int month;
    public final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Format 1 gives month/day/year and format 2 gives year/month/day. Format 0 and any other
     * value give day/month/year, so day 5, month 3, year 987 with format 2 becomes 0987/03/05.
     */
    public final String formatDate(int dateFormat) {
        switch (dateFormat) {
            default:
                return String.format("%02d/%02d/%04d", day, month, year);
            case 2:
                return String.format("%04d/%02d/%02d", year, month, day);
            case 1:
                return String.format("%02d/%02d/%04d", month, day, year);
            case 0:
                break;
        }
        return String.format("%02d/%02d/%04d", day, month, year);
    }

    @Override
    public final String toString() {
        return String.format("%02d/%02d/%04d", day, month, year);
    }
}

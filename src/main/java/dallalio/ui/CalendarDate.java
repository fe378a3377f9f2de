package dallalio.ui;

public final class CalendarDate {
    public final int year;
    public final int month;
    public final int day;

    public CalendarDate(int paramInt1, int paramInt2, int paramInt3) {
        this.year = paramInt1;
        this.month = paramInt2;
        this.day = paramInt3;
    }

    /**
     * Format 1 is month/day/year, 2 is year/month/day, and 0 or any other value is day/month/year;
     * %04d pads the year, so year 5 prints as 0005.
     */
    public final String formatDate(int dateFormat) {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        switch (dateFormat) {
            default:
                return String.format("%02d/%02d/%04d", new Object[] { Integer.valueOf(day), Integer.valueOf(month), Integer.valueOf(year) });
            case 2:
                return String.format("%04d/%02d/%02d", new Object[] { Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day) });
            case 1:
                return String.format("%02d/%02d/%04d", new Object[] { Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(year) });
            case 0:
                break;
        }
        return String.format("%02d/%02d/%04d", new Object[] { Integer.valueOf(day), Integer.valueOf(month), Integer.valueOf(year) });
    }

    @Override
    public final String toString() {
        return String.format("%02d/%02d/%04d", new Object[] { Integer.valueOf(this.day), Integer.valueOf(this.month), Integer.valueOf(this.year) });
    }
}

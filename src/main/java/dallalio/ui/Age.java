package dallalio.ui;

/**
 * An age in years, months and days; format writes them, in that order, into a format such as
 * "%1$d years, %2$d months, %3$d days".
 */
public final class Age {
    public int years;
    public int months;
    public int days;

    public String format(String format) {
        return String.format(format, years, months, days);
    }
}

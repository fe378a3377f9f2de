package settings;

/**
 * The running app's settings. MainActivity loads them from the saved preferences at start and
 * SettingActivity writes them on save; the screens, the alarm and the reminder read them.
 */
public final class DateFormatConfig {
    public static final DateFormatConfig instance = new DateFormatConfig();

    /**
     * 0 is DD/MM/YYYY, 1 is MM/DD/YYYY, 2 is YYYY/MM/DD.
     */
    public int dateFormat = 0;

    /**
     * 0 sorts by name, 1 by month and day, 2 by birth date.
     */
    public int sortType = 0;

    public int notificationHour = 8;
    public int notificationMinute = 0;
}

// Stand-in for AndroidX Core's NotificationCompat.Builder, filled field by field: q is the
// Notification whose icon and defaults callers set directly, e the title, f the text, l the
// category, n the colour and g the content intent. a() builds the result with the framework's
// android.app.Notification.Builder.
package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class o_2 {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Notification q = new Notification();
    public CharSequence e;
    public CharSequence f;
    public String l;
    public int n;
    public PendingIntent g;

    private final Context context;
    private final String channelId;
    private n_2 style;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text to store: cut to 5120 characters, as the notification system keeps no more. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public void c(n_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(q.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setCategory(l)
                .setColor(n)
                .setContentIntent(g);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        Notification notification = builder.build();
        notification.defaults = q.defaults;
        return notification;
    }
}

// Stand-in for AndroidX Core's NotificationCompat.BigTextStyle: the long text, in field b.
package y;

public class n_2 {
    public CharSequence b;
}

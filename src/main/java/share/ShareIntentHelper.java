package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a message to the apps that send mail or share text, each time through a chooser.
 */
public final class ShareIntentHelper {

    public static void sendEmail(Activity activity, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void shareText(Activity activity, String subject, String text) {
        activity.startActivity(Intent.createChooser(textIntent(subject, text), subject));
    }

    /**
     * A text share that also carries the phone as "address", for SMS apps, and the email address.
     */
    public static void sendWishMessage(Activity activity, String subject, String text, String phone,
                                       String email) {
        Intent intent = textIntent(subject, text);
        intent.putExtra("address", phone);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    private static Intent textIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}

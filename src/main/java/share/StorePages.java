package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store (rate the app) or the publisher's page (more apps). Falls back
 * to the web store when no store app handles the market: link.
 */
public final class StorePages {
    private static final String PUBLISHER = "Dallalio";

    private StorePages() {
    }

    public static void openPublisherPage(Activity activity) {
        String query = "?q=pub:" + Uri.encode(PUBLISHER);
        open(activity, "market://search" + query, "https://play.google.com/store/search" + query);
    }

    public static void openAppPage(Activity activity) {
        String query = "?id=" + activity.getPackageName();
        open(activity, "market://details" + query,
                "https://play.google.com/store/apps/details" + query);
    }

    private static void open(Activity activity, String storeUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}

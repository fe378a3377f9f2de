// Stand-in for the Google Mobile Ads entry point: initialize starts nothing, as there is no ads
// SDK behind it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}

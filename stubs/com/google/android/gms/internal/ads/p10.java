// Stand-in for the Google Mobile Ads mediation adapter creator handed to the settings manager;
// it carries nothing.
package com.google.android.gms.internal.ads;

public class p10 {
}

// Stand-in for the Google Mobile Ads background executors ra0.a and ra0.b. Their threads are
// made only when a task is given, which the ads start-up never does here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ra0 {
    public static final Executor a = Executors.newCachedThreadPool();
    public static final Executor b = Executors.newSingleThreadExecutor();

    private ra0() {
    }
}

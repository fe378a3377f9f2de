// Stand-in for two Google Mobile Ads feature switches (ws.a and ws.b); both read false, so the
// ads start-up runs on the calling thread.
package com.google.android.gms.internal.ads;

public final class ws {
    public static final ws a = new ws();
    public static final ws b = new ws();

    private ws() {
    }

    public Boolean d() {
        return Boolean.FALSE;
    }
}

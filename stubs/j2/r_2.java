// Stand-in for the Google Mobile Ads client registry: r_2.d is the shared instance and its c the
// flag reader. With no server configuration, a flag reads as its own default value.
package j2;

public final class r_2 {
    public static final r_2 d = new r_2();

    public final FlagReader c = new FlagReader();

    private r_2() {
    }

    public static final class FlagReader {

        /** The value of the flag, here its default (see com.google.android.gms.internal.ads.nr). */
        public Object a(Object flag) {
            return flag;
        }
    }
}

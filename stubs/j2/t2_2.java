// Stand-in for the Google Mobile Ads start-up manager that MainActivity drives inline: one shared
// instance (b()), the locks a and e, the flags c (start-up begun) and d (start-up done), and the
// settings manager f. Nothing is started: there is no ads SDK behind it.
package j2;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.p10;

public class t2_2 {
    private static t2_2 instance;

    public final Object a = new Object();
    public final Object e = new Object();
    public boolean c;
    public boolean d;
    public SettingsManager f;

    public static synchronized t2_2 b() {
        if (instance == null) {
            instance = new t2_2();
        }
        return instance;
    }

    /** Connects the settings manager f. */
    public void a(Context context) {
        if (f == null) {
            f = new SettingsManager();
        }
    }

    /** Runs the start-up on the calling thread; with nothing to start, only marks it done. */
    public void d(Context context) {
        synchronized (a) {
            d = true;
        }
    }

    /** The ads settings manager; its calls could fail remotely in the real SDK. */
    public static class SettingsManager {

        /** Registers the listener told when start-up completes. */
        public void t3(s2_2 listener) throws RemoteException {
        }

        /** Hands over the mediation adapter creator. */
        public void S0(p10 adapterCreator) throws RemoteException {
        }
    }
}

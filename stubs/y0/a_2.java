// Stand-in for the library BroadcastReceiver base class that AlarmReceiver extends: a plain
// abstract android.content.BroadcastReceiver with nothing added.
package y0;

import android.content.BroadcastReceiver;

public abstract class a_2 extends BroadcastReceiver {
}

// Stand-in for AndroidX Core's JobIntentService: an abstract Service that queues the intents it
// is started with and runs onHandleWork(Intent) for each on a worker thread, then stops itself.
// Work is always handed over with Context.startService (no JobScheduler path).
package androidx.core.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayDeque;

public abstract class JobIntentService extends Service {
    private final ArrayDeque<Intent> queue = new ArrayDeque<>();
    private boolean working;
    private int lastStartId;

    /** Starts the service with a piece of work; the job id is unused without JobScheduler. */
    public static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        context.startService(new Intent(work).setComponent(component));
    }

    /** Does one piece of work; runs off the main thread. */
    protected abstract void onHandleWork(Intent work);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (queue) {
            if (intent != null) {
                queue.add(intent);
            }
            lastStartId = startId;
            if (!working) {
                working = true;
                new Thread(this::processQueue, getClass().getSimpleName()).start();
            }
        }
        return START_REDELIVER_INTENT;
    }

    private void processQueue() {
        while (true) {
            Intent work;
            int stopId;
            synchronized (queue) {
                work = queue.poll();
                stopId = lastStartId;
                if (work == null) {
                    working = false;
                }
            }
            if (work == null) {
                // Stops only if no newer start arrived meanwhile.
                stopSelf(stopId);
                return;
            }
            onHandleWork(work);
        }
    }
}

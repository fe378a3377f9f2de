// Stand-in for AndroidX Core's JobIntentService: an abstract Service that queues the intents it
// is started with and runs c(Intent) for each on a worker thread, then stops itself.
// Work is always handed over with Context.startService (no JobScheduler path).
package y;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayDeque;

public abstract class k_2 extends Service {
    /** Lock callers hold while enqueueing work. */
    public static final Object u = new Object();

    private final ArrayDeque<Intent> queue = new ArrayDeque<>();
    private boolean working;
    private int lastStartId;

    /** Hands out the enqueuer for the given service component. */
    public static g_2 b(Context context, ComponentName component, boolean hasJobId, int jobId) {
        g_2 enqueuer = new g_2(context, component);
        if (hasJobId) {
            enqueuer.b(jobId);
        }
        return enqueuer;
    }

    /** Does one piece of work; runs off the main thread. */
    protected abstract void c(Intent work);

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
            c(work);
        }
    }

    /** Starts the service with a piece of work. */
    public static final class g_2 {
        private final Context context;
        private final ComponentName component;
        private int jobId;

        g_2(Context context, ComponentName component) {
            this.context = context;
            this.component = component;
        }

        /** Records the job id this service's work is queued under. */
        public void b(int jobId) {
            this.jobId = jobId;
        }

        public void a(Intent work) {
            context.startService(new Intent(work).setComponent(component));
        }
    }
}

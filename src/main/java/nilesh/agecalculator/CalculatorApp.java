/*
 * At application start, builds the analytics tracker and publishes it in a static field that the
 * activity's share actions use. It then installs an uncaught-exception reporter and turns on
 * automatic activity tracking. The exception reporter and the lifecycle callbacks are each guarded
 * by a check, so repeated setup adds neither twice.
 */
package nilesh.agecalculator;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.internal.gtm.zzbx;

import analytics.AnalyticsHub;
import analytics.AnalyticsManager;
import analytics.ExceptionReporter;
import analytics.LifecycleTracker;
import analytics.Tracker;
import analytics.TrackerConfig;

/**
 * Application setup : Track user events and uncaught exceptions with Google Analytics
 */

public class CalculatorApp extends Application {
   /**
    * Assigned in onCreate, which runs before any activity, and read by CalculatorActivity when it
    * sends events.
    */
   public static Tracker tracker;

   @Override
   public void onCreate() {
      super.onCreate();

      final AnalyticsHub analyticsHub = zzbx.zzg(this).zzc();
      Tracker newTracker;
      synchronized (analyticsHub) {
         newTracker = new Tracker(analyticsHub.component);
         newTracker.zzW();
      }
      tracker = newTracker;

      // Enable uncaught exception reporting.
      synchronized (newTracker) {
         if (newTracker.exceptionReporter == null) {
            Context trackerContext = newTracker.zzo();
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The reporter receives the previous default handler, and storing it in
            // exceptionReporter marks it as installed.
            Thread.setDefaultUncaughtExceptionHandler(newTracker.exceptionReporter =
                    new ExceptionReporter(newTracker, defaultHandler, trackerContext));
            newTracker.zzN("Uncaught exceptions will be reported to Google Analytics");
         }
      }

      tracker.enabled = true;

      //Enable automatic activity tracking
      TrackerConfig config = tracker.config;
      config.enabled = true;
      Tracker owner = config.tracker;
      AnalyticsManager analyticsManager = config.zzp();
      analyticsManager.activityListeners.add(owner.config);
      Context context = analyticsManager.component.zza();
      if (context instanceof Application) {
         Application application = (Application) context;
         // The callbacksRegistered flag keeps the lifecycle callbacks from being registered twice.
         if (!analyticsManager.callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(new LifecycleTracker(analyticsManager));
            analyticsManager.callbacksRegistered = true;
         }
      }
   }
}

/*
 * Handles uncaught exceptions once installed. It logs the crash, finishes every activity it has
 * tracked, and then either hands the crash on or kills the process. The activity list fills only
 * while lifecycleCallbacks is registered with the Application. Whoever installs the handler must
 * set defaultHandler and debugMode.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide uncaught exception handler: logs the crash, finishes the open activities and
 * hands the crash on to the handler that was installed before it (the system's).
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    public static AppCrashHandler instance;

    public boolean debugMode;
    public Application application;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public final List<Activity> activities = new ArrayList<>();

    /**
     * Keeps the list of activities that are alive.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on create and removed on destroy, so the list holds activities that are
            // created and not yet destroyed, in creation order.
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("AppCrashHandler", "uncaught exception in thread " + thread.getName(), e);
        if (debugMode) {
            Log.e("AppCrashHandler", "open activities: " + activities);
        }
        // Iterates over a copy, so a removal from onActivityDestroyed during the loop can't
        // disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Comparing with this keeps the handler from calling itself without end; with no other
        // handler, killing the process ends the crash.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, e);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}

/*
 * Runs once per process start: it publishes the application context in the static appContext and
 * installs the AppCrashHandler singleton as the default uncaught exception handler, also
 * registering its activity lifecycle callbacks.
 */
package com.telnemex.intelligencedevicecontrol.utils;

import android.app.Application;
import android.content.Context;

import app.util.AppCrashHandler;

public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Install the crash handler as the process-wide uncaught exception handler
        if (AppCrashHandler.instance == null) {
            // Created lazily, so an instance that already exists keeps its other state and only
            // has its fields reassigned below.
            AppCrashHandler.instance = new AppCrashHandler();
        }
        AppCrashHandler crashHandler = AppCrashHandler.instance;
        crashHandler.debugMode = false;
        crashHandler.application = this;
        registerActivityLifecycleCallbacks(crashHandler.lifecycleCallbacks);
        // The previous default handler is captured before the replacement on the next line; in the
        // reverse order the crash handler would save itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}

/*
 * Installs one process-wide handler for uncaught exceptions that logs the thread name and stack
 * trace, then passes the exception to the default handler saved when init ran. Crashes are caught
 * only after init, and repeated calls keep the first saved handler.
 */
package com.lantevex.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理:记录日志后交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skipping when already installed keeps defaultHandler from pointing at this object, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LantevexLogger.e(LantevexLogger.TAG, "uncaught exception in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        // With no earlier handler, the log line is the only thing that happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

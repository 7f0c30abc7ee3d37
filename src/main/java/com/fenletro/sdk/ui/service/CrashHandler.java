package com.fenletro.sdk.ui.service;

import android.content.Context;
import android.content.Intent;

/**
 * Default handler for uncaught exceptions. It sends the top stack frame and message to
 * FileUpLoadService with file_save 1, so the log is saved locally, not uploaded, then hands the
 * exception on to the handler it replaced, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * init must run before any crash, because uncaughtException builds its intent from this
     * context.
     */
    public void init(Context context) {
        this.context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(context, FileUpLoadService.class);
        intent.putExtra("path", throwable.getStackTrace()[0].toString());
        intent.putExtra("log", throwable.getMessage());
        intent.putExtra("file_save", 1);
        context.startService(intent);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Posts the stack trace of an uncaught exception to its report url, then hands the exception to the handler that was
 * the default before it.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;

    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private String reportUrl;

    public static synchronized CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // Posted from a thread of its own, as the main thread may not use the network.
        Thread poster = new Thread(() -> {
            try {
                ErrorReporter.post(reportUrl, "trace", trace.toString());
            } catch (IOException e) {
                Log.e("CrashReporter", "could not report the crash", e);
            }
        });
        poster.start();
        try {
            poster.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

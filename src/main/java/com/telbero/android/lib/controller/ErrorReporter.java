package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts log entries at or above its log level to its report url.
 */
public class ErrorReporter {

    private static ErrorReporter instance;

    private String reportUrl;

    private int logLevel;

    public static synchronized ErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Posts the entry if its level is at least the log level. A failure to post is only logged.
     */
    public void report(int level, String tag, String message) {
        if (level >= logLevel) {
            try {
                post(reportUrl, "level", String.valueOf(level), "tag", tag, "message", message);
            } catch (IOException e) {
                Log.e("ErrorReporter", "could not report: " + message, e);
            }
        }
    }

    /**
     * Posts the given names and values, form encoded, to the url.
     */
    static void post(String url, String... namesAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            if (connection.getResponseCode() >= 300) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }
}

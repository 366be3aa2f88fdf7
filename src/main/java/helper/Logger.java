/*
 * Sends each message to Android's debug log under one fixed tag, through a single shared instance.
 */
package helper;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();
    private static final String TAG = "Wallpaper";

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}

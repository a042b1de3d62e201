/*
 * Writes a message to the Android log at the given level, prefixed with the file, line and method
 * of a frame a fixed depth up the current stack, and splits long text into chunks.
 */
package payment.util;

import android.util.Log;

import java.util.Locale;

public abstract class Logger {
    public static void log(int level, String tag, String msg) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 is taken as the caller to report, so calling log through a different number of
        // wrapper methods shifts which frame this names.
        String fileName = stackTrace[4].getFileName();
        String method = stackTrace[4].getMethodName();
        int line = stackTrace[4].getLineNumber();
        method = method.substring(0, 1).toUpperCase(Locale.getDefault()) + method.substring(1);
        msg = "[ (" + fileName + ":" + line + ")#" + method + " ] " + msg;
        // Long messages are written in chunks of 2000 characters.
        int maxLogSize = 2000;
        int strLength = msg.length();
        int start = 0;

        // For a 4500-character message this writes 0–2000 and 2000–4000. Then end 6000 exceeds the
        // length, so the last chunk is 4000–4500 and the loop breaks.
        for(int end = maxLogSize; start < strLength; end += maxLogSize) {
            String chunk;
            if (end > strLength) {
                chunk = msg.substring(start, strLength);
                // Levels other than the five handled write nothing.
                switch(level) {
                    case Log.VERBOSE:
                        Log.v(tag, chunk);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, chunk);
                        break;
                    case Log.INFO:
                        Log.i(tag, chunk);
                        break;
                    case Log.WARN:
                        Log.w(tag, chunk);
                        break;
                    case Log.ERROR:
                        Log.e(tag, chunk);
                }
                break;
            }

            chunk = msg.substring(start, end);
            switch(level) {
                case Log.VERBOSE:
                    Log.v(tag, chunk);
                    break;
                case Log.DEBUG:
                    Log.d(tag, chunk);
                    break;
                case Log.INFO:
                    Log.i(tag, chunk);
                    break;
                case Log.WARN:
                    Log.w(tag, chunk);
                    break;
                case Log.ERROR:
                    Log.e(tag, chunk);
            }

            start += maxLogSize;
        }

    }
}

/*
 * Installs one shared handler for uncaught exceptions. It logs the stack trace, then passes the
 * exception to whichever handler was the default before init() ran.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHelp.instance;
    }

    /**
     * Holder class: the instance is created on the first getInstance(), and class initialization
     * makes that thread-safe.
     */
    private static class CrashHandlerHelp {
        static CrashHandler instance = new CrashHandler();
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init() twice must not record this handler as its own predecessor, which would
        // make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.e("崩溃: " + Log.getStackTraceString(throwable));
        // If no handler was installed before init(), the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

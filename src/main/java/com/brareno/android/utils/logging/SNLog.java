package com.brareno.android.utils.logging;

import android.util.Log;

import java.util.ArrayList;

public final class SNLog {

    private static final String VERBOSE = "verbose";
    private static final String DEBUG = "debug";
    private static final String INFO = "info";
    private static final String WARN = "warn";
    private static final String ERROR = "error";
    private static final String ASSERT = "assert";
    private static final String NONE = "none";
    /**
     * Both thresholds start at ERROR, so only ERROR and ASSERT pass until changed.
     */
    private static LogLevel sLocalLogLevel = LogLevel.ERROR;
    private static LogLevel sRemoteLogLevel = LogLevel.ERROR;
    /**
     * Not synchronized; adding loggers while logRemote iterates from another thread can throw
     * ConcurrentModificationException.
     */
    private static ArrayList<RemoteLogger> sRemoteLoggers = new ArrayList<>();

    private SNLog(){
    }

    /**
     * Sets the local log level for the application.
     *
     * @param logLevel The log level to set.
     */
    public static void setLocalLogLevel(LogLevel logLevel) {
        sLocalLogLevel = logLevel;
    }

    /**
     * Sets the remote log level for the application.
     *
     * @param logLevel The log level to set.
     */
    public static void setRemoteLogLevel(LogLevel logLevel) {
        sRemoteLogLevel = logLevel;
    }

    /**
     * Accesses the local log level for the application.
     *
     * @return The log level.
     */
    public static LogLevel getLocalLogLevel() {
        return sLocalLogLevel;
    }

    /**
     * Sets the local log level for the application. Expects a string naming the
     * target log level - example: debug, warn, verbose.
     *
     * @param logLevel String for target log level.
     */
    public static void setLocalLogLevel(String logLevel) {
        // An unrecognised or null string leaves the current level unchanged.
        LogLevel logLevelEnum = convertStringToLogLevel(logLevel);
        if (logLevelEnum != null) {
            sLocalLogLevel = logLevelEnum;
        }
    }

    /**
     * Accesses the remote log level for the application.
     *
     * @return The log level.
     */
    public static LogLevel getRemoteLogLevel() {
        return sRemoteLogLevel;
    }

    /**
     * Sets the remote log level for the application. Expects a string naming the
     * target log level - example: debug, warn, verbose.
     *
     * @param logLevel String for target log level.
     */
    public static void setRemoteLogLevel(String logLevel) {
        LogLevel logLevelEnum = convertStringToLogLevel(logLevel);
        if (logLevelEnum != null) {
            sRemoteLogLevel = logLevelEnum;
        }
    }


    /*
     * convert string to LogLevel enum value
     */
    private static LogLevel convertStringToLogLevel(String logLevel) {
        if (VERBOSE.equals(logLevel)) {
            return LogLevel.VERBOSE;
        } else if (WARN.equals(logLevel)) {
            return LogLevel.WARN;
        } else if (ERROR.equals(logLevel)) {
            return LogLevel.ERROR;
        } else if (ASSERT.equals(logLevel)) {
            return LogLevel.ASSERT;
        } else if (DEBUG.equals(logLevel)) {
            return LogLevel.DEBUG;
        } else if (INFO.equals(logLevel)) {
            return  LogLevel.INFO;
        } else if (NONE.equals(logLevel)) {
            return LogLevel.NONE;
        }
        return null;
    }

    /**
     * Tests whether messages wanting to log at the specified level would
     * actually be logged.
     *
     * @param logLevel The log level to test against.
     * @return True if the log level is equal to or higher priority than
     * the set log level. Otherwise false.
     */
    public static boolean wouldLogLocal(LogLevel logLevel) {
        // A message passes when its ordinal is at least the threshold, e.g. threshold WARN(3)
        // passes ERROR(4) but not INFO(2).
        if (sLocalLogLevel.ordinal() <= logLevel.ordinal()) {
            return true;
        }
        return false;
    }

    /**
     * Adds a remote logger to receive messages.
     *
     * @param logger Remote logging utility that implements {@link com.brareno.android.utils.logging.RemoteLogger}
     */
    public static void addRemoteLogger(RemoteLogger logger) {
        // Prevents duplicates by equals, so one logger registered twice receives each message
        // once.
        if(!sRemoteLoggers.contains(logger)) {
            sRemoteLoggers.add(logger);
        }
    }

    /*
     * Reflects the "local" logging calls from Android's logging system but adds a priority
     * field. This allows the method to use whatever log function corresponds to the priority.
     */
    public static void log(LogLevel priority, String tag, String msg) {
        if (sLocalLogLevel.ordinal() <= priority.ordinal()) {
            // Adding 2 maps ordinals onto android.util.Log priorities, VERBOSE 0 to 2 through
            // ASSERT 5 to 7; the check above keeps NONE from ever being passed as a priority.
            Log.println(priority.ordinal() + 2, tag, msg);
        }
    }

    /*
     * Sends logs remotely at level restricted by log level.
     */
    public static void logRemote(LogLevel logLevel, String tag, String msg) {
        if (sRemoteLogLevel.ordinal() <= logLevel.ordinal()) {
            for (RemoteLogger logger : sRemoteLoggers) {
                // Remote loggers receive the level's lowercase string, not the enum.
                logger.sendLog(logLevel.getLogLevel(), tag, msg);
            }
        }
    }

    /*
     * Send logs both remotely and locally.
     */
    public static void logRemoteAndLocal(LogLevel logLevel, String tag, String msg) {
        log(logLevel, tag, msg);
        logRemote(logLevel, tag, msg);
    }

    /**
     * Uses the caller's simple class name as the tag; a null object throws NullPointerException.
     */
    public static void a(Object object, String message) {
        log(LogLevel.ASSERT, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.ASSERT, object.getClass().getSimpleName(), message);
    }

    public static void a(String tag, String message) {
        log(LogLevel.ASSERT, tag, message);
        logRemote(LogLevel.ASSERT, tag, message);
    }

    /**
     * Logs a silent assert.
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The error to print
     */
    public static void a(String tag, String message, Exception exception) {
        // Local output gets only the message while remote output gets the message plus the stack
        // trace; the trace also goes to standard error regardless of level.
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        // This and the other exception overloads print the stack trace even when both level checks
        // reject the message.
        log(LogLevel.ASSERT, tag, message);
        logRemote(LogLevel.ASSERT, tag, stackMessage);
        exception.printStackTrace();
    }

    /**
     * A null exception still reaches printStackTrace and throws NullPointerException.
     */
    public static void a(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.ASSERT, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.ASSERT, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

    public static void e(Object object, String message) {
        log(LogLevel.ERROR, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.ERROR, object.getClass().getSimpleName(), message);
    }

    public static void e(String tag, String message) {
        log(LogLevel.ERROR, tag, message);
        logRemote(LogLevel.ERROR, tag, message);
    }

    /**
     * Logs an error but does not halt execution.
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The error to print
     */
    public static void e(String tag, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.ERROR, tag, message);
        logRemote(LogLevel.ERROR, tag, stackMessage);
        exception.printStackTrace();
    }

    public static void e(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.ERROR, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.ERROR, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

    public static void w(Object object, String message) {
        log(LogLevel.WARN, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.WARN, object.getClass().getSimpleName(), message);
    }

    public static void w(String tag, String message) {
        log(LogLevel.WARN, tag, message);
        logRemote(LogLevel.WARN, tag, message);
    }

    /**
     * Logs an warning but does not halt execution.
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The warning to print
     */
    public static void w(String tag, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.WARN, tag, message);
        logRemote(LogLevel.WARN, tag, stackMessage);
        exception.printStackTrace();
    }

    public static void w(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.WARN, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.WARN, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

    public static void i(Object object, String message) {
        log(LogLevel.INFO, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.INFO, object.getClass().getSimpleName(), message);
    }

    public static void i(String tag, String message) {
        log(LogLevel.INFO, tag, message);
        logRemote(LogLevel.INFO, tag, message);
    }

    /**
     * Logs an information
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The info to print
     */
    public static void i(String tag, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.INFO, tag, message);
        logRemote(LogLevel.INFO, tag, stackMessage);
        exception.printStackTrace();
    }

    public static void i(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.INFO, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.INFO, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

    public static void d(Object object, String message) {
        log(LogLevel.DEBUG, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.DEBUG, object.getClass().getSimpleName(), message);
    }

    public static void d(String tag, String message) {
        log(LogLevel.DEBUG, tag, message);
        logRemote(LogLevel.DEBUG, tag, message);
    }

    /**
     * Logs a debug
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The debug to print
     */
    public static void d(String tag, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.DEBUG, tag, message);
        logRemote(LogLevel.DEBUG, tag, stackMessage);
        exception.printStackTrace();
    }

    public static void d(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.DEBUG, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.DEBUG, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

    public static void v(Object object, String message) {
        log(LogLevel.VERBOSE, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.VERBOSE, object.getClass().getSimpleName(), message);
    }

    public static void v(String tag, String message) {
        log(LogLevel.VERBOSE, tag, message);
        logRemote(LogLevel.VERBOSE, tag, message);
    }

    /**
     * Logs a verbose
     *
     * @param tag       Classname
     * @param message   String message.
     * @param exception The verbose to print
     */
    public static void v(String tag, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.VERBOSE, tag, message);
        logRemote(LogLevel.VERBOSE, tag, stackMessage);
        exception.printStackTrace();
    }

    public static void v(Object object, String message, Exception exception) {
        String stackChunk = Log.getStackTraceString(exception);
        String stackMessage = message + "\n" + stackChunk;

        log(LogLevel.VERBOSE, object.getClass().getSimpleName(), message);
        logRemote(LogLevel.VERBOSE, object.getClass().getSimpleName(), stackMessage);
        exception.printStackTrace();
    }

}

package com.brareno.android.utils.logging;

/**
 * A destination for remote logs, registered with {@link SNLog#addRemoteLogger(RemoteLogger)}.
 */
public interface RemoteLogger {
    /**
     * @param priority The log level's lowercase name, e.g. "error".
     * @param tag      The log tag.
     * @param message  The log message.
     */
    void sendLog(String priority, String tag, String message);
}

package com.brareno.android.utils.logging;

/**
 * Declaration order is the severity order; SNLog compares ordinals and derives Android priorities
 * from them, so reordering changes filtering.
 */
public enum LogLevel {

    VERBOSE("verbose") {},

    DEBUG("debug") {},

    INFO("info") {},

    WARN("warn") {},

    ERROR("error") {},

    ASSERT("assert") {},

    /**
     * No logging
     */
    NONE("none");

    private String mLogLevelString;

    /**
     * Constructor
     *
     * @param logLevelString String for the given log level.
     */
    LogLevel(String logLevelString) {
        mLogLevelString = logLevelString;
    }

    /**
     * Returns the string for this log level.
     */
    public String getLogLevel(){
        return mLogLevelString;
    }

}

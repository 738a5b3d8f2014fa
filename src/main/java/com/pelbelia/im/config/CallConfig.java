package com.pelbelia.im.config;

/**
 * Placeholder of the call settings (the voice-call issue writes the real one).
 */
public class CallConfig {

    public static void setIsBusy(boolean isBusy) {
    }
}

/*
 * Fieldless event class whose instances carry no data beyond their type.
 */
package com.pelbelia.common.audiochat;

public class AudioMatchFloatWindowEvent {
    public AudioMatchFloatWindowEvent() {
    }
}

package com.pelbelia.common.event;

/**
 * Posted when a login has finished.
 */
public class LoginSuccessEvent {
}

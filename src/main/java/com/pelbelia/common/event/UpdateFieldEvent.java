package com.pelbelia.common.event;

/**
 * Posted when the user's own profile fields change.
 */
public class UpdateFieldEvent {
}

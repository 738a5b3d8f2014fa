package com.pelbelia.dynamic.event;

/**
 * Posted when a dynamic was deleted.
 */
public class DynamicDeleteEvent {
}

package com.pelbelia.common.utils;

/**
 * Opens screens of other modules.
 */
public class RouteUtil {
}

package com.pelbelia.common.http;

/**
 * Calls shared by the app's modules.
 */
public class CommonHttpUtil {
}

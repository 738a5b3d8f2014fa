package com.pelbelia.common.interfaces;

/**
 * Hands back one result.
 */
public interface CommonCallback<T> {
    void callback(T bean);
}

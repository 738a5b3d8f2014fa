package com.pelbelia.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}

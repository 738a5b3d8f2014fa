package com.pelbelia.common.bean;

/**
 * One attraction tag of a user.
 */
public class BaseInfoGravitionBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

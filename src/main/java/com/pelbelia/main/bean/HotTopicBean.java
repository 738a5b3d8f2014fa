package com.pelbelia.main.bean;

/**
 * A hot topic of the dynamics.
 */
public class HotTopicBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

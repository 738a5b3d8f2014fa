package com.pelbelia.main.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * A visit record: the other user, when, and whether the visit is hidden from the visited user.
 */
public class MyMeetBean {

    private String id;
    private String addtime;
    private String isinvisible;
    private UserBean userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIsinvisible() {
        return isinvisible;
    }

    public void setIsinvisible(String isinvisible) {
        this.isinvisible = isinvisible;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }
}

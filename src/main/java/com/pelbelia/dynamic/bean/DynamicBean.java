/*
 * Holds one post as parsed by fastjson, which matches JSON keys to the getter and setter names, so
 * underscored properties such as user_nickname and topic_titles take their keys as written.
 */
package com.pelbelia.dynamic.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A dynamic (a user's post) as the server describes it.
 */
public class DynamicBean {

    /**
     * Kept as a string; DynamicResourceAdapter.contain compares it with a sound id turned into
     * text.
     */
    private String id;
    private String uid;
    private int type;
    private String avatar;
    private String user_nickname;
    private String content;
    private String location;
    private String topic_titles;
    /**
     * Number fields read 0 when the JSON omits them.
     */
    private int likes;
    private int islike;
    private int comments;
    /**
     * The time arrives as the server's text and stays so; nothing here parses it.
     */
    private String datatime;
    /**
     * Has a setter but no getter, so it is filled from JSON but not read back or written out when
     * the bean is serialized.
     */
    private int isattent;
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTopic_titles() {
        return topic_titles;
    }

    public void setTopic_titles(String topic_titles) {
        this.topic_titles = topic_titles;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    /**
     * The JSON key images differs from the accessor name, so both accessors name it explicitly for
     * parsing and serialization.
     */
    @JSONField(name = "images")
    public List<String> getResourseBeanArray() {
        return images;
    }

    @JSONField(name = "images")
    public void setResourseBeanArray(List<String> images) {
        this.images = images;
    }
}

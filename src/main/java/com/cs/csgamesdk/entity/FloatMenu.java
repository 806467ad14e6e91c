/*
 * Describes one floating-menu entry: its id, display name, icon, and the action it triggers (type,
 * method or URL, parameters), plus red-dot and visibility flags. Every field is a String with a
 * plain getter and setter, and no conversion or defaulting happens here.
 */
package com.cs.csgamesdk.entity;

public class FloatMenu {
    private String id;
    private String name;
    private String icon;
    private String funType;
    private String funMethodOrUrl;
    private String funParams;

    /**
     * This flag is text, not a boolean. Nothing in this class turns "true" into a boolean, so
     * whoever reads the entry must compare the string, and null means the flag was never set.
     */
    private String showRedPoint; //是否显示小红点  true为显示
    /**
     * Also a String flag, despite its name. It is read only through getImeiWhiteList, with no
     * parsing here.
     */
    private String imeiWhiteList;  //是否显示悬浮球  true为显示
    private String notifyId;  //红点显示的标记

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(String showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getImeiWhiteList() {
        return imeiWhiteList;
    }

    public void setImeiWhiteList(String imeiWhiteList) {
        this.imeiWhiteList = imeiWhiteList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getFunMethodOrUrl() {
        return funMethodOrUrl;
    }

    public void setFunMethodOrUrl(String funMethodOrUrl) {
        this.funMethodOrUrl = funMethodOrUrl;
    }

    public String getFunParams() {
        return funParams;
    }

    public void setFunParams(String funParams) {
        this.funParams = funParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

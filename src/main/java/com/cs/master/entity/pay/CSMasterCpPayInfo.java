/*
 * Plain mutable holder for one order, filled by setters with no checks. Getters exist only for
 * amount, product name and id, zone id and extra data.
 */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * One order as the game gives it. amount is in yuan as text; ratio is game currency per yuan.
 * zoneName and cpUserInfo are read as fields.
 */
public class CSMasterCpPayInfo {
    public String zoneName;
    /**
     * Holds the role by reference, so later changes to that object show through here.
     */
    public CSMasterCpUserInfo cpUserInfo;
    private String developerUrl;
    /**
     * Example: amount "6" with ratio 10 stands for 60 units of game currency.
     */
    private String amount;
    /**
     * An int, so a fractional rate cannot be held; it is 0 until set.
     */
    private int ratio;
    private String productName;
    private String productId;
    private String appName;
    private String zoneId;
    /**
     * Stored as given; no format is imposed here.
     */
    private String extraData;
    private String productNameNoCount;
    /**
     * It is 0 until setCount is called.
     */
    private int count;

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

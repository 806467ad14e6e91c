/*
 * Holds a single gift code string behind one plain getter and setter.
 */
package com.cs.csgamesdk.entity;

public class GetGiftData {
    //礼包码
    private String gift_number;

    public String getGift_number() {
        return gift_number;
    }

    public void setGift_number(String gift_number) {
        this.gift_number = gift_number;
    }
}

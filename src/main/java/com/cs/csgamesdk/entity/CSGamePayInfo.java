/*
 * Holds one pay request as plain text fields. CSGameSDK.doPay copies each getter into the form it
 * posts, so every field is sent as a string, and an unset field goes out as the text null.
 */
package com.cs.csgamesdk.entity;

/**
 * One platform order. total_fee is the amount in yuan as text, e.g. "6.00".
 */
public class CSGamePayInfo {
    /**
     * doPost sends this text unchanged, and doPay hands the same text to each pay report of the
     * gates.
     */
    private String total_fee;
    private String body;
    /**
     * Posted as username, and also given to one of the pay reports.
     */
    private String userName;
    /**
     * The server id; it is posted as server next to server_name.
     */
    private String server;
    private String server_name;
    private String game;
    private String gameID;
    /**
     * Sent unchanged as extra_info; nothing in the shown code reads it.
     */
    private String extra_info;
    private String roleName;

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}

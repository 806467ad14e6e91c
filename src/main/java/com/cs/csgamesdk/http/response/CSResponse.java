package com.cs.csgamesdk.http.response;

/**
 * Common part of every server answer: its status text and message.
 */
public class CSResponse {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

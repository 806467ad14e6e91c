/*
 * fastjson fills this from the quick-login reply. CSGameSDK.login accepts it only when status is
 * "1", and then keeps username and sessionId for later reports and the session check.
 */
package com.cs.csgamesdk.http.response;

/**
 * The platform login answer: the account and the session the server issued for it.
 */
public class LoginResponse extends CSResponse {
    private String username;
    private String sessionId;
    /**
     * CSGameSDK never reads the token or the timestamp; the login callback gets the whole object.
     */
    private String token;
    private String timestamp;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

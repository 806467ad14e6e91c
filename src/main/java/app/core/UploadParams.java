package app.core;

/**
 * The parameters of a log upload connection.
 */
public class UploadParams {

    /**
     * @return whether the connection sends a body (the multipart log file): true
     */
    public boolean getDoOutput() {
        return true;
    }

    /**
     * @return the token of the upload: none, ""
     */
    public String getAuthToken() {
        return "";
    }
}

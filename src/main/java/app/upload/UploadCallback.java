package app.upload;

/**
 * Told how a log upload ended.
 */
public interface UploadCallback {

    /**
     * @param path      the path of the tagged log file that was sent
     * @param isSuccess whether the server took it
     */
    void onUploadResult(String path, boolean isSuccess);
}

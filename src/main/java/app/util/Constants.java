package app.util;

/**
 * Constants of the log upload library.
 */
public final class Constants {

    /**
     * Where the log file goes when the cloud conf names no upload domain
     */
    public static final String defaultDomain = "https://log.example/api/log/upload.php";

    private Constants() {
    }
}

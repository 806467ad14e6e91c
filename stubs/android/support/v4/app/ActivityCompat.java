/*
 * Stand-in for the Android support library's ActivityCompat (served only as an AAR, which Maven
 * leaves off the class path). It hands on to the platform's own permission check.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

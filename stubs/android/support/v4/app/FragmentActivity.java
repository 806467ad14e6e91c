/*
 * Stand-in for the Android support library's FragmentActivity (served only as an AAR, which Maven
 * leaves off the class path). Glide 3.7.0 names it in its Glide.with overloads; the app's
 * activities are plain activities, so it adds nothing.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

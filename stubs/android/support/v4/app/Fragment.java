/*
 * Stand-in for the Android support library's Fragment (served only as an AAR, which Maven leaves
 * off the class path). Glide 3.7.0 names it in its Glide.with overloads; the app has no support
 * fragments, so it is empty.
 */
package android.support.v4.app;

public class Fragment {
}

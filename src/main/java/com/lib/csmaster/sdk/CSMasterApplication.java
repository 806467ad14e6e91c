package com.lib.csmaster.sdk;

import android.app.Application;

/**
 * The application base of a game on the master SDK; the game initialises the SDK in its own
 * onCreate.
 */
public class CSMasterApplication extends Application {
}

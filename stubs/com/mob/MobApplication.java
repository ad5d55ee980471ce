// Stand-in for MobSDK's MobApplication: a plain Application.
package com.mob;

import android.app.Application;

/** The application base class MobSDK ships. */
public class MobApplication extends Application {
}

package com.daltador.app.base;

import android.app.Application;

/**
 * Common parent of the app's Application classes. ClassicApplication adds the SDK set-up.
 */
public abstract class AbsApplication extends Application {
}

// Stand-in for the streaming SDK's report set-up (com.pili.pldroid.report.core): holds the
// context that ReportManager delivers reports to.
package com.pili.pldroid.report.core;

import android.content.Context;

public final class b {

    private static final b INSTANCE = new b();

    private volatile Context context;

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** Sets up delivery to this context. */
    public void a(Context context) {
        this.context = context;
    }

    /** Clears delivery; reports are dropped until a(Context) is called again. */
    public void b(Context context) {
        this.context = null;
    }

    /** The context set by a(Context), or null. */
    public Context getContext() {
        return context;
    }
}

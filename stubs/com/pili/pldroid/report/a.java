// Stand-in for the streaming SDK's report set-up (com.pili.pldroid.report): the reporter's
// context and on/off switch.
package com.pili.pldroid.report;

import android.content.Context;

public final class a {

    private static final a INSTANCE = new a();

    private Context context;
    private boolean enabled;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Releases the context and switches reporting off.
     */
    public void b() {
        context = null;
        enabled = false;
    }
}

// Stand-in for the streaming SDK's report set-up (com.pili.pldroid.report.speed): keeps the
// context the speed reporter would use.
package com.pili.pldroid.report.speed;

import android.content.Context;

public final class c {

    private static final c INSTANCE = new c();

    private Context context;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }
}

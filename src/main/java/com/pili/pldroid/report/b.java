/*
 * Runs a one-time setup, guarded by a static flag, that hands the application context to several
 * singletons; b calls two of those singletons again and clears the flag so a can run again.
 */
package com.pili.pldroid.report;

import android.content.Context;

import com.pili.pldroid.report.speed.c;

public final class b {
    private static boolean initialized = false;

    public static void a(Context context) {
        if (!initialized) {
            initialized = true;
            a.a().a(context.getApplicationContext());
            a.a().a(true);
            c.a().a(context.getApplicationContext());
            com.pili.pldroid.report.core.b.a().a(context.getApplicationContext());
        }
    }

    public static void b(Context context) {
        com.pili.pldroid.report.core.b.a().b(context.getApplicationContext());
        a.a().b();
        initialized = false;
    }
}

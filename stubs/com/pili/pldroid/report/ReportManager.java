// Stand-in for the streaming SDK's report channel (com.pili.pldroid.report.ReportManager).
package com.pili.pldroid.report;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Delivers each report as a local broadcast in the context that report.core.b set up. Nothing is
 * delivered before that set-up or after it is cleared.
 */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(Intent intent) {
        Context context = com.pili.pldroid.report.core.b.a().getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}

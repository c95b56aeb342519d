// Stand-in for the mobile analytics SDK (com.alibaba.sdk.android.man): the analytics service.
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}

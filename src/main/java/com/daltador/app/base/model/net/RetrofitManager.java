package com.daltador.app.base.model.net;

import android.content.Context;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.base.util.PrefUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Holds the Retrofit service. The server address is the string resource server_url unless the
 * "settings" preferences hold a "server_url" entry; it is read on every getAPIService call and the
 * service is rebuilt when it changes.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private APIService apiService;
    private String builtForUrl;

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public synchronized APIService getAPIService() {
        String url = getServerUrl();
        if (apiService == null || !url.equals(builtForUrl)) {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(APIService.class);
            builtForUrl = url;
        }
        return apiService;
    }

    /**
     * The current server address, always ending in "/".
     */
    private String getServerUrl() {
        Context ctx = ClassicApplication.getContext();
        String url = PrefUtil.getSharedPreference(ctx, "settings", "server_url",
                ctx.getString(R.string.server_url));
        return url.endsWith("/") ? url : url + "/";
    }
}

/*
 * Hosts the main tab screen and, on opening, asks the server whether the signed-in user already
 * has a live stream. onCreate builds the tabs, wires the home button to the camera screen, then
 * calls liveCheck. liveCheck sends App_Live.Check with the base parameters and the stored token.
 * When the reply lists a live entry, it opens the streaming screen for the first one and right
 * away calls startLive, which sends App_Live.Start for the same live id. Both requests run on the
 * io scheduler and deliver their results on the main thread.
 */
package com.daltador.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.StatusBarUtil;
import com.daltador.app.camera.CameraStreamActivity;
import com.daltador.app.live.CheckLiveModel;
import com.daltador.app.live.LiveActivity;
import com.daltador.app.my.MyActivity;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;
import com.daltador.app.util.LogUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends TabActivity {
    /**
     * Set from getTabHost in onCreate before setTabs runs, which needs it.
     */
    TabHost tabHost;
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setColor(this,getResources().getColor(R.color
                .warmlive_main_color));

        tabHost = getTabHost();

        setTabs();
        initViews();
        liveCheck();
    }

    private void initViews() {
        imageButton = (ImageButton) findViewById(R.id.ibHome);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, CameraStreamActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void liveCheck() {
        BaseParamsUtil instance=BaseParamsUtil.getInstance();
        Map<String, String> pars=instance.getRequestBaseParams(this);
        pars.put("service", "App_Live.Check");
        pars.put("access_token", OAuthUtils.getInstance().getToken(this));
        Observable<CheckLiveModel> observable = RetrofitManager.getInstance()
                .getAPIService().liveCheck(pars);
        // Network work runs on the io scheduler; the subscriber's callbacks run on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckLiveModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check only logs: the user stays on the tabs and no live is
                        // started.
                        LogUtil.error("onError");
                    }

                    @Override
                    public void onNext(CheckLiveModel checkLiveModel) {
                        // Only the first entry is used; with an empty list nothing is opened and
                        // startLive is not called.
                        if (checkLiveModel.getData().size() > 0) {
                            LogUtil.error("okhttpurl has livevideo");
                            CheckLiveModel.DataInfo dataInfo = checkLiveModel.getData().get(0);
                            Intent intent = new Intent(WelcomeActivity.this, SWCodecCameraStreamingActivity
                                    .class);
                            intent.putExtra("id", dataInfo.getLive_id());
                            // The streaming screen is launched without waiting for it, and
                            // startLive follows at once, so App_Live.Start is sent while that
                            // screen is still opening.
                            startStreamingActivity(intent, dataInfo.getStream());

                            //开始直播
                            startLive(dataInfo.getLive_id());
                        }
                    }
                });
    }

    public void startLive(String live_id) {
        BaseParamsUtil instance=BaseParamsUtil.getInstance();
        Map<String, String> pars=instance.getRequestBaseParams(this);
        // Same base parameters and token as liveCheck, plus the live_id taken from the check
        // result.
        pars.put("service", "App_Live.Start");
        pars.put("access_token", OAuthUtils.getInstance().getToken(this));
        pars.put("live_id", live_id);
        Observable<ResultModel> observable = RetrofitManager.getInstance()
                .getAPIService().liveStart(pars);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are passed to ExceptionUtils, whereas liveCheck only logs
                        // them.
                        ExceptionUtils.getInstance().getExceptionObj(WelcomeActivity.this, e);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        LogUtil.error("okhttpurl startLive");
                    }
                });
    }

    /**
     * Three tabs are added in order. The middle one has an empty label, so its tag is just "tab".
     * The last two both open MyActivity with the same icon.
     */
    private void setTabs() {
        addTab("互动直播", R.drawable.tab_live, LiveActivity.class);
        addTab("", R.drawable.tab_my, MyActivity.class);
        addTab("我", R.drawable.tab_my, MyActivity.class);
    }

    /**
     * label is the visible text. The indicator is inflated without attaching (false) because
     * setIndicator hands it to the tab widget.
     */
    private void addTab(String label, int drawableId, Class<?> c) {
        Intent intent = new Intent(this, c);
        // Tags are "tab" plus the label, e.g. "tab我" for the last tab, so two tabs with the same
        // label would share a tag.
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);

        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setTextSize(12f);
        title.setPadding(0,0,0,4);
        title.setText(label);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);

        spec.setIndicator(tabIndicator);
        // Each tab's content is its own activity, started from this intent inside the TabActivity.
        spec.setContent(intent);
        tabHost.addTab(spec);
    }


    /**
     * The stream JSON from the check result is added as "stream_json_str" next to the "id" extra
     * the caller already set. The activity is then started from a newly created thread rather than
     * from the callback thread.
     */
    private void startStreamingActivity(final Intent intent, final String stream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                intent.putExtra("stream_json_str", stream);
                startActivity(intent);
            }
        }).start();
    }
}

/*
 * Runs the phone-and-captcha login screen and hands off to WelcomeActivity once a token exists.
 * initViewsAndEvents attaches an AuthPresenter, registers with WeChat, and skips the screen
 * entirely when a token is already stored. User actions call the presenter: preAuth when the
 * number field loses focus, getCaptcha, and auth. Every result comes back through refreshUI, which
 * branches on the result's type. A handler registered in ClassicApplication drives the captcha
 * countdown and lets other code close this screen by sending what 1002.
 */
package com.daltador.app.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.WelcomeActivity;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PatternUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.util.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AuthActivity extends AbsSwipeBackActivity implements AuthContract.View {

    @Bind(R.id.id_for_auth)
    Button                 btnAuth;
    @Bind(R.id.id_for_mid_title)
    TextView               tvTitle;
    @Bind(R.id.id_for_user_name)
    EditText               etUserName;
    @Bind(R.id.id_for_captcha_ll)
    LinearLayout           llCaptcha;
    @Bind(R.id.id_for_user_captcha)
    EditText               etCaptcha;
    @Bind(R.id.id_for_captcha)
    TextView               tvCaptcha;
    ImageView              ivWx;
    /**
     * Created in initViewsAndEvents; the focus listener and the click handlers assume it is
     * already set.
     */
    AuthPresenter          authPresenter;
    String                 token  = "";
    /**
     * Runs on both focus gain and focus loss, but acts only when the number field loses focus
     * while holding a valid mobile number, e.g. after the user moves on to the captcha field.
     */
    View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String mobile = etUserName.getText().toString().trim();
            if(!hasFocus) {
                if (PatternUtils.isMobile(mobile)) {
                    LogUtil.error("");
                    authPresenter.preAuth(mobile);
                }
            }
        }
    };

    /**
     * stop ends the countdown once login succeeds. recLen is the seconds left, counting 30 down to
     * 1. canRequestCaptcha is true while a new captcha may be requested.
     */
    private boolean stop = false;
    private int     recLen = 30;
    private boolean canRequestCaptcha = true;
    private ACProgressFlower loadingDialog;

    /**
     * Created on the main thread with the default constructor, so it posts to the main looper.
     * Message 1002 finishes the activity; any other what value is ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
               case 1002:
                   finish();
                   break;
               default:
                   break;
            }
        }
    };
    /**
     * Each run shows recLen and reposts itself one second later. Trace: 30s, 29s ... 1s; then at
     * recLen 0 the label returns to the request text, recLen goes back to 30 and canRequestCaptcha
     * becomes true again. Once stop is true, the runnable neither updates nor reposts, so the
     * countdown simply halts.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(!stop) {
                if (recLen>0) {
                    tvCaptcha.setText(recLen + "s");
                    handler.postDelayed(this, 1000);
                    recLen--;
                } else {
                    tvCaptcha.setTextColor(getResources().getColor(R.color.warmlive_main_color));
                    tvCaptcha.setText(getString(R.string.warmlive_auth_account_get_captcha));
                    recLen = 30;
                    canRequestCaptcha = true;
                }
            }
        }
    };
    private IWXAPI api;
    private SendAuth.Req req;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_new_auth;
    }

    @Override
    protected void initToolBar() {
        // The screen shows its own title through tvTitle instead of the action bar.
        getSupportActionBar().hide();
    }

    @Override
    protected void initViewsAndEvents() {
        authPresenter = new AuthPresenter(mContext);
        authPresenter.attachView(this);
        tvTitle.setText(R.string.warmlive_auth_account_auth);
        etUserName.setOnFocusChangeListener(focusChangeListener);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
         api = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
         api.registerApp("YOUR_WECHAT_APP_ID");
        token= OAuthUtils.getInstance().getToken(mContext);
        // An existing token sends the user straight to WelcomeActivity; the handler below is still
        // registered with the application before this screen finishes.
        if(!TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(mContext, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }

        // Other code can reach this handler through ClassicApplication.getHandler and close the
        // screen with message 1002.
        ClassicApplication.getInstance().setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application lets go of the handler, unless a later screen has put its own there,
        // and the countdown ends with the screen.
        if (ClassicApplication.getInstance().getHandler() == handler) {
            ClassicApplication.getInstance().setHandler(null);
        }
        // Removing pending posts keeps the countdown from touching tvCaptcha after the screen is
        // gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDagger() {
    }

    /**
     * Checks run in order: empty number, invalid number, empty captcha. Only when all pass is the
     * loading dialog shown and auth sent, with login_type "1" and an empty invite mobile and code.
     */
    @OnClick(R.id.id_for_auth)
    public void onLogin(){
        String mobile = etUserName.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)){
            showMessage("手机号不能为空~");
        }else if(!PatternUtils.isMobile(mobile)){
            showMessage("不是有效的手机号码~");
        }else if(TextUtils.isEmpty(captcha)){
            showMessage("动态码不能为空~");
        }else {
            DialogUtil dialogUtil=new DialogUtil();
            loadingDialog = dialogUtil.showOperateProgress(this,R.string.warmlive_auth_loading);
            loadingDialog.show();
            // The dialog stays up until refreshUI receives an error model or a failed AuthModel;
            // on success the screen finishes instead.
            authPresenter.auth(mobile,captcha,"","1","");
        }
    }

    /**
     * canRequestCaptcha blocks repeat requests until the countdown reaches zero. The number is sent
     * as typed, without the mobile check.
     */
    @OnClick(R.id.id_for_captcha)
    void onClickCaptcha(){
        if(canRequestCaptcha) {
            String mobile = etUserName.getText().toString().trim();
            authPresenter.getCaptcha(mobile);
            canRequestCaptcha = false;
            // The countdown starts on the main looper straight away, so the first run shows "30s"
            // without waiting a second.
            handler.post(runnable);
            tvCaptcha.setTextColor(getResources().getColor(R.color.warmlive_text_color_2));
        }

    }

    @OnClick(R.id.id_for_wx)
    void wxAuth(){
        sendWXAuth();
    }
    /**
     * api is normally created already in initViewsAndEvents; the null branch covers a call made
     * before that. When WeChat is not installed, the method returns without sending anything or
     * telling the user.
     */
    private void sendWXAuth(){
        // 创建一个IWXAPI对象，用于将应用appId注册到微信
        if (api==null){
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        // 通过代码向微信申请授权
        if(api.isWXAppInstalled()) {
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");

            SendAuth.Req req = new SendAuth.Req();
            // 应用的作用域，获取个人信息
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = "wx_auth_status";
            //向微信发送请求
            api.sendReq(req);
        }
    }

    /**
     * These View and BaseView callbacks do nothing, so a presenter calling them changes nothing on
     * screen; isLoginViewShowing always returns false.
     */
    @Override
    public void toMainActivity() {

    }

    @Override
    public boolean isLoginViewShowing() {
        return false;
    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void dismissLoginView() {

    }

    @Override
    public void hideLoginButton() {

    }

    @Override
    public void showLoginButton() {

    }

    /**
     * The three instanceof checks are independent rather than else-if, so each result type is
     * handled on its own; any other object is ignored.
     */
    @Override
    public void refreshUI(Object object) {

        if(object instanceof ExceptionModel){
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            ExceptionUtils.getInstance().showExceptionToash(mContext, (ExceptionModel) object);
        }
        if(object instanceof PreAuthModel){
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

            PreAuthModel preAuthModel=(PreAuthModel)object;
            // A 200 reply shows the captcha row only when can_invite is 1; any other code goes to
            // processException with the server's message.
            if (200==preAuthModel.getCode()) {
                if (preAuthModel.getData().getCan_invite()==1) {
                    llCaptcha.setVisibility(View.VISIBLE);
                }
            } else {
                ExceptionUtils.getInstance().processException(mContext, preAuthModel.getCode(),
                        preAuthModel.getMessage(),true);
            }
        }
        if(object instanceof  AuthModel){
            AuthModel authModel=(AuthModel)object;
            if(200 == authModel.getCode()) {
                // stop halts a running captcha countdown before the screen is left.
                stop = true;
                AuthModel.DataInfo.SessInfo session=authModel.getData().getSess();
                // The token is stored twice: through OAuthUtils, and under "oath_token" in the
                // "oath_wx" preferences. With no session nothing is stored, yet the user is still
                // sent to WelcomeActivity.
                if(session != null){
                    OAuthUtils.getInstance().setToken(mContext, authModel.getData().getSess().getToken());
                    PrefUtil.savePreferenceByItem(mContext, "oath_wx", "oath_token",
                            authModel.getData().getSess().getToken());
                    OAuthUtils.getInstance().setSessionInfo(mContext,session);
                }
                Intent intent=new Intent();
                intent.setClass(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                ExceptionUtils.getInstance().processException(mContext, authModel.getCode(),
                        authModel.getMessage(),true);

            }
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(String msg, int progress) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(String msg, String content) {

    }

    @Override
    public void close() {

    }
}

/*
 * Shows the settings screen: a back arrow, a title, the app version, a help row that opens an
 * email composer and an exit row that asks for confirmation. initViewsAndEvents writes to the
 * bound view fields, so binding must have filled them first. The presenter contract's refreshUI is
 * left empty, so nothing from a presenter changes this screen.
 */
package com.daltador.app.set;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.util.AppUtils;
import com.daltador.app.base.util.RecyclingUtil;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;

public class SetActivity extends AbsSwipeBackActivity implements SetContract.View {
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;
    @Bind(R.id.id_for_left)
    ImageView ivLeft;
    @Bind(R.id.id_for_version)
    TextView tvVersion;
    Dialog dialog;
    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initViewsAndEvents() {
        ivLeft.setVisibility(android.view.View.VISIBLE);
        tvTitle.setText(getString(R.string.warmlive_setting_title));
        // The version string resource is used as a format pattern and filled with
        // AppUtils.getVersion(mContext), so it must hold exactly the placeholder that value fits.
        tvVersion.setText(String.format(getString(R.string.warmlive_setting_version_code), AppUtils.getVersion(mContext)));
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_set;
    }

    @Override
    protected void initData() {

    }

    /**
     * Finishing the activity is the whole back action; no state is saved first.
     */
    @OnClick(R.id.id_for_left)void onClickBack(){
        finish();
    }
    @Override
    protected void initDagger() {

    }

    @Override
    public void refreshUI(Object o) {

    }
    /**
     * Passes the activity's own context, which showLogout later uses to build the intent for the
     * login screen.
     */
    @OnClick(R.id.id_for_exit)void onExit(){
           showLogout(mContext);
    }
    @OnClick(R.id.id_for_help_rl)void onClickHelp(){

        // ACTION_SENDTO with a mailto URI offers only email apps. If none is installed, the user
        // is told so.
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@mail.example"));
        // Subject and body are prefilled in the composer the user picks.
        data.putExtra(Intent.EXTRA_SUBJECT, "问题是：");
        data.putExtra(Intent.EXTRA_TEXT, "对示例应用说点什么吧...");
        try {
            startActivity(data);
        } catch (ActivityNotFoundException e) {
            showMessage("没有可以发邮件的应用~");
        }

    }
    /**
     * Builds and shows a confirmation dialog. Only the positive button acts: it requests
     * AuthActivity, then calls RecyclingUtil.recyclingAll, then exits the application, in that
     * order. The builder uses mContext while the intent uses ctx; when called from onExit both are
     * the same object.
     */
    public void showLogout(final Context ctx) {
        new AlertDialog.Builder(mContext).setTitle("确认")
                .setMessage("确定退出吗？")
                .setPositiveButton("确认了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(ctx, AuthActivity.class);

                        startActivity(intent);
                        RecyclingUtil.getInstance().recyclingAll(ctx);
                        //关闭整个App
                        ClassicApplication.getInstance().exit();

                    }
                }).setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    // The listener is empty, so the dialog's own dismissal on the button press is
                    // all that happens.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

}

/*
 * One edit screen handles three profile fields: nickname, real name or address. The intent's
 * "flag" extra picks the field, and the "title" and "data" extras give the page title and the
 * current value. initViewsAndEvents reads the title and data that initData stored, so initData
 * must run first. Saving trims the input and rejects it if empty. Otherwise it shows a progress
 * dialog and calls the presenter method chosen by the flag. The presenter answers through
 * refreshUI, which closes the dialog and then either shows an error or closes the screen.
 */
package com.daltador.app.updateprofile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;

/**
 * 昵称、姓名、所在地修改
 */
public class UpdateSpecialProfileActivity extends AbsSwipeBackActivity implements UpdateSpecialProfileContract.View {

    /**
     * These fields are package-private because the generated binder in the same package assigns
     * them directly.
     */
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;
    @Bind(R.id.id_for_left)
    TextView ivLeft;
    @Bind(R.id.id_for_right)
    TextView tvRight;
    @Bind(R.id.id_for_update_info) EditText etUpdateInfo;

    UpdateSepecialProfilePresenter updateSepecialProfilePresenter;
    /**
     * Stays null until the first save creates it, which is why refreshUI checks for null.
     */
    private ACProgressFlower loadingDialog;
    String title = "";//页面标题
    String data = "";//页面数据
    int flag = 0;//0昵称、1姓名、2所在地

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        // A missing extra becomes "", so setText and the "不能为空" message never receive null.
        title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        data = getIntent().getStringExtra("data") == null ? "" : getIntent().getStringExtra("data");

    }

    @Override
    protected void initViewsAndEvents() {
        // The view is attached right after the presenter is created, before any save can start a
        // request that calls back into refreshUI.
        updateSepecialProfilePresenter = new UpdateSepecialProfilePresenter(mContext);
        updateSepecialProfilePresenter.attachView(this);

        tvTitle.setText(title);
        ivLeft.setVisibility(View.VISIBLE);
        etUpdateInfo.setText(data);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initDagger() {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_update_sepecial_profile;
    }

    @Override
    public void refreshUI(Object object) {
        // Dismissed on every outcome, so the spinner goes away whether the update succeeds or
        // fails.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // A failed request produces ExceptionModel and a refused one a code other than 200; both
        // show their message. Anything else counts as success and closes the screen.
        if (object instanceof ExceptionModel) {//异常情况
            ExceptionModel exceptionModel = (ExceptionModel) object;
            Toast.makeText(mContext, exceptionModel.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (object instanceof ResultModel && ((ResultModel) object).getCode() != 200) {
            ExceptionUtils.getInstance().processException(mContext, ((ResultModel) object).getCode(),
                    ((ResultModel) object).getMessage(), true);
        } else {//正常逻辑
            Toast.makeText(mContext, "更新成功~", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.id_for_left})
    void back() {
        finish();
    }

    @OnClick({R.id.id_for_right})
    void saveInfo() {
        // Trimming means blank input is rejected too: "  " becomes "", and the page shows the
        // title followed by "不能为空~".
        String inputData = etUpdateInfo.getText().toString().trim();
        if (TextUtils.isEmpty(inputData)) {
            Toast.makeText(mContext, title + "不能为空~", Toast.LENGTH_SHORT).show();
        } else {
            // Each save builds a new dialog and replaces the reference to any earlier one.
            loadingDialog = new DialogUtil().showOperateProgress(this, R.string.warmlive_update_loading);
            loadingDialog.show();
            // Flag holds a single value, so at most one of these three requests is sent per save.
            if (flag == 0)
                updateSepecialProfilePresenter.updateNickName(inputData);
            if (flag == 1)
                updateSepecialProfilePresenter.updateName(inputData);
            if (flag == 2)
                updateSepecialProfilePresenter.updateAddress(inputData);
        }
    }
}

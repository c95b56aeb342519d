/*
 * Shows one server-provided pick list and returns the chosen item to the caller. The intent's
 * "flag" chooses which list SelectFlipPresenter loads, and "title" sets the heading. The
 * presenter's FlipSelectModel arrives in refreshUI, which fills the ListView. An item tap or the
 * back arrow sets the result with the flag and any picked item, then finishes.
 */
package com.daltador.app.selectflip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daltador.app.R;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;

import java.util.List;

public class SelectFlipActivity extends AbsSwipeBackActivity implements SelectFlipContract.View {
    @Bind(R.id.id_for_left)
    ImageView ivLeft;
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;
    @Bind(R.id.id_for_list_view)
    ListView listView;

    SelectFlipAdapter selectFlipAdapter;
    SelectFlipPresenter selectFlipPresenter;
    //3:性别 4:身份 5:科室 6:医院 7:专业
    int flag = 0;
    String title = "";
    /**
     * Null until a response with code 200 arrives; item clicks index into it, and it holds the
     * same data the adapter shows, so positions match.
     */
    private List<FlipSelectModel.DataInfo> list ;
    private FlipSelectModel.DataInfo selectDataInfo;

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initData() {
        // A missing flag gives 0, which matches none of the branches below, so no list is loaded.
        flag = getIntent().getIntExtra("flag", 0);
        title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_select_flip;
    }

    @Override
    protected void initDagger() {

    }

    @Override
    protected void initViewsAndEvents() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        // The presenter is made here, so onDestroy's detachView depends on this method having run.
        selectFlipPresenter = new SelectFlipPresenter(mContext);
        selectFlipPresenter.attachView(this);
        // Flags 3 to 7 pick one of five loaders, and the flag is also passed as the id argument.
        if (flag == 3)
            selectFlipPresenter.getSelectGender(flag);
        if (flag == 4)
            selectFlipPresenter.getIdentities(flag);
        if (flag == 5)
            selectFlipPresenter.getSchools(flag);
        if (flag == 6)
            selectFlipPresenter.getHospital(flag);
        if (flag == 7)
            selectFlipPresenter.getSpecialPro(flag);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 selectDataInfo = list.get(position);
                Intent intent = new Intent();
                if (selectDataInfo != null)
                    intent.putExtra("flipSelectModel", selectDataInfo);
                // The flag goes back as a String, so 5 becomes "5" and the caller must read it as
                // a string extra.
                intent.putExtra("flag", String.valueOf(flag));
                // Item clicks and the back arrow both answer with result code 8888.
                setResult(8888, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.id_for_left)
    void back() {
        Intent intent = new Intent();
        if (selectDataInfo != null)
            intent.putExtra("flipSelectModel", selectDataInfo);
        intent.putExtra("flag", String.valueOf(flag));
        setResult(8888, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops a late list response from reaching this
        // destroyed screen.
        selectFlipPresenter.detachView();
    }

    @Override
    public void refreshUI(Object o) {
        if (o instanceof FlipSelectModel) {
            FlipSelectModel model = (FlipSelectModel) o;
            // Any other code leaves the current list and adapter unchanged.
            if (model.getCode() == 200) {
                list = model.getData();
                selectFlipAdapter = new SelectFlipAdapter(mContext, model.getData());
                listView.setAdapter(selectFlipAdapter);
                selectFlipAdapter.notifyDataSetChanged();
            }
        }
    }
}
